package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valrolix.star_on_android.R;

/**
 * Shows the web page that the intent's EXTRA_URL names (R.layout.web_activity).
 */
public class WebActivity extends Activity {

    public static final String EXTRA_URL = "com.valrolix.star_on_android.WebActivity.URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            ((WebView) findViewById(R.id.WebView01)).loadUrl(url);
        }
    }
}

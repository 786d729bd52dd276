/*
 * Shows a single web page: on creation it inflates the layout, reads a URL extra from the
 * launching intent and loads it, and leaves the view empty when the extra is absent.
 */
package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixrilia.zc.ui.State;
import com.valrolix.star_on_android.R;

/**
 * Shows the web page that WebHistoryActivity names in the intent (R.layout.web_activity).
 */
public class WebActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // The extra's key is built by State.subSequence, and the sender must use the same key.
        String url = getIntent().getStringExtra(State.subSequence(0x195, ""));
        if (url != null) {
            ((WebView) findViewById(R.id.WebView01)).loadUrl(url);
        }
    }
}

package com.valrolix.star_on_android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows a help page (R.layout.layout_help); the intent's EXTRA_URI names it. The options menu
 * closes the page.
 */
public class HelpView extends Activity {

    public static final String EXTRA_URI = "com.valrolix.star_on_android.HelpView.URI";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        String uri = getIntent().getStringExtra(EXTRA_URI);
        if (uri != null) {
            ((WebView) findViewById(R.id.id_help_content)).loadUrl(uri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_viewer_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help_viewer_options_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

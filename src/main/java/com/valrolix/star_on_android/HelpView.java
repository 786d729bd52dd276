package com.valrolix.star_on_android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.valrolix.star_on_androidll;

/**
 * Shows the help page (R.layout.layout_help) that the launcher names in the intent. The options
 * menu closes the page.
 */
public class HelpView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        // Without this extra, uri is null and the page stays blank.
        String uri = getIntent().getStringExtra(star_on_androidll.regionMatches("", 705));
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
        // Only the close item is handled here; any other item goes to the default handling.
        if (item.getItemId() == R.id.menu_help_viewer_options_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows browser history rows from Browser.BOOKMARKS_URI in a two-line list. Tapping a row opens
 * WebActivity with that row's URL and finishes this activity.
 */
package com.valrolix.star_on_android.jam;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class WebHistoryActivity extends ListActivity {

    /**
     * Two cursor columns, bound in order to text1 and text2 of each list item.
     */
    private final String[] fromColumns = { 
        State.subSequence(190, ""),
        star_on_androidStrings.regionMatches("", 58) };
    
    private final int[] toViews = {
        android.R.id.text1,
        android.R.id.text2 };
    
    private Cursor cursor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.web_history_activity);
        
        cursor = queryHistory();
        // The activity then manages the cursor's deactivate and requery across its lifecycle.
        startManagingCursor(cursor);
        
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
            this, 
            R.layout.web_history_list_item, 
            cursor, 
            fromColumns, 
            toViews);
        
        setListAdapter(adapter);
        
        ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                // Index 1 of Browser.HISTORY_PROJECTION is the URL column.
                String url = cursor.getString(1);
                
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra(State.subSequence(0x195, ""), url);
                
                startActivity(intent);
                
                // Finishing removes the list, so Back from WebActivity does not come back to it.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Matches startManagingCursor in onCreate.
        stopManagingCursor(cursor);
    }

    private final Cursor queryHistory() {

        // Both the filter and the sort order come from string helpers; the filter takes no
        // selection arguments.
        String selection = star_on_androidStrings.regionMatches("sota}y+2->", 37);
        String sortOrder = State.subSequence(-0x1e, "");

        return getContentResolver().query(
            Browser.BOOKMARKS_URI,
            Browser.HISTORY_PROJECTION, 
            selection, 
            null, 
            sortOrder);
    }
}

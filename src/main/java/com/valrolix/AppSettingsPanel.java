package com.valrolix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;

/**
 * Content of the launcher's "settings" and "information" dialogs for one application.
 */
public class AppSettingsPanel {

    private final StarAppTag tag;
    private star_on_androidSettingAdapter adapter;

    public AppSettingsPanel(StarAppTag tag) {
        this.tag = tag;
    }

    /**
     * The list of the application's ADF/SDF flags, each with a toggle.
     */
    public View createSettingsView(Context context) {
        // saveSettings reads this adapter, so createSettingsView must run before saveSettings or
        // it throws NullPointerException.
        adapter = new star_on_androidSettingAdapter(context, tag, star_on_androidSettingAdapter.MODE_DEFAULT);
        ListView view = new ListView(context);
        view.setAdapter(adapter);
        return view;
    }

    /**
     * Copies the toggled flags into the tag; the caller stores the tag.
     */
    public void saveSettings() {
        // Only the tag object is changed here; nothing is written anywhere else.
        tag.setAdfFlagsIndv(adapter.getAdfFlags());
        tag.setSdfFlagsIndv(adapter.getSdfFlags());
    }

    /**
     * Name/value rows (R.layout.iapp_information_list_item) describing the application.
     */
    public View createInfoView(Context context) {
        // Each row is a label and its value, shown in this order; Size is the plain number from
        // getJarSize, with no unit.
        String[][] items = {
            { "Name", tag.getName() },
            { "Provider", tag.getCpName() },
            { "Version", tag.getAppVersion() },
            { "Size", Integer.toString(tag.getJarSize()) },
            { "URL", tag.getUrl() },
        };
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String[] item : items) {
            // The parent supplies the layout params, but attachToRoot is false so that addView
            // below adds the row exactly once.
            View row = inflater.inflate(R.layout.iapp_information_list_item, view, false);
            ((TextView) row.findViewById(R.id.item_name)).setText(item[0]);
            ((TextView) row.findViewById(R.id.item_value)).setText(item[1]);
            view.addView(row);
        }
        return view;
    }
}

/*
 * Shows a list of on/off rows, each backed by one bit of a StarAppTag Adf or Sdf flag array. The
 * constructor copies the tag's individual arrays, so toggles edit only those copies. It uses the
 * tag's other pair of arrays to decide which rows may be changed. Rows are numbered with Adf rows
 * first and Sdf rows after them, offset by adfIndices.length. itemIndex maps list positions to
 * those numbers, ToggleListener writes each change back through setFlag, and the caller reads the
 * edited copies from getAdfFlags and getSdfFlags.
 */
package com.valrolix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.jam.Adf;
import com.valrolix.star_on_android.jam.Sdf;

public class star_on_androidSettingAdapter extends ArrayAdapter<String> {

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_HIDE_LOCKED = 1;

    /**
     * Holds the Adf row titles followed by the Sdf row titles, in the same row numbering that
     * itemIndex, setFlag and ToggleListener use.
     */
    private static final String[] titles = {
        star_on_androidStrings.regionMatches("\u901e\u4fe4\u8a2b\u5b9d", 4),
        com.ixrilia.zc.ui.State.subSequence(925, "\u4f50\u7f70\u60da\u5831\u5228\u752a"),
    };

    /**
     * Holds the bit positions passed to Adf.getFlag and Adf.setFlag, one for each Adf row. The
     * adfLabels and adfHidden arrays below are parallel to it.
     */
    private static final int[] adfIndices = {
        16,
    };
    private static final int[] sdfIndices = {
        13,
    };

    /**
     * Each pair is {text when off, text when on}, set on the row's ToggleButton in getView.
     */
    private static final String[][] adfLabels = {
        {com.ixrilia.zc.ui.State.subSequence(1575, "\u901d\u4fe9\u305e\u3060\u304f"),
         com.ixrilia.zc.ui.State.subSequence(3087, "\u9015\u4ff1\u3048\u3099")},
    };
    private static final String[][] sdfLabels = {
        {star_on_androidStrings.regionMatches("\u5264\u7566\u3018\u303a\u3015", 77),
         star_on_androidStrings.regionMatches("\u5222\u7524\u3054\u3085", 3339)},
    };

    /**
     * A row marked true is left out of the list when the adapter is built with MODE_HIDE_LOCKED.
     */
    private static final boolean[] adfHidden = {
        false,
    };
    private static final boolean[] sdfHidden = {
        false,
    };

    /**
     * Maps a visible position to a row number. Only the first itemCount entries are filled, and
     * the size titles.length covers the case where every row is shown.
     */
    private int[] itemIndex = new int[titles.length];
    /**
     * Indexed by visible position rather than row number; a row stays disabled unless its bit is
     * set in the tag's non-individual array.
     */
    private boolean[] enabledFlags = new boolean[titles.length];

    /**
     * These are the editable copies. A copy stays null when the tag returns null; then setFlag
     * ignores changes to that group and getView shows it unchecked.
     */
    private byte[] adfFlags = null;
    private byte[] sdfFlags = null;

    private LayoutInflater inflater = null;
    private int itemCount = 0;

    public star_on_androidSettingAdapter(Context context, StarAppTag starAppTag, int showMode) {
        super(context, R.layout.iapp_setting_list_item, titles);

        // The non-individual arrays are only read here to fill enabledFlags; they are never copied
        // or changed.
        byte[] fadfFlags= starAppTag.getAdfFlags();
        byte[] adfFlags= starAppTag.getAdfFlagsIndv();
        byte[] fsdfFlags= starAppTag.getSdfFlags();
        byte[] sdfFlags= starAppTag.getSdfFlagsIndv();

        if(adfFlags != null){
            this.adfFlags = new byte[adfFlags.length];
            System.arraycopy(adfFlags, 0, this.adfFlags, 0, adfFlags.length);
        }
        if(sdfFlags != null){
            this.sdfFlags = new byte[sdfFlags.length];
            System.arraycopy(sdfFlags, 0, this.sdfFlags, 0, sdfFlags.length);
        }

        inflater = (LayoutInflater)context.getSystemService(com.ixrilia.zc.ui.State.subSequence(95, "3!8-60\u001a/).%+?)?"));
        itemCount = 0;

        // If fadfFlags is null, no Adf row is listed at all. For example, in MODE_DEFAULT with
        // both arrays present, itemIndex becomes {0, 1} and itemCount becomes 2.
        if(fadfFlags != null) {
            for(int i = 0; i < adfIndices.length; i++){
                if(showMode == MODE_HIDE_LOCKED && adfHidden[i]){
                    continue;
                }
                itemIndex[itemCount] = i;

                if(Adf.getFlag(adfIndices[i], fadfFlags)){
                    enabledFlags[itemCount] = true;
                }
                itemCount++;
            }
        }
        if(fsdfFlags != null) {
            // Sdf row numbers start after the Adf rows, so with one Adf row the first Sdf row is
            // number 1.
            int offset = adfIndices.length;
            for(int i = 0; i < sdfIndices.length; i++){
                if(showMode == MODE_HIDE_LOCKED && sdfHidden[i]){
                    continue;
                }
                itemIndex[itemCount] = offset + i;

                if(Sdf.getFlag(sdfIndices[i], fsdfFlags)){
                    enabledFlags[itemCount] = true;
                }
                itemCount++;
            }
        }

    }

    /**
     * idx is a row number, not a list position. For example, idx 1 is past the single Adf row, so
     * it sets bit sdfIndices[0] = 13 in sdfFlags.
     */
    final public void setFlag(int idx, boolean newState){
        if(idx < adfIndices.length){
            if(adfFlags != null){
                Adf.setFlag(adfIndices[idx], adfFlags, newState);
            }
        }else{
            if(sdfFlags != null){
                Sdf.setFlag(sdfIndices[idx - adfIndices.length], sdfFlags, newState);
            }
        }
    }

    public byte[] getAdfFlags(){
        return adfFlags;
    }

    public byte[] getSdfFlags(){
        return sdfFlags;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * The new listener is attached before setChecked. A recycled row may therefore call setFlag,
     * but it passes the value that was just read from the same flags, so the flags are unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int titleIndex = itemIndex[position];
        LinearLayout view = (LinearLayout)convertView;
        if(view == null) {
            view = (LinearLayout)inflater.inflate(R.layout.iapp_setting_list_item, null);
        }

        TextView titleView = (TextView)view.findViewById(R.id.setting_title);
        titleView.setText(titles[titleIndex]);

        ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.item_toggle);
        if(titleIndex < adfIndices.length){
            toggleButton.setTextOff(adfLabels[titleIndex][0]);
            toggleButton.setTextOn(adfLabels[titleIndex][1]);
            toggleButton.setOnCheckedChangeListener(new ToggleListener(titleIndex));

            if(adfFlags != null){
                toggleButton.setChecked(Adf.getFlag(adfIndices[titleIndex], adfFlags));
            }else{
                toggleButton.setChecked(false);
            }
        }else{
            int idx = titleIndex - adfIndices.length;

            toggleButton.setTextOff(sdfLabels[idx][0]);
            toggleButton.setTextOn(sdfLabels[idx][1]);
            toggleButton.setOnCheckedChangeListener(new ToggleListener(titleIndex));

            if(sdfFlags != null){
                toggleButton.setChecked(Sdf.getFlag(sdfIndices[idx], sdfFlags));
            }else{
                toggleButton.setChecked(false);
            }
        }

        // Uses position here, because enabledFlags was filled by visible position, while the
        // lookups above use the row number.
        if(enabledFlags[position]){
            titleView.setTextColor(Color.WHITE);
            toggleButton.setEnabled(true);
        }
        else{
            titleView.setTextColor(Color.GRAY);
            toggleButton.setEnabled(false);
        }
        return view;
    }

    /**
     * Stores the row number, so setFlag can pick the Adf or Sdf array from it.
     */
    class ToggleListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public ToggleListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setFlag(position, isChecked);
        }
    }
}

/*
 * Sets softkey labels for the player UI. setLabel maps a softkey index from 0 to 4 to a UI label
 * id, then on the main thread truncates the text to a display width and hands it to the
 * UIDelegate. Width counts printable ASCII and halfwidth katakana as one unit each and any other
 * character as two. setSoftButtons stores the button array and sizes labelTexts to match, and
 * clearLabels blanks labelTexts.
 */
package com.valrolix.star_on_android.internal;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_android.UIDelegate;

public class JkSoftkey {
    public static final int SOFTKEY_LEFT_ID = 0;
    public static final int SOFTKEY_INDEX_ZERO = 0;
    public static final int DEFAULT_LABEL_WIDTH = 8;
    public static final int SOFTKEY_MIDDLE_ID = 1;
    public static final int MAX_LABEL_WIDTH = 8;
    public static final int SOFTKEY_RIGHT_INDEX = 2;
    public static final int ALT_LABEL_INDEX = 4;
    public static final int ALT_LABEL_WIDTH = 4;
    public static final int SOFTKEY_RIGHT_ID = 2;
    public static final int SOFTKEY_MIDDLE_INDEX = 1;
    private static final boolean FLAG_LOGGING = false;
    private static final String TAG = JkSoftkey.class.getSimpleName();
    private static Button[] softButtons;
    private static String[] labelTexts;

    public static void onBoundsChanged(Rect bounds, int minHeight, int minWidth) {
    }

    public static void setSoftButtons(Button[] softButtons) {
        JkSoftkey.softButtons = softButtons;
        // labelTexts is sized to the button count; a null array throws NullPointerException here.
        labelTexts = new String[softButtons.length];
    }

    public static int getSoftButtonCount() {
        return softButtons != null ? softButtons.length : 0;
    }

    private static boolean isSingleWidthChar(char c) {
        // The ranges are printable ASCII, U+0020 to U+007E, and halfwidth katakana, U+FF61 to
        // U+FF9F.
        return ((' ' <= c) && (c <= '~')) || (('｡' <= c) && (c <= 'ﾟ'));
    }

    public static String truncateLabel(String label, int maxWidth) {
        return truncateToWidth(label, maxWidth);
    }

    /**
     * Returns the longest prefix whose width fits maxWidth, and throws on null text. Example with
     * maxWidth 4: "ABCDE" stops at E, width 5, and returns "ABCD". "AあB" reaches exactly 4 at B
     * and is returned whole.
     */
    private static String truncateToWidth(String text, int maxWidth) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        int width = 0;

        for (int i = 0; i < len; i++) {
            if (isSingleWidthChar(chars[i])) {
                width++;
            } else {
                width += 2;
            }
            // A two-unit character that overshoots by one is dropped whole, so the result can be
            // one unit narrower than maxWidth.
            if (width > maxWidth) {
                text = new String(chars, 0, i);
                break;
            }
        }
        return text;
    }

    public static void setLabel(final String text, int index) {
        final StarPlayer player = StarPlayer.getStarPlayer();
        if (player == null)
            return;
        final UIDelegate ui = player.getUiDelegate();
        if (ui == null)
            return;
        final int labelId;
        // Index 4 maps to id 13, which gets the 4-unit width. Indexes 0 to 3 map to ids 14 to 17
        // with width 8. Any other index returns without a change.
        switch (index) {
            case 0:
                labelId = 14;
                break;
            case 1:
                labelId = 15;
                break;
            case 2:
                labelId = 16;
                break;
            case 3:
                labelId = 17;
                break;
            case 4:
                labelId = 13;
                break;
            default:
                return;
        }
        // The main-looper Handler runs the truncation and setSoftKeyLabel on the UI thread. The
        // empty message carries no data because text and labelId are captured by the closure.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int width;
                switch (labelId) {
                    case 13:
                        width = ALT_LABEL_WIDTH;
                        break;
                    default:
                        width = DEFAULT_LABEL_WIDTH;
                }
                String label = JkSoftkey.truncateLabel(text, width);
                ui.setSoftKeyLabel(labelId, label);
            }
        };

        handler.sendEmptyMessage(0);
    }

    public static void clearLabels() {
        if (labelTexts == null)
            return;
        // Only the stored labelTexts are blanked; nothing here calls the UIDelegate.
        for (int i = 0; i < labelTexts.length; ++i)
            labelTexts[i] = "";
    }

    public static void setActiveSoftkey(int activeSoftkey) {
    }

    public static void setDisplayMode(int mode) {
    }

    public static void resetSoftkeys() {
    }
}

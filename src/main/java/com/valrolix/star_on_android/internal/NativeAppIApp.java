package com.valrolix.star_on_android.internal;

import android.content.Intent;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class NativeAppIApp {

    private static final String sourceUrl = "";
    private static final String packageName = "";

    /**
     * Returns whether the application started by the player has been downloaded.
     */
    private static final boolean precheck() {
        StarPlayer player = StarPlayer.getStarPlayer();
        if (player == null) return false;

        StarAppTag tag = player.getIntent()
                .getParcelableExtra(star_on_androidStrings.regionMatches("", -44));
        return tag.isDownloaded();
    }

    /**
     * Asks the user to confirm a version update; on confirmation starts the
     * update activity and finishes the player.
     */
    private static final boolean versionup() {
        StarPlayer player = StarPlayer.getStarPlayer();
        if (player == null) return false;

        // Get IApp tag from intent
        StarAppTag tag = player.getIntent()
                .getParcelableExtra(State.subSequence(-9, ""));

        CharSequence[] args = {
            State.subSequence(42, ""),
            null,
            star_on_androidStrings.regionMatches("", -78)
        };

        String appName = tag.getName();
        String message = appName + "\n" + player.getText(R.string.versionup_confirmation_message);

        // Show confirmation dialog
        int result = Util.showChoiceDialog(player,
                player.getText(R.string.versionup_confirmation_title),
                message,
                args);

        if (result == 0) { // User confirmed
            Intent intent = new Intent();
            intent.setClassName(
                    player.getApplicationContext(),
                    State.subSequence(83, ""));  // Activity name
            intent.putExtra(star_on_androidStrings.regionMatches("", -118), tag);
            player.startActivity(intent);
            player.finish();
            return true;
        }
        return false;
    }
}

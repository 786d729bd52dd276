package com.ixrilia.zc.hid.android;

/**
 * Maps an HID key code to an Ixrilia button id.
 */
public final class HidButton {

    private final int keyCode;
    /**
     * In AndroidHidEventAdapter this is also the index into its GAME_ACTIONS table.
     */
    private final int buttonId;

    public HidButton(int keyCode, int buttonId) {
        this.keyCode = keyCode;
        this.buttonId = buttonId;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getButtonId() {
        return buttonId;
    }
}

package com.ixrilia.zc.ui;

/**
 * Base class of the UI states that a {@link StateManager} moves between.
 * A type code tells the states apart: 0 hidden, 1 user choice, 2 processing dialog, 3 message dialog.
 */
public abstract class State {
    public static final int HIDDEN = 0;
    public static final int USER_CHOICE = 1;
    public static final int PROCESSING_DIALOG = 2;
    public static final int MESSAGE_DIALOG = 3;

    private final StateManager stateManager;
    private final int type;
    /**
     * Null until setTitle is called.
     */
    private String title;

    /**
     * type should be one of the four codes above; the constructor does not check it.
     */
    protected State(int type, StateManager manager) {
        this.stateManager = manager;
        this.type = type;
    }

    public final StateManager getStateManager() {
        return stateManager;
    }

    public final int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Called by {@link StateManager#transition} when this state becomes the current one.
     */
    public void start() {
    }

    /**
     * Holder of a hidden string: returns it as it is given.
     */
    public static String subSequence(int key, String encoded) {
        return encoded;
    }
}

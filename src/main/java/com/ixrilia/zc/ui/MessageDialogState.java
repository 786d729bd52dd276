package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * The State displayed for a specified amount of time to give the user additional information.
 * <p><b><font size=+1>State transitions:</font></b>
 * <ul><li>{@link #dismiss dismiss()}: Go to the next State</li></ul>
 */
public class MessageDialogState extends State {
    /** Dialog-type constant for informative messages */
    public static final int INFO_TYPE = 0;

    /** Dialog-type constant for warning messages */
    public static final int WARNING_TYPE = 1;

    /** Indicates the Dialog Message never times out */
    public static final long NO_TIMEOUT = -1;

    /** The default time-out used for MessageDialogState objects */
    public static final long DEFAULT_TIMEOUT = 2000;

    /**
     * Null until setNextState is called; dismiss passes it straight to the manager.
     */
    private State nextState;
    private String message;
    private int dialogType;
    /**
     * Milliseconds; NO_TIMEOUT (-1) means the dialog waits for the user to dismiss it.
     */
    private long timeoutMS = DEFAULT_TIMEOUT;

    public MessageDialogState(StateManager stateManager) {
        // Passes type code 3 to the State base class.
        super(MESSAGE_DIALOG, stateManager);
    }

    /**
     * Returns the dialog type for this message.
     * @return The dialog type for this message.
     * @see #INFO_TYPE
     * @see #WARNING_TYPE
     */
    public int getDialogType() {
        return this.dialogType;
    }

    public final void setDialogType(int t) {
        this.dialogType = t;
    }

    /**
     * Returns the dialog body message.
     * @return The dialog body message.
     */
    public String getMessage() {
        return this.message;
    }

    public final void setMessage(String m) {
        this.message = m;
    }

    public final void setNextState(State s) {
        this.nextState = s;
    }

    /**
     * Go to the next State.
     * @return The State being transitioned into.
     */
    public State dismiss() {
        // Get to manager to do the update.
        return getStateManager().transition(this, nextState);
    }

    /**
     * Get the timeout delay in milliseconds.
     * @return The timeout time in milliseconds.
     * @see #NO_TIMEOUT
     * @see #DEFAULT_TIMEOUT
     */
    public long getTimeoutMS() {
        return this.timeoutMS;
    }

    public final void setTimeoutMS(long l) {
        this.timeoutMS = l;
    }

    /**
     * Retrieve the string to use for the dismiss dialog command.
     * @return the dismiss command string
     */
    public String getDismissCommandMessage() {
    	// Index 16 of the shared string table holds the dismiss command text.
    	return Strings.getStrings().get(16);
    }
}

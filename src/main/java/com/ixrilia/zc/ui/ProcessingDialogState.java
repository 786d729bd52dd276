package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * The State displayed when a blocking operation such as a connection attempt or stream
 * connector search is performed.
 * <p><b><font size=+1>State transitions:</font></b>
 * <ul><li>{@link #cancel cancel()} (if {@link #canCancel canCancel()}): transition to the registered cancel State</li>
 * <li>{@link #next next()} (if {@link #isDone isDone()}): transition based on the State processed</li></ul>
 * @see #getMessage getMessage
 * @see #setMessage setMessage
 * @see #isDone isDone
 * @see #setDone setDone
 * @see #canCancel canCancel
 * @see #setCancelState setCancelState
 * @see #cancel cancel
 * @see #setNextState setNextState
 * @see #next next
 * @see #getCancelCommandMessage getCancelCommandMessage
 */
public abstract class ProcessingDialogState extends State {
    /**
     * Target for next(), which only runs once isDone is true.
     */
    private State nextState;
    /**
     * A null cancel state means canCancel() is false and cancel() throws.
     */
    private State cancelState;
    /**
     * Volatile because worker threads set it while the UI thread reads it.
     */
    private volatile boolean isDone;
    private volatile String message;

    /**
     * Replaced only under eventListenerLock, so a callback never sees a half-swapped listener.
     */
    private volatile IProcessingDialogStateListener listener;
    private final Object eventListenerLock = new Object();

    public ProcessingDialogState(StateManager stateManager) {
        super(PROCESSING_DIALOG, stateManager);
    }

    /**
     * Retrieve the message for this State.<br>
     * @return The ProcessingDialog message.
     * @see #setMessage setMessage
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Set the message for this State.
     * <p><b>Note: </b> if an IProcessingDialogStateListener is registered,
     * {@link IProcessingDialogStateListener#messageUpdated messageUpdated} will be called.
     * @param m The ProcessingDialog message.
     * @see #getMessage
     * @see #setProcessingDialogStateListener
     */
    public void setMessage(String m) {
        // Storing the message and notifying under one lock keeps listener callbacks in the same
        // order as the updates.
        synchronized(eventListenerLock) {
            this.message = m;
            if( listener != null ) listener.messageUpdated(this, this.message);
        }
    }

    /**
     * Determine if the blocking operation has completed.
     * @return True if the blocking operation has completed, false otherwise.
     * @see #setDone setDone
     */
    public boolean isDone() {
        return this.isDone;
    }

    /**
     * Set whether the blocking operation has completed.
     * <p><b>Note: </b> if an IProcessingDialogStateListener is registered and d is true, {@link IProcessingDialogStateListener#processingDone processingDone} will be called.
     * @param d True if the blocking operation has completed, false otherwise.
     * @see #isDone isDone
     * @see #setProcessingDialogStateListener setProcessingDialogStateListener
     */
    public final void setDone(boolean d) {
        synchronized( eventListenerLock ) {
            this.isDone = d;
            // Only a true value is reported; setting false notifies nobody.
            if (listener != null && isDone) listener.processingDone(this);
        }
    }

    /**
     * Determines whether this ProcessingDialogState can be cancelled.
     * @return True if the cancel transition is possible, false otherwise.
     * @see #setCancelState setCancelState
     * @see #cancel cancel
     */
    public boolean canCancel() {
        return cancelState!=null;
    }

    /**
     * Register the state to transition to if the user cancels this blocking operation.
     * @param s  -  The state to transition to if the user cancels the blocking operation.
     * @see #canCancel canCancel
     * @see #cancel cancel
     */
    public final void setCancelState(State s) {
        this.cancelState = s;
    }

    /**
     * Cancel the current blocking operation and transition to the registered cancel State.
     * @return The {@link State} being transitioned into.
     * @throws IllegalStateException if no cancel State is registered
     * @see #setCancelState setCancelState
     * @see #canCancel canCancel
     */
    public State cancel() {
        // The check, listener removal and transition happen under one lock so a worker calling
        // setDone cannot notify a listener that is being detached.
        synchronized( eventListenerLock ) {
            if( !canCancel() ) throw new IllegalStateException();
            // Remove our IProcessingDialogStateListener.
            setProcessingDialogStateListener(null);

            // Transition to the cancel state.
            return getStateManager().transition(this, cancelState);
        }
    }

    /**
     * Set the state to transition to after the blocking operation has completed.<br>
     * Note that {@link #setDone(boolean) setDone(true)} must be called to enable this transition.
     * @param s - The state to transition to after the blocking operation.
     * @see #next next
     */
    public final void setNextState(State s) {
        this.nextState = s;
    }

    /**
     * If the blocking operation is complete, transition to the registered next State.
     * @return The {@link State} being transitioned into.
     * @throws IllegalStateException if the operation is not done
     * @see #setNextState setNextState
     * @see #isDone isDone
     */
    public State next() {
        synchronized(eventListenerLock) {
            if (!isDone()) throw new IllegalStateException();
            // Remove our IProcessingDialogStateListener.
            setProcessingDialogStateListener(null);

            // Holding eventListenerLock here means the next state's start runs under this lock as
            // well.
            return getStateManager().transition(this, nextState);
        }
    }

    /**
     * Set the listener that should be notified about events in this interface.
     * @param newListener The newListener to notify interested parties of events in this State.
     */
    public void setProcessingDialogStateListener(IProcessingDialogStateListener newListener) {
        synchronized(eventListenerLock) {
            this.listener = newListener;

            // A new listener is sent the current message at once, and processingDone too if the
            // work already finished, so no event is lost by registering late.
            if (listener != null) {
                listener.messageUpdated(this, this.message);
                if (this.isDone) listener.processingDone(this);
            }
        }
    }
    /**
     * Retrieve the string to display for the cancel dialog command.
     * @return The cancel command string.
     */
    public String getCancelCommandMessage() {
    	// Index 17 of the shared string table holds the cancel command text.
    	return Strings.getStrings().get(17);
    }
}

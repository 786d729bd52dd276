package com.ixrilia.zc.ui;

/**
 * The State used while no UI is shown.
 * <p><b><font size=+1>State transitions:</font></b>
 * <ul><li>{@link #showMenu() showMenu}: {@link UserChoiceStateImpl MenuConnectedState} or {@link UserChoiceStateImpl MenuDisconnectedState}: show the appropriate menu</li>
 * <li>{@link #showMenuForUnexpectedDisconnect() showMenuForUnexpectedDisconnect}: {@link MessageDialogState UnexpectedDisconnectMessageDialogState}: warn the user the Ixrilia unexpectedly disconnected</li>
 * <li>{@link #startConnectionProcess() startConnectionProcess}: {@link StateManager#getMenuConnectedState MenuConnectedState}, {@link StateManager#getHiddenState HiddenState}, {@link StateManager#getShowingQuickConnectDeviceListState ShowingQuickConnectDeviceList}, {@link StateManager#getConnectingToLastState ConnectingToLast} or {@link StateManager#getSearchingForDeviceState SearchingForDevices}: start a connection attempt</li></ul>
 */
public final class HiddenState extends State {
    /**
     * Passes type code 0 to the State base class; the manager is kept for every transition.
     */
    public HiddenState(StateManager stateManager) { super(HIDDEN, stateManager); }

    /**
     * Show the appropriate menu.
     * @return {@link UserChoiceStateImpl MenuConnectedState} or {@link UserChoiceStateImpl MenuDisconnectedState}
     */
    public State showMenu() {
        // Clears the flag, which also clears the last attempted connection, so later screens treat
        // this as user-opened UI.
        getStateManager().setEnteredUiViaStartConnectionProcess(false);
        State nextState = getStateManager().getController().isConnected() ?
                getStateManager().getMenuConnectedState() :
                getStateManager().getMenuDisconnectedState();
        // Throws IllegalStateException unless this state is the manager's current state.
        return getStateManager().transition(this, nextState);
    }

    /**
     * Display a warning message that the Ixrilia unexpectedly disconnected.
     * @return {@link MessageDialogState UnexpectedDisconnectMessageDialogState}
     */
    public State showMenuForUnexpectedDisconnect() {
        getStateManager().setEnteredUiViaStartConnectionProcess(false);
        State nextState = getStateManager().getUnexpectedDisconnectMessageDialogState();
        return getStateManager().transition(this, nextState);
    }

     /**
      * Start the automatic connection process.
      * @return {@link StateManager#getMenuConnectedState MenuConnectedState} if a connection has already been made, {@link StateManager#getHiddenState HiddenState} if auto-connect is disabled, {@link StateManager#getShowingQuickConnectDeviceListState ShowingQuickConnectDeviceList} if there is a list of quick connectable devices, {@link StateManager#getConnectingToLastState ConnectingToLast} if there is a most recently used Stream Connector to connect or {@link StateManager#getSearchingForDeviceState SearchingForDevices} otherwise
      */
     public State startConnectionProcess() {
        // Set before choosing the next state so a later search cancel returns to HiddenState
        // instead of the disconnected menu.
        getStateManager().setEnteredUiViaStartConnectionProcess(true);
        StateManager manager = getStateManager();
        // Checks run in priority order: an existing connection wins, then disabled auto-connect
        // keeps the UI hidden, then quick-connect list, then last connector, and searching is the
        // fallback.
        State nextState = manager.getController().isConnected() ? manager.getMenuConnectedState() : 
            !getStateManager().isAutoConnectEnabled() ? manager.getHiddenState() :
                manager.hasQuickStreamConnectorList() ? manager.getShowingQuickConnectDeviceListState() : 
                    manager.hasLastStreamConnector() ? manager.getConnectingToLastState() : 
                        manager.getSearchingForDeviceState();
        // When auto-connect is disabled this transitions from HiddenState to itself, which starts
        // it again.
        return getStateManager().transition(this, nextState);
    }
}

package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.DeviceFactory;
import com.ixrilia.zc.IDeviceSearch;
import com.ixrilia.zc.IStorage;
import com.ixrilia.zc.IStreamConnector;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The StateManager class keeps one instance per Controller, so there is
 * only one UI state in the context of one Controller at a time.
 */
public final class StateManager {
    /**
     * Maps each controller to its single manager. The getStateManager methods lock the class around
     * their get-then-put.
     */
    private static Hashtable<Controller, StateManager> controller2manager =
        new Hashtable<Controller, StateManager>(1);

    public static synchronized StateManager getStateManager(Controller controller) {
        StateManager instance = controller2manager.get(controller);
        if( instance == null ) {
            instance = new StateManager(controller);
            controller2manager.put(controller, instance);
        }
        return instance;
    }

    /**
     * Storage is used only when the manager is first created; later calls for the same controller
     * ignore it.
     */
    public static synchronized StateManager getStateManager(Controller controller, IStorage storage) {
        StateManager instance = controller2manager.get(controller);
        if( instance == null ) {
            instance = new StateManager(controller, storage);
            controller2manager.put(controller, instance);
        }
        return instance;
    }

    public String getControllerMenuName() {
    	return Strings.getStrings().get(0);
    }
    
    // -----------------------------------------------------------------------
    // Create instance fields...
    // -----------------------------------------------------------------------
    // Fields set in when instantiated.  Always set.
    private boolean enteredUiViaStartConnectionProcess = true;


    // The stream connector of the most recent connection attempt; cleared
    // whenever the UI is entered.
    private IStreamConnector attemptedConnection = null;

    // Used only when no storage is available.
    private boolean autoConnectEnabled = true;
    private IStreamConnector lastConnector = null;
    private IStorage storage;
    private boolean wasAutoConnectAutoEnabled = false;

    private State currentState;
    private Controller controller;
    private IDeviceSearch deviceSearch;

    // Single instances of various UI get building blocks
    private HiddenState hiddenState;
    private UserChoiceStateImpl menuDisconnectedState;
    private UserChoiceStateImpl menuConnectedState;
    private UserChoiceStateImpl showingDiscoveredDeviceListState;
    private UserChoiceStateImpl showingQuickConnectDeviceListState;
    private ProcessingDialogStateImpl connectingState;
    private ProcessingDialogStateImpl disconnectingState;
    private ProcessingDialogStateImpl searchingForDeviceState;
    private ProcessingDialogStateImpl cancelingDeviceSearchState;
    
    public final boolean getEnteredUiViaStartConnectionProcess() {
        return enteredUiViaStartConnectionProcess;
    }

    /**
     * Any UI entry also clears the last attempted connection.
     */
    public final void setEnteredUiViaStartConnectionProcess(boolean entered) {
        this.enteredUiViaStartConnectionProcess = entered;
        setLastAttemptedConnection(null);
    }

    public final boolean getConnectAttemptMade() {
        return this.attemptedConnection != null;
    }

    public final void setLastAttemptedConnection(IStreamConnector c) {
        this.attemptedConnection = c;
    }

    public final IStreamConnector getLastAttemptedConnection() {
        return attemptedConnection;
    }
    
    // Instances are obtained through getStateManager.
    private StateManager(Controller controller, IStorage storage) {
        this.controller = controller;
        this.storage = storage;
        // Start in the hidden state.
        this.transition(null, getHiddenState());
    }

    private StateManager(Controller controller) {
        this(controller, null);
    }

    public final Controller getController() {
        return this.controller;
    }

    /**
     * Created lazily and kept for the life of this manager.
     */
    public final IDeviceSearch getDeviceSearch() {
        if( this.deviceSearch == null ) 
            this.deviceSearch = DeviceFactory.getDeviceSearch();

        return this.deviceSearch;
    }

    public State getCurrentState() {
        return this.currentState;
    }

    /** Return true if Controller should automatically connect. */
    public boolean isAutoConnectEnabled() {
        // Storage, when present, is the only source; the local field is used only without storage.
        return (storage != null) ? storage.isAutoConnectEnabled() : autoConnectEnabled;
    }

    /** 
     * Set whether controller should automatically connect.
     */
    public void setAutoConnectEnabled( boolean enabled ) {
        if( storage != null ) {
            storage.setAutoConnectEnabled( enabled );
        } else {
            autoConnectEnabled = enabled;
        }
    }
    
    /**
     * Return the last connector, read from storage if available.
     */
    public final IStreamConnector getLastStreamConnector() {
        return (storage!=null) ? storage.getLastStreamConnector(controller.getId()) : lastConnector;
    }

    /**
     * Set the last stream connector.  Auto connect is enabled if it was
     * disabled and the connector differs from the previous one.
     */
    public final void setLastStreamConnector(IStreamConnector c) {
        IStreamConnector oldC;
        if( storage!=null ) {
            oldC = storage.getLastStreamConnector(controller.getId());
            storage.setLastStreamConnector(controller.getId(), c);
        }
        else {
            oldC = lastConnector;
            lastConnector = c;
        }
        
        // Cleared on every call so the flag only describes the latest connector change.
        wasAutoConnectAutoEnabled = false;
        if( !isAutoConnectEnabled() ) {
	        // If auto connect is disabled and the current stream connector
	        // is different from the previous connector, then auto connect
	        // is automatically enabled.
	        try {
	            // A null old connector counts as different. An IOException while reading URIs
	            // leaves auto-connect as it was.
	            if( oldC==null || 
	                !oldC.getUri().equalsIgnoreCase(c.getUri()) ) 
                {
	                // The new stream connector is different from
	                // the old.  So enable auto connect.
	                setAutoConnectEnabled( true );
	                wasAutoConnectAutoEnabled = true;
	            }
	        } catch( IOException e ) {
	            // Ignore this error.  Comparing the URIs is not critical
	        }
        }
    }

    /**
     * Return true if the last connector is non-null.
     * 
     * Note: This is the same as: getLastStreamConnector()!=null
     */
    public final boolean hasLastStreamConnector() {
        return getLastStreamConnector() != null; 
    }
    
    public final Vector<IStreamConnector> getQuickStreamConnectorList() {
        return storage!=null ? storage.getQuickStreamConnectorList() : null;
    }

    /**
     * Return true if the quick stream connector list is non-null and of length
     * greater than zero.
     */
    public final boolean hasQuickStreamConnectorList() {
        Vector<IStreamConnector> v = getQuickStreamConnectorList();
        return (v != null) && (v.size() > 0);
    }

    // -----------------------------------------------------------------------
    // Transitions go here...
    // -----------------------------------------------------------------------
    public final State getHiddenState() {
        if( this.hiddenState == null ) {
            this.hiddenState = new HiddenState(this);
        }

        return this.hiddenState;
    }

    public final State getMenuDisconnectedState() {
        if( this.menuDisconnectedState == null ) {
            this.menuDisconnectedState = new UserChoiceStateImpl(this, UserChoiceStateImpl.MENU_DISCONNECTED_STATE);
        }

        return this.menuDisconnectedState;
    }

    public final State getMenuConnectedState() {
        if( this.menuConnectedState == null ) {
            this.menuConnectedState = new UserChoiceStateImpl(this, UserChoiceStateImpl.MENU_CONNECTED_STATE);
        }

        return this.menuConnectedState;
    }

    public final State getShowingQuickConnectDeviceListState() {
        if( this.showingQuickConnectDeviceListState == null ) {
            this.showingQuickConnectDeviceListState = new UserChoiceStateImpl(this, UserChoiceStateImpl.SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE);
        }

        return this.showingQuickConnectDeviceListState;
    }

    public final State getSearchingForDeviceState() {
        if( this.searchingForDeviceState == null ) {
            this.searchingForDeviceState = new ProcessingDialogStateImpl(this, ProcessingDialogStateImpl.SEARCHING_FOR_DEVICES_STATE);
        }

        return this.searchingForDeviceState;
    }

    public final State getCancelingDeviceSearchState() {
        if( this.cancelingDeviceSearchState == null ) {
            this.cancelingDeviceSearchState = new ProcessingDialogStateImpl(this, ProcessingDialogStateImpl.CANCELING_DEVICE_SEARCH_STATE);
        }

        return this.cancelingDeviceSearchState;
    }

    public final State getShowingDiscoveredDeviceListState() {
        if( this.showingDiscoveredDeviceListState == null ) {
            this.showingDiscoveredDeviceListState = new UserChoiceStateImpl(this, UserChoiceStateImpl.SHOWING_DISCOVERED_DEVICE_LIST_STATE);
        }

        return this.showingDiscoveredDeviceListState;
    }

    public final State getDisconnectingState() {
        if( this.disconnectingState == null ) {
            this.disconnectingState = new ProcessingDialogStateImpl(this, ProcessingDialogStateImpl.DISCONNECTING_STATE);
        }

        return this.disconnectingState;
    }

    // Only the current State may transition; this keeps one State active
    // at a time.
    public final State transition(State fromState, State toState) {
        // Compares by reference; a state that is no longer current cannot drive a transition.
        if( fromState != this.currentState )
            throw new IllegalStateException();

        // Start the 'to' State before making it current.
        toState.start();
        this.currentState = toState;

        return toState;
    }

    // -----------------------------------------------------------------------
    // Group transitions and support methods below here...
    // -----------------------------------------------------------------------
    public final State getConnectingState(IStreamConnector c, State postFailMessageState) {
        // One shared connecting instance; each call replaces its connector and post-fail target.
        if( this.connectingState == null ) {
            this.connectingState = new ProcessingDialogStateImpl(this, ProcessingDialogStateImpl.CONNECTING_STATE);
        }

        this.connectingState.setPostFailMessageStateConnectingState(postFailMessageState);
        this.connectingState.setStreamConnectorConnectingState(c);

        return connectingState;
    }

    public final State getConnectingToLastState() {
        // A failed reconnect to the last connector goes on to the disconnected menu.
        return this.getConnectingState(this.getLastStreamConnector(),
            getMenuDisconnectedState());
    }

    /**
     * Each call builds a new dialog, so its message and next state reflect the moment of the call.
     */
    public final State getConnectionWorkedMessageDialogState() {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.DEFAULT_TIMEOUT);
        d.setDialogType(MessageDialogState.INFO_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        IStreamConnector c = this.getLastStreamConnector();
        d.setMessage(Strings.getStrings().get(11, 
            new String[]{c.getName()}
        ));
        // After a successful connect that switched auto-connect back on, an extra dialog with no
        // timeout tells the user before the UI hides.
        if (wasAutoConnectAutoEnabled) {
            d.setNextState(getAutoConnectAutoEnableMessageDialogState());
        }
        else {
            d.setNextState(getHiddenState());
        }

        return d;
    }
    
    final private State getAutoConnectAutoEnableMessageDialogState() {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.INFO_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        d.setMessage(Strings.getStrings().get(21));
        d.setNextState(getHiddenState());
        return d;
    }

    public final State getConnectionFailedMessageDialogState(Throwable t,
            State postFailMessageState) {

        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.WARNING_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        d.setMessage(
            t instanceof SecurityException ?
                Strings.getStrings().get(27):
                Strings.getStrings().get(12));
        d.setNextState(postFailMessageState);
        return d;
    }

    public final State getDisconnectWorkedMessageDialogState() {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.DEFAULT_TIMEOUT);
        d.setDialogType(MessageDialogState.INFO_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        IStreamConnector c = getLastStreamConnector();
        d.setMessage(Strings.getStrings().get(14, 
        	new String[]{c.getName()}
        ));
        // On success return to allow the user to easily reconnect.
        d.setNextState(getMenuDisconnectedState());
        return d;
    }

    public final State getDisconnectFailedMessageDialogState() {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.WARNING_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        d.setMessage(Strings.getStrings().get(15));
        // Go back to the connected menu since the connection is still up.
        d.setNextState(getMenuConnectedState());
        return d;
    }

    public final State getFoundNoDevicesDialogState() {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.WARNING_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        d.setMessage(Strings.getStrings().get(9));
        d.setNextState(getMenuDisconnectedState());
        return d;
    }

    public final State getDeviceSearchErrorMessageState(Throwable t) {
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.WARNING_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        // On search error go to disconnected menu to avoid
        // looping again since most likely error is permanent.
        d.setNextState(getMenuDisconnectedState());
        d.setMessage(
            t instanceof SecurityException ?
                Strings.getStrings().get(26) :
                Strings.getStrings().get(25));
        return d;
    }

    /**
     * Create a message dialog with an infoType message and no time out.
     *
     * @param message   the message String displayed in the custom message dialog
     * @param nextState the next state when the dialog is dismissed
     */
    public final State getCustomMessageDialogState(String message, State nextState) {
        //set up the dialog parameters for a Success message with no time out
        MessageDialogState d = new MessageDialogState(this);
        d.setTimeoutMS(MessageDialogState.NO_TIMEOUT);
        d.setDialogType(MessageDialogState.INFO_TYPE);
        d.setTitle(Strings.getStrings().get(0));
        d.setMessage(message);
        //update the next state as specified by the caller
        d.setNextState(nextState);
        return d;
    }

    /**
     * Returns a message dialog state giving feedback to the user when auto connect
     * setting is toggled.
     *
     * @param toggledOn indicates if auto connect was toggled on or off. The
     * message will reflect the 'on'/'off' state appropriately.
     *
     * @param nextState the menu to return to
     *
     * @return the new MessageDialogState
     */
    public final State getAutoConnectSettingChangedMessageState(boolean toggledOn, State nextState) {

        // Index 21 is also the message of the auto-enable dialog.
        String message = Strings.getStrings().get( toggledOn ? 21 : 
        	22 );
        return getCustomMessageDialogState(message, nextState);
    }

    public final State getUnexpectedDisconnectMessageDialogState() {
        return getCustomMessageDialogState(Strings.getStrings().get(30), getMenuDisconnectedState());
    }
}

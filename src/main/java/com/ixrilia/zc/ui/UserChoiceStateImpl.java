package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.IStreamConnector;

import java.util.Vector;

/**
 * Provides the {@link UserChoiceState}.
 */
public final class UserChoiceStateImpl extends UserChoiceState {

    /**
     * The type of this UserChoiceState; same as the state it represents.
     */
    private int stateType;
    
    /**
     * Indicates if this UserChoiceState supports option that connects to
     * last connected device.
     */
    private boolean supportLastConnectedOption = false;
    
    /**
     * Indicates if this UserChoiceState supports option that connects to
     * quick-connect devices.
     */
    private boolean supportQuickConnectOption = false;
    
    /**
     * The state is the Menu Connected state.
     */
    public final static int MENU_CONNECTED_STATE = 0;

    /**
     * The state is the Menu Disconnected state.
     */
    public final static int MENU_DISCONNECTED_STATE = 1;
    
    /**
     * The state is the Showing Discovered Device List state.
     */
    public final static int SHOWING_DISCOVERED_DEVICE_LIST_STATE = 2;
    
    /**
     * The state is the Showing Quick-Connected Device List state.
     */
    public final static int SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE = 3;

    /*********************************************************************
     * Constructor.  Used to create a state for interacting with the user.
     * @param stateManager The StateManager which manages the state machine.
     * @param stateType the type of user choice state.  Only
     *        {@link #MENU_CONNECTED_STATE}, {@link #MENU_DISCONNECTED_STATE},
     *        {@link #SHOWING_DISCOVERED_DEVICE_LIST_STATE} and 
     *        {@link #SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE} are allowed.
     *        An IllegalStateException will be thrown if you specify
     *        anything else.
     */
    public UserChoiceStateImpl(final StateManager stateManager, 
            final int stateType) {
        super(stateManager);
        this.stateType = stateType;
        // Each type gets its back state fixed once here; an unknown type fails construction, so
        // later switches on stateType only hit default if the field is changed.
        switch (stateType) {
        case MENU_CONNECTED_STATE:
            initMenuConnectedState();
            break;
            
        case MENU_DISCONNECTED_STATE:
            initMenuDisconnectedState();
            break;
            
        // Both device list types share the same init, start and select paths and differ only in
        // which connector list they read.
        case SHOWING_DISCOVERED_DEVICE_LIST_STATE:
            initShowingDeviceListStates();
            break;
            
        case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE:
            initShowingDeviceListStates();
            break;
            
        default:
            throw new IllegalStateException();
        }
    }

    /*********************************************************************
     * Start the State. Called when this State becomes active.
     */
    public void start() {
        switch (stateType) {
        case MENU_CONNECTED_STATE:
            startMenuConnectedState();
            break;
            
        case MENU_DISCONNECTED_STATE:
            startMenuDisconnectedState();
            break;

        case SHOWING_DISCOVERED_DEVICE_LIST_STATE:
            startShowingDeviceListStates();
            break;
            
        case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE:
            startShowingDeviceListStates();
            break;
            
        default:
            throw new IllegalStateException();
        }
    }
    
    /**
     * Get the command message for the back operation.
     * 
     * @return the command message for back operation.
     */
    public String getBackCommandMessage() {
        // The discovered-device list always uses entry 18; the quick-connect list and menus use
        // entry 17 only when the UI was entered through the connection process.
        if (stateType == SHOWING_DISCOVERED_DEVICE_LIST_STATE
                || !getStateManager().getEnteredUiViaStartConnectionProcess()) {
            return Strings.getStrings().get(18);
        } else {
            return Strings.getStrings().get(17);
        }
    }

    
    /*********************************************************************
     * Called by the StateManager when the user has made a selection
     * from the choiceList.  At this point the UserChoiceState marks the 
     * ID of the next state that needs to be implemented and transitions
     * to that state via the StateManager.
     * @param choiceIndex the index into the array. 
     * @return the State to transition to.
     * @see #getChoiceList
     * @see StateManager#transition
     */
    public State select(final int choiceIndex) {
        State nextState;
        switch (stateType) {
        case MENU_CONNECTED_STATE:
            nextState = selectMenuConnectedState(choiceIndex);
            break;

        case MENU_DISCONNECTED_STATE:
            nextState = selectMenuDisconnectedState(choiceIndex);
            break;

        case SHOWING_DISCOVERED_DEVICE_LIST_STATE:
            nextState = selectShowingDeviceListStates(choiceIndex);
            break;

        case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE:
            nextState = selectShowingDeviceListStates(choiceIndex);
            break;
                
        default:
            throw new IllegalStateException();
        }
        return nextState;
    }
    
    /*********************************************************************
     * Initializes the MENU_CONNECTED_STATE of the state machine.
     */
    public void initMenuConnectedState() {
        // Hidden state is back state
        setBackState(getStateManager().getHiddenState());

    }


    /*********************************************************************
     * Start the MENU_CONNECTED_STATE state.
     */
    public void startMenuConnectedState() {
        setTitle(Strings.getStrings().get(0));
        updateChoiceListMenuConnectedState();
    }
    
    /**
     * Update the user choices in the MENU_CONNECTED_STATE.
     */
    public void updateChoiceListMenuConnectedState() {
        String[] options = getChoiceList();
        // The existing array is reused when it already has two slots, so an old array handed out
        // by getChoiceList sees the new labels.
        if (options == null || options.length != 2) {
            options = new String[2];
        }
        options[0] = Strings.getStrings().get(4);
        if (getStateManager().isAutoConnectEnabled()) {
            // The second option is a toggle: it offers the opposite of the current auto-connect
            // setting, and select matches on the label to decide which way to flip.
            options[1] = Strings.getStrings().get(20);
        } else {
            options[1] = Strings.getStrings().get(19);            
        }
        setChoiceList(options);
    }
    
    /***********************************************************************
     *  Called when the user has selected from among the various options
     *  when the state machine is in the MENU_CONNECTED_STATE.
     *  @param choice the index of the string in choiceList[] which
     *         identifies the option which the user has picked.
     *  @return the next state to transition to.
     *  @see #getChoiceList
     *  @see #select
     */
    public State selectMenuConnectedState(final int choice) {
        State nextState;
        final String[] choiceList = getChoiceList();
        // Rejects indices outside the list, e.g. 2 or -1 for a two-item menu, before indexing.
        if (choice < 0 || choice > choiceList.length - 1) {
            throw new IllegalArgumentException();
        }

        final String chosenOption = getChoiceList()[choice];

        // Choices are told apart by comparing their text with the string table, not by position,
        // so two options with equal text would resolve to the first match.
        if (chosenOption.equals(Strings.getStrings().get(4))) {
            nextState = getStateManager().getDisconnectingState();
        } else if (chosenOption.equals(Strings.getStrings().get(20))) {            
            nextState = setAutoConnectEnabled(false, getStateManager().getMenuConnectedState());            
        } else if (chosenOption.equals(Strings.getStrings().get(19))) {
            nextState = setAutoConnectEnabled(true, getStateManager().getMenuConnectedState()); 
        } else {
            throw new IllegalArgumentException();
        }
        // Every branch goes through transition so the StateManager sees the move from this state.
        return getStateManager().transition(this, nextState);
    }

    /*********************************************************************
     * Initializes the MENU_DISCONNECTED_STATE of the state machine.
     */
    public void initMenuDisconnectedState() {
        // Hidden state is back state
        setBackState(getStateManager().getHiddenState());
    }

    /*********************************************************************
     * Start the MENU_DISCONNECTED_STATE of the state machine.
     */
    public void startMenuDisconnectedState() {
        setTitle(Strings.getStrings().get(0));
        updateChoiceListMenuDisconnectedState();
    }

    /**
     * Constructs the user-choice list in the MENU_DISCONNECTED_STATE.
     */
    public void updateChoiceListMenuDisconnectedState() {
        int size;
        supportLastConnectedOption = false;
        supportQuickConnectOption = false;
        // After a connect attempt the retry option takes the first slot, and the last-connected
        // option is left out even when a last connector exists.
        if (getStateManager().getConnectAttemptMade()) {
            size = 3;
        } else 
            if (getStateManager().hasLastStreamConnector()) {
            // Lock in the content of the menu once we enter the state.
            // this is a required piece since the content of the menu is
            // stored.
            supportLastConnectedOption = true;
            size = 3;
        } else {
            size = 2;
        }
        // Size counts the fixed search and auto-connect entries plus up to two optional ones, e.g.
        // attempt made and a quick list gives 3 + 1 = 4.
        if (getStateManager().hasQuickStreamConnectorList()) {
            // Lock in the content of the menu once we enter the state.
            // this is a required piece since the content of the menu is
            // stored.
            supportQuickConnectOption = true;
            size++;
        }
        String[] options = getChoiceList();
        if (options == null || options.length != size) {
            options = new String[size];
        }
        int i = 0;
        // Fill order must match the size computed above, or the array will have an unfilled slot
        // or overflow.
        if (getStateManager().getConnectAttemptMade()) {
            options[i++] = Strings.getStrings().get(24);
        } else if (supportLastConnectedOption) {
            options[i++] = Strings.getStrings().get(1);
        }
        if (supportQuickConnectOption) {
            options[i++] = Strings.getStrings().get(2);
        }
        options[i++] = Strings.getStrings().get(3);
        if (getStateManager().isAutoConnectEnabled()) {            
            options[i++] = Strings.getStrings().get(20);
        } else {
            options[i++] = Strings.getStrings().get(19);            
        }
        setChoiceList(options);
    }
    
    /*********************************************************************
     * Called when the user has selected from among the various options
     * when the state machine is in the MENU_DISCONNECTED_STATE state. Based
     * on the selection, an appropriate connector is picked up and 
     * the transaction is started.
     * @param choice the index of the string in choiceList[] which
     *        identifies the option which the user has picked.
     * @return the next state to transition to.
     * @see #getChoiceList
     * @see #select
     */
    public State selectMenuDisconnectedState(final int choice) {
        State nextState;
        final String[] choiceList = getChoiceList();
        if (choice < 0 || choice > choiceList.length - 1) {
            throw new IllegalArgumentException();
        }        
        final String chosenOption = getChoiceList()[choice];
        // Each optional entry also checks the flag or condition that added it, so a label left
        // over from an older list cannot trigger a connect the menu no longer offers.
        if (chosenOption.equals(Strings.getStrings().get(1)) && 
                            supportLastConnectedOption) {
            nextState = getStateManager().getConnectingToLastState();            
        } else if (chosenOption.equals(Strings.getStrings().get(24)) && 
                            getStateManager().getConnectAttemptMade()) {
            // A retry connects to the last attempted connection and returns to this disconnected
            // menu afterwards.
            nextState = getStateManager().getConnectingState(getStateManager().getLastAttemptedConnection(), 
                    getStateManager().getMenuDisconnectedState());
	    
        } else if (chosenOption.equals(Strings.getStrings().get(2)) && 
                            supportQuickConnectOption) {
            nextState = getStateManager().getShowingQuickConnectDeviceListState();
        } else if (chosenOption.equals(Strings.getStrings().get(3))) {
            nextState = getStateManager().getSearchingForDeviceState();
        } else if (chosenOption.equals(Strings.getStrings().get(20))) {            
            nextState = setAutoConnectEnabled(false, getStateManager().getMenuDisconnectedState());
        } else if (chosenOption.equals(Strings.getStrings().get(19))) {
            nextState = setAutoConnectEnabled(true, getStateManager().getMenuDisconnectedState());                                    
        } else {
            throw new IllegalArgumentException();
        }
        return getStateManager().transition(this, nextState);
    }

    /***********************************************************************
     * Assign the given boolean value (for whether or not auto-connect is enabled) 
     * to the StateManager; and gets the corresponding AutoConnectSettingChangedMessageState.
     * @param autoConnectEnabled the boolean value for whether auto-connect is enabled.
     * @param nextState the state to transition to after the user acknowledges the AutoConnectSettingChangedMessageState.
     * @return the corresponding AutoConnectSettingChangedMessageState.
     */
    public State setAutoConnectEnabled(boolean autoConnectEnabled, State nextState) {
        // The setting is saved before the message state is fetched, so the message and the next
        // menu update both see the new value.
        getStateManager().setAutoConnectEnabled(autoConnectEnabled);
        return getStateManager().getAutoConnectSettingChangedMessageState(autoConnectEnabled, nextState);
    }    
    
    // shared between SHOWING_DISCOVERED_DEVICE_LIST_STATE and SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE
    // separate them out if the states need to behave differently from each other
    
    /*********************************************************************
     * Initializes the device list states.
     */
    public void initShowingDeviceListStates() {
        // State to go to when backout pressed
        setBackState(getStateManager().getMenuDisconnectedState());
    }

    /*********************************************************************
     * Start the device list states of the 
     * state machine.
     */
    public void startShowingDeviceListStates() {
        setTitle(Strings.getStrings().get(0));
        updateChoiceListShowingDeviceListStates();
    }

    /**
     * Based on the selection, an appropriate connector is picked up 
     * and the transaction is started.
     * @param choice the index of the string in choiceList[] which
     *        identifies the option which the user has picked.
     * @return the next state to transition to.
     * @see #getChoiceList
     * @see #select
     */
    public State selectShowingDeviceListStates(final int choice) {
        // The index check happens inside the lookup; the null check covers a list that contains a
        // null entry.
        final IStreamConnector s = getStreamConnectorShowingDeviceListStates(choice);
        if (s == null) {
            throw new IllegalArgumentException();
        }
        // This state is passed as the return state, so a failed or ended connect comes back to the
        // same device list.
        final State nextState = getStateManager().getConnectingState(s, this);

        return getStateManager().transition(this, nextState);
    }

    /**
     * Builds the user-choice list in the device list states.
     */
    public void updateChoiceListShowingDeviceListStates() {
        // The list is read again on each update, so the menu matches the connectors the search or
        // quick list holds at that time.
        final Vector<IStreamConnector> streamConnectorList = getStreamConnectorListShowingDeviceListStates();
        final String[] options = new String[ streamConnectorList.size() ];

        for (int i = 0; i < options.length; ++i) {
            final IStreamConnector s = streamConnectorList.elementAt(i);
            options[i] = s.getName();
        }
        setChoiceList(options);
    }

    /**
     * @param choice The choiceList[] index of the Bluetooth device which we
     *         would like to connect to.  
     * @return the IStreamConnector associated with the choice.
     * @see #getStreamConnectorListShowingDeviceListStates
     */
    public IStreamConnector getStreamConnectorShowingDeviceListStates(final int choice) {
        final Vector<IStreamConnector> streamConnectorList = getStreamConnectorListShowingDeviceListStates();
        // The menu items are in the same order as the items in the vector,
        // so this should work.
        if (choice < 0 || choice > streamConnectorList.size() - 1) {
            throw new IllegalArgumentException();
        }
        return streamConnectorList.elementAt(choice);
    }

    /**
     * @return the list of IStreamConnectors we found during last search, according to 
     * the current state.
     * @see #updateChoiceListShowingDeviceListStates
     */
    public Vector<IStreamConnector> getStreamConnectorListShowingDeviceListStates() {
        final Vector<IStreamConnector> result;
        switch (stateType) {
        case SHOWING_DISCOVERED_DEVICE_LIST_STATE:
            result = getStateManager().getDeviceSearch().getStreamConnectorList();
            break;

        case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE:
            result = getStateManager().getQuickStreamConnectorList();
            break;
                
        default:
            throw new IllegalStateException();
        }
        return result;
    }
}

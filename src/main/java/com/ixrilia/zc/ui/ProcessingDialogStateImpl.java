/*
 * Implements four blocking dialog states in one class: canceling a device search, connecting,
 * disconnecting and searching for devices, chosen by an integer type fixed at construction. The
 * constructor, start() and run() each dispatch on that type to a matching init, start or run
 * method. Each start method clears the done flag, sets title and message, and picks a default next
 * state for the failure or empty outcome, then runs this object on a new thread. The run method
 * does the blocking work, may replace the next state, and calls setDone(true) in its finally block
 * so next() is permitted. For the connecting type, the connector and post-fail state must be set
 * before start().
 */
package com.ixrilia.zc.ui;

import com.valrolix.star_on_androidll;
import com.ixrilia.util.Strings;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.IDeviceSearch;
import com.ixrilia.zc.IProgressMonitor;
import com.ixrilia.zc.IStreamConnector;

import java.io.IOException;
import java.util.Vector;

/**
 * Implements IProgressMonitor so the searching type can pass itself to findDevices, and Runnable
 * so each start method can hand itself to a new Thread.
 */
public final class ProcessingDialogStateImpl
    extends ProcessingDialogState
    implements IProgressMonitor, Runnable
{
    /**
     * Any type value other than these four makes the constructor, start() and run() throw
     * IllegalStateException.
     */
    public static final int CANCELING_DEVICE_SEARCH_STATE = 0;
    public static final int CONNECTING_STATE = 1;
    public static final int DISCONNECTING_STATE = 2;
    public static final int SEARCHING_FOR_DEVICES_STATE = 3;

    private static final String THREAD_NAME = ProcessingDialogStateImpl.class.getName();

    private int stateType;
    private IStreamConnector connector;
    private State postFailMessageState;

    /**
     * Only the searching type does work here: it registers the canceling state as its cancel
     * state, so canCancel() is true for it alone.
     */
    public ProcessingDialogStateImpl(StateManager stateManager, int stateType) {
        super(stateManager);

        this.stateType = stateType;
        switch(stateType) {
        case CANCELING_DEVICE_SEARCH_STATE:
            this.initCancelingDeviceSearchState();
            break;
        case CONNECTING_STATE:
            this.initConnectingState();
            break;
        case DISCONNECTING_STATE:
            this.initDisconnectingState();
            break;
        case SEARCHING_FOR_DEVICES_STATE:
            this.initSearchingForDevicesState();
            break;
        default:
            throw new IllegalStateException();
        }
    }

    /**
     * StateManager.transition calls this before making the state current, so the worker thread may
     * already be running when the state becomes current.
     */
    public void start() {
        switch(stateType) {
        case CANCELING_DEVICE_SEARCH_STATE:
            this.startCancelingDeviceSearchState();
            break;
        case CONNECTING_STATE:
            this.startConnectingState();
            break;
        case DISCONNECTING_STATE:
            this.startDisconnectingState();
            break;
        case SEARCHING_FOR_DEVICES_STATE:
            this.startSearchingForDevicesState();
            break;
        default:
            throw new IllegalStateException();
        }
    }

    public void run() {
        switch(stateType) {
        case CANCELING_DEVICE_SEARCH_STATE:
            this.runCancelingDeviceSearchState();
            break;
        case CONNECTING_STATE:
            this.runConnectingState();
            break;
        case DISCONNECTING_STATE:
            this.runDisconnectingState();
            break;
        case SEARCHING_FOR_DEVICES_STATE:
            this.runSearchingForDevicesState();
            break;
        default:
            throw new IllegalStateException();
        }
    }

    public void initCancelingDeviceSearchState() {
    }

    /**
     * The next state depends on how the UI was entered: from startConnectionProcess it returns to
     * HiddenState, otherwise to the disconnected menu.
     */
    public void startCancelingDeviceSearchState() {
        // We pass nextState when the deviceSearch is canceled.
        if (getStateManager().getEnteredUiViaStartConnectionProcess()) {
            setNextState(getStateManager().getHiddenState());
        } else {
            setNextState(getStateManager().getMenuDisconnectedState());
        }
        setTitle(Strings.getStrings().get(0));
        setMessage(Strings.getStrings().get(8));
        setDone(false);

        (new Thread(this, THREAD_NAME)).start();
    }

    public void runCancelingDeviceSearchState() {
        try {
            IDeviceSearch ds = getStateManager().getDeviceSearch();

            try {
                ds.cancel();

                // Wait for the DeviceSearch to actually cancel the operation.
                while( ds.isSearching() ) {
                    // Polls every 250 ms and swallows interrupts, so the loop ends only when
                    // isSearching() returns false; an IOException from cancel() or isSearching()
                    // ends the wait without an error.
                    try { Thread.sleep(250); } catch(InterruptedException e) {};
                }
            }
            catch(IOException ignore) {}
        }
        catch(Throwable e) {
            String type = star_on_androidll.regionMatches("\t*9*&;p", -22);
            System.err.println(type + e.getClass().getName() + State.subSequence(4, "$rnndl*hmcmj|x|t4qsaqz\u007f;ox\u007fmci\"9") + e.getMessage()); // DEBUG
            e.printStackTrace(); // DEBUG
        } finally {
            // Runs on every path so the dialog can always move on, even after a failure.
            setDone(true);
        }
    }

    public final void initConnectingState() {
        // We don't know the fail-to-connect message until a connect attempt is made.
    }

    public final void setStreamConnectorConnectingState(IStreamConnector c) {
        this.connector = c;
    }

    public final void setPostFailMessageStateConnectingState(State s) {
        this.postFailMessageState = s;
    }

    public void startConnectingState() {
        // Clearing done before the thread starts keeps a done flag left from an earlier use of
        // this shared instance from allowing next() too early.
        setDone(false);
        setTitle(Strings.getStrings().get(0));
        setMessage(Strings.getStrings().get(10, 
        	new String[]{connector.getName()}
        ));
        // Default outcome is the failure dialog with a null cause, which selects the non-security
        // message unless run() replaces it.
        setNextState(getStateManager().getConnectionFailedMessageDialogState(null, postFailMessageState));

        (new Thread(this, THREAD_NAME)).start();
    }

    public void runConnectingState() {
        try {
            Controller c = getStateManager().getController();

            try {
                // Recorded before connect() so getConnectAttemptMade() is true even when connect()
                // throws.
                getStateManager().setLastAttemptedConnection(this.connector);
                c.connect(this.connector);
            }
            catch(SecurityException e) {
                // Trap an invalid connection attempt.
                setNextState(getStateManager().getConnectionFailedMessageDialogState(e, postFailMessageState));
            }
            catch(IOException e) {
                // Trap an invalid connection attempt.
                setNextState(getStateManager().getConnectionFailedMessageDialogState(e, postFailMessageState));
            }

            // If we were able to connect, set our message to inform the user.
            if( c.isConnected() ) {
                // Must precede building the success dialog: setLastStreamConnector may re-enable
                // auto connect and set the flag that makes that dialog lead to the auto-enable
                // notice instead of HiddenState.
                getStateManager().setLastStreamConnector( this.connector );
                setNextState(getStateManager().getConnectionWorkedMessageDialogState());
            }
        }
        catch(Throwable e) {
            String type = star_on_androidll.regionMatches("\u001c!4%+0e", 95);
            System.err.println(type + e.getClass().getName() + State.subSequence(141, "-ygy}w3wzxy}znrrz>%") + e.getMessage()); // DEBUG
            e.printStackTrace(); // DEBUG
            // Any other throwable replaces the next state with the generic connection-failed
            // dialog.
            setNextState(getStateManager().getConnectionFailedMessageDialogState(null, postFailMessageState));
        } finally {
            setDone(true);
        }
    }

    public final void initDisconnectingState() {
    }

    public void startDisconnectingState() {
        setDone(false);
        setTitle(Strings.getStrings().get(0));
        // A null last connector would throw at getName() on the caller's thread, before the worker
        // starts.
        IStreamConnector c = getStateManager().getLastStreamConnector();
        setMessage(Strings.getStrings().get(13, 
        	new String[]{c.getName()}
        ));
        setNextState(getStateManager().getDisconnectFailedMessageDialogState());

        (new Thread(this, THREAD_NAME)).start();
    }

    public void runDisconnectingState() {
        try {
            Controller c = getStateManager().getController();
            try {
                c.disconnect();
            }
            catch(IOException ignore) {}

            // Success is judged only by isConnected(); if the link is still up, the
            // disconnect-failed dialog set in start() remains.
            if( !c.isConnected() ) {
                setNextState(getStateManager().getDisconnectWorkedMessageDialogState());
            }
        }
        catch(Throwable e) {
            String type = State.subSequence(143, "Lqdu{`5");
            System.err.println(type + e.getClass().getName() + star_on_androidll.regionMatches("-ygy}w3p|etwwt~\u007fiwq'ax", 1581) + e.getMessage()); // DEBUG
            e.printStackTrace(); // DEBUG
        } finally {
            setDone(true);
        }
    }

    public final void initSearchingForDevicesState() {
        setCancelState(getStateManager().getCancelingDeviceSearchState());
        // We set other state aspects (like title) when the search starts.
    }

    public void startSearchingForDevicesState() {
        setDone(false);
        setTitle(Strings.getStrings().get(0));
        setMessage(Strings.getStrings().get(5));
        // Stays the outcome unless the search returns a non-null, non-empty connector list.
        setNextState(getStateManager().getFoundNoDevicesDialogState());

        (new Thread(this, THREAD_NAME)).start();
    }

    public void runSearchingForDevicesState() {
        try {
            IDeviceSearch ds = getStateManager().getDeviceSearch();

            try {
                // Passes this object as the IProgressMonitor for the search.
                ds.findDevices(this);
                Vector<IStreamConnector> v = ds.getStreamConnectorList();

                if( ( v != null ) && ( v.size() > 0 ) )
                    setNextState(getStateManager().getShowingDiscoveredDeviceListState());
            }
            catch(SecurityException e) {
                // A SecurityException leads to an error dialog with a different message from the
                // IOException case.
                setNextState(getStateManager().getDeviceSearchErrorMessageState(e));
            }
            catch(IOException e) {
                setNextState(getStateManager().getDeviceSearchErrorMessageState(e));
            }
        }
        catch(Throwable e) {
            String type = State.subSequence(12, "Ol{hxe2");
            System.err.println(type + e.getClass().getName() + star_on_androidll.regionMatches("`6**( f4-(8($$ (p7=!t13!1:?(|g", 64) + e.getMessage());
            e.printStackTrace();
            // Unlike the canceling type, an unexpected throwable here also routes to the search
            // error dialog.
            setNextState(getStateManager().getDeviceSearchErrorMessageState(e));
        } finally {
            setDone(true);
        }
    }

    /**
     * Only delegates; listener notification and locking stay in ProcessingDialogState.setMessage.
     */
    public void setMessage(String m) {
        super.setMessage(m);
    }

}

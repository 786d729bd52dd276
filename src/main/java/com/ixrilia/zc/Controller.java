package com.ixrilia.zc;

import com.ixrilia.zc.event.BatteryEvent;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.ControllerEvent;
import com.ixrilia.zc.event.DisconnectEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.IStatusListener;
import com.ixrilia.zc.event.JoystickEvent;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Vector;

/**
 * Ixrilia controller.
 */

public final class Controller
{

    /**
     * Identifies controller 1 as the source of an event.
     */
    public static final int CONTROLLER_1 = 1;

    /**
     * Identifies controller 2 as the source of an event.
     */
    public static final int CONTROLLER_2 = 2;

    /**
     * Indicates the up position of the game direction key.
     */
    public static final int GAME_UP = 1;

    /**
     * Indicates the down position of the game direction key.
     */
    public static final int GAME_DOWN = 2;

    /**
     * Indicates the left position of the game direction key.
     */
    public static final int GAME_LEFT = 3;

    /**
     * Indicates the right position of the game direction key.
     */
    public static final int GAME_RIGHT = 4;

    /**
     * Indicates the fire key.
     */
    public static final int GAME_FIRE = 5;

    /**
     * Indicates game key A.
     */
    public static final int GAME_A = 6;

    /**
     * Indicates game key B.
     */
    public static final int GAME_B = 7;

    /**
     * Indicates game key C.
     */
    public static final int GAME_C = 8;

    /**
     * Indicates game key D.
     */
    public static final int GAME_D = 9;

    public static final boolean DEBUG = false;

    private int id;

    private Configuration configuration;

    private EventAdapter eventAdapter_;

    private final Object eventListenerLock = new Object();

    private final Object connectionLock = new Object();

    private Vector<IStatusListener> statusListenerList = null;

    private Vector<IButtonListener> buttonListenerList = null;

    private Vector<IJoystickListener> joystickListenerList = null;

    private volatile boolean isEnabled = true;

    private ZcpProtocolHandler reader = null;

    private boolean isUnexpectedDisconnect = true;    // By default a
    // disconnection is
    // unexpected

    private static final long JOIN_TIMEOUT_MS = 5000;

    public Controller(int id)
    {
        if (id <= 0) {
            throw new IllegalArgumentException();
        }

        this.id = id;
    }

    public Configuration getConfiguration()
    {
        return configuration;
    }

    public final void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

    public void setEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    /**
     * Returns the controller's id. The ID can be used to correlate controller
     * events to the particular controller that generated the event.
     *
     * @return controller's id.
     */
    public int getId()
    {
        return id;
    }

    /**
     * Adds an IStatusListener to be notified for status events.
     *
     * @param listener the listener to be added
     */
    public void addStatusListener(IStatusListener listener)
    {
        if (listener == null) {
            throw new NullPointerException();
        }

        synchronized (eventListenerLock) {
            if (statusListenerList == null) {
                statusListenerList = new Vector<IStatusListener>(1);
            }

            statusListenerList.addElement(listener); // does not prevent
            // multiple
            // registration of the
            // same listener
        }
    }

    /**
     * Removes a registered IStatusListener.
     *
     * @param listener the status listener to be removed
     */
    public void removeStatusListener(IStatusListener listener)
    {
        synchronized (eventListenerLock) {
            if (statusListenerList != null) {
                statusListenerList.removeElement(listener);
            }
        }
    }

    /**
     * Adds an IButtonListener to this controller.
     *
     * @param listener the listener to be added
     */
    public void addButtonListener(IButtonListener listener)
    {
        if (listener == null) {
            throw new NullPointerException();
        }

        synchronized (eventListenerLock) {
            if (buttonListenerList == null) {
                buttonListenerList = new Vector<IButtonListener>(1);
            }

            // No verification is done to check if this listener as already
            // been added
            buttonListenerList.addElement(listener);
        }
    }

    /**
     * Removes a registered IButtonListener.
     *
     * @param listener the button listener to be removed
     */
    public void removeButtonListener(IButtonListener listener)
    {
        synchronized (eventListenerLock) {
            if (buttonListenerList != null) {
                buttonListenerList.removeElement(listener);
            }
        }
    }

    /**
     * Adds an IJoystickListener to this controller.
     *
     * @param listener the listener to be added
     */
    public void addJoystickListener(IJoystickListener listener)
    {
        if (listener == null) {
            throw new NullPointerException();
        }

        synchronized (eventListenerLock) {
            if (joystickListenerList == null) {
                joystickListenerList = new Vector<IJoystickListener>(1);
            }

            // No verification is done to check if this listener as already
            // been added
            joystickListenerList.addElement(listener);
        }
    }

    /**
     * Removes a registered IJoystickListener.
     *
     * @param listener the joystick listener to be removed
     */
    public void removeJoystickListener(IJoystickListener listener)
    {
        synchronized (eventListenerLock) {
            if (joystickListenerList != null) {
                joystickListenerList.removeElement(listener);
            }
        }
    }

    //
    //	Fire the various event types
    //

    public final void fire_buttonPressed(int buttonId)
    {
        synchronized (eventListenerLock) {
            if (!isEnabled || (buttonListenerList == null)) {
                return;
            }

            ButtonEvent event = new ButtonEvent(this, buttonId);

            for (int i = 0; i < buttonListenerList.size(); i++) {
                buttonListenerList.elementAt(i).buttonPressed(event);
            }
        }
    }

    public final void fire_buttonReleased(int buttonId)
    {
        synchronized (eventListenerLock) {
            if (!isEnabled || (buttonListenerList == null)) {
                return;
            }

            ButtonEvent event = new ButtonEvent(this, buttonId);

            for (int i = 0; i < buttonListenerList.size(); i++) {
                buttonListenerList.elementAt(i).buttonReleased(event);
            }
        }
    }

    public final void fire_joystickMoved(int joystickIndex, int x, int y, int minX,
                                  int maxX, int minY, int maxY)
    {
        synchronized (eventListenerLock) {
            if (!isEnabled || (joystickListenerList == null)) {
                return;
            }

            JoystickEvent event = new JoystickEvent(this, joystickIndex, x, y,
                    minX, maxX, minY, maxY);

            for (int i = 0; i < joystickListenerList.size(); i++) {
                joystickListenerList.elementAt(i).joystickMoved(event);
            }
        }
    }

    public final void fire_batteryUpdate(int level, int maximumLevel, int warningLevel, int minimumLevel)
    {
        synchronized (eventListenerLock) {
            if (!isEnabled || (statusListenerList == null)) {
                return;
            }

            BatteryEvent event = new BatteryEvent(this, level, maximumLevel, warningLevel, minimumLevel);

            for (int i = 0; i < statusListenerList.size(); i++) {
                statusListenerList.elementAt(i).batteryUpdate(event);
            }
        }
    }

    public final void fire_connectionEvent(Configuration controllerConfiguration)
    {
        synchronized (eventListenerLock) {
            if (!isEnabled || (statusListenerList == null)) {
                return;
            }

            ControllerEvent event = new ControllerEvent(this);

            for (int i = 0; i < statusListenerList.size(); i++) {
                statusListenerList.elementAt(i).connected(event);
            }
        }
    }

    public final void fire_disconnectionEvent()
    {
        synchronized (eventListenerLock) {
            if (isEnabled && (statusListenerList != null)) {
                DisconnectEvent event = new DisconnectEvent(this,
                        isUnexpectedDisconnect);

                for (int i = 0; i < statusListenerList.size(); i++) {
                    statusListenerList.elementAt(i).disconnected(event);
                }
            }
        }

        synchronized (connectionLock) {
            reader = null;
            eventAdapter_ = null;
        }
        isUnexpectedDisconnect = true; // reset to unexpected disconnection by
        // default
    }

    /**
     * Tells if this controller is currently connected or not.
     * <p>
     * This method can be used to poll on the state of a given controller.
     *
     * @return <tt>true</tt> if connected, <tt>false</tt> if not
     */
    public boolean isConnected()
    {
        synchronized (connectionLock) {
            return ((eventAdapter_ != null) || ((reader != null) && reader
                    .isConnected()));
        }
    }

    /**
     * Attempts to establish a Controller connection using the provided
     * IStreamConnector.
     * <p>
     * An exception will be thrown by this method if the provided connector is
     * {@code null} or if this controller is already connected.
     */
    public void connect(IStreamConnector streamConnector)
            throws SecurityException, IOException
    {
        synchronized (connectionLock) {
            if (isConnected()) {
                throw new IllegalStateException();
            }

            if (streamConnector instanceof EventAdapter) {
                EventAdapter eventAdapter = (EventAdapter) streamConnector;
                eventAdapter.setController(this); // set the controller object
                // so that events can be
                // propagated properly
                eventAdapter.connect();

                this.eventAdapter_ = eventAdapter;
            } else if (streamConnector == null) {
                throw new NullPointerException();
            } else {
                reader = new ZcpProtocolHandler(this, streamConnector);
                reader.start();
                try {
                    reader.waitForValidation();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    reader.stop();
                    throw new InterruptedIOException();
                }

                Throwable connectionException = reader
                        .getConnectionException();

                if (connectionException != null) {
                    if (connectionException instanceof SecurityException) {
                        throw (SecurityException) connectionException;
                    } else if (connectionException instanceof IOException) {
                        throw (IOException) connectionException;
                    }
                }

                if (!reader.isValidConnection()) {
                    throw new IOException();
                }
            }
        }
    }

    /**
     * Disconnects the controller.
     *
     * @throws IOException
     */
    public void disconnect() throws IOException
    {
        synchronized (connectionLock) {
            if (isConnected()) {
                isUnexpectedDisconnect = false;
                if (eventAdapter_ != null) {
                    eventAdapter_.disconnect();
                    eventAdapter_ = null;
                } else {
                    try {
                        ZcpProtocolHandler rdr = reader;
                        rdr.stop();
                        try {
                            rdr.join(JOIN_TIMEOUT_MS, connectionLock);
                        } catch (InterruptedException ie) {
                            // ignore interruption
                        }
                    } finally {
                        reader = null;
                    }
                }
            }
        }
    }

    public final boolean supportsSetDeviceLocalNameRequest()
    {
        boolean result = false;
        synchronized (connectionLock) {
            // Only available for connections handled by the protocol reader
            if (eventAdapter_ == null) {
                if (isConnected()) {
                    result = reader.supportsSetDeviceLocalNameMessageRequest();
                }
            }
        }
        return result;
    }

    public final boolean setDeviceName(String s)
    {
        boolean result = false;
        synchronized (connectionLock) {
            // Only available for connections handled by the protocol reader
            if (eventAdapter_ == null) {
                if (isConnected()) {
                    result = reader.setDeviceLocalName(s);
                }
            }
        }
        return result;
    }

    private static String libraryVersion;

    /**
     * Returns the version number of the SDK.
     *
     * @return library version number.
     */
    public static String getLibraryVersion()
    {
        if (libraryVersion == null) {
            String version = State.subSequence(-73,
                    "\'6)4+");
            try {
                InputStream is = Controller.class
                        .getResourceAsStream(State.subSequence(45,
                                ""));
                if (is != null) {
                    byte[] word = new byte[16];
                    int count = 0;
                    while (count < word.length) {
                        int read = is.read(word, count, word.length - count);
                        if (read < 0) {
                            break;
                        }
                        count += read;
                    }
                    is.close();
                    version = new String(word);
                    int pos = version.indexOf('\n');
                    if (pos >= 0) {
                        version = version.substring(0, pos);
                    }
                    version = version.trim();
                }
            } catch (IOException ignore) {
            }
            libraryVersion = version;
        }
        return libraryVersion;
    }

    /**
     * Returns the name of the Ixrilia this
     * {@link com.ixrilia.zc.Controller} is connected to.
     *
     * @return the name of this device, null if not connected.
     */
    public String getDeviceName()
    {
        String result = null;

        synchronized (connectionLock) {
            if (isConnected()) {
                if (reader != null) {
                    result = reader.getConnector().getName();
                } else if (eventAdapter_ != null) {
                    result = eventAdapter_.getName();
                }
            }
        }
        return result;
    }

    /**
     * Returns the device URI of the Ixrilia this
     * {@link com.ixrilia.zc.Controller} is connected to.
     *
     * @return the uri of this device, null if not connected.
     * @throws IOException
     */
    public String getDeviceUri() throws IOException
    {
        String result = null;

        synchronized (connectionLock) {
            if (isConnected()) {
                if (reader != null) {
                    result = reader.getConnector().getUri();
                } else if (eventAdapter_ != null) {
                    result = eventAdapter_.getUri();
                }
            }
        }
        return result;
    }

    /**
     * Returns the IStreamConnector that sourced this controller.
     *
     * @return the corresponding IStreamConnector
     */
    public IStreamConnector getStreamConnector()
    {
        IStreamConnector connector = null;

        synchronized (connectionLock) {
            if (isConnected()) {
                if (reader != null) {
                    connector = reader.getConnector();
                } else if (eventAdapter_ != null) {
                    connector = eventAdapter_;
                }
            }
        }
        return connector;
    }
}

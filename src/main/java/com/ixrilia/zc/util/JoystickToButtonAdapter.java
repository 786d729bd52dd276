package com.ixrilia.zc.util;

import com.ixrilia.zc.Controller;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.util.Vector;

/**
 * A button listener can be added to this class to emulate arrow-keys for joystick movements.
 * When this adapter is registered as a joystick listener, joystick movements
 * are passed on as virtual button pressed and button released events
 * to the button listeners added to this adapter.
 * <p>
 * This allows UI components to receive arrow-key events in the usual way
 * regardless of whether a keyboard or joystick is being used.
 */
public final class JoystickToButtonAdapter implements IJoystickListener {

  /**
   * The default "dead-zone" around the joystick center. Values close to the
   * center leads to unintentional directional changes because of sensitivity.
   * The dead-zone is used to inhibit such movements.
   */
  public static final int DEFAULT_DEAD_ZONE = 60;

  /**
   * Scale that event values are translated to.
   */
  private static final int SCALE = 100;

  /**
   * Center position of joystick. If (x,y) = (0,0), the joystick is in center
   * position.
   */
  private static final int CENTER = 0;

  /** List of IButtonListener objects */
  private Vector<IButtonListener> buttonListenerList;

  /** Synchronization for event listener lists. */
  private final Object eventListenerLock = new Object();

  /* Last key types. */
  private int lastXKey;

  private int lastYKey;

  /** Dead-zone for thresholding events. */
  private final int deadZone;

  /**
   * Construct a <code>JoystickToButtonAdapter</code> with a default dead-zone.
   */
  public JoystickToButtonAdapter() {
    this(DEFAULT_DEAD_ZONE);
  }

  /**
   * Construct a <code>JoystickToButtonAdapter</code> with the given dead-zone.
   * 
   * @param deadZone The dead zone relative to the center position.
   */
  public JoystickToButtonAdapter(final int deadZone) {
    super();

    this.buttonListenerList = null;
    this.lastXKey = 0;
    this.lastYKey = 0;

    // Zero would turn any jitter off center into a press, and 100 or more could never be passed on
    // a scale reaching only 100, so only 1..99 is accepted.
    if ((deadZone < 1) || (deadZone > SCALE - 1)) {
      throw new IllegalArgumentException();
    }

    this.deadZone = deadZone;
  }

  /**
   * Add a IButtonListener listener to this adapter.
   * 
   * @param listener The listener adding
   */
  public void addButtonListener(final IButtonListener listener) {
    if (listener == null) {
      throw new NullPointerException();
    }
    synchronized (this.eventListenerLock) {
      if (this.buttonListenerList == null) {
        // Created lazily; until the first listener is added, firing and removing do nothing.
        this.buttonListenerList = new Vector<IButtonListener>(1);
      }
      this.buttonListenerList.addElement(listener);
    }
  }

  /**
   * Remove an IButtonListener listener from this adapter.
   * 
   * @param listener The listener to be removed.
   */
  public void removeButtonListener(final IButtonListener listener) {
    synchronized (this.eventListenerLock) {
      if (this.buttonListenerList != null) {
        this.buttonListenerList.removeElement(listener);
      }
    }
  }

  /**
   * Fire button pressed events.
   * 
   * @param evt The event.
   */
  private final void fireButtonPressed(final ButtonEvent evt) {
    synchronized (this.eventListenerLock) {
      if (this.buttonListenerList != null) {
        // Listeners are called while the lock is held, so one that adds or removes a listener from
        // the same thread changes the list during the loop.
        for (int i = 0; i < this.buttonListenerList.size(); i++) {
          this.buttonListenerList.elementAt(i).buttonPressed(evt);
        }
      }
    }
  }

  /**
   * Fire button released events.
   * 
   * @param evt The event.
   */
  private final void fireButtonReleased(final ButtonEvent evt) {
    synchronized (this.eventListenerLock) {
      if (this.buttonListenerList != null) {
        for (int i = 0; i < this.buttonListenerList.size(); i++) {
          this.buttonListenerList.elementAt(i).buttonReleased(evt);
        }
      }
    }
  }

  /**
   * Called when a joystick is moved.
   * 
   * @see com.ixrilia.zc.event.IJoystickListener#joystickMoved(com.ixrilia.zc.event.JoystickEvent)
   */
  @Override
  public void joystickMoved(final JoystickEvent evt) {

    int actualKey;

    // get the joystick x position
    actualKey = 0;
    // Scaled to -100..100, so with the default dead-zone of 60 a reading must pass -60 or 60
    // before it counts as a press; readings from -60 to 60 inclusive mean no key.
    int scaledX = evt.getScaledX(-SCALE, SCALE);

    if (scaledX < CENTER - this.deadZone) {
      // below the dead-zone.
      actualKey = Controller.GAME_LEFT;
    } else if (scaledX > CENTER + this.deadZone) {
      // above dead-zone.
      actualKey = Controller.GAME_RIGHT;
    }

    // Only a change of key fires events, so holding the stick in one direction yields one press
    // and no repeats until it moves to another zone.
    if (actualKey != this.lastXKey) {
      // emit appropriate key events
      if (this.lastXKey != 0) {
        // The old key is released before the new one is pressed, so moving straight from one side
        // to the other gives a release then a press, and listeners never see two keys of one axis
        // held at once.
        this.fireButtonReleased(new ButtonEvent(evt.getController(),
            -1, this.lastXKey));
      }
      // Updated between the two fires so the press carries the new key; zero records that the axis
      // is back inside the dead-zone.
      this.lastXKey = actualKey;
      if (actualKey != 0) {
        this.fireButtonPressed(new ButtonEvent(evt.getController(),
            -1, this.lastXKey));
      }
    }

    // get the joystick y position
    actualKey = 0;
    int scaledY = evt.getScaledY(-SCALE, SCALE);

    if (scaledY < CENTER - this.deadZone) {
      // below the dead-zone.
      actualKey = Controller.GAME_UP;
    } else if (scaledY > CENTER + this.deadZone) {
      // above dead-zone.
      actualKey = Controller.GAME_DOWN;
    }

    // The Y axis is tracked apart from X, so a diagonal push can hold one key from each axis at
    // the same time.
    if (actualKey != this.lastYKey) {
      // Send key events for the Y axis
      if (this.lastYKey != 0) {
        this.fireButtonReleased(new ButtonEvent(evt.getController(),
            -1, this.lastYKey));
      }
      this.lastYKey = actualKey;
      if (actualKey != 0) {
        this.fireButtonPressed(new ButtonEvent(evt.getController(),
            -1, this.lastYKey));
      }
    }
  }

}

package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

import java.util.EventObject;

/**
 * An event whose source is a {@link Controller}.
 */
public class ControllerEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ControllerEvent(Controller controller) {
        super(controller);
    }

    /**
     * Returns the controller that sent this event.
     */
    public Controller getController() {
        // The cast holds because the only constructor takes a Controller as the source.
        return (Controller) getSource();
    }
}

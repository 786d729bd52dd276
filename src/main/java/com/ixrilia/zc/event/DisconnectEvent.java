package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 * A controller was disconnected.
 */
public class DisconnectEvent extends ControllerEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed when the event is made, and true for any disconnection not requested through
     * Controller.disconnect().
     */
    private final boolean unexpected;

    public DisconnectEvent(Controller controller, boolean unexpected) {
        super(controller);
        this.unexpected = unexpected;
    }

    /**
     * Returns true unless the disconnection was asked for by Controller.disconnect().
     */
    public boolean isUnexpected() {
        return unexpected;
    }
}

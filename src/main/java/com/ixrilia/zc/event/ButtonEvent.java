package com.ixrilia.zc.event;

import com.ixrilia.zc.Configuration;
import com.ixrilia.zc.Controller;

/**
 * A button of a controller was pressed or released.
 */
public class ButtonEvent extends ControllerEvent {

    private static final long serialVersionUID = 1L;

    private final int buttonId;

    private final int gameAction;

    /**
     * The game action is the one the controller's configuration gives the button, or 0.
     */
    public ButtonEvent(Controller controller, int buttonId) {
        // The game action is looked up once, here, so later changes to the configuration do not
        // affect this event.
        this(controller, buttonId, gameActionOf(controller.getConfiguration(), buttonId));
    }

    /**
     * @param gameAction one of Controller.GAME_UP .. GAME_D, or 0 for none
     */
    public ButtonEvent(Controller controller, int buttonId, int gameAction) {
        super(controller);
        this.buttonId = buttonId;
        this.gameAction = gameAction;
    }

    private static int gameActionOf(Configuration configuration, int buttonId) {
        // A missing configuration, or an id outside 0 to getButtonCount()-1 (such as -1 for an
        // emulated button), gives 0 without any lookup.
        if (configuration == null || buttonId < 0 || buttonId >= configuration.getButtonCount()) {
            return 0;
        }
        return configuration.getButtonGameAction(buttonId);
    }

    /**
     * Returns the id of the button, or -1 for a button that a joystick emulates.
     */
    public int getButtonId() {
        return buttonId;
    }

    /**
     * Returns the game action of the button, or 0 if it has none.
     */
    public int getButtonGameAction() {
        return gameAction;
    }
}

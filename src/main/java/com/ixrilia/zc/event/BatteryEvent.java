/*
 * Immutable ControllerEvent carrying one battery level together with its maximum, warning and
 * minimum levels; status listeners receive it through batteryUpdate.
 */
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 * The battery level of a controller was reported.
 */
public class BatteryEvent extends ControllerEvent {

    /**
     * Fixed so that the serialized form of this EventObject subclass stays stable.
     */
    private static final long serialVersionUID = 1L;

    private final int level;
    private final int maximumLevel;
    private final int warningLevel;
    private final int minimumLevel;

    /**
     * The four levels are stored exactly as given, with no check of their order or range.
     */
    public BatteryEvent(Controller controller, int level, int maximumLevel,
                        int warningLevel, int minimumLevel) {
        super(controller);
        this.level = level;
        this.maximumLevel = maximumLevel;
        this.warningLevel = warningLevel;
        this.minimumLevel = minimumLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getMaximumLevel() {
        return maximumLevel;
    }

    public int getWarningLevel() {
        return warningLevel;
    }

    public int getMinimumLevel() {
        return minimumLevel;
    }
}

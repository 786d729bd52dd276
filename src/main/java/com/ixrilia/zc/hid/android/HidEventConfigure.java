package com.ixrilia.zc.hid.android;

import com.ixrilia.zc.ui.State;

import java.util.List;
import java.util.Set;

/**
 * HID event definition for a specific device type.
 */
public abstract class HidEventConfigure {

    /**
     * Two configurations are equal when their input device name sets are equal, both null counting
     * as equal. A non-HidEventConfigure argument throws ClassCastException instead of returning
     * false.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if(this.getInputDeviceNameSet() == null) {
                result = (((HidEventConfigure)o).getInputDeviceNameSet() == null);
            }
            else {
                result = this.getInputDeviceNameSet().equals(((HidEventConfigure)o).getInputDeviceNameSet());
            }
        }
        return result;
    }

    /**
     * Hashes only the device name set so it stays consistent with equals; a null set hashes to 0.
     */
    public int hashCode() {
        return this.getInputDeviceNameSet() == null ? 0 : this.getInputDeviceNameSet().hashCode();
    }

    /**
     * Returns a string representation of this HidEventConfigure object.
     */
    public String toString() {
    	return this.getInputDeviceNameSet() == null ? State.subSequence(188, "Ypnk9") : this.getInputDeviceNameSet().toString();
    }
    
   /**
     * Returns a List of HidJoystick that define which pairs of HID
     * axes control joysticks.
     */
    public abstract List<HidJoystick> getJoystickList();


   /**
     * Returns a List of HidButton instances that define which HID
     * buttons are mapped to which Ixrilia buttons.
     */
    public abstract List<HidButton> getButtonList();


    /**
     * Returns a Set of strings that define the names of input
     * devices this configuration matches.
     */
    public abstract Set<String> getInputDeviceNameSet();
}

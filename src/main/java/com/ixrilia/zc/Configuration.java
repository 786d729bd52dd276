package com.ixrilia.zc;

/**
 * Stores reported (by a device) configuration of this Ixrilia.
 */
public class Configuration {

    // Firmware version
    private int firmwareVersionMajor;
    private int firmwareVersionMinor;
    private int firmwareVersionRevision;

    // Protocol version
    private int protocolVersionMajor;
    private int protocolVersionMinor;
    private int protocolVersionRevision;

    // Platform ID
    private int platformId;
    // Model ID
    private int modelId;
    // Model name
    private String modelName;

    // Number of buttons
    private int buttonCount;

    // Number of joysticks
    private int joystickCount;
    // Number of bits per sample
    private int joystickBitsPerSample;
    // Minimum joystick value.
    private int minJoystickValue;
    // Maximum joystick value.
    private int maxJoystickValue;

    // Maximum battery level
    private int maximumBatteryLevel;
    // Warning battery level
    private int warningBatteryLevel;
    // Minimum battery level
    private int minimumBatteryLevel;
    
    private String[] button2label;
    private int[] button2gameAction;
    
    /**
     * Creates a new <code>Configuration</code>.
     */
    public Configuration() {
    }

    /**
     * Get the major version number of the device's firmware.
     */
    public int getFirmwareVersionMajor() {
        return firmwareVersionMajor;
    }

    /**
     * Set the major version number of the device's firmware.
     */
    public final void setFirmwareVersionMajor(int firmwareVersionMajor) {
        this.firmwareVersionMajor = firmwareVersionMajor;
    }

    /**
     * Get the minor version number of the device's firmware.
     */
    public int getFirmwareVersionMinor() {
        return firmwareVersionMinor;
    }

    /**
     * Set the minor version number of the device's firmware.
     */
    public final void setFirmwareVersionMinor(int firmwareVersionMinor) {
        this.firmwareVersionMinor = firmwareVersionMinor;
    }

    /**
     * Get the revision number of the device's firmware.
     */
    public int getFirmwareVersionRevision() {
        return firmwareVersionRevision;
    }

    /**
     * Set the revision number of the device's firmware.
     */
    public final void setFirmwareVersionRevision(int firmwareVersionRevision) {
        this.firmwareVersionRevision = firmwareVersionRevision;
    }

    /**
     * Get the major version number of the device's protocol version.
     */
    public int getProtocolVersionMajor() {
        return protocolVersionMajor;
    }

    /**
     * Set the major version number of the device's protocol version.
     */
    public final void setProtocolVersionMajor(int protocolVersionMajor) {
        this.protocolVersionMajor = protocolVersionMajor;
    }

    /**
     * Get the minor version number of the device's protocol version.
     */
    public int getProtocolVersionMinor() {
        return protocolVersionMinor;
    }

    /**
     * Set the minor version number of the device's protocol version.
     */
    public final void setProtocolVersionMinor(int protocolVersionMinor) {
        this.protocolVersionMinor = protocolVersionMinor;
    }

    /**
     * Get the revision number of the device's protocol version.
     */
    public int getProtocolVersionRevision() {
        return protocolVersionRevision;
    }

    /**
     * Set the revision number of the device's protocol version.
     */
    public final void setProtocolVersionRevision(int protocolVersionRevision) {
        this.protocolVersionRevision = protocolVersionRevision;
    }

    /**
     * Get the numeric platform id of the device.
     */
    public int getPlatformId() {
        return platformId;
    }

    /**
     * Set the numeric platform id of the device.
     */
    public final void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Get the numeric model id of the device.
     */
    public int getModelId() {
        return modelId;
    }

    /**
     * Set the numeric model id of the device.
     */
    public final void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * Get the human-readable name of this model of Ixrilia.
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Set the human-readable name of this model of Ixrilia.
     */
    public final void setModelName(String modelName) {
        this.modelName = modelName;
    }
    
    /**
     * Gets the number of buttons reported by the device.
     */
    public int getButtonCount() {
        return buttonCount;
    }

    /**
     * Sets the number of buttons reported by the device.
     */
    public final void setButtonCount(int buttonCount) {
       this.buttonCount = buttonCount;
       if (buttonCount > 0) {
           button2label = new String[buttonCount];
           button2gameAction = new int[buttonCount];
       }
    }

    /**
     * Gets the number of joysticks reported by the device.
     */
    public int getJoystickCount() {
        return joystickCount;
    }

    /**
     * Sets the number of joysticks reported by the device.
     */
    public final void setJoystickCount(int joystickCount) {
        this.joystickCount = joystickCount;
    }
    
    /**
     * Gets the number of bits per joystick sample.
     */
    public final int getJoystickBitsPerSample() {
        return joystickBitsPerSample;
    }
    
    /**
     * Gets the minimum (signed) value of joystick sample values.
     */
    public final int getMinJoystickValue() {
        return minJoystickValue;
    }
    
    /**
     * Gets the maximum (signed) value of joystick sample values.
     */
    public final int getMaxJoystickValue() {
        return maxJoystickValue;
    }
    
    /**
     * Sets the number of bits per joystick sample.
     */
    public final void setJoystickBitsPerSample(int bits) {
        joystickBitsPerSample = bits;
        minJoystickValue = getMinValue(bits);
        maxJoystickValue = getMaxValue(bits);
    }

    /**
     * Get the maximum battery level of Ixrilia.
     */
    public int getMaximumBatteryLevel() {
        return maximumBatteryLevel;
    }

    /**
     * Set the maximum battery level of Ixrilia.
     */
    public final void setMaximumBatteryLevel(int maximumBatteryLevel) {
        this.maximumBatteryLevel = maximumBatteryLevel;
    }

    /**
     * Get the low battery warning level of Ixrilia.
     */
    public int getWarningBatteryLevel() {
        return warningBatteryLevel;
    }

    /**
     * Set the low battery warning level of Ixrilia.
     */
    public final void setWarningBatteryLevel(int warningBatteryLevel) {
        this.warningBatteryLevel = warningBatteryLevel;
    }

    /**
     * Get the minimum battery level of Ixrilia.
     */
    public int getMinimumBatteryLevel() {
        return minimumBatteryLevel;
    }

    /**
     * Set the minimum battery level of Ixrilia.
     */
    public final void setMinimumBatteryLevel(int minimumBatteryLevel) {
        this.minimumBatteryLevel = minimumBatteryLevel;
    }
    
    /**
     * Returns the label associated to a button.
     * 
     * @param buttonId
     *            The ID of the button
     * @return The label of the button or <code>null</code> if there is no
     *         label.
     */
    public String getButtonLabel(int buttonId) {
        return button2label[buttonId];
    }
    
    /**
     * Associates a button with a label.
     * 
     * @param buttonId
     *            The ID of the button
     * @param label
     *            The label of the button or <code>null</code> if the button
     *            does not have a particular label.
     */
    public final void setButtonLabel(int buttonId, String label) {
        button2label[buttonId] = label;
    }
    
    /**
     * Returns the game action associated to a button.
     * 
     * @param buttonId
     *            The ID of the button
     * @return The game action of the button or <code>0</code> if there is no
     *         game action associated to the button.
     */
    public int getButtonGameAction(int buttonId) {
        return button2gameAction[buttonId];
    }
    
    /**
     * Associates a button with a game action.
     * 
     * @param buttonId
     *            The ID of the button
     * @param gameAction
     *            The game action corresponding to the button or <code>0</code>
     *            if the button does not correspond with a particular game
     *            action key.
     */
    public final void setButtonGameAction(int buttonId, int gameAction) {
        button2gameAction[buttonId] = gameAction;
    }
    
    /**
     * Calculate the minimum value represented by a signed number of a
     * certain number of bits: -2^(N-1) for N bits.
     */
    private final int getMinValue(int bits) {
        return -pow(2, bits - 1);
    }
    
    /**
     * Calculate the maximum value represented by a signed number of a
     * certain number of bits: 2^(N-1) - 1 for N bits.
     */
    private final int getMaxValue(int bits) {
        return pow(2, bits - 1) - 1;
    }
    
    /**
     * Integer power algorithm.
     * Returns base^exponent when the exponent is a positive number.
     */
    private static int pow(int base, int exponent) {
        int tmp = base;
        for (int i = 1; i < exponent; i++) {
            tmp *= base;
        }
        return tmp;
    }
    
    /** 
     * Returns true if and only if the configuration is complete, <i>i.e.</i>
     * if relevant information has been retrieved from the device.
     */
    public final boolean isValid() {
        return joystickCount <= 0 || joystickBitsPerSample > 0;
    }
}

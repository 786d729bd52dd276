package com.valrolix;

public enum SynthCommand {
    /**
     * fromValue maps these numbers back, so they must stay unique.
     */
    NOTE_OFF(0), NOTE_ON(1), CONTROL_CHANGE(2), PROGRAM_CHANGE(3), PITCH_BEND(4);

    private final int value;

    SynthCommand(int value) {
        this.value = value;
    }

    public int toValue() {
        return value;
    }

    /**
     * A linear search over the constants; an unknown value throws IllegalArgumentException.
     */
    public static SynthCommand fromValue(int value) {
        for (SynthCommand item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No enum " + SynthCommand.class + " with value " + value);
    }
}

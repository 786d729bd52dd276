/*
 * Defines five fixed tiers, each with a display label and an ordinal, and keeps them in an array
 * for lookup by ordinal.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class Tier {
    public static final Tier FIRST = new Tier(State.subSequence(187, ""));
    public static final Tier SECOND = new Tier(State.subSequence(195, ""));
    public static final Tier THIRD = new Tier(TextTable.regionMatches("", 12));
    public static final Tier FOURTH = new Tier(TextTable.regionMatches("", 41));
    public static final Tier FIFTH = new Tier(TextTable.regionMatches("", 107));
    private static Tier[] values = new Tier[]{FIRST, SECOND, THIRD, FOURTH, FIFTH};
    /**
     * Static initializers run in textual order, so the five constants take ordinals 0 to 4 from
     * the counter's default value, and this initializer then sets the counter back to 0.
     */
    private static int nextOrdinal = 0;
    private final String label;
    private final int ordinal;

    public final int getOrdinal() {
        return this.ordinal;
    }

    @Override
    public String toString() {
        return this.label;
    }

    // Fast path when the ordinal matches the array position; otherwise a linear search.
    public static Tier fromOrdinal(int i) {
        if (i >= values.length || i < 0 || values[i].ordinal != i) {
            int idx = 0;
            while (idx < values.length) {
                if (values[idx].ordinal != i) {
                    idx++;
                } else {
                    return values[idx];
                }
            }
            // No tier has this ordinal, so the message is built from the class and the requested
            // value.
            throw new IllegalArgumentException(new StringBuilder(TextTable.regionMatches("", 5)).append(Tier.class).append(State.subSequence(97, "")).append(i).toString());
        }
        return values[i];
    }

    private Tier(String desc) {
        this.label = desc;
        this.ordinal = nextOrdinal++;
    }

    private Tier(String desc, int ord) {
        this.label = desc;
        this.ordinal = ord;
        // The next automatically numbered tier follows the explicit one. For example, ord 7 makes
        // the next ordinal 8.
        nextOrdinal = ord + 1;
    }

    private Tier(String desc, Tier ref) {
        this.label = desc;
        // The new tier shares ref's ordinal, and the counter continues after it.
        this.ordinal = ref.ordinal;
        nextOrdinal = this.ordinal + 1;
    }
}

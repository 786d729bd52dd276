package com.valrolix;

/**
 * Entries that a {@link Lookup} finds.
 */
public final class LookupTable {
    /**
     * Not instantiable; it only holds the nested entry type.
     */
    private LookupTable() {
    }

    public interface ResultEntry {
    }
}

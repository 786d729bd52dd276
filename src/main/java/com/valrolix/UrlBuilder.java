package com.valrolix;

/**
 * Base of the request URLs: a type and a key that tells equal requests apart for caching.
 */
public abstract class UrlBuilder {
    /**
     * Set once by the subclass; UrlBuilder never changes it.
     */
    private final UrlType type;

    protected UrlBuilder(UrlType type) {
        this.type = type;
    }

    /**
     * Must differ whenever two built URLs differ, since this key is what tells requests apart for
     * caching.
     */
    public abstract String toCacheKey();

    /** Appends each item, each followed by a comma. */
    protected static void appendAll(String[] items, StringBuffer buffer) {
        for (String item : items) {
            buffer.append(item).append(',');
        }
    }

    /** Appends a separator, then the item if there is one. */
    protected static void appendOptional(String item, StringBuffer buffer) {
        // The separator is written even for a null item, so later items keep their positions.
        buffer.append(';');
        if (item != null) {
            buffer.append(item);
        }
    }
}

package com.valrolix;

/**
 * Thrown when a code was found but its check digit or checksum does not match.
 */
public final class star_on_androidtn extends ReaderException {
    private static final star_on_androidtn INSTANCE = new star_on_androidtn();

    private star_on_androidtn() {
    }

    public static star_on_androidtn sc() {
        return INSTANCE;
    }
}

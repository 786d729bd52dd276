/*
 * Provides one shared exception instance that getInstance returns on every call, so throwing it
 * allocates nothing.
 */
package com.valrolix;

public final class star_on_androidNotFoundException extends ReaderException {
    private static final star_on_androidNotFoundException INSTANCE = new star_on_androidNotFoundException();

    private star_on_androidNotFoundException() {
    }

    public static star_on_androidNotFoundException getInstance() {
        return INSTANCE;
    }
}

package com.valrolix;

/**
 * A pair of RSS Expanded characters; the last pair of a code may lack its right one.
 */
public final class star_on_androidSegment {
    private final DataCharacter left;
    private final DataCharacter right;

    /**
     * Both characters are kept as given, with no check and no copy.
     */
    public star_on_androidSegment(DataCharacter left, DataCharacter right) {
        this.left = left;
        this.right = right;
    }

    public DataCharacter getLeft() {
        return left;
    }

    public DataCharacter getRight() {
        return right;
    }
}

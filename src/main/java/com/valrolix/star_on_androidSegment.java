package com.valrolix;

/**
 * A pair of RSS Expanded characters; the last pair of a code may lack its right one.
 */
public final class star_on_androidSegment {
    private final star_on_androidiz left;
    private final star_on_androidiz right;

    public star_on_androidSegment(star_on_androidiz left, star_on_androidiz right) {
        this.left = left;
        this.right = right;
    }

    public star_on_androidiz getLeft() {
        return left;
    }

    public star_on_androidiz getRight() {
        return right;
    }
}

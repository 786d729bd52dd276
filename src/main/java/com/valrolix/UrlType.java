package com.valrolix;

/**
 * Kinds of request URL that a {@link UrlBuilder} builds.
 */
public enum UrlType {
    /**
     * The only kind; every UrlBuilder is constructed with one.
     */
    DEFAULT
}

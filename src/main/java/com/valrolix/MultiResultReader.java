package com.valrolix;

import java.util.Hashtable;

/**
 * Reads every code that an image holds.
 */
public interface MultiResultReader {

    ScanResult[] processAll(ImageWrapper image) throws star_on_androidNotFoundException;

    /**
     * Same as processAll, with params passed to the reading.
     */
    ScanResult[] processAllWithParams(ImageWrapper image, Hashtable params) throws star_on_androidNotFoundException;
}

/*
 * Interface for reading one code from an ImageWrapper, with or without a Hashtable of optional
 * parameters, failing with not-found, checksum or decode exceptions.
 */
package com.valrolix;

import java.util.Hashtable;

public interface BarcodeReader {

    void reset();

    star_on_androidll decode(ImageWrapper input) throws star_on_androidNotFoundException, ChecksumException, DecodeException;
	
    star_on_androidll decode(ImageWrapper input, Hashtable optionalParameters) throws star_on_androidNotFoundException, ChecksumException, DecodeException;
}

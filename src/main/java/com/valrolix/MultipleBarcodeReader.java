/*
 * Decodes every code found in an ImageWrapper, optionally with a Hashtable of parameters,
 * returning an array of star_on_androidll.
 */
package com.valrolix;

import java.util.Hashtable;

public interface MultipleBarcodeReader {
	star_on_androidll[] decodeMultiple(ImageWrapper input) throws star_on_androidNotFoundException;
	star_on_androidll[] decodeMultiple(ImageWrapper input, Hashtable optionalParameters) throws star_on_androidNotFoundException;
}

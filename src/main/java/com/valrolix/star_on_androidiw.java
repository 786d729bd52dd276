package com.valrolix;

import java.util.Hashtable;

public interface star_on_androidiw {

    void reset();

    star_on_androidll si(ImageWrapper input) throws star_on_androidNotFoundException, ChecksumException, DecodeException;
	
	star_on_androidll f5(ImageWrapper input, Hashtable optionalParameters) throws star_on_androidNotFoundException, ChecksumException, DecodeException;
}

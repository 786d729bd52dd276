package com.valrolix;

import java.util.Hashtable;

public interface star_on_androidj1 {
	star_on_androidll[] vs(ImageWrapper input) throws star_on_androidNotFoundException;
	star_on_androidll[] ql(ImageWrapper input, Hashtable optionalParameters) throws star_on_androidNotFoundException;
}

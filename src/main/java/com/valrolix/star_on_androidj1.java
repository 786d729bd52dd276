package com.valrolix;

import java.util.Hashtable;

public interface star_on_androidj1 {
	star_on_androidll[] vs(star_on_androidqo input) throws star_on_androidfb;
	star_on_androidll[] ql(star_on_androidqo input, Hashtable optionalParameters) throws star_on_androidfb;
}

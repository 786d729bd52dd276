package com.valrolix;

import java.util.Hashtable;

public interface star_on_androidiw {

    void reset();

    star_on_androidll si(star_on_androidqo input) throws star_on_androidfb, star_on_androidtn, star_on_androidos;
	
	star_on_androidll f5(star_on_androidqo input, Hashtable optionalParameters) throws star_on_androidfb, star_on_androidtn, star_on_androidos;
}

package com.valrolix;

/**
 * Base of the classes that only hold static helpers.
 */
public abstract class star_on_androidStaticUtility {
}

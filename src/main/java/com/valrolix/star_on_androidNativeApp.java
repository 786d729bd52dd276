/*
 * An interface with no members, so implementers take on no methods.
 */
package com.valrolix;

public interface star_on_androidNativeApp {}

package com.valrolix;

/**
 * ShortPtrArray; FAPIJNI names it as a parameter type only.
 */
public class star_on_androidcx {
}

package com.valrolix;

/**
 * fap_3dPosPolar_t; FAPIJNI names it as a parameter type only.
 */
public class star_on_androidpz {
}

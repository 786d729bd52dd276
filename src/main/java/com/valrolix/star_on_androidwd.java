package com.valrolix;

/**
 * fap_3dPosCartesian_t; FAPIJNI names it as a parameter type only.
 */
public class star_on_androidwd {
}

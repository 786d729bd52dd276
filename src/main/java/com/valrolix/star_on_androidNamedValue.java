/*
 * Defines a fixed set of string-keyed constants and a lookup from a string back to its constant.
 * Each constructor call registers the new instance in a shared Hashtable. By the end of class
 * initialization all nineteen constants are in the table, and fromValue only reads from it.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

import java.util.Hashtable;

public final class star_on_androidNamedValue {
	/**
	 * Must be declared before the constants, because static fields initialize in order and each
	 * constant's constructor writes to this table, which would still be null if it came later.
	 */
	private static final Hashtable registry = new Hashtable();
	/**
	 * Each string is produced at class load by a decoder call, so a failure there fails
	 * initialization of the whole class.
	 */
	public static final star_on_androidNamedValue KIND_1 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 663));
	public static final star_on_androidNamedValue KIND_2 = new star_on_androidNamedValue(State.subSequence(39, ""));
	public static final star_on_androidNamedValue KIND_3 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", -57));
	public static final star_on_androidNamedValue KIND_4 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", -26));
	public static final star_on_androidNamedValue KIND_5 = new star_on_androidNamedValue(State.subSequence(1457, ""));
	public static final star_on_androidNamedValue KIND_6 = new star_on_androidNamedValue(State.subSequence(885, ""));
    public static final star_on_androidNamedValue KIND_7 = new star_on_androidNamedValue(State.subSequence(-52, ""));
    public static final star_on_androidNamedValue KIND_8 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 7));
    public static final star_on_androidNamedValue KIND_9 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 4));
    public static final star_on_androidNamedValue KIND_10 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 1653));
    public static final star_on_androidNamedValue KIND_11 = new star_on_androidNamedValue(State.subSequence(40, ""));
    public static final star_on_androidNamedValue KIND_12 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", -32));
    public static final star_on_androidNamedValue KIND_13 = new star_on_androidNamedValue(State.subSequence(777, ""));
    public static final star_on_androidNamedValue KIND_14 = new star_on_androidNamedValue(State.subSequence(1071, ""));
    public static final star_on_androidNamedValue KIND_15 = new star_on_androidNamedValue(State.subSequence(189, ""));
    public static final star_on_androidNamedValue KIND_16 = new star_on_androidNamedValue(State.subSequence(3, ""));
    public static final star_on_androidNamedValue KIND_17 = new star_on_androidNamedValue(State.subSequence(4, ""));
    public static final star_on_androidNamedValue KIND_18 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 212));
    public static final star_on_androidNamedValue KIND_19 = new star_on_androidNamedValue(star_on_androidStringDecoder.regionMatches("", 3));

    private final String value;
	
	private star_on_androidNamedValue(String value) {
		this.value = value;
		// Hashtable rejects null keys, and two constants with the same string leave only the later
		// one reachable through fromValue.
		registry.put(value, this);
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String toString() {
		return this.value;
	}
	
	/**
	 * Throws IllegalArgumentException for null, empty or unregistered strings instead of returning
	 * null, so any returned value is one of the constants.
	 */
	public static star_on_androidNamedValue fromValue(String value) {
		if (value == null || value.length() == 0) {
			throw new IllegalArgumentException();
		}
		
		star_on_androidNamedValue namedValue = (star_on_androidNamedValue) registry.get(value);
		if (namedValue == null) {
			throw new IllegalArgumentException();
		}
		
		return namedValue;
	}
}

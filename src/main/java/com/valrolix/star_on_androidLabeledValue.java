/*
 * An entry of kind LABELED_VALUE that holds label, value and suffix strings. The constructor takes
 * them in the order value, label, suffix, which differs from the display order.
 */
package com.valrolix;

public final class star_on_androidLabeledValue extends star_on_androidEntry {
	private final String label;
	private final String value;
	private final String suffix;

	public star_on_androidLabeledValue(String value, String label, String suffix) {
		super(star_on_androidEntryKind.LABELED_VALUE);
		this.label = label;
		this.value = value;
		this.suffix = suffix;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getSuffix() {
		return suffix;
	}

	@Override
	public String toDisplayString() {
		// Appends label, then value, then suffix through the inherited appendField. The buffer
		// starts with a capacity of 80 and grows if the text is longer.
		StringBuffer buffer = new StringBuffer(80);

		appendField(label, buffer);
		appendField(value, buffer);
		appendField(suffix, buffer);
		return buffer.toString();
	}
}

/*
 * Holds a label and a value; a null value is stored as "0", a null label as null.
 */
package com.kh.webike.android.data;

public final class Attribute {
	private String label;
	private String value;

	public final void setLabel(String label) {
		this.label = (label != null ? new String(label) : null);
	}

	public final void setValue(String value) {
		this.value = (value != null ? new String(value) : "0");
	}
}

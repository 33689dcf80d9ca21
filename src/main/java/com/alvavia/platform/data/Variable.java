/*
 * Pairs a string id with a Variant value, both replaceable through setters; ConstColumnList keys
 * its entries by this id.
 */
package com.alvavia.platform.data;

/**
 * ID 와 값(Variant)의 쌍
 */
public class Variable {
	private String id;
	private Variant value;

	public Variable() {
	}

	public Variable(String id, Variant value) {
		this.id = id;
		this.value = value;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public Variant getValue() {
		return value;
	}

	public void setValue(Variant value) {
		this.value = value;
	}
}

/*
 * Wraps the data package's Variant, creating one in every constructor and forwarding each type
 * check, getter and setter to it. The VT_ constants let callers test getType results and copy
 * values between the two Variant classes by type, as MiXmlData does.
 */
package com.alvavia.platform.wrapper;

import java.util.Date;

public class Variant {
	/*
	 * VT_ 타입 상수
	 */
	public final static int VT_EMPTY = 0;

	/**
	 * getType returns the inner object's code unchanged, so these values match only when the inner
	 * class uses the same numbering.
	 */
	public final static int VT_I4 = 3;

	public final static int VT_R8 = 5;

	public final static int VT_STR = 8;

	public final static int VT_DATE = 7;

	public final static int VT_BINARY = 13;

	/**
	 * Every constructor assigns this field, so it is never null after construction and each method
	 * can call it directly.
	 */
	private com.alvavia.platform.data.Variant internalobj = null;

	public Variant() {
		internalobj = new com.alvavia.platform.data.Variant();
	}

	public Variant(int val) {
		internalobj = new com.alvavia.platform.data.Variant(val);
	}

	public Variant(double val) {
		internalobj = new com.alvavia.platform.data.Variant(val);
	}

	public Variant(String val) {
		internalobj = new com.alvavia.platform.data.Variant(val);
	}

	public Variant(byte[] val) {
		internalobj = new com.alvavia.platform.data.Variant(val);
	}

	public Variant(Date val) {
		internalobj = new com.alvavia.platform.data.Variant(val);
	}

	public int getType() {
		return internalobj.getType();
	}

	public String getTypeName() {
		return internalobj.getTypeName();
	}

	public boolean isEmpty() { // 값이 비어있는지(empty) 확인
		return internalobj.isEmpty();
	}

	public boolean isInteger() {
		return internalobj.isInteger();
	}

	public boolean isDouble() {
		return internalobj.isDouble();
	}

	public boolean isString() {
		return internalobj.isString();
	}

	public boolean isBinary() {
		return internalobj.isBinary();
	}

	public boolean isDate() {
		return internalobj.isDate();
	}

	/*
	 * *******************************************************************
	 * GetType SetType ********************************************************************
	 */

	public Integer getAsInteger() {
		return internalobj.getInteger();
	}

	public Double getAsDouble() {
		return internalobj.getDouble();
	}

	public String getAsString() {
		// The text comes from the inner value's toString rather than a string getter.
		return internalobj.toString();
	}

	public byte[] getAsBinary() {
		return internalobj.getBinary();
	}

	public Date getDate() {
		return internalobj.getDate();
	}

	/**
	 * Boxed and primitive overloads both forward to the matching inner setter; a null argument can
	 * bind only to the boxed one.
	 */
	public void setInteger(Integer val) {
		internalobj.setInteger(val);
	}

	public void setInteger(int val) {
		internalobj.setInteger(val);
	}

	public void setDouble(Double val) {
		internalobj.setDouble(val);
	}

	public void setDouble(double val) {
		internalobj.setDouble(val);
	}

	public void setString(String val) {
		internalobj.setString(val);
	}

	public void setBinary(byte[] val) {
		internalobj.setBinary(val);
	}

	public void setDate(Date val) {
		internalobj.setDate(val);
	}

	/**
	 * The long overload passes the number straight to the inner setDate without building a Date
	 * here.
	 */
	public void setDate(long val) {
		internalobj.setDate(val);
	}

}

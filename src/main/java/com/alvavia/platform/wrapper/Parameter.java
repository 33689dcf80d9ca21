package com.alvavia.platform.wrapper;

/**
 * Parameter
 * 
 */
public class Parameter {

	private String id_;

	private Variant value_;

	/**
	 * 기본 생성자
	 */
	public Parameter() {
	}

	/**
	 * 생성자
	 * 
	 * @param sID
	 * @param vValue
	 */
	public Parameter(String sID, Variant vValue) {
		// Both fields are stored as given, with no null check. The Variant is kept by reference,
		// so later changes to it show through getValue.
		id_ = sID;
		value_ = vValue;
	}

	/**
	 * Parameter ID 를 설정한다.
	 * 
	 * @param sID
	 */
	public void setID(String sID) {
		id_ = sID;
	}

	/**
	 * Parameter 값을 설정한다.
	 * 
	 * @param vValue
	 */
	public void setValue(Variant vValue) {
		value_ = vValue;
	}

	/**
	 * Parameter ID 를 반환한다.
	 * 
	 * @return id
	 */
	public String getID() {
		return id_;
	}

	/**
	 * Parameter 값을 반환한다.
	 * 
	 * @return value
	 */
	public Variant getValue() {
		return value_;
	}

}

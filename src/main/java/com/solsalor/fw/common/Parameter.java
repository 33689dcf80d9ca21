package com.solsalor.fw.common;

import java.io.Serializable;

/**
 * Description : 	CALL ENTITY CONTROLLER의 파라미터를 받아들이기 위한 Custom Class
 */
public class Parameter implements Serializable {
	
	/**
	 * Fields are set only in the constructor and no setters exist, so an instance does not change
	 * after creation.
	 */
	private String name;
	private String value;
	private boolean direct = false;
	
	public Parameter(String name, String value, boolean direct) {
		this.name = name;
		this.value = value;
		this.direct = direct;
	}
	
	public boolean isDirect() { 
		return this.direct; 
	}

	public String getName() {
		return this.name;
	} // end function getName()

	public String getValue() {
		return this.value;
	} // end function getValue()

} // end class Parameter

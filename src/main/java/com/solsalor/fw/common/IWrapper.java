package com.solsalor.fw.common;

import java.io.Serializable;

/**
 * Description : 	Wrapper Interface
 */
public interface IWrapper extends Serializable {
	/**
	 * Method Name :  getInternal
	 * Description : Wrapping된 Object를 가져온다. 
	 * 
	 * @return Object
	 */
	public Object getInternal();
	
	/**
	 * Method Name :  removeInternal
	 * Description : Wrapping된 개체 Object를 제거하는 함수.
	 * 
	 */
	public void removeInternal();


} // end interface

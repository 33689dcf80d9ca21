package com.solsalor.fw.web.login;

/**
 * 입력한 사용자가 없는 경우 Exceltion을 발생시킨다.
 */
public class NotFoundUserException extends Exception {

	private static final long serialVersionUID = 5102712685220757427L;
	/**
	 * This form leaves getMessage() returning null.
	 */
	public NotFoundUserException(){
		super();
	}
	public NotFoundUserException(String msg){
		super(msg);
	}
}

package com.solsalor.fw.web.login;

/**
 * 이미 로그인한 사용자인 경우 Exceltion을 발생시킨다.
 */
public class AlreadyLoggonUserException extends Exception {

	/**
	 * Checked, so callers must catch or declare the already-logged-in case.
	 */
	private static final long serialVersionUID = 5102712685220757427L;
	public AlreadyLoggonUserException(){
		super();
	}
	public AlreadyLoggonUserException(String msg){
		super(msg);
	}
}

/*
 * Checked exception the login DAO throws, carrying a message text.
 */
package com.solsalor.fw.web.login;

public class LoginDaoException extends Exception {

	private static final long serialVersionUID = 5102712685220757427L;
	public LoginDaoException(){
		super();
	}
	public LoginDaoException(String msg){
		super(msg);
	}
}

/*
 * Checked exception with a no-argument constructor and a message constructor, adding nothing else.
 */
package com.solsalor.fw.web.login;

public class InvalidSessionUserException extends Exception {

	private static final long serialVersionUID = 5102712685220757427L;
	public InvalidSessionUserException(){
		super();
	}
	public InvalidSessionUserException(String msg){
		super(msg);
	}
}

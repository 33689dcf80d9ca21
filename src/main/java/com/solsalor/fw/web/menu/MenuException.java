/*
 * Checked exception created only from a message string.
 */
package com.solsalor.fw.web.menu;

public class MenuException extends Exception{
	public MenuException(String message) {
		super(message);
	}
}

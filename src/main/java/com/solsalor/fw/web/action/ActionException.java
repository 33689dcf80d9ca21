package com.solsalor.fw.web.action;

/**
 * Checked exception that ActionManager throws when actions fail to load or are not found.
 */
public class ActionException extends Exception {

	public ActionException(String message) {
		super(message);
	}
}

package com.solsalor.fw.web;

/**
 * Checked exception that carries only a message and no cause.
 */
public class ResourceException extends Exception {

	public ResourceException(String message) {
		super(message);
	}
}

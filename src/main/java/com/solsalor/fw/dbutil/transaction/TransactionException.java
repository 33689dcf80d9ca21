/*
 * Checked exception for transaction errors, carrying a message and optionally the underlying
 * cause.
 */
package com.solsalor.fw.dbutil.transaction;

/**
 * 트랜잭션 처리 중 발생하는 예외
 */
public class TransactionException extends Exception {

	public TransactionException(String message) {
		super(message);
	}

	public TransactionException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.solsalor.fw.sc.validation;

/**
 * 유효성 검사 환경(쿼리 실행 등)의 오류
 */
public class ValidationEnvException extends Exception {

	private int errorCode;

	public ValidationEnvException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

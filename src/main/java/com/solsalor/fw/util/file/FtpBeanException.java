package com.solsalor.fw.util.file;

/**
 * FTP 처리 중 발생하는 예외
 */
public class FtpBeanException extends Exception {

	public FtpBeanException(String message) {
		super(message);
	}
}

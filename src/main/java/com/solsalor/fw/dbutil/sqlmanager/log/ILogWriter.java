/*
 * Contract for writing either a text message or a throwable's stack trace.
 */
package com.solsalor.fw.dbutil.sqlmanager.log;

public interface ILogWriter {
	public void print(String sMsg);
	public void print(Throwable throwable);
}

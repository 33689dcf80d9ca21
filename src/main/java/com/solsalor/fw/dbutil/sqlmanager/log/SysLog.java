/*
 * Adapts ILogWriter to LogWriter's system methods, appending messages and stack traces to the
 * daily system log file.
 */
package com.solsalor.fw.dbutil.sqlmanager.log;

public class SysLog implements ILogWriter {

	private LogWriter logger = new LogWriter();

	public SysLog() {
	}

	@Override
	public void print(String sMsg) {
		logger.sysLog(sMsg);
	}

	@Override
	public void print(Throwable throwable) {
		logger.sysLog(throwable);
	}

}

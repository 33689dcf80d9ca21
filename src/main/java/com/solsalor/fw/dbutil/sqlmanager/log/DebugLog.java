/*
 * Adapts ILogWriter to LogWriter's debug methods, so messages and stack traces go to the daily
 * debug log file.
 */
package com.solsalor.fw.dbutil.sqlmanager.log;

public class DebugLog implements ILogWriter {

	private LogWriter logger = new LogWriter();

	public DebugLog() {
	}

	@Override
	public void print(String sMsg) {
		logger.debugLog(sMsg);
	}

	@Override
	public void print(Throwable throwable) {
		logger.debugLog(throwable);
	}

}

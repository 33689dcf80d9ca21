/*
 * An ILogger that discards everything: the setters and print do nothing, getType always returns 1
 * and getLabel returns null.
 */
package com.solsalor.fw.dbutil.sqlmanager.log;

import com.solsalor.fw.dbutil.common.ILogger;

class DummyLogger implements ILogger {
	public DummyLogger() {
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setLabel(String lbl) {
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public void print(Object message) {
	}
}

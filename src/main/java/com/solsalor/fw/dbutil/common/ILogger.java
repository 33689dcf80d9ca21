/*
 * Contract for a labelled logger, where the LOGTYPE constants select where print sends its output.
 */
package com.solsalor.fw.dbutil.common;

public interface ILogger
{
	public static final int
		LOGTYPE_NONE = 1,
		LOGTYPE_OUT	 = 2,
		LOGTYPE_ERR  = 3,
		LOGTYPE_FILE = 4;
		
	void setType(int type);
	void setLabel(String label);
	
	int getType();
	String getLabel();
	
	void print(Object value);
}

/*
 * Prints each value as one line "label[time]:value", going to standard output or standard error
 * for the OUT and ERR types and printing nothing for LOGTYPE_NONE. The time comes from the
 * ITimeFormat pattern, formatted with the Korean locale, and is left empty when the pattern is
 * null.
 */
package com.solsalor.fw.dbutil.common;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger implements ILogger
{	
	protected int logType;
	protected SimpleDateFormat fmt;
	protected PrintStream out;
	protected String label;
	protected StringBuffer sBuf;
	
	/**
	 * format must not be null because its pattern is read here, and a null label becomes empty.
	 */
	public Logger(int type, String label, ITimeFormat format)
	{
		this.logType = LOGTYPE_OUT;
		setType(type);
		if(label == null)
			label = "";
		this.label = label;
		
		fmt = format.getFormat() == null ? null : new SimpleDateFormat(format.getFormat(), Locale.KOREA); // NONE 은 시각을 쓰지 않는다
		sBuf = new StringBuffer(1000);
	}
	
	public void setType(int type)
	{
		this.logType = type;
		setStream(type);
	}
	
	public void setLabel(String value)
	{
		this.label = value;
	}
	
	public int getType()
	{
		return logType;
	}

	public String getLabel()
	{
		return label;
	}
	
	void setStream(int type)
	{
		switch(type)
		{
			case LOGTYPE_OUT:
				out = System.out;
				break;
			case LOGTYPE_ERR:
				out = System.err;
				break;
			// NONE keeps the previous stream, and print returns early for it anyway.
			case LOGTYPE_NONE:
				break;	
		}
	}
	
	public void print(Object value)
	{
		if(logType == LOGTYPE_NONE)
			return;
		
		sBuf.setLength(0);
		sBuf.append(label);
		sBuf.append('[');
		if(fmt != null)
			sBuf.append(fmt.format(new Date()));
		sBuf.append("]:");
		sBuf.append(value);
		
		out.println(sBuf.toString());
	}
}

/*
 * Maps a type constant to a SimpleDateFormat pattern by indexing the format array, and NONE or any
 * out-of-range type gives null.
 */
package com.solsalor.fw.dbutil.common;

public class LogTimeFormat implements ITimeFormat
{
	public static final int
		NONE = -1,
		DATE = 0,
		DATEFMT = 1,
		TIME = 2,
		MILITIME = 3,
		DATETIME = 4;
	/**
	 * Ordered to match DATE through DATETIME, and hh is the 12-hour clock.
	 */
	static final String format[] = {"yyyyMMdd", "yyyy.MM.dd", "hh:mm:ss", "hh:mm:ss:SSS", "yyyyMMdd hh:mm:ss:SSS"};
	int formatType;
	
	public LogTimeFormat(int type) {
		this.formatType = type;
	}
	
	public static ITimeFormat createDefaultFormat()
	{
		return new LogTimeFormat(MILITIME);		
	}
	
	public String getFormat()
	{		
		if(formatType < 0 || formatType >= format.length)
			return null;
		return format[formatType];
	}
}

/*
 * Appends timestamped entries to one file per day in either a debug or a system directory. The
 * static initializer normalizes both configured directories once at class load. Each call then
 * builds a name from the prefix, the yyyyMMdd date and ".log", opens that file in append mode,
 * writes and closes it. I/O failures are printed to stderr and not rethrown.
 */
package com.solsalor.fw.dbutil.sqlmanager.log;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogWriter {
	static String sDebugLogPath			= null;
	static String sSystemLogPath		= null;
	
	static {
		// A trailing separator lets the file-name prefix be concatenated directly; an empty path
		// leaves names relative to the working directory.
		sDebugLogPath = appendSeparator(Config.LOG_DEBUG_PATH);
		sSystemLogPath = appendSeparator(Config.LOG_SYSTEM_PATH);		
	}

	public void sysLog(String sMsg) {			
		print(sSystemLogPath + "system" + getCurrentDate() + ".log", sMsg);
	}
	
	public void sysLog(Throwable throwable) {
		print(sSystemLogPath + "system" + getCurrentDate() + ".log", throwable);
	}

	public void debugLog(String sMsg) {
		print(sDebugLogPath + "debug" + getCurrentDate() + ".log", sMsg);
	}
	
	public void debugLog(Throwable throwable) {
		print(sDebugLogPath + "debug" + getCurrentDate() + ".log", throwable);
	}
		
	/**
	 * Timestamp written at the start of every entry; it has no year, unlike the file-name date.
	 */
	static SimpleDateFormat format	= new SimpleDateFormat("MM/dd(HH:mm:ss)", Locale.KOREA);
	
	static String appendSeparator(String sPath) {
		if (sPath == null || sPath.length() == 0)
			return sPath;

		char cSep = sPath.charAt(sPath.length()-1);
		// Either slash counts, so "logs/" and "logs\" stay as they are, while "logs" gets the
		// platform separator appended.
		if ( cSep != '/' && cSep != '\\')
			sPath = sPath + File.separatorChar;
		
		return sPath;
	}
	
	static void print(String sFileName, String sMsg) {
		try {
			FileWriter fw = new FileWriter(sFileName, true);
			PrintWriter pw = new PrintWriter(fw);
			
			Date now = new Date();
			String date = format.format(now);
			
			pw.print( date );
			pw.print(':');
			pw.println(sMsg);
			pw.flush();
			pw.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void print(String sFileName, Throwable throwable) {
		try {
			FileWriter fw = new FileWriter(sFileName, true);
			PrintWriter pw = new PrintWriter(fw);
			
			Date now = new Date();
			String date = format.format(now);
			
			pw.print( date );
			// Unlike the message form, println puts the stack trace on the line after the
			// timestamp.
			pw.println(':');
			throwable.printStackTrace(pw);
			pw.flush();
			pw.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	public static String getDateTime(String format) {
		SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.KOREA);
		Date now = new Date();	
		String sDate = fmt.format(now);
		
		return sDate;		 	
	}
	
	public static String getCurrentDate(){	
		return getDateTime("yyyyMMdd");				
	}
}

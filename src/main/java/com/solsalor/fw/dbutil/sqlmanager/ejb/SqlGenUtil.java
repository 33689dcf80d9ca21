/*
 * Static helpers for SQL generation, mostly string and number utilities. The main path turns a SQL
 * template with ?name placeholders into runnable SQL. Values are matched either by position
 * (makeBindSqlQuery) or by name (the four-argument makeSqlQuery), and each placeholder goes
 * through toSqlValue. When a vtBind Vector is passed, values outside quoted literals become JDBC ?
 * markers and are collected in placeholder order. The same Vector must then be handed to
 * setBindValues on the PreparedStatement built from the returned SQL. Other helpers read and write
 * line-based data streams, serialize objects to files, and format the time at a fixed UTC+9
 * offset.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlGenUtil {
		/**
		 * Strips trailing spaces only, not tabs or leading spaces. An empty or all-space input
		 * gives a new empty string, and input with no trailing spaces is returned as the same
		 * instance.
		 */
		public static String	trimRight(String	sSrc)
		{
			int		nLen;
	
			nLen	= sSrc.length();
			while((nLen> 0) && (sSrc.charAt(nLen-1) == ' '))
			{
			    nLen--;
			}
			if(nLen == 0)
				return new String("");

			if(nLen < sSrc.length())
				return sSrc.substring(0,nLen);

			return sSrc;
		}

    	// Re-decodes text that was read as ISO-8859-1 into Korean (KSC5601)
    	public static String toString(String str)
    	{
    		try {
    			return new String(str.getBytes("8859_1"), "KSC5601");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a null str, yields the literal text "error" instead of
				// the input.
				return new String("error");
			}
    	}
    	/**
    	 * Splits on every comma with no quoting or escaping. Inner empty fields are kept but a
    	 * final empty field is dropped, so "a,,b," gives ["a", "", "b"].
    	 */
    	public static Vector getArgList(String sArguString)
    	{
    		char ch;
    		int i,nLen;
    		String sTmpArgu = "";
    		Vector vtArgList = new Vector();

    		try {
    			// A failed re-decode is only printed, and splitting goes on with the undecoded
    			// string.
    			sArguString = new String(sArguString.getBytes("8859_1"), "KSC5601");
			} catch (Exception e) {
				e.printStackTrace();
			}
    		nLen = sArguString.length();
    		for (i=0;i<nLen;i++)
    		{
    			ch =sArguString.charAt(i);
    			if(ch == ',')
    			{
       				vtArgList.addElement(new String(sTmpArgu));
   					sTmpArgu = "";
    			}
    			else sTmpArgu += ch;
    		}
    		if(sTmpArgu.length()>0) vtArgList.addElement(new String(sTmpArgu));
    		return vtArgList;
    	}

    	/**
    	 * Fills placeholders by position and inlines the values, since no bind Vector is passed
    	 * on.
    	 */
    	public static String makeSqlQuery( String strSQL,String sArguString )
    	{
    		Vector vt = getArgList(sArguString);
    		return makeSqlQuery(strSQL,vt);
    	}

		public static String makeSqlQuery( String strSQL,Vector vtArgList)
		{
			return makeBindSqlQuery(strSQL, vtArgList, null);
		}

		/**
		 * vtBind 가 있으면 문자열 상수 밖의 자리는 ? 로 두고 그 값을 vtBind 에 차례로 담는다
		 */
		public static String makeBindSqlQuery( String strSQL,Vector vtArgList,Vector vtBind)
		{
			int i;
			
			
			// With no arguments the template comes back unchanged, placeholders included.
			if((vtArgList == null) || (vtArgList.size() == 0) )
				return strSQL;
			
			
			String sToken;
			// Matches a '?' plus any letters and digits, but only when a character from the listed
			// set follows. That character is checked by lookahead and left in place.
			sToken = "[\\?][a-zA-Z0-9]*(?=[ `~!@#$%^&*()-=+\\|\\[\\]{};:'\"<>,./?\r\n\t])";
			
			Pattern pattern = Pattern.compile(sToken,Pattern.CASE_INSENSITIVE);
			// The appended space gives a placeholder at the very end a following character.
			// appendTail copies that space too, so the result ends with one extra space.
			Matcher matcher = pattern.matcher(strSQL+" ");
			StringBuffer sb = new StringBuffer();

			boolean result = matcher.find();
			i=0;
			// Placeholders take arguments strictly in order, whatever their names. Extra
			// placeholders stay verbatim and extra arguments are ignored.
			while (result && i < vtArgList.size())
			{
				// matcher.start() indexes strSQL plus the space, which matches strSQL before its
				// end, so the literal check counts quotes in the template. quoteReplacement stops
				// '$' and '\' in values from acting as group references.
				matcher.appendReplacement(sb,Matcher.quoteReplacement(toSqlValue((String)vtArgList.get(i++), strSQL, matcher.start(), vtBind)));
				result = matcher.find();
			}
			
			matcher.appendTail(sb);

			return sb.toString();
		}
		
    	/**
    	 * Returns the segment after nDotCnt dots. For example ("a.b.c", 1) sees the first dot with
    	 * 0 != 1, sets nStart=2, then returns "b" at the second dot. With too few dots the last
    	 * segment is returned.
    	 */
    	public static String getDotString(String sSrc,int nDotCnt)
    	{
    		int i,nStart,nCurDotCnt;

    		nStart = nCurDotCnt = 0;
    		for(i=0;i<sSrc.length();i++)
    		{
    			if(sSrc.charAt(i) == '.')
    			{
    				if(nDotCnt == nCurDotCnt)
    					return sSrc.substring(nStart,i);
    				nCurDotCnt++;
    				nStart = i+1;
    			}
    		}
    		return sSrc.substring(nStart);
    	}

    	public static int getArrayCount(Object[] arObj)
    	{
    		if(arObj == null)
    			return 0;
    		return arObj.length;
    	}

    	/**
    	 * Accepts an optional leading sign followed by any mix of digits and dots. An empty string
    	 * also passes, which is why the callers check length first.
    	 */
    	public static boolean isNumber(String sStrNum)
    	{
    		int i,nLen;
    		char ch;

    		nLen = sStrNum.length();
    		for(i=0;i<nLen;i++)
    		{
    			ch = sStrNum.charAt(i);
    			if((i==0) && ((ch == '-') || (ch == '+')) )
    				continue;
    			if((ch == '.') || ((ch >= '0') && (ch <= '9')))
    				continue;
    			return false;
    		}
    		return true;
    	}
    	
    	/**
    	 * Drops everything from the first dot, so "12.9" gives 12 and "-3.7" gives -3. Empty or
    	 * non-numeric text gives 0.
    	 */
    	public static long getNumber(String sStrNum)
    	{
    		int nIdx;

    		if(sStrNum.length() == 0)
    			return 0;

    		if(isNumber(sStrNum) == false)
    			return 0;

    		nIdx = sStrNum.indexOf('.');
    		if(nIdx != -1) return Long.parseLong(sStrNum.substring(0,nIdx));
    		return Long.parseLong(sStrNum);
    	}

    	public static double getDouble(String sStrNum)
    	{
    		if(sStrNum.length() == 0)
    			return 0;
    	
    		if(isNumber(sStrNum) == false)
    			return 0;
    	
    		return Double.parseDouble(sStrNum);
    	}

    	
    	/**
    	 * Splits at the first dot into x and y as whole numbers, so "12.05" gives (12,5) because
    	 * leading zeros in "05" are lost. ".5" gives (0,5) and "7." gives (7,0).
    	 */
    	public static Point getDoublePoint(String sText)
    	{
    		Point pt;
    		int nLen,nIdx;
    		pt = new Point(0,0);
    		nLen = sText.length();

    		if(nLen == 0)
    			return pt;
    		
    		if(isNumber(sText) == false)
    			return pt;
    		
    		nIdx = sText.indexOf('.');
    		if(nIdx == -1) pt.x = (int)Long.parseLong(sText);
    		else
    		{
    			if(nIdx > 0) pt.x = (int)Long.parseLong(sText.substring(0,nIdx));
    			if(nIdx+1 < nLen) pt.y =(int)Long.parseLong(sText.substring(nIdx+1,nLen));
    		}
    		return pt;
    	}

    	/**
    	 * Always formats with the pattern "0.00", so 3.14159 gives "3.14".
    	 */
    	public static String getString(double dwData, int nCntR)
    	{
    	    DecimalFormat formatter = new DecimalFormat("0.00");
    	    
    	    try{
    	    	return formatter.format(dwData);
    		   } 
    		catch(Exception e){
    	    		return ""+dwData;
    	      		}
    	} 

    	public static String getCommaStr(String sStrNum)
    	{
    		// -1 disables the cap on fractional digits.
    		return getCommaStr(sStrNum,-1);
    	}
    	
    	/**
    	 * Inserts commas every three digits in the integer part counted from the dot, and in the
    	 * fraction counted from the dot. With nLowCnt 4, "-1234567.12345" becomes
    	 * "-1,234,567.123,4", with the fraction cut, not rounded.
    	 */
    	public static String getCommaStr(String sStrNum,int nLowCnt)
    	{	
    		int i,nUnaryCnt,nIdx,nLen;
    		char ch;
    		String sResultNum;  
    	
    		nLen = sStrNum.length();
    		if(nLen <= 3) return sStrNum;
    	
    		if(isNumber(sStrNum) == false)
    			return sStrNum;
    	
    		nIdx = sStrNum.indexOf('.');
    		if(nIdx == -1) nIdx = nLen;
    	
    		sResultNum = "";
    		nUnaryCnt = 0;
    	
    		ch = sStrNum.charAt(0);
    		if((ch == '-') || (ch == '+'))
    		{
    			sResultNum += ch;
    			nUnaryCnt = 1;
    		}
    		for(i=nUnaryCnt;i<nIdx;i++)
    		{
    			// The i>nUnaryCnt test keeps a comma off the first digit, so "123456" gives
    			// "123,456" and not ",123,456".
    			if((i>nUnaryCnt) && ((nIdx-i) % 3 == 0)) sResultNum += ",";
    			sResultNum += sStrNum.charAt(i);
    		} 
    		if(nIdx < nLen) sResultNum += ".";
    	
    		// Shortens nLen so the second loop stops after nLowCnt fractional digits.
    		if((nLowCnt >= 0) && ((nLen-(nIdx+1)) > nLowCnt)) nLen = nLowCnt+(nIdx+1);
    	
    		for(i=nIdx+1;i<nLen;i++)
    		{
    			if((i>(nIdx+1)) && ((i-nIdx-1) % 3 == 0)) sResultNum += ",";
    			sResultNum += sStrNum.charAt(i);
    		}        
    		return sResultNum;
    	}
    	/**
    	 * Reads one text line. End of stream, non-numeric text and IO errors all give 0, and a
    	 * fraction is truncated.
    	 */
    	public static int readInt(DataInputStream in)
    	{
    		String sLine;

    		try
    		{
    			sLine = in.readLine();
    			if(sLine == null) return 0;
    			return (int)getNumber(sLine);
    		}
    		catch( IOException e )
    		{
    		System.out.println("error:readIntt");
    		}
    		return 0;
    	}
    	public static String readStr(DataInputStream in)
    	{
    		String sLine;

    		try
    		{
    			sLine = in.readLine();
    			if(sLine == null) return "";
    			// The line is re-decoded through toString, so a decode failure returns "error".
    			return toString(sLine);
    		}
    		catch( IOException e )
    		{
    		System.out.println("error:readStr");
    		}
    		return "";
    	}

    	public static boolean readBool(DataInputStream in)
    	{
    		String sLine;

    		try
    		{
    			sLine = in.readLine();
    			if(sLine == null) return false;
    			// Only "true" in any case gives true, and everything else gives false.
    			return sLine.equalsIgnoreCase("true"); 
    		}
    		catch( IOException e )
    		{
    		System.out.println("error:readStr");
    		}
    		return false;
    	}
    	/**
    	 * Expects a count line and then one line per element, which is the layout printIntArray
    	 * writes. A count of 0 returns null, so both a null array and an empty one round-trip as
    	 * null.
    	 */
    	public static int[] readIntArray(DataInputStream in)
    	{
    		int i,nLen;
    		String sLine;
    		int[] nIntArray;
    		try
    		{
    			sLine = in.readLine();
    			if(sLine == null) return null;
    			nLen = (int)getNumber(sLine);
    			if(nLen == 0) return null;
    			nIntArray = new int[nLen];

    			for(i=0;i<nLen;i++)
    			{
    				sLine = in.readLine();
    				nIntArray[i] = (int)getNumber(sLine);
    			}
    			return nIntArray;
    		}
    		catch( IOException e )
    		{
    		System.out.println("error:readIntt");
    		}
    		return null;
    	}

    	public static void printIntArray(PrintWriter out,int[] nIntArray)
    	{
    		int i;
    		if(nIntArray == null)
    		{
    			out.println(0);
    			return;
    		}
    		out.println(nIntArray.length);
    		for (i=0;i<nIntArray.length;i++)
    		{
    			out.println(nIntArray[i]);
    		}
    	
    	}
    	
    	public static String makeSqlQuery( String sSqlTemplate,Vector vtName,Vector vtValue)
    	{
    		return makeSqlQuery(sSqlTemplate, vtName, vtValue, null);
    	}

    	/**
    	 * vtBind 가 있으면 문자열 상수 밖의 자리는 ? 로 두고 그 값을 vtBind 에 차례로 담는다
    	 */
    	public static String makeSqlQuery( String sSqlTemplate,Vector vtName,Vector vtValue,Vector vtBind)
    	{
    		if((vtName == null) || (vtName.size() == 0) )
    			return makeBindSqlQuery(sSqlTemplate,vtValue,vtBind);
    		
    		if(existParamName(sSqlTemplate) == false)
    			return makeBindSqlQuery(sSqlTemplate,vtValue,vtBind);

    		int i,nLen,nPosVt,nArguCount;
    		char ch;
    		String sParamName,sValue;
    		StringBuffer strNewSQL = new StringBuffer();
    		
    		nArguCount = vtName.size();
    		nLen = sSqlTemplate.length();
    		nPosVt = 0;
    		for (i=0;i<nLen;i++)
    		{
    			ch = sSqlTemplate.charAt(i);
    			if(ch == '?')
    			{
    				// After the skip, i points at the last character of the name, so the loop's
    				// i++ resumes just after it.
    				sParamName = getSqlParamName(sSqlTemplate,i+1);
    				i+= sParamName.length();
    				sValue = null;
    				sValue = getParamValue(sParamName,vtName,vtValue);
    				if (SysParam.isParamReleativeMonth(sParamName) == true)
    				{
    					sValue = SysParam.getReleativeMonth(sValue,sParamName);
    				}		
    				// An unmatched name yields null and nothing is appended, so the whole
    				// placeholder, '?' included, vanishes from the SQL.
    				if(sValue != null)
    					strNewSQL.append(toSqlValue(sValue, sSqlTemplate, i, vtBind));
    			}
    			else strNewSQL.append(ch);
    		}
    		return strNewSQL.toString();
    	}

 
    	/**
    	 * vtValue is read at the index found in vtName, so the two Vectors must be parallel.
    	 */
    	public static String getParamValue(String sParamName,Vector vtName,Vector vtValue)
    	{
    		int nPos;
    		nPos = getParamPos(sParamName,vtName);
    		if(nPos < 0)
    			return null;
    		return (String)vtValue.elementAt(nPos);
    	}

    	public static boolean isToken(char ch,String sToken)
    	{
    		int i,nLen;

    		nLen = sToken.length();
    		for(i=0;i<nLen;i++)
    		{
    			if(ch == sToken.charAt(i))
    				return true;
    		}
    		return false;
    	}
    	public static boolean isToken(char ch)
    	{
    		// A name ends at any of these characters. They include '?', so "?a?b" yields the names
    		// a and b, but not '_', so underscores stay inside a name.
    		String sToken = " `~!@#$%^&*()-=+\\|[]{};:'\"<>,./?\r\n\t";
    		return isToken(ch,sToken);
    	}

    	/**
    	 * Returns "" when the '?' is followed directly by a delimiter or ends the text.
    	 */
    	public static String getSqlParamName(String sSqlTemplate,int nNameStartPos)
    	{
    		int i,nLen;
    		char ch;
    		StringBuffer sParamName = new StringBuffer();

    		nLen = sSqlTemplate.length();
    		for(i=nNameStartPos;i<nLen;i++)
    		{
    			ch = sSqlTemplate.charAt(i);
    			if(isToken(ch) == true)
    				return sParamName.toString();
    			sParamName.append(ch);
    		}
    		return sParamName.toString();
    	}



    	/**
    	 * nPos 앞의 따옴표가 홀수 개면 그 자리는 SQL 문자열 상수 안이다
    	 */
    	static boolean isInLiteral(String sSql,int nPos)
    	{
    		int nQuote = 0;
    		// An escaped quote written as '' adds two and so keeps the parity. Double quotes and
    		// SQL comments are not considered.
    		for (int i=0;i<nPos;i++)
    		{
    			if(sSql.charAt(i) == '\'')
    				nQuote++;
    		}
    		return nQuote % 2 == 1;
    	}

    	/**
    	 * sSql 의 nPos 자리에 넣을 값. vtBind 가 있고 문자열 상수 밖이면 값을 vtBind 에 담고 ? 를, 아니면 따옴표를 겹친 값을 돌려준다.
    	 */
    	static String toSqlValue(String sValue,String sSql,int nPos,Vector vtBind)
    	{
    		if(vtBind == null || isInLiteral(sSql, nPos))
    			return sValue.replace("'", "''"); // 값 안의 따옴표가 SQL 문자열을 끝내지 않게 한다
    		// Values are appended in placeholder order, and setBindValues relies on that order for
    		// its parameter indexes.
    		vtBind.addElement(sValue);
    		return "?";
    	}

    	/**
    	 * makeSqlQuery 가 vtBind 에 담은 값을 차례로 바인드한다
    	 */
    	public static void setBindValues(PreparedStatement ps,Vector vtBind) throws SQLException
    	{
    		// JDBC parameter indexes start at 1, and every value is bound as a string. A null
    		// Vector binds nothing.
    		for (int i=0;vtBind != null && i<vtBind.size();i++)
    			ps.setString(i+1,(String)vtBind.elementAt(i));
    	}

    	/**
    	 * True when any '?' is followed by at least one non-delimiter character. A null template
    	 * gives false.
    	 */
    	public static boolean existParamName(String sSqlTemplate)
    	{
    		int i,nLen;
    		char ch;
    		String sParamName;
    		
    		if(sSqlTemplate == null)
    			return false;
    		
    		nLen = sSqlTemplate.length();
    		for (i=0;i<nLen;i++)
    		{
    			ch = sSqlTemplate.charAt(i);
    			if(ch == '?')
    			{
    				sParamName = getSqlParamName(sSqlTemplate,i+1);
    				if(sParamName.length() > 0)
    					return true;
 
    			}
    		}
    		return false;
    	}



    	/**
    	 * Lists each name once, in order of first appearance, skipping names that
    	 * SysParam.isParamReleativeMonth accepts. A bare '?' gives an empty name that goes through
    	 * the same checks.
    	 */
    	public static Vector getSqlParamNameList(String sSqlTemplate)
    	{
    		int i,nLen;
    		char ch;
    		String sParamName;
    		Vector vtParam = new Vector();
    		
    		nLen = sSqlTemplate.length();
    		for (i=0;i<nLen;i++)
    		{
    			ch = sSqlTemplate.charAt(i);
    			if(ch == '?')
    			{
    				sParamName = getSqlParamName(sSqlTemplate,i+1);
    				i+= sParamName.length();
    				if(SysParam.isParamReleativeMonth(sParamName) == false)
    				{			
    					if(getParamPos(sParamName,vtParam) <0)
    						vtParam.addElement(sParamName);
    				}
    			}
    		}
    		return vtParam;
    	}

    	/**
    	 * Always builds a new array. When obyte is null the result is a copy of the first dlen
    	 * bytes of dbyte.
    	 */
    	public static byte[] appendByte(byte[] obyte,byte[] dbyte,int dlen)
    	{
    		int  olen,nlen;
    		byte[] nbyte=(byte[])null;
    		if(obyte==null)
    		{
    			nbyte=new byte[dlen];
    			System.arraycopy(dbyte,0,nbyte,0,dlen);
    			return nbyte;
    		}
    		olen=obyte.length;
    		nlen=olen+dlen;
    		nbyte=new byte[nlen];
    		System.arraycopy(obyte,0,nbyte,0,olen);
    		System.arraycopy(dbyte,0,nbyte,olen,dlen);
    		return nbyte;
    	}

    	/**
    	 * Reads in 100 KB chunks and reallocates the whole buffer on each append. An empty stream
    	 * or any exception gives null.
    	 */
    	public static byte[] getBytes(InputStream is) 
    	{
    		try
    		{
    			byte[] nbyte=(byte[])null;
    			byte[] temp=new byte[100*1024];
    			int capacity=0;
    			while((capacity=is.read(temp))!=-1)
    				nbyte=appendByte(nbyte,temp,capacity);
    			is.close();
    			return nbyte;
    		}
    		catch(Exception e)
    		{
    			return null;
    		}
    	}
  
    	/**
    	 * Compares names exactly and case-sensitively, and returns the first matching index.
    	 */
    	public static int getParamPos(String sParamName,Vector vtName)
    	{
    		int i,nArguCount;

    		nArguCount = vtName.size();
    		for (i=0;i<nArguCount;i++)
    		{
    			if(sParamName.compareTo((String)vtName.elementAt(i)) == 0)
    				return i;
    		}
    		return -1;
    	}

    	/**
    	 * Left-pads with zeros, so (7,3) gives "007". A number already at least iLength long, such
    	 * as (12345,3), is returned as is.
    	 */
    	public static String toZeroStr(long lNumber, int iLength) 
    	{ 
    		int i;
    	    String sNum;
    	    int iLen;
    		
    	    sNum = new Long(lNumber).toString();
    	
    		if (sNum.length() >= iLength)
    		    return sNum;
    		
    		iLen = iLength - sNum.length();
    	
    		StringBuffer sZeros = new StringBuffer(iLen);
    	
    		for(i=0; i<iLen; i++){
    	    	sZeros.append('0');
    		}
    		sZeros.append(sNum);
    	
    		sNum = sZeros.toString();
    	
    		return sNum;
    	}

    	/**
    	 * Overwrites the file with a Java-serialized obj. Failures are only printed, so the caller
    	 * cannot tell whether the write succeeded.
    	 */
    	public static void writeObject(String sFileName, Object obj)
    	{
    		try {
    			FileOutputStream ostream = new FileOutputStream(sFileName);
    			ObjectOutputStream oos = new ObjectOutputStream(ostream);
    			oos.writeObject(obj);
    			oos.flush();
    			ostream.close();
    		} catch (Exception ex)
    		{
    			ex.printStackTrace();
    		} 
    	}    
        
    	/**
    	 * Gives null on any failure, such as a missing file or an unknown class.
    	 */
    	public static Object readObject(String sFileName)
    	{
    		Object result = null;
    		try {
    			FileInputStream istream = new FileInputStream(sFileName);
    			ObjectInputStream ois = new ObjectInputStream(istream);
    			result = ois.readObject();
    			istream.close();
    		} catch (Exception ex)
    		{
    			result = null;
    			ex.printStackTrace();
    		}
    		return result;
    	}        
    	
    	public static String getCurTime()
    	{
    	    int HOUR_MILLI = 60 * 60 * 1000 ; 
    	    // A SimpleTimeZone built from only an offset has no daylight saving, so the clock is
    	    // always UTC+9. Only the milliseconds are padded, for example "9:5:7:042".
    	    Calendar calendar = Calendar.getInstance(new SimpleTimeZone(9 * HOUR_MILLI, "KST"));
    	    String str = null;
    	    str = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + 
    	    calendar.get(Calendar.SECOND) + ":" + toZeroStr(calendar.get(Calendar.MILLISECOND), 3);
    	     
    	    return str;
    	}         
	
    	public static long getCurTimeTick()
    	{
    	    int HOUR_MILLI = 60 * 60 * 1000 ; 
    	    Calendar calendar = Calendar.getInstance(new SimpleTimeZone(9 * HOUR_MILLI, "KST"));
    	    // Calendar.HOUR runs from 0 to 11, so the tick restarts every twelve hours. At
    	    // 13:00:00.000 it is 3,600,000.
    	    long tick = (long)calendar.get(Calendar.HOUR)* 1000L * 60L * 60L + (long)calendar.get(Calendar.MINUTE)* 1000L * 60L + 
    	    			(long)calendar.get(Calendar.SECOND)* 1000L + (long)calendar.get(Calendar.MILLISECOND);
    	    return tick;
    	}         

    	/**
    	 * Replaces only the first occurrence, so ("a-b-c","-","+") gives "a+b-c". An empty sInc
    	 * matches at 0, which puts sRep before sSrc.
    	 */
    	public static String replaceString(String sSrc,String sInc,String sRep)
    	{
    		int nIdx;

    		nIdx = sSrc.indexOf(sInc);
    		if(nIdx >= 0)
    		{
    			String	sNewText;
    			sNewText = "";
    			if(nIdx > 0)	sNewText = sSrc.substring(0,nIdx);
    			sNewText += sRep;
    			sNewText += sSrc.substring(nIdx + sInc.length());
    			return sNewText;
    		}
    		return sSrc;
    	}
 
}

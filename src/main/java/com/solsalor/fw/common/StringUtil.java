/*
 * Splits delimiter-separated strings into one- or two-level tables and arrays, and adds helpers
 * for trimming, joining, zero padding, number formatting and character escaping. Every split first
 * counts tokens with countTokens, then runs a second StringTokenizer pass over the same input to
 * fill a Vector or array of that size. An instance keeps its last split in m_vTable, which
 * divideTokens and divide2DTokens replace and which the append, count and getString methods read.
 * Before any split, those methods return 0, null or false.
 */
package com.solsalor.fw.common;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtil {
	/**
	 * Initial capacity of each row Vector. It is static, so setSize on any instance changes it for
	 * every instance and for the static split methods.
	 */
	static int m_defSize = 10;
	/**
	 * Built on the first call to format(long) and reused after that.
	 */
	static DecimalFormat m_fmt = null;
	static String m_sCurrencyFmt = "#,##0";

	/**
	 * Char defaults used by getDivString, which falls back to _sepInner when given a zero char or
	 * a null separator.
	 */
	static char _sepOuter = '|';
	static char _sepInner = '^';

	/**
	 * Separators used by the instance split methods. The setters change them for this instance
	 * only.
	 */
	String m_sSepOuter = "|"; // record 사이의 separator
	String m_sSepInner = "^"; // field 사이의 separator

	/**
	 * Rows of the last split, where each element Vector holds that row's fields as Strings. It
	 * stays null until a split runs or when divide2DTokens finds no records.
	 */
	Vector[] m_vTable = null;// Vector to divide the message to parts
								// with 2 dim

	public StringUtil(String sSepOuter, String sSepInner) {
		m_sSepOuter = sSepOuter;
		m_sSepInner = sSepInner;
	}

	public StringUtil() {
	}

	/**
	 * Non-positive sizes are ignored and the current capacity is kept.
	 */
	public void setSize(int size) {
		if (size > 0) {
			m_defSize = size;
		}
	}

	public void setSepatator(String sSepOuter, String sSepInner) {
		m_sSepOuter = sSepOuter;
		m_sSepInner = sSepInner;
	}

	public void setInnerSeparator(String sSep) {
		m_sSepInner = sSep;
	}

	public void setOuterSeparator(String sSep) {
		m_sSepOuter = sSep;
	}

	/**
	 * StringTokenizer treats each character of sSep as its own delimiter, merges runs of
	 * delimiters and skips leading and trailing ones, so "a^^b^" with "^" counts 2. A null or
	 * empty list counts 0.
	 */
	public static int countTokens(String sList, String sSep) {
		if (sList == null || sList.length() == 0 || sSep == null) {
			return 0;
		}
		int iCnt = 0;
		String sTmp;
		StringTokenizer stoken = new StringTokenizer(sList, sSep);
		while (stoken.hasMoreTokens()) {
			sTmp = stoken.nextToken();
			if (sTmp.length() > 0) {
			}
			iCnt++;
		}

		return iCnt;
	}

	/**
	 * Appends to v without clearing it and returns v's total size, so any elements already in v
	 * are counted too. A null v returns -1.
	 */
	public static int _divideTokens(Vector v, String sList, String sSep) {
		if (v == null) {
			return -1;
		}
		int iCnt = countTokens(sList, sSep);

		// Grows capacity once up front so the fill loop does not resize repeatedly.
		if (iCnt > m_defSize) {
			v.ensureCapacity(iCnt);
		}

		StringTokenizer stk = new StringTokenizer(sList, sSep);
		// The count and this tokenizer use the same list and delimiters, so nextToken never runs
		// past the last token.
		for (int i = 0; i < iCnt; i++) {
			String sTmp = stk.nextToken();
			if (sTmp.length() > 0) {
				v.addElement(sTmp);
			}
		}

		return v.size();
	}

	/**
	 * Replaces the table with a single row split on the inner separator. For example, "a^b^c"
	 * gives one row of three fields and returns 3.
	 */
	public int divideTokens(String sList) {
		m_vTable = null;
		m_vTable = new Vector[1];
		m_vTable[0] = new Vector(m_defSize);
		_divideTokens(m_vTable[0], sList, m_sSepInner);

		return m_vTable[0].size();
	}

	public int divideTokens(String sList, String sSep) {
		m_vTable = null;
		m_vTable = new Vector[1];
		m_vTable[0] = new Vector(m_defSize);
		_divideTokens(m_vTable[0], sList, sSep);

		return m_vTable[0].size();
	}

	/**
	 * Returns -1 when there are no records. m_vTable is then null, so countRows reports 0.
	 */
	public int divide2DTokens(String sList) {
		m_vTable = divide2DTokens(sList, m_sSepOuter, m_sSepInner);
		if (m_vTable == null) {
			return -1;
		}
		return m_vTable.length;
	}

	/**
	 * Each record from the outer split becomes one Vector of its inner fields, so "a^b|c" gives
	 * rows [a,b] and [c]. Rows may differ in length, and no records gives null.
	 */
	public static Vector[] divide2DTokens(String sList, String sSepOuter,
			String sSepInner) {
		int iCnt = countTokens(sList, sSepOuter);
		if (iCnt == 0) {
			return null;
		}

		Vector[] vTable = new Vector[iCnt];
		StringTokenizer stk = new StringTokenizer(sList, sSepOuter);
		for (int i = 0; i < iCnt; i++) {
			vTable[i] = new Vector(m_defSize);
			_divideTokens(vTable[i], stk.nextToken(), sSepInner);
		}

		return vTable;
	}

	/**
	 * Any failure, such as a null table or a row out of range, is reported as false instead of
	 * being thrown.
	 */
	public boolean append(int iRow, String sItem) {
		try {
			m_vTable[iRow].addElement(sItem);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean append(String sItem) {
		try {
			m_vTable[0].addElement(sItem);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public int countRows() {
		if (m_vTable == null) {
			return 0;
		}
		return m_vTable.length;
	}

	/**
	 * Returns 0 with no table and -1 for a row index past the end.
	 */
	public int countCols(int iRow) {
		if (m_vTable == null) {
			return 0;
		}
		if (iRow >= m_vTable.length) {
			return -1;
		}
		return m_vTable[iRow].size();
	}

	public int countCols() {
		return countCols(0);
	}

	/**
	 * Reads row 0 with no column bounds check. The two-argument form instead returns null for a
	 * row or column past the end.
	 */
	public String getString(int iCol) {
		if (m_vTable == null) {
			return null;
		}
		return (String) m_vTable[0].elementAt(iCol);
	}

	public String getString(int iRow, int iCol) {
		if (m_vTable == null) {
			return null;
		}
		if (iRow >= m_vTable.length) {
			return null;
		}
		if (iCol >= m_vTable[iRow].size()) {
			return null;
		}
		return (String) m_vTable[iRow].elementAt(iCol);
	}

	public static String[] makeArray(String sList) {
		return makeArray(sList, "^");
	}

	/**
	 * Allocates exactly countTokens slots and fills them in order. Returns null when there are no
	 * tokens.
	 */
	public static String[] makeArray(String sList, String sSep) {
		int iCnt = countTokens(sList, sSep);
		if (iCnt == 0) {
			return null;
		}

		String[] sArray = new String[iCnt];

		StringTokenizer stk = new StringTokenizer(sList, sSep);
		for (int i = 0; i < iCnt; i++) {
			String sTmp = stk.nextToken();
			if (sTmp.length() > 0) {
				sArray[i] = new String(sTmp);
			}
		}

		return sArray;
	}

	public static String[][] make2DArray(String sList) {
		return make2DArray(sList, "|", "^");
	}

	/**
	 * Each record is split by makeArray and stored as its own row, so rows keep their own lengths:
	 * "a^b|c" gives {{a,b},{c}}.
	 */
	public static String[][] make2DArray(String sList, String sSepOuter,
			String sSepInner) {
		int iRows = countTokens(sList, sSepOuter);
		if (iRows == 0) {
			return null;
		}

		String[][] s2DArray = null;

		String[] sArray = makeArray(sList, sSepOuter);
		int iCols = 0;
		for (int i = 0; i < iRows; i++) {
			String[] sSubArray = makeArray(sArray[i], sSepInner);
			if (i == 0) {
				iCols = sSubArray.length;
				s2DArray = new String[iRows][iCols];
			}
			s2DArray[i] = sSubArray;
		}

		return s2DArray;
	}

	/**
	 * Trims in place and returns the same array. Null elements are left as they are.
	 */
	public static String[] trimArray(String[] array) {
		if (array == null) {
			return null;
		}
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				array[i] = array[i].trim();
			}
		}
		return array;
	}

	public static String[][] trimArray(String[][] array) {
		if (array == null) {
			return null;
		}
		for (int j = 0; j < array.length; j++) {
			if (array[j] != null) {
				for (int i = 0; i < array[j].length; i++) {
					if (array[j][i] != null) {
						array[j][i] = array[j][i].trim();
					}
				}
			}
		}
		return array;
	}

	/**
	 * Trims surrounding whitespace, then drops every remaining space character. Other inner
	 * whitespace such as tabs is kept, so " a b\t" becomes "ab".
	 */
	public static String trim(String str) {
		if (str == null) {
			return null;
		}
		str = str.trim();
		char c = 0x00;
		int len = str.length();
		// 결과를 저장할 StringBuffer 생성
		StringBuffer buf = new StringBuffer(len);

		for (int i = 0; i < len; i++) {
			c = str.charAt(i);
			if (c != 0x20) {
				buf.append(c);
			}
		}

		return buf.toString();
	}

	/**
	 * Appends sep after every element, then cuts off the final character, so {"a","b"} with '^'
	 * gives "a^b". A null element is appended as "null".
	 */
	public static String getDivString(String[] arr, char sep) {
		if (arr == null) {
			return null;
		}
		if (sep == 0x00) {
			sep = _sepInner;
		}
		StringBuffer sBuf = new StringBuffer(256);
		for (int i = 0; i < arr.length; i++) {
			sBuf.append(arr[i]);
			sBuf.append(sep);
		}
		String str = sBuf.toString();

		return str.substring(0, str.length() - 1);
	}

	/**
	 * Only the first character of sep is used.
	 */
	public static String getDivString(String[] arr, String sep) {
		if (sep == null) {
			return getDivString(arr, _sepInner);
		}
		return getDivString(arr, sep.charAt(0));
	}

	public static String getDivString(String[] arr) {
		return getDivString(arr, _sepInner);
	}

	/**
	 * Replaces matching elements in place. When find is null, null elements are the ones replaced.
	 */
	public static void replace(String[] arr, String find, String replace) {
		if (arr == null || arr.length == 0) {
			return;
		}
		for (int i = 0; i < arr.length; i++) {
			if ((arr[i] != null) && (arr[i].equals(find))) {
				arr[i] = replace;
			} else if (find == null && arr[i] == null) {
				arr[i] = replace;
			}
		}
	}

	/**
	 * 문자열에 포함되어 있던 space를 제거한다.
	 */
	public static String removeSpace(String sSrc) {
		// Removes only the ' ' character, wherever it appears. A null argument throws
		// NullPointerException.
		char cChar;
		// StringBuffer를 초기화하는데 입력 문자열의 길이를 이용한다.
		int iLen = sSrc.length();
		StringBuffer sBuf = new StringBuffer(iLen);

		for (int i = 0; i < iLen; i++) {
			cChar = sSrc.charAt(i);
			if (cChar != ' ') {
				sBuf.append(cChar);
			}
		}

		return sBuf.toString();
	}

	/**
	 * long형 값 앞에 0을 붙여 iLength 길이의 문자열로 만든다.
	 */
	public static String toString(long lNumber, int iLength) {
		String sNum;

		sNum = (new Long(lNumber)).toString();
		if (sNum.length() >= iLength) {
			return sNum;
		}

		int iLen;
		iLen = iLength - sNum.length();
		StringBuffer sZeros = new StringBuffer(iLen);
		for (int i = 0; i < iLen; i++) {
			sZeros.append('0');
		}

		sZeros.append(sNum);
		sNum = sZeros.toString();
		return sNum;
	}

	/**
	 * int형 값 앞에 0을 붙임
	 */
	public static String toString(int iNumber, int iLength) {
		return toString((long) iNumber, iLength);
	}

	/**
	 * 입력된 숫자를 입력된 format에 맞추어 String으로 바꾸어줍니다.
	 */
	public static String format(String sFmt, long lNumber) {
		if (sFmt == null) {
			return null;
		}

		DecimalFormat fmt = new DecimalFormat(sFmt);
		return fmt.format(lNumber);
	}

	/**
	 * 입력된 숫자를 화폐단위로 바꾸어 줍니다. 미리설정된 기본포맷을 따라갑니다.
	 */
	public static String format(long lNumber) {
		if (m_fmt == null) {
			m_fmt = new DecimalFormat(m_sCurrencyFmt);
			if (m_fmt == null) {
				return null;
			}
		}

		return m_fmt.format(lNumber);
	}

	/* RDBMS의 varchar type에 넣기 위해 문자열을 치환합니다. */
	/* 현재는 quote(')만 변환합니다. */
	public static String toDBString(String src) {
		char cQuote = '\'';

		StringBuffer sBuf = null;
		int iCntQuote = 0;

		try {
			int iLen = src.length();
			if (iLen == 0) {
				return null;
			}

			for (int i = 0; i < iLen; i++) {
				if (src.charAt(i) == cQuote) {
					iCntQuote++;
				}
			}
			sBuf = new StringBuffer(iLen + iCntQuote);

			for (int i = 0; i < iLen; i++) {
				sBuf.append(src.charAt(i));
				if (src.charAt(i) == cQuote) {
					sBuf.append(cQuote);
				}
			}
		} catch (NullPointerException e) {
			return null;
		}

		return sBuf.toString();
	}

	/***************************************************************************
	 * 지정된 캐릭터를 다른 문자열로 치환한다.
	 **************************************************************************/
	public static String replace(String src, char chr, String sReplace) {
		try {
			int len = src.length();

			StringBuffer buffer = new StringBuffer(len);

			int idx;

			while ((idx = src.indexOf(chr)) != -1) {
				buffer.append(src.substring(0, idx));
				buffer.append(sReplace);

				// 마지막 글자였다면 루프를 탈출한다.
				if (len == (idx + 1)) {
					break;
				}

				src = src.substring(idx + 1);
			}

			// 치환대상 문자열을 다 찾았는데도 불구하고 아직 남은 문자열이 있다면.
			if (len != (idx + 1)) {
				buffer.append(src);
			}

			return buffer.toString();
		} catch (NullPointerException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * HTML 특수문자를 엔티티로 치환한다. HTML문을 form에 삽입할 경우 HTML Tag로 해석되는 문제를 방지한다.
	 */
	public static String toHTML(String src) {
		if (src == null) {
			return null;
		}

		src = replace(src, '&', "&amp;");
		src = replace(src, '<', "&lt;");
		src = replace(src, '>', "&gt;");
		src = replace(src, '"', "&quot;");
		src = replace(src, '\'', "&#39;");

		return src;
	}

	/**
	 * 문자열에 존재하는 상식적으로 이해하기 어려운 문자를 바꾸어 주기 위해. 모두 escape문자열로 바꾼다.
	 */
	public static String toCodeStr(String src) {
		if (src == null) {
			return null;
		}

		src = replace(src, '\\', "\\\\");
		src = replace(src, '\'', "\\'");
		src = replace(src, '"', "\\\"");
		src = replace(src, '\n', "\\n");
		src = replace(src, '\r', "");

		return src;
	}

	public static String makeNBytesStr(String str, int iBytes) {
		return makeNBytesStr(str, iBytes, " ", false);
	}

	public static String makeNBytesStr(String str, int iBytes, boolean toKSC) {
		return makeNBytesStr(str, iBytes, " ", toKSC);
	}

	public static String makeNBytesStr(String str, int iBytes, String fill) {
		return makeNBytesStr(str, iBytes, fill, false);
	}

	// iBytes 길이만큼 문자열 반환하기 (부족하면 fill로 채우고, 넘치면 자른다)
	public static String makeNBytesStr(String str, int iBytes, String fill,
			boolean toKSC) {
		try {
			byte[] buf;
			if (toKSC) {
				buf = str.getBytes("KSC5601");
			} else {
				buf = str.getBytes();
			}

			if (buf.length == iBytes) {
				return new String(str);
			} else if (buf.length < iBytes) {
				int iCnt = iBytes - buf.length;
				for (int i = 0; i < iCnt; i++) {
					str = str.concat(fill);
				}
			} else {
				str = new String(buf, 0, iBytes);
			}

			return new String(str);
		} catch (NullPointerException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 값이 null인 경우에는 ""를 반환하고, 아니면 toString() 결과를 반환한다.
	 */
	public static String toSafeString(Object value) {
		// 객체의 값이 null일 경우 공백,""를 반환한다.
		if (value == null) {
			return "";
		}
		return value.toString();
	}
}

package com.solsalor.fw.util.format;

/**
 * JDBC 가 문자열로 주는 DATE(yyyy-MM-dd), TIME(HH:mm:ss), TIMESTAMP(yyyy-MM-dd HH:mm:ss.f) 값을
 * 구분자 없는 yyyyMMdd, HHmmss, yyyyMMddHHmmss 로 되돌린다.
 */
public class SqlDateTimeFormatter implements IDateFormatter {

	public String unformat(String value) {
		if (value == null) {
			return null;
		}
		int fraction = value.indexOf('.');
		String plain = fraction < 0 ? value : value.substring(0, fraction);
		StringBuffer sb = new StringBuffer(14);
		for (int i = 0; i < plain.length(); i++) {
			if (Character.isDigit(plain.charAt(i))) {
				sb.append(plain.charAt(i));
			}
		}
		return sb.toString();
	}
}

package com.solsalor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 일자 유틸리티
 */
public class DateUtil {
	/**
	 * @param date 일자
	 * @param pattern SimpleDateFormat 형식
	 * @return 형식에 맞춘 일자 문자열
	 */
	public static String getDateAsString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}

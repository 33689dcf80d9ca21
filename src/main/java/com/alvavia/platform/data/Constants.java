package com.alvavia.platform.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 플랫폼 데이터에서 공통으로 사용하는 상수
 */
public class Constants {
	/** 일자 값의 문자열 형식 (yyyyMMddHHmmss) */
	private static final SimpleDateFormat DEFAULT_DATE_FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss");

	/** 일자 문자열을 읽는다. 공유하는 SimpleDateFormat 은 스레드에 안전하지 않으므로 한 번에 하나씩 쓴다. */
	public static synchronized Date parseDate(String value) throws ParseException {
		// The formatter is lenient by default, so an out-of-range field such as month 13 rolls
		// over instead of throwing.
		return DEFAULT_DATE_FORMATTER.parse(value);
	}

	/** 일자를 기본 형식의 문자열로 쓴다. */
	public static synchronized String formatDate(Date value) {
		return DEFAULT_DATE_FORMATTER.format(value);
	}
}

package com.alvavia.platform.data;

import java.text.SimpleDateFormat;

/**
 * 플랫폼 데이터에서 공통으로 사용하는 상수
 */
public class Constants {
	/** 일자 값의 문자열 형식 (yyyyMMddHHmmss) */
	public static final SimpleDateFormat DEFAULT_DATE_FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss");
}

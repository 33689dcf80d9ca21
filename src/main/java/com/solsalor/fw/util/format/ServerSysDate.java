package com.solsalor.fw.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 서버의 현재 일시
 */
public class ServerSysDate {
	/** 오늘 (yyyyMMdd) */
	private static final int TODAY = 4;
	/** 현재 시각 (HHmmss) */
	private static final int TIME = 9;
	/** 오늘 일시 (yyyyMMddHHmmss) */
	private static final int TODAY_FULL = 10;

	/**
	 * @param kind 4 오늘, 10 오늘 일시, 9 현재 시각
	 * @return 형식에 맞춘 현재 일시, 모르는 종류이면 null
	 */
	public static String getServerDate(int kind) {
		String pattern;
		switch (kind) {
			case TODAY:
				pattern = "yyyyMMdd";
				break;
			case TIME:
				pattern = "HHmmss";
				break;
			case TODAY_FULL:
				pattern = "yyyyMMddHHmmss";
				break;
			default:
				return null;
		}
		return new SimpleDateFormat(pattern).format(new Date());
	}
}

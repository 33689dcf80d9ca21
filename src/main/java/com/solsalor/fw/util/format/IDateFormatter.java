package com.solsalor.fw.util.format;

/**
 * 화면 표시용 일자 문자열을 원래 값으로 되돌리는 Formatter
 */
public interface IDateFormatter {

	/**
	 * 형식이 적용된 문자열에서 형식을 제거한다.
	 * @param value 형식이 적용된 값
	 * @return 형식이 제거된 값
	 */
	public String unformat(String value);
}

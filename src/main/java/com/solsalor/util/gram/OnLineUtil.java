package com.solsalor.util.gram;

/**
 * 고정길이 전문 필드 유틸리티. 길이는 모두 바이트(플랫폼 기본 문자셋) 단위이다.
 */
public class OnLineUtil {

	/**
	 * 왼쪽 정렬하고 남는 자리를 공백으로 채운다. 길면 바이트 단위로 자른다.
	 * @param str 값 (null 이면 공백)
	 * @param len 바이트 길이
	 */
	public static String fillSpace(String str, int len) {
		StringBuffer sb = new StringBuffer(len);
		int size = 0;
		for (int i = 0; str != null && i < str.length(); i++) {
			int charLen = str.substring(i, i + 1).getBytes().length;
			if (size + charLen > len) {
				break;
			}
			sb.append(str.charAt(i));
			size += charLen;
		}
		for (; size < len; size++) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * 오른쪽 정렬하고 앞자리를 0 으로 채운다. 길면 앞자리를 자른다.
	 * @param str 값 (null 이면 0)
	 * @param len 길이
	 */
	public static String fixEndZero(String str, int len) {
		String value = str == null ? "" : str.trim();
		if (value.length() >= len) {
			return value.substring(value.length() - len);
		}
		StringBuffer sb = new StringBuffer(len);
		for (int i = value.length(); i < len; i++) {
			sb.append('0');
		}
		return sb.append(value).toString();
	}

	/**
	 * 바이트 배열의 [begin, end) 구간을 문자열로 만든다.
	 */
	public static String subString(byte[] bytes, int begin, int end) {
		return new String(bytes, begin, end - begin);
	}

	/**
	 * 바이트 배열을 길이 목록대로 차례로 잘라 (앞뒤 공백을 없앤) 필드 배열로 만든다.
	 */
	public static String[] parseString(byte[] bytes, int[] lengths) {
		String[] fields = new String[lengths.length];
		int pos = 0;
		for (int i = 0; i < lengths.length; i++) {
			fields[i] = new String(bytes, pos, lengths[i]).trim();
			pos += lengths[i];
		}
		return fields;
	}

	/**
	 * 숫자 필드의 앞자리 0 을 없앤다. 비었거나 모두 0 이면 "0".
	 */
	public static String cnvNum(String str) {
		String value = str == null ? "" : str.trim();
		int i = 0;
		while (i < value.length() - 1 && value.charAt(i) == '0') {
			i++;
		}
		value = value.substring(i);
		return value.length() == 0 ? "0" : value;
	}
}

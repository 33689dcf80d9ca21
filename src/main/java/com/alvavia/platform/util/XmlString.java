/*
 * Converts text to and from XML entity form one character at a time through two parallel tables,
 * so newlines and carriage returns round-trip as numeric entities. Null gives null both ways.
 */
package com.alvavia.platform.util;

/**
 * XML 문자열의 엔티티 변환. 줄바꿈도 엔티티로 바꾸어 값이 한 줄에 쓰이도록 한다.
 */
public class XmlString {
	/**
	 * Entry i of CHARS is written as entry i of ENTITIES, and decode looks entities up in the same
	 * pair.
	 */
	private static final String[] CHARS = { "&", "<", ">", "\"", "'", "\n", "\r" };
	private static final String[] ENTITIES = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;", "&#10;", "&#13;" };

	public static String encode(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			String ch = str.substring(i, i + 1);
			int idx = indexOf(CHARS, ch);
			sb.append(idx < 0 ? ch : ENTITIES[idx]);
		}
		return sb.toString();
	}

	public static String decode(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// An ampersand with no later semicolon is copied as a plain character.
			int end = ch == '&' ? str.indexOf(';', i) : -1;
			if (end < 0) {
				sb.append(ch);
				continue;
			}
			String entity = str.substring(i, end + 1);
			int idx = indexOf(ENTITIES, entity);
			if (idx >= 0) {
				sb.append(CHARS[idx]);
			} else if (entity.startsWith("&#x")) {
				// Hex references such as "&#x41;" give "A", and "&#65;" below does the same in
				// decimal. A body that isn't a number throws NumberFormatException.
				sb.appendCodePoint(Integer.parseInt(entity.substring(3, entity.length() - 1), 16));
			} else if (entity.startsWith("&#")) {
				sb.appendCodePoint(Integer.parseInt(entity.substring(2, entity.length() - 1)));
			} else {
				// Unknown named entities are kept as written.
				sb.append(entity);
			}
			i = end;
		}
		return sb.toString();
	}

	private static int indexOf(String[] arr, String str) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(str)) {
				return i;
			}
		}
		return -1;
	}
}

/*
 * Converts binary values to and from Base64 text, passing null through. Decoding uses the MIME
 * decoder, which skips line breaks in the input.
 */
package com.alvavia.platform.util;

import java.util.Base64;

/**
 * 바이너리 값의 Base64 변환
 */
public class Base64Converter {
	public static String encode(byte[] bytes) {
		return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String str) {
		return str == null ? null : Base64.getMimeDecoder().decode(str);
	}
}

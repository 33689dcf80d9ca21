package com.alvavia.platform.util;

import java.io.OutputStream;

/**
 * 쓰는 내용을 모두 버리는 OutputStream
 */
public class NullOutputStream extends OutputStream {
	public void write(int b) {
	}
}

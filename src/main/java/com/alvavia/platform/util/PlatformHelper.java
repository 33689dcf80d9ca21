package com.alvavia.platform.util;

import java.io.File;

public class PlatformHelper {
	/** 파일 경로 구분자 */
	public static final String separator = File.separator;
}

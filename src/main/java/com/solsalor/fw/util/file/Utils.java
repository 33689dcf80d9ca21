package com.solsalor.fw.util.file;

import java.io.File;

/**
 * 파일 관련 유틸리티
 */
public class Utils {
	/**
	 * 경로의 디렉토리를 (상위 디렉토리까지) 만든다.
	 * @param path 디렉토리 경로
	 * @return 디렉토리가 있으면 true
	 */
	public static boolean makeDirectories(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}

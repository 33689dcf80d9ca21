/*
 * Builds storage paths and file names from a properties resource bundle loaded for the Korean
 * locale. load reads the bundle and the file-home value, and getDir and getString fetch further
 * keys. makeFileName prefixes a name with a time stamp and makeRollDir appends a year-month folder
 * to a configured directory, while getFileName and getOrgFileName take such a stored path apart
 * again. makeFileName and makeRollDir set currentTime, which getTimeStr formats, so one of them
 * must run before getTimeStr is called directly.
 */
package com.solsalor.fw.util.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FilePathManager {

	String config = null;
	String fileHome = null;
	String fileHomeKey = "jeus.filehome";

	private ResourceBundle rm;
	Date currentTime = null;

	/**
	 * Uses the bundle named "filepath"; a missing bundle or a missing file-home key ends
	 * construction with MissingResourceException.
	 */
	public FilePathManager() throws MissingResourceException {
		String config = "filepath";
		load(config);
	}

	public FilePathManager(String config) throws MissingResourceException {
		load(config);
	}

	public void load(String config) throws MissingResourceException {
		this.config = config;
		rm = ResourceBundle.getBundle(config, Locale.KOREA);
		// Re-reads the file home on every load, using whatever key is current, initially
		// "jeus.filehome".
		setFileHomeKey(fileHomeKey); // default
	}

	public String getFileHome() {
		return fileHome;
	}

	public void setFileHomeKey(String homekey) {
		fileHomeKey = homekey;
		fileHome = rm.getString(fileHomeKey);
	}

	public String getFileHomeKey() {
		return fileHomeKey;
	}

	public String getDir(String key) throws MissingResourceException {
		return rm.getString(key);
	}

	/**
	 * Keeps the text after the last '/', or the whole string when there is none; null and empty
	 * strings come back unchanged.
	 */
	public String getFileName(String filePath) {
		if (filePath == null || filePath.length() < 1)
			return filePath;
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	// 파일명에 년월일시 필드(예 : 030306112650_)가 있으면
	// 이를 제거하고 원본명만 추출
	public String getOrgFileName(String filePath) {
		String filename = getFileName(filePath);
		if (hasTimeStamp(filename))
			return filename.substring(13);
		else
			return filename;
	}

	/**
	 * Accepts twelve digits shaped like the yyMMddhhmmss_ prefix, with the day tens digit at most
	 * 3, the hour tens at most 2 and the minute and second tens at most 6, then '_' at index 12.
	 * For example, "000000000000_a.txt" passes and getOrgFileName returns "a.txt"; a '9' at index
	 * 4 fails.
	 */
	private boolean hasTimeStamp(String filename) {
		// 튼튼하게 만들어야할 여지가 있다. 상세 체크하지 않음
		if (filename == null || filename.length() < 13)
			return false;
		int i;
		for (i = 0; i < 4; i++)
			if (filename.charAt(i) > '9' || filename.charAt(i) < '0')
				return false;
		if (filename.charAt(4) > '3' || filename.charAt(4) < '0')
			return false;
		if (filename.charAt(5) > '9' || filename.charAt(5) < '0')
			return false;
		if (filename.charAt(6) > '2' || filename.charAt(6) < '0')
			return false;
		if (filename.charAt(7) > '9' || filename.charAt(7) < '0')
			return false;
		if (filename.charAt(8) > '6' || filename.charAt(8) < '0')
			return false;
		if (filename.charAt(9) > '9' || filename.charAt(9) < '0')
			return false;
		if (filename.charAt(10) > '6' || filename.charAt(10) < '0')
			return false;
		if (filename.charAt(11) > '9' || filename.charAt(11) < '0')
			return false;
		if (filename.charAt(12) != '_')
			return false;
		return true;
	}

	// 정의된 포맷으로 날짜,시간 문자열 구현
	// 각 자리수는 앞자리 부터 년(4),월(2),일(2),시(2),분(2),초(2) ==> yyyyMMddhhmmss
	public String getTimeStr(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		return formatter.format(currentTime);
	}

	// type 0 : "yyMMddhhmmss_", type 1 : "9999ddhhmmss_" 포맷의 시간 문자열
	public String getTimeStr(int type) {
		String format = null;
		if (type == 0)
			format = "yyMMddhhmmss_";
		else if (type == 1)
			format = "9999ddhhmmss_";
		return getTimeStr(format);
	}

	public String getString(String key) throws MissingResourceException {
		return rm.getString(key);
	}

	public String makeFileName(String orgFileName, int type) {
		currentTime = new Date();
		return getTimeStr(type) + orgFileName;
	}

	// yyyyMM/ 디렉토리명까지 추가
	public String makeRollDir(String key) {
		currentTime = new Date();
		// getDir's value is used as given, so the configured directory must end with '/' for the
		// year-month folder to nest under it.
		return getDir(key) + getTimeStr("yyyyMM/");
	}

	/**
	 * Console demonstration: prints file names, roll directories and path combinations for the key
	 * "employee.path", then takes a sample stored path apart.
	 */
	public static void main(String[] args) {
		FilePathManager fm = new FilePathManager();
		String key = "employee.path";
		String orgfile = "홍길동.jpg";
		String filehome = null;
		String filePath = null;
		String filename = null;
		String dir = null;
		String rollDir = null;
		String realFilePath = null;
		String fileRollPath = null;
		String realDir = null;

		trace("orgfile  = " + orgfile);

		// filehome 설정
		filehome = fm.getFileHome();
		trace("filehome = getFileHome() => " + filehome);

		// 임시로 filename을 구해본다
		filename = fm.makeFileName(orgfile, 0);
		trace("filename = fm.makeFileName(orgfile, 0) => " + filename);
		filename = fm.makeFileName(orgfile, 1);
		trace("filename = fm.makeFileName(orgfile, 1) => " + filename);

		// 임시로 rollDir을 구해본다
		rollDir = fm.makeRollDir(key);
		trace("rollDir  = fm.makeRollDir(key)         => " + rollDir);

		// 경로조합
		filename = fm.makeFileName(orgfile, 0);
		trace("\n-- 경로조합 : filename = " + filename + " 일 때 -------");
		dir = fm.getDir(key);
		trace("dir          = fm.getDir(key)      => " + dir);
		filePath = dir + filename;
		trace("filePath     = dir + filename      => " + filePath);
		fileRollPath = rollDir + filename;
		trace("fileRollPath = rolldir + filename  => " + fileRollPath);
		realDir = filehome + dir;
		trace("realDir      = filehome + dir      => " + realDir);
		realFilePath = filehome + filePath;
		trace("realFilePath = filehome + filePath => " + realFilePath);

		// 경로를 분해
		trace("\n-- filePath에서 파일명, Org파일명, real파일경로 조회 -----");
		trace(" : DB에서 경로를 가져온 값. filePath = " + filePath + " 일때");
		filePath = "ppm/pd/031108011922_홍길동.jpg";
		dir = fm.getDir(key);
		filename = fm.getFileName(filePath);
		orgfile = fm.getOrgFileName(filePath);
		trace("filename = fm.getFileName(filePath)    => " + filename);
		trace("orgfile  = fm.getOrgFileName(filePath) => " + orgfile);
		realFilePath = filehome + filePath;
		trace("realFilePath = filehome + filePath     => " + realFilePath);
	}

	private static void trace(Object o) {
		System.out.println(o);
	}
}

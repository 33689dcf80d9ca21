/*
 * Loads [baseName].properties from the classpath into one held Properties object and serves
 * trimmed, typed lookups with defaults; until load() succeeds, every getter returns its default.
 */
package com.solsalor.fw.util.resource;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 클래스패스의 [baseName].properties 파일을 읽어들이는 클래스
 */
public class ResourceLoader {

	private static Logger log = Logger.getLogger(ResourceLoader.class);

	private String baseName;
	private Properties props = new Properties();

	public ResourceLoader(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * 설정 파일을 읽어들임.
	 * @return 읽어들였으면 true
	 */
	public boolean load() {
		// Resolved through the class loader, so the name is taken from the classpath root.
		InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(baseName + ".properties");
		if (in == null) {
			log.warn(baseName + ".properties 파일을 찾을 수 없습니다.");
			return false;
		}
		try {
			props.load(in);
			return true;
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public String getString(String key, String defaultValue) {
		String value = props.getProperty(key);
		return value == null ? defaultValue : value.trim();
	}

	public int getInt(String key, int defaultValue) {
		try {
			// A stored value like "12a", or one that is empty after trimming, fails parsing, so
			// the default is returned.
			return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Only "true" in any letter case gives true; other stored text such as "yes" gives false,
		// not the default.
		return Boolean.valueOf(getString(key, String.valueOf(defaultValue))).booleanValue();
	}
}

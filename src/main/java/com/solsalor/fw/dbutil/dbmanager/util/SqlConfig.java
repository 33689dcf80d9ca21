/*
 * Reads the dbconnector resource bundle once, during class initialisation, into static fields that
 * the getters return. Keys are read in a fixed order, and a failure skips the keys after it. For
 * example, if db.poolSize is not an integer, the driver, URL, user and password are already set,
 * but the pool size stays 0, the data-source flag stays false and its name stays null. Failures
 * are only logged, so callers get these defaults and no exception.
 */
package com.solsalor.fw.dbutil.dbmanager.util;

import java.io.Serializable;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 * dbconnector.properties를 읽어들이는 클래스.
 */
public class SqlConfig implements Serializable {
	
	private static Logger log = Logger.getLogger(SqlConfig.class);
	
	static final long serialVersionUID=-6780825214478055182L;
	
	private final static String CONFIG_FILE = "dbconnector";
	
	private static boolean useDataSource;
	private static String dataSourceName;
	private static String dbDriver;
	private static String dbUrl;
	private static String dbUser;
	private static String dbPwd;
	private static int dbPoolSize;
	
	static {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(CONFIG_FILE);

			dbDriver = rb.getString("db.driver");
			dbUrl = rb.getString("db.url");
			dbUser = rb.getString("db.user");
			dbPwd = rb.getString("db.pass");
			dbPoolSize = Integer.parseInt(rb.getString("db.poolSize"));
			// parseBoolean gives true only for "true" in any letter case; any other text gives
			// false.
			useDataSource = Boolean.parseBoolean(rb.getString("db.useDataSource"));
			dataSourceName = rb.getString("db.dataSource");
			
		} catch(Exception e) {
			log.error(e.getMessage());
		}
	}
	
	public static String getConfigFileName() {
		return CONFIG_FILE;
	}
	
	public static String getDBDriver() {
		return dbDriver;
	}	

	public static String getDBUrl() {
		return dbUrl;
	}	
	
	public static String getDBUser() {
		return dbUser;
	}	
	
	public static String getDBPassword() {
		return dbPwd;
	}	
	
	public static int getPoolSize() {
		return dbPoolSize;
	}
	
	public static String getDataSourceName() {
		return dataSourceName;
	}
	
	public static boolean getUseDataSource() {
		return useDataSource;
	}
}

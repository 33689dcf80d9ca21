/*
 * Holds process-wide settings read from the resource named "config". They are loaded by a static
 * block when the class is first initialized. Each setting is a static field with a static getter,
 * so every caller shares the same values, and load can be called again to reread them. A missing
 * key falls back to the default passed to the loader. If loading throws, the code only prints the
 * stack trace; fields not yet reached keep their previous values, which are the Java defaults on
 * the first load.
 */
package com.solsalor.fw.common;

import com.solsalor.fw.util.resource.ResourceLoader;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 시스템에서 사용되는 환경정보 설정
 */
public class ConfigInfo implements Serializable
{
	/*--------------------
	 * Static Variables
	 *------------------*/
	private static Logger log = Logger.getLogger(ConfigInfo.class);

	static final long serialVersionUID = -6780825214478055182L;

	/**
	 * 환경 정보가 있는 파일명 
	 */
	private static final String CONFIG_FILE = "config";


	/**
	 * Datasource를 사용할것인지 판단하는 flag
	 * default 값은 true 이다
	 */
	private static boolean dataSourceUseFg;
	/**
	 * Defaults to null; CertDAO and CommCdDAO pass it to the connection factory for every
	 * connection.
	 */
	private static String dataSourceName;
	/**
	 * Defaults to "nzDS" when the key is absent.
	 */
	private static String nzDataSourceName;

	private static String dbDriver;
	private static String dbUrl;
	private static String dbUser;
	private static String dbPwd;
	/**
	 * Defaults to 10 when the key is absent.
	 */
	private static int dbPoolSize;
	private static boolean connectLog;
	private static boolean programLog;

	private static String meta;
	private static String fileName;

	private static String logConfigPath;
	private static String resourcePath;

	/** META_CACHE 사용 여부 */
	public static boolean USEMETACACHE = false;

	private static Map aliasMap ;
	private static String mainDbAlias;
	private static String mainDataSource;
	/**
	 * Runs once at class initialization, so getters already return loaded values on their first
	 * call.
	 */
	static
	{  
		load();
	}

	/**
	 * 환경 정보를 config파일에서 읽어들임.
	 */	
	public static void load()
	{
		try
		{			
			// The loader is given only the base name "config"; how that name is resolved is left
			// to ResourceLoader.
			ResourceLoader resourceLoader = new ResourceLoader(getConfigFileName());
			resourceLoader.load();

			dataSourceUseFg = resourceLoader.getBoolean("db.useDataSource", true);
			dataSourceName = resourceLoader.getString("db.dataSource", null);
			logConfigPath = resourceLoader.getString("log.config.path", null);

			// Unlike the other path settings, this one defaults to "" rather than null.
			resourcePath = resourceLoader.getString("resource.path", "");

			dbDriver = resourceLoader.getString("db.driver", null);
			dbUrl = resourceLoader.getString("db.url", null);
			dbUser = resourceLoader.getString("db.user", null);
			dbPwd  = resourceLoader.getString("db.pass", null);
			dbPoolSize = resourceLoader.getInt("db.poolSize", 10);

			resourceLoader.getString("db.transaction", "EJB");


			// This public field is reassigned on every load, so values set from outside are lost
			// on reload.
			USEMETACACHE = resourceLoader.getBoolean("r.meta.useCache", false);

			//Connection 로그 레벨 설정..
			connectLog = resourceLoader.getBoolean("webLogger.useConnectLog",true);

			//program 로그 레벨 설정
			programLog = resourceLoader.getBoolean("webLogger.useProgramLog",true);
			
			nzDataSourceName = resourceLoader.getString("db.dataSource.nz", "nzDS");
			// The guard skips building the debug strings when debug logging is off.
			if(log.isDebugEnabled())
			{
				log.debug("db.useDataSource: " + dataSourceUseFg);
				log.debug("db.dataSource   : " + dataSourceName);
				log.debug("db.dataSource.nz : " + nzDataSourceName);
				log.debug("USEMETACACHE    : " + USEMETACACHE);
				log.debug("프로그램 log    : " + programLog);
				log.debug("접   속  log    : " + connectLog);
			}
		}
		catch(Exception e)
		{
			// Exceptions are swallowed, so class initialization still succeeds and callers see
			// defaults instead of an error.
			e.printStackTrace();
		}
	}

	/**
	 * 환경정보가 있는 config 파일명 얻음.
	 * @return String 파일명
	 */
	public static String getConfigFileName()
	{
		return CONFIG_FILE;
	}

	public static String getDBDriver()
	{
		return dbDriver;
	}

	public static String getDBUrl()
	{
		return dbUrl;
	}

	public static String getDBUser()
	{
		return dbUser;
	}

	public static String getDBPassword()
	{
		return dbPwd;
	}

	public static int getDBPoolSize()
	{
		return dbPoolSize;
	}

	public static String getDataSourceName()
	{
		return dataSourceName;
	}
	
	public static String getNzDataSourceName()
	{
		return nzDataSourceName;
	}


	/**
	 * 환경정보에 설정한 DataSource값 얻음
	 * @return boolean
	 */
	public static boolean useDefaultDataSource(){
		// True unless the config sets db.useDataSource otherwise.
		return dataSourceUseFg;
	}

	/**
	 * Alias에 해당하는 DataSourceName값 얻음
	 * @return String
	 */
	public static String findDataSourceName(String alias){
		return (String)aliasMap.get(alias);
	}

	public static boolean getConnectLog(){
		return connectLog;
	}
	
	public static boolean getProgramLog(){
		return programLog;
	}

	/**
	 * Log[m]j.config 의 path 
	 * @return logConfigPath
	 */
	public static String getLogConfigPath(){
		return logConfigPath;
	}

	/**
	 * @return resourcePath
	 */
	public static String getResourcePath(){
		return resourcePath;
	}

}

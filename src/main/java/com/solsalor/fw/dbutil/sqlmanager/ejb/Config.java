/*
 * Holds process-wide settings as static fields: database connection details, cache names, log
 * paths and text encoding flags. When the class is first used, the static initializer runs
 * initConfig. It replaces the driver, URL, user, password and cache name defaults with values from
 * ConfigInfo and reads the meta-cache flag from the configuration file.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.util.resource.ResourceLoader;

import java.util.MissingResourceException;

public class Config {
	public static boolean m_bUseEJB = false;
	public static boolean m_bUseDirectRManager	= false;
	public static String m_sServletURL			= "http://203.0.113.11/servlet/com.wooricap.cbd.rmanager.link.RManagerServlet";
	public static String m_sAcqServletURL		= "http://203.0.113.11/servlet/cb.bs.cm.bm.acqdatalayout.ReportLayoutManagerServlet";
	public static String m_sCodeBase			= "http://203.0.113.11/cb/cbd/rmanager";
	public static String m_sSybaseServer		= "iiop://203.0.113.21:9000";
	
	
	public static String m_driver = "oracle.jdbc.driver.OracleDriver";

	public static String m_url = "jdbc:oracle:thin:@203.0.113.101:1526:cbtest";

	
	public static String m_user = "dbuser";
	
	public static String m_pass = "<db-password>";
	
	
	//Connection Cache name
	public static String m_sCacheName = "cb200";
	public static String m_datauser = null;		// for Table <-> Form
	public static String m_datapass = null;
	public static String m_sDataCacheName = null;		// resource name of DB source for table<->form

	//Multi-thread 방식 사용 여부 지정(default값은 false)
	public static boolean m_bMDB = false;

	public static String LOG_DEBUG_PATH = "C:\\logs";
	public static String LOG_SYSTEM_PATH = "C:\\logs";
	public static char DATE_DELIMITER = '.';
	public static int MFORMULA_QUERY = 0;
	public static boolean DUMP_USERQUERY = false;
	public static boolean DUMP_TMPLQUERY = false;
	public static boolean CHAR_ENCODING = false;		// KSC5601 영문 한글 환산!
	public static String CHAR_ORG = "KSC5601";
	public static String CHAR_CNV = "KSC5601";
	public static boolean USEMETACACHE = false;
	

	//----------------------------------------------------------
	static {
		// Runs once when the class is initialized. An unchecked exception other than
		// MissingResourceException escapes as ExceptionInInitializerError.
		initConfig();
	}
	//----------------------------------------------------------

	/**initialize for configuration information*/
	static void initConfig(){
		try{
			// A MissingResourceException in this block is only printed: fields assigned before it
			// keep their new values, and the rest keep their defaults.
			ResourceLoader prop = new ResourceLoader(ConfigInfo.getConfigFileName());
			prop.load();
			
			m_driver           	= ConfigInfo.getDBDriver();
			m_url              	= ConfigInfo.getDBUrl();
			m_user             	= ConfigInfo.getDBUser();
			m_pass             	= ConfigInfo.getDBPassword();
			m_sCacheName	   	= ConfigInfo.getDataSourceName();
			// This is the only setting read from the loaded file itself, under key
			// r.meta.useCache, with false as the default.
			USEMETACACHE = prop.getBoolean("r.meta.useCache", false);//return true or false
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}
	
	// intentionally does nothing
	static void PRINT(String label, String value) {
	}
}

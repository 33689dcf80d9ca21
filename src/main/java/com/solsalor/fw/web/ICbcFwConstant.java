/*
 * String keys shared across the framework: servlet-context attribute names, resource locations,
 * request parameter names, action names, error codes and result codes. ResourceManager registers
 * itself under RESOURCE_MANAGER and resolves RESOURCE_ROOT_PATH to a real directory. It loads
 * PROP_FILE as its property map and reads FW_QUERIES from that map to find which resource set
 * holds the SQL.
 */
package com.solsalor.fw.web;

public interface ICbcFwConstant {
	public static final String CUSER 				= "CUSER";
	public static final String RESULT 				= "RESULT";

	public static final String RESOURCE_MANAGER 	= "RESOURCE";
	public static final String SESSION_MANAGER 		= "SESSION";
	public static final String LOGIN_MANAGER 		= "LOGIN";
	/**
	 * Passed to ServletContext.getRealPath, so it is relative to the web application root;
	 * ResourceManager searches the resulting directory recursively for resource files.
	 */
	public static final String RESOURCE_ROOT_PATH 	= "/WEB-INF/resource/";
	/**
	 * A property key, not a file name: its value in the property map names the resource file that
	 * holds the framework queries.
	 */
	public static final String FW_QUERIES 			= "queries";
	public static final String PROP_FILE 			= "solsalor.properties";

	public static final String USER_NO 				= "userNo";
	public static final String USER_PSWD 			= "pswd";
	public static final String CERT_FG 				= "certFg";
	public static final String FORCED_FG 			= "forcedFg";

	public static final String LOGIN_ACTION 		= "LOGIN_ACTION";
	public static final String CHNG_PSWD_ACTION 	= "CHNG_PSWD_ACTION";
	public static final String LOGOUT_ACTION 		= "LOGOUT_ACTION";

	public static final String LOGIN_NOT_FOUND_SESSION = "LOGIN_NOT_FOUND_SESSION";

	public static final String CRL 					= "CRL";
	public static final String INIPLUGIN 			= "INIPLUGIN";
	public static final String JCERTOID 			= "JCERTOID";

	public static final String JUMIN_ERROR 			= "JUMIN_ERROR";
	public static final String CERT_ERROR 			= "CERT_ERROR";
	public static final String LDAT_FORMAT_ERROR 	= "LDAT_FORMAT_ERROR";
	public static final String LDAT_RECV_ERROR 		= "LDAT_RECV_ERROR";
	public static final String CERT_END_ERROR 		= "CERT_END_ERROR";
	public static final String CERT_TERM_ERROR 		= "CERT_TERM_ERROR";
	public static final String CERT_CALIST_ERROR 	= "CERT_CALIST_ERROR";
	public static final String CERT_CONFIG_ERROR 	= "CERT_CONFIG_ERROR";

	public static final String USER_CERT 			= "userCert";

	public static final String GET_R 				= "getR";

	/**
	 * Result codes are strings, so compare them with equals rather than as numbers.
	 */
	public static final String ERROR 				= "-1";
	public static final String SUCCESS 				= "0";
}

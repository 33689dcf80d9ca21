/*
 * Obtains a JDBC connection for a named cache. It either borrows the connection of an open
 * transaction or opens its own through a connection manager or DriverManager. getCache creates an
 * instance and calls initCache, and releaseConnection closes the connection only when this object
 * opened it.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.util.resource.ResourceLoader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.NamingException;

public class DBCache {
	
	public  static boolean USECACHE = false;
	private static String  dataSource;
	private static String  mainAlias;	
	                             
	private static boolean useCompanyId;
	private static boolean useDataSource;
	private static boolean useAlias;
	private static ConnMng conMgr;
	                             
	private Connection m_con = null;
	private String     m_sCacheName = null;
	/**
	 * True when m_con belongs to the caller's transaction and must not be closed here.
	 */
	private boolean    m_useTxConnection;
	
	static {        
		// Failures are swallowed, so fields not yet assigned keep their defaults, such as conMgr
		// staying null and USECACHE false.
		try {                 
			conMgr = ConnMng.getInstance("RCOMP");    
			useDataSource = ConfigInfo.useDefaultDataSource();
			dataSource = ConfigInfo.getDataSourceName();	
			ResourceLoader loader = new ResourceLoader(ConfigInfo.getConfigFileName());
			loader.load();
			USECACHE = loader.getBoolean("r.meta.useCache", USECACHE);		
		}catch(Exception e) {
			// ignored
		}
	}	                    
		
	public Connection getConnection() {
		return m_con;
	}

	void trace(Object msg) {
		System.out.println("$DBCache: " + msg);
	}

	//----------------------------------------------------------------------
	void initCache(String sCacheName, ITransaction tx)
		throws SQLException, NamingException {
		if(tx != null && tx.getConnection() != null) {
			m_con = tx.getConnection();
			m_useTxConnection = true;
		}else {
			m_useTxConnection = false;
			if(useCompanyId) {
				trace("useCompanyId("+sCacheName+")");
				m_sCacheName = sCacheName;
				m_con = conMgr.getConnection(m_sCacheName);
			}else {	
				if(useAlias) {
					trace("useAlias("+mainAlias+")");
					m_con = conMgr.getConnection(ConfigInfo.findDataSourceName(sCacheName)); //alias로 getConnection()
				}
				// With useDataSource, the configured data source name is used instead of
				// sCacheName. Otherwise a direct connection is opened from the Config settings.
				if(useDataSource) {
					trace("useDataSource("+dataSource+")");                 
					m_sCacheName = dataSource;
					m_con = conMgr.getConnection(dataSource);
				}else {
					try {
						// Driver loading errors are ignored, so a missing driver shows up as the
						// SQLException from getConnection below.
						Class.forName(Config.m_driver).newInstance();
					}catch(Exception e) {
						// ignored
					}
					m_con = DriverManager.getConnection(Config.m_url, Config.m_user, Config.m_pass);                
				}
			}		
		}
	}

	public void closeConnection() throws SQLException {
		releaseConnection();
	}

	// a transaction's connection is only dropped, never closed here
	public void releaseConnection() throws SQLException {
		if(m_useTxConnection) {
			m_con = null;
		} else if(m_con != null)
			m_con.close();
		// Clearing m_con makes a second release do nothing. If close() throws, this line is
		// skipped and m_con stays set.
		m_con = null;
	}

	public static DBCache getCache(String sCacheName, ITransaction tx)
		throws SQLException, NamingException {
		// A null or empty name falls back to Config.m_sCacheName. Each call returns a new instance
		// whose connection the caller must release.
		if (sCacheName == null || sCacheName.length() == 0)
			sCacheName = Config.m_sCacheName;
		DBCache dbCache = new DBCache();
		dbCache.initCache(sCacheName, tx);
		return dbCache;
	}
}

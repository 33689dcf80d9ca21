/*
 * Reads program records (number, class path, name) from the database into Action objects, using
 * SQL text from the query resource set. setResourceManager must be called before either search
 * method, since both take their SQL from sqlMap. Each search opens a Transaction on a connection
 * from the "SCFactory" connection manager, runs one query and commits. Any exception rolls back,
 * prints the stack trace and returns null, and the finally block always closes the result,
 * statement and transaction.
 */
package com.solsalor.fw.web.action;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.dbutil.transaction.Transaction;
import com.solsalor.fw.dbutil.transaction.TransactionException;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Servicer Class Repository
 * ServiceClass 에 관한 실질적인 정보를 가져오기 위한 DAO Object
 */

public class ActionDAO {

	Logger log = Logger.getLogger(this.getClass().getName());

	private ConnMng cm;

	private final String PRGM_NO = "PRGM_NO";
	private final String SC_PATH = "SC_PATH";
	private final String PRGM_NM = "PRGM_NM";
	
	private Map sqlMap;

	public ActionDAO() {
		this.cm = ConnMng.getInstance("SCFactory");
	}
	
	public void setResourceManager(ResourceManager resourceManager){
		
		// The resource set is named by the FW_QUERIES property, so this loads the same query file
		// that ResourceManager.getInstance loaded.
		this.sqlMap = (Map) resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
	}

	public Action searchAction(String prgmNo) {
		
		ITransaction tran 			= null;
		PreparedStatement stmt 		= null;
		ResultSet result 			= null;
		// This SQL must take exactly one parameter, the program number, and return columns named
		// SC_PATH and PRGM_NM.
		String sqlTemplate 			= (String) sqlMap.get("SELECT_SC_CLASSPATH_BY_PRGM_NO");
		
		try {
			tran = this.getTransaction();
			tran.begin(); 

			stmt = tran.getConnection().prepareStatement(sqlTemplate);
			stmt.setString(1, prgmNo);
			
			result = stmt.executeQuery();
	
			Action action = null;
			// Only the first row is used; when no row matches, the method returns null just as it
			// does on failure.
			if(result.next()) {
				action = new Action(
						prgmNo, 
						result.getString(SC_PATH),
						result.getString(PRGM_NM)
				);
			}
			
			tran.commit();
			
			return action;
		} 
		catch(Exception e) {
			if(tran != null) {
				try {
					tran.rollback();
				} catch(Exception e2) {
					e2.printStackTrace();
				}
			}
			e.printStackTrace();
			return null;
		} 
		finally {
			// Resources are closed in reverse order of opening, and each close has its own catch
			// so one failure does not skip the rest.
			if(result != null) try { result.close(); } catch(Exception e) {e.printStackTrace();};
			if(stmt != null)   try { stmt.close(); } catch(Exception e) {e.printStackTrace();};
			if(tran != null)   try { tran.release(); } catch(Exception e) {e.printStackTrace();};
		}
	}

	public Map searchActionAll() {
		ITransaction tran 			= null;
		Statement stmt 				= null;
		ResultSet result 			= null;
		String sqlTemplate 			= (String) sqlMap.get("SELECT_SC_CLASSPATH");
		
		try {
			tran 	= this.getTransaction();
			tran.begin(); 

			stmt = tran.getConnection().createStatement();
			result = stmt.executeQuery(sqlTemplate);

			Map resultMap = new HashMap();
			while(result.next()){
				// Keyed by PRGM_NO, so a duplicate program number keeps the last row read; a query
				// with no rows yields an empty map rather than null.
				resultMap.put(result.getString(PRGM_NO), 
									new Action(result.getString(PRGM_NO), 
									result.getString(SC_PATH),
									result.getString(PRGM_NM) ));
			}
			tran.commit();
			return resultMap;			

		} 
		catch(Exception e) {
			if(tran != null) {
				try {
					tran.rollback();
				} catch(Exception e2) {
					e2.printStackTrace();
				}
			}
			e.printStackTrace();
			return null;
		} 
		finally {
			if(result != null) try { result.close(); } catch(Exception e) {e.printStackTrace();};
			if(stmt != null)   try { stmt.close(); } catch(Exception e) {e.printStackTrace();};
			if(tran != null)   try { tran.release(); } catch(Exception e) {e.printStackTrace();};
		}
	}

	private ITransaction getTransaction() throws TransactionException, SQLException, NamingException {

		ITransaction tran = new Transaction();
		// The data source name comes from ConfigInfo, while the connection manager is the one
		// created in the constructor.
		tran.setConnection(this.cm.getConnection(ConfigInfo.getDataSourceName()));

		return tran;
	}
}

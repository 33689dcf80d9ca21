/*
 * Reads and writes login rows by user number and session ID, using SQL text looked up by key in a
 * map built from the framework query resource. setResourceManager must be called before any other
 * method, since every query reads sqlMap. Each call opens its own autocommit connection, runs one
 * statement with commons-dbutils and closes the connection in finally. SQLExceptions become
 * LoginDaoException with the driver message appended.
 */
package com.solsalor.fw.web.login;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.util.CutUtil;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.MapHandler;

public class LoginDAO{
	
	/**
	 * Statement text keyed by names such as SELECT_LOGIN and INSERT_LOGIN; it is null until
	 * setResourceManager runs.
	 */
	private Map sqlMap;
	private ConnMng cm = ConnMng.getInstance("SCFactory");
	
	/**
	 * resource manager 설정.
	 * 
	 * @param resourceManager the resource manager
	 */
	public void setResourceManager(ResourceManager resourceManager) 
	{		
		// The FW_QUERIES property value names the resource whose entries become the query map.
		sqlMap = resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
		
	}
	
	/**
	 * Returns the first matching row as a column-name map, or null when no row matches, because
	 * MapHandler yields null for an empty result.
	 */
	public Map getLogin(String userNo) throws LoginDaoException  {

		QueryRunner runner = new QueryRunner();  
		ResultSetHandler rslt = new MapHandler();
		Connection con = null;
		try {
			con = getConnection();
			return (Map)runner.query(con,(String)sqlMap.get("SELECT_LOGIN"), userNo, rslt);

		} catch (SQLException e) {
			// The finally block still runs after this, and closing an already closed JDBC
			// connection has no effect.
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}

	/**
	 * Returns the inserted row count. Parameters go in the order user number, trimmed session ID,
	 * IP, which differs from the argument order and must match INSERT_LOGIN's placeholders.
	 */
	public int createLogin(String userNo, String ip, String sesnId) throws LoginDaoException  {


		QueryRunner runner = new QueryRunner();

		Connection con = null;
		try {

			con = getConnection();
			// updateLogin, deleteLoginSession and deleteLogin apply the same cutSess step, so they
			// match stored session IDs in this same form.
			sesnId = CutUtil.cutSess(sesnId);
			return runner.update(con, (String)sqlMap.get("INSERT_LOGIN"),new Object[] {userNo,sesnId,ip});

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}

	public int updateLogin(String userNo, String sesnId) throws LoginDaoException  {

		QueryRunner runner = new QueryRunner();

		Connection con = null;
		try {
			con = getConnection();

			sesnId = CutUtil.cutSess(sesnId);
			// Binds the session ID first and the user number second, the reverse of deleteLogin.
			return runner.update(con,(String)sqlMap.get("UPDATE_LOGIN"), new Object[] {sesnId,userNo});

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}

	public int deleteLoginSession(String sesnId) throws LoginDaoException  {
		QueryRunner runner = new QueryRunner();

		Connection con = null;
		try {
			con = getConnection();
			sesnId = CutUtil.cutSess(sesnId);
			return runner.update(con,(String)sqlMap.get("DELETE_LOGIN_SESSION"), sesnId);

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}

	/**
	 * Deletes by user number only, with no session ID involved, and returns the number of rows
	 * removed.
	 */
	public int deleteLoginUser(String userNo) throws LoginDaoException  {
		QueryRunner runner = new QueryRunner();

		Connection con = null;
		try {
			con = getConnection();
			return runner.update(con,(String)sqlMap.get("DELETE_LOGIN_USER"), userNo);

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}

	public int deleteLogin(String userNo, String sesnId) throws LoginDaoException  {
		QueryRunner runner = new QueryRunner();

		Connection con = null;
		try {
			con = getConnection();
			sesnId = CutUtil.cutSess(sesnId);
			return runner.update(con,(String)sqlMap.get("DELETE_LOGIN"), new Object[] {userNo,sesnId});

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}
	
	/**
	 * Autocommit is forced on because none of these methods commits, so each update is stored as
	 * soon as it runs. Any failure, including a data source lookup error, is wrapped in
	 * LoginDaoException.
	 */
	private Connection getConnection() throws LoginDaoException {
		Connection con = null;
		try {
			con = cm.getConnection(ConfigInfo.getDataSourceName());
			con.setAutoCommit(true);
			return con;
		}catch(Exception e) {
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		}
	}
	
	/**
	 * Same flow as getLogin, but runs SELECT_CERT_LOGIN, and returns null when no row matches.
	 */
	public Map getCertLogin(String userNo) throws LoginDaoException  {

		QueryRunner runner = new QueryRunner();  
		ResultSetHandler rslt = new MapHandler();
		Connection con = null;
		try {
			con = getConnection();
			return (Map)runner.query(con,(String)sqlMap.get("SELECT_CERT_LOGIN"), userNo, rslt);

		} catch (SQLException e) {
			DbUtils.rollbackAndCloseQuietly(con);
			throw new LoginDaoException("[로그인처리시 DB장애발생] - " + e.getMessage());
		} finally {
			DbUtils.closeQuietly(con);
		}
	}
}

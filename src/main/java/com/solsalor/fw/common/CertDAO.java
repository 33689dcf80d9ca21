/*
 * Looks up one RESI_NO value for a user number with a single parameterized query. The query text
 * comes from a resource map that setResourceManager must load before getResNo is called. getResNo
 * opens a transaction on the configured data source, runs the query, reads the column and commits.
 * Any failure rolls back, prints the stack trace and yields null.
 */
package com.solsalor.fw.common;

import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.dbutil.transaction.Transaction;
import com.solsalor.fw.dbutil.transaction.TransactionException;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class CertDAO {

	/**
	 * Query texts keyed by name; null until setResourceManager runs, so getResNo fails (and
	 * returns null) before that.
	 */
	private Map sqlMap;
	/**
	 * Shared connection factory; getTransaction asks it for a connection to the data source named
	 * in ConfigInfo.
	 */
	private ConnMng cm = ConnMng.getInstance("SCFactory");
	private Logger log = Logger.getLogger(CertDAO.class);

	private static final String SELECT_RESI_NO = "SELECT_RESI_NO";

	public void setResourceManager(ResourceManager resourceManager) {
		sqlMap = resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
	}

	/**
	 * Returns "" when no row matches, the value from the last row when several match, and null on
	 * any failure.
	 */
	public String getResNo(String userNo) {

		Connection conn = null;
		ITransaction tx = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sql = "";
		String resNo ="";

		try {
			tx = getTransaction();
			tx.begin();
			conn = tx.getConnection();
			sql = (String)sqlMap.get(SELECT_RESI_NO);
			pstmt = conn.prepareStatement(sql);

			pstmt.setString(1, userNo);
			rs = pstmt.executeQuery();

			resNo = makeResultSet2DatasetWithBar(rs);
			tx.commit();

		} catch (Exception e) {
			if (tx != null)
				try {
					tx.rollback();
				} catch (Exception te) {
					te.printStackTrace();
				}

			e.printStackTrace();
			return null;

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception te) {
					te.printStackTrace();
				}

			if (pstmt != null)
				try {
					pstmt.close();
				} catch (Exception te) {
					te.printStackTrace();
				}

			if (tx != null)
				try {
					tx.release();
				} catch (Exception te) {
					te.printStackTrace();
				}
		}

		return resNo;
	}


	/**
	 * Overwrites the result on every row, so only the last row's RESI_NO survives.
	 */
	private String makeResultSet2DatasetWithBar(ResultSet rs) throws Exception {

		String resNo ="";
		int row = 0;
		while (rs.next()) {

			resNo = rs.getString("RESI_NO");

		}


		return resNo;
	}

	private ITransaction getTransaction() throws TransactionException, SQLException, NamingException {
		ITransaction tx = new Transaction();
		tx.setConnection(cm.getConnection(ConfigInfo.getDataSourceName()));
		return tx;
	}

}

/*
 * Loads code lists for a client request. Each row of the DS_CALL_CMB dataset in the event names a
 * code and a target dataset, and one stored query runs per code. The results come back as a list
 * of Datasets. The event's action name picks both the query and the formatting: plain labels,
 * labels prefixed with their code, or a first row relabelled. Query texts come from the map loaded
 * by setResourceManager, which must run first. Connections come straight from the shared factory
 * without a transaction and are closed at the end of each call.
 */
package com.solsalor.fw.common;

import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.dbutil.transaction.Transaction;
import com.solsalor.fw.dbutil.transaction.TransactionException;
import com.solsalor.fw.entity.Event;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;
import com.alvavia.platform.data.Dataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class CommCdDAO {

	private Map sqlMap;
	private ConnMng cm = ConnMng.getInstance("SCFactory");
	private Logger log = Logger.getLogger(CommCdDAO.class);

	private static final String SELECT_COMM_CD = "SELECT_COMM_CD";
	private static final String SELECT_COMM_CD_WITH_NULL = "SELECT_COMM_CD_WITH_NULL";
	/**
	 * Actions "1" and "3" use SELECT_COMM_CD. Actions "0", "2", "4" and "5" use
	 * SELECT_COMM_CD_WITH_NULL. Actions "2", "3" and "5" prefix labels with the code. Actions "4"
	 * and "5" relabel the first row.
	 */
	private static final String ACTION_SELECT_COMM_CD = "1";
	private static final String ACTION_SELECT_COMM_CD_WITH_NULL = "0";
	private static final String ACTION_SELECT_COMM_CD_WITH_BAR = "3";
	private static final String ACTION_SELECT_COMM_CD_WITH_NULL_BAR = "2";
	private static final String ACTION_SELECT_COMM_CD_WITH_KEYWD = "4";
	private static final String ACTION_SELECT_COMM_CD_WITH_KEYWD_BAR = "5";
	/**
	 * Request dataset whose rows carry the columns cd and dsNm.
	 */
	private static final String RQST_DS_NM = "DS_CALL_CMB";

	public void setResourceManager(ResourceManager resourceManager) {
		sqlMap = resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
	}

	/**
	 * Returns null if the request dataset is missing or empty, if the action is none of the six
	 * codes, or if any step throws. Otherwise it returns one Dataset per request row whose cd is
	 * non-null, in row order, so the list can be shorter than the row count.
	 */
	public List getCmonCDDetl(Event event) {

		Dataset callds = event.getDataset(RQST_DS_NM);

		if (callds == null || callds.getRowCount() < 1) {
			return null;
		}

		String sql = "";
		String action = event.getActionName();

		if (ACTION_SELECT_COMM_CD.equals(action) || ACTION_SELECT_COMM_CD_WITH_BAR.equals(action)) {
			sql = (String)sqlMap.get(SELECT_COMM_CD);
		} else if (ACTION_SELECT_COMM_CD_WITH_NULL.equals(action) || ACTION_SELECT_COMM_CD_WITH_NULL_BAR.equals(action) || ACTION_SELECT_COMM_CD_WITH_KEYWD_BAR.equals(action)|| ACTION_SELECT_COMM_CD_WITH_KEYWD.equals(action)) {
			sql = (String)sqlMap.get(SELECT_COMM_CD_WITH_NULL);
		} else
			return null;

		log.info("sql :: " + sql);
		log.error("sql :: " + sql);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		List result = new ArrayList();

		try {
			conn = getConnection();
			// One prepared statement is reused for every row, with its parameter cleared after
			// each run.
			pstmt = conn.prepareStatement(sql);

			String cd = "";
			String dsNm = "";
			for (int i = 0; i < callds.getRowCount(); i++) {
				cd = callds.getColumnAsString(i, "cd");
				dsNm = callds.getColumnAsString(i, "dsNm");
				if (cd != null) {
					pstmt.setString(1, cd);
					rs = pstmt.executeQuery();

					result.add(makeResultSet2Dataset(action, rs, dsNm));

					// Each row's result set is closed before the next executeQuery replaces rs;
					// the finally block then closes only the last one.
					rs.close();
					pstmt.clearParameters();
				}
			}
			log.info("111111");
			return result;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Also runs after the successful return above, so the connection is closed on every
			// path.
			close(rs, pstmt, conn);
		}
		log.info("222222");
		return null;
	}

	/**
	 * Skips null arguments and closes each resource in its own try, so a failure closing one still
	 * closes the others.
	 */
	private void close(ResultSet rs, Statement stmt, Connection conn) {
		if (rs != null)
			try {
				rs.close();
			} catch (Exception te) {
				te.printStackTrace();
			}

		if (stmt != null)
			try {
				stmt.close();
			} catch (Exception te) {
				te.printStackTrace();
			}

		if (conn != null)
			try {
				conn.close();
			} catch (Exception te) {
				te.printStackTrace();
			}
	}

	/**
	 * Formats first, then relabels. For action "5", row 0 first becomes "code-name" and then has
	 * its data overwritten with the fixed text. An empty result is returned untouched.
	 */
	private Dataset makeResultSet2Dataset(String action, ResultSet rs, String dsNm) throws Exception {

		Dataset ds;
		if (ACTION_SELECT_COMM_CD_WITH_BAR.equals(action) || ACTION_SELECT_COMM_CD_WITH_KEYWD_BAR.equals(action) || ACTION_SELECT_COMM_CD_WITH_NULL_BAR.equals(action))
			ds = makeResultSet2DatasetWithBar(rs, dsNm);
		else
			ds = makeResultSet2Dataset(rs, dsNm);

		if( (ACTION_SELECT_COMM_CD_WITH_KEYWD.equals(action) || ACTION_SELECT_COMM_CD_WITH_KEYWD_BAR.equals(action) ) && ds.getRowCount() > 0){
			ds.setColumn(0, "data","전체");
		}
		return ds;
	}

	/**
	 * Copies five columns per row unchanged, with SQL NULL turned into "" by getRecord.
	 */
	private Dataset makeResultSet2Dataset(ResultSet rs, String ds_name) throws Exception {

		Dataset ds = getDataset(ds_name);
		int row = 0;
		while (rs.next()) {
			row = ds.appendRow();
			ds.setColumn(row, "cd", getRecord(rs, "CD_DESC_NO"));
			ds.setColumn(row, "data", getRecord(rs, "CD_DESC_KOR_NM"));
			ds.setColumn(row, "clas1", getRecord(rs, "CLAS1"));
			ds.setColumn(row, "clas2", getRecord(rs, "CLAS2"));
			ds.setColumn(row, "cdDescEtcNm", getRecord(rs, "CD_DESC_ETC_NM"));
		}

		return ds;
	}

	private Dataset makeResultSet2DatasetWithBar(ResultSet rs, String ds_name) throws Exception {

		Dataset ds = getDataset(ds_name);
		String cd = "";
		String nm = "";
		int row = 0;
		while (rs.next()) {
			row = ds.appendRow();
			cd = getRecord(rs, "CD_DESC_NO");
			nm = getRecord(rs, "CD_DESC_KOR_NM");
			// An empty code leaves the name alone, so no stray dash appears. For example, cd "A1"
			// with name "Seoul" gives "A1-Seoul", while cd "" gives just "Seoul".
			if (!"".equals(cd))
				nm = cd + "-" + nm;
			ds.setColumn(row, "cd", cd);
			ds.setColumn(row, "data", nm);
			ds.setColumn(row, "clas1", getRecord(rs, "CLAS1"));
			ds.setColumn(row, "clas2", getRecord(rs, "CLAS2"));
			ds.setColumn(row, "cdDescEtcNm", getRecord(rs, "CD_DESC_ETC_NM"));
		}

		return ds;
	}

	/**
	 * Reads the column twice and maps SQL NULL to "", so the Dataset never receives null values.
	 */
	private String getRecord(ResultSet rs, String id) throws Exception {
		if (rs.getString(id) == null)
			return "";
		else
			return rs.getString(id);
	}

	private ITransaction getTransaction() throws TransactionException, SQLException, NamingException {
		ITransaction tx = new Transaction();
		tx.setConnection(cm.getConnection(ConfigInfo.getDataSourceName()));
		return tx;
	}

	/**
	 * Connections taken here are closed by close() at the end of getCmonCDDetl.
	 */
	private Connection getConnection() throws SQLException, NamingException {
		return cm.getConnection(ConfigInfo.getDataSourceName());
	}

	/**
	 * Declares the five columns that both fill methods write by name; any rename must match in all
	 * three places.
	 */
	private Dataset getDataset(String dsNm) {

		Dataset ds = new Dataset(dsNm);
		ds.addColumn("cd", (short) 1, 20);
		ds.addColumn("data", (short) 1, 20);
		ds.addColumn("clas1", (short) 1, 30);
		ds.addColumn("clas2", (short) 1, 30);
		ds.addColumn("cdDescEtcNm", (short) 1, 30);

		return ds;
	}
}

/*
 * Reads a user, the user's roles and the user's access roles with SQL text looked up by key in a
 * map taken from the ResourceManager, so setResourceManager must run before any search. Each
 * search runs in its own Transaction on a connection from the "SCFactory" ConnMng, binds the user
 * number, maps rows by column position and commits. On any exception it prints the trace, rolls
 * back and returns null, and the finally block closes the result set and statement, then releases
 * the transaction, ignoring errors from each.
 */
package com.solsalor.fw.web.user;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class UserDAO {
	private Map sqlMap;

	private ConnMng cm = ConnMng.getInstance("SCFactory");

	private Logger log = Logger.getLogger(UserDAO.class);

	/**
	 * Loads the queries resource named by the FW_QUERIES property; the searches look up
	 * SELECT_USER, SELECT_USER_ROLE and SELECT_ACCESS_ROLE in it.
	 */
	public void setResourceManager(ResourceManager resourceManager) {
		sqlMap = resourceManager.getResourceMap(resourceManager
				.getProperty(ICbcFwConstant.FW_QUERIES));
	}

	public User searchUser(String userNo) {
		ITransaction tx = null;
		PreparedStatement pstmt = null;

		ResultSet rs = null;

		// This lookup runs before the try, so a missing map fails here and is not turned into a
		// null result.
		String sql = (String) sqlMap.get("SELECT_USER");

		try {
			tx = this.getTransaction();

			tx.begin();
			pstmt = tx.getConnection().prepareStatement(sql);

			pstmt.setString(1, userNo);

			rs = pstmt.executeQuery();

			// Stays null when no row matches, so a null return means either no such user or a
			// failed query.
			User result = null;
			int i;

			// Only the first row is used, and its eighteen columns must arrive in the order of
			// these setters: for example, column 4 is the password and column 18 is hrMnbrDivCd.
			if (rs.next()) {
				i = 1;

				result = new User();

				result.setUserNo(rs.getString(i++));
				result.setUserNm(rs.getString(i++));
				result.setEmpNo(rs.getString(i++));
				result.setPswd(rs.getString(i++));
				result.setUseFg(rs.getString(i++));
				result.setBsnDeptCd(rs.getString(i++));
				result.setBsnDeptNm(rs.getString(i++));
				result.setOnworkDeptCd(rs.getString(i++));
				result.setOnworkDeptNm(rs.getString(i++));
				result.setMnbrDivCd(rs.getString(i++));
				result.setAttdDeptCd(rs.getString(i++));
				result.setAcctDeptCd(rs.getString(i++));
				result.setAttdDeptNm(rs.getString(i++));
				result.setAttdAcctDeptCd(rs.getString(i++));
				result.setAttdAcctDeptNm(rs.getString(i++));
				result.setPswdChngMm(rs.getString(i++));
				result.setDutyCd(rs.getString(i++));
				result.setHrMnbrDivCd(rs.getString(i++));
			}

			// Commits even though only a read ran; the release in finally follows either the
			// commit or the rollback.
			tx.commit();

			return result;

		} catch (Exception e) {
			e.printStackTrace();

			if (tx != null) {
				try {
					tx.rollback();
				} catch (Exception te) {
					te.printStackTrace();
				}
			}

			return null;

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (pstmt != null)
				try {
					pstmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (tx != null)
				try {
					tx.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	public List searchUserRole(String userNo) {
		ITransaction tx = null;
		PreparedStatement pstmt = null;

		ResultSet rs = null;
		// Starts empty, so a user with no roles gets an empty list, while a failure gets null.
		List result = new ArrayList();

		String sql = (String) sqlMap.get("SELECT_USER_ROLE");

		try {
			tx = this.getTransaction();

			tx.begin();

			pstmt = tx.getConnection().prepareStatement(sql);

			pstmt.setString(1, userNo);

			rs = pstmt.executeQuery();

			UserRole userRole = null;

			while (rs.next()) {
				userRole = new UserRole();

				userRole.setRoleNo(rs.getString(1));
				userRole.setRoleNm(rs.getString(2));

				result.add(userRole);
			}

			tx.commit();

			return result;

		} catch (Exception e) {
			if (tx != null) {
				try {
					tx.rollback();
				} catch (Exception te) {
					te.printStackTrace();
				}
			}

			e.printStackTrace();

			return null;

		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (pstmt != null)
				try {
					pstmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (tx != null)
				try {
					tx.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	public List searchAccessRole(String userNo) {
		ITransaction tx = null;
		PreparedStatement pstmt = null;

		ResultSet rs = null;
		List result = new ArrayList();

		String sql = (String) sqlMap.get("SELECT_ACCESS_ROLE");

		try {
			tx = this.getTransaction();

			tx.begin();

			pstmt = tx.getConnection().prepareStatement(sql);

			pstmt.setString(1, userNo);
			// The second placeholder always gets the fixed string "1", so the SELECT_ACCESS_ROLE
			// query must take two parameters: the user number, then this value.
			pstmt.setString(2, "1");

			rs = pstmt.executeQuery();

			AccessRole accessRole = null;

			while (rs.next()) {
				accessRole = new AccessRole();

				// Column 1 is the program number and column 2 the role number, the reverse of
				// searchUserRole's role-first layout.
				accessRole.setPrgmNo(rs.getString(1));
				accessRole.setRoleNo(rs.getString(2));

				result.add(accessRole);
			}

			tx.commit();

			return result;
		} catch (Exception e) {
			if (tx != null) {
				try {
					tx.rollback();
				} catch (Exception te) {
					te.printStackTrace();
				}
			}

			e.printStackTrace();

			return null;

		} finally {

			if (rs != null)
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (pstmt != null)
				try {
					pstmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (tx != null)
				try {
					tx.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Returns a Transaction that holds a connection but has not begun, so callers call begin
	 * themselves. If getting the connection throws, tx stays null in the caller, which then skips
	 * rollback and release.
	 */
	private ITransaction getTransaction() throws TransactionException,
			SQLException, NamingException {
		ITransaction tx = new Transaction();
		tx.setConnection(cm.getConnection(ConfigInfo.getDataSourceName()));

		return tx;
	}
}

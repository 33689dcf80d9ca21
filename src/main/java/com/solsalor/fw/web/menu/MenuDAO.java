/*
 * Loads menu rows and favourite rows for a user number, using SQL looked up by key in a map built
 * from the framework query resource, and maps each row by position into Menu or Fvrt beans.
 * setResourceManager must run first. Each search wraps a connection in a new Transaction, begins,
 * reads, commits and, in finally, closes the result set and statement before releasing the
 * transaction. Errors are printed and return null instead of being thrown, so callers must tell
 * null (failure) apart from an empty list (no rows).
 */
package com.solsalor.fw.web.menu;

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

public class MenuDAO {
	private Map sqlMap;
	private Logger log = Logger.getLogger(MenuDAO.class);
	private ConnMng cm = ConnMng.getInstance("SCFactory");
	
	public void setResourceManager(ResourceManager resourceManager)
	{
		
		sqlMap = resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
		
	}
    
    public List searchMenu(String userNo) {
		ITransaction tx = null;        
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List result = new ArrayList();
		// This lookup sits outside the try block, so if setResourceManager was never called the
		// NullPointerException reaches the caller instead of becoming a null return.
		String sql = (String)sqlMap.get("SELECT_MENU"); 		
		try {
			tx = getTransaction();			
			tx.begin();
			
			pstmt = tx.getConnection().prepareStatement(sql);
			pstmt.setString(1, userNo);
			// The second placeholder is bound to the fixed string "1", not to anything the caller
			// passes.
			pstmt.setString(2, "1");
			rs = pstmt.executeQuery();
			
			Menu menu = null;
			int i = 1;
			while(rs.next()) {				
				// i is reset for each row, so columns 1 to 13 are read in order, from prgmNo at
				// column 1 to scrnPath at column 13; SELECT_MENU must return them in that order.
				i = 1;
				
				menu = new Menu();
				menu.setPrgmNo(rs.getString(i++));
				menu.setPrgmNm(rs.getString(i++));
				menu.setPrgmPath(rs.getString(i++));
				menu.setUpPrgmNo(rs.getString(i++));
				menu.setSysId(rs.getString(i++));
				menu.setUcNo(rs.getString(i++));
				menu.setMenuRefOdr(rs.getString(i++));
				menu.setLastFg(rs.getString(i++));
				menu.setMarkFg(rs.getString(i++));
				menu.setMenuOdr(rs.getString(i++));
				menu.setMenuLevl(rs.getString(i++));
				menu.setUseDgre(rs.getString(i++));
				menu.setScrnPath(rs.getString(i++));
				result.add(menu);
			}
			
			// The list is returned after commit even when it is empty.
			tx.commit();			
			return result;
		} catch (Exception e) {			
			if(tx != null) {
				try{					
					tx.rollback();
				}catch(Exception te) {
					te.printStackTrace();
				}
			}
			e.printStackTrace();
			// Any failure, including too few result columns, discards the rows built so far and
			// returns null.
			return null;
		}finally {
			if(rs != null) {
				try{
					rs.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(pstmt != null) {
				try{
					pstmt.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Release comes last, so the result set and statement are closed before the
			// transaction's connection is let go.
			if(tx != null) {
				try{
					tx.release();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * 즐겨찾기 조회
     */
    public List searchFvrt(String userNo) {
    	// Same flow and column mapping as searchMenu, but over SELECT_FVRT with three parameters.
    	ITransaction tx = null;        
		PreparedStatement pstmt = null;
		ResultSet rs = null;		
		List result = new ArrayList();
		String sql = (String)sqlMap.get("SELECT_FVRT");
    	try {
    		tx = getTransaction();			
			tx.begin();
			
			pstmt = tx.getConnection().prepareStatement(sql);
			pstmt.setString(1, userNo);
			pstmt.setString(2, "1");
			// userNo is bound again at the third placeholder, so SELECT_FVRT must take exactly
			// user number, "1", user number in that order.
			pstmt.setString(3, userNo);
			rs = pstmt.executeQuery();
			
			Fvrt fvrt = null;
			int i = 1;
			while(rs.next()) {				
				i = 1;
				
				fvrt = new Fvrt();
				fvrt.setPrgmNo(rs.getString(i++));
				fvrt.setPrgmNm(rs.getString(i++));
				fvrt.setPrgmPath(rs.getString(i++));
				fvrt.setUpPrgmNo(rs.getString(i++));
				fvrt.setSysId(rs.getString(i++));
				fvrt.setUcNo(rs.getString(i++));
				fvrt.setMenuRefOdr(rs.getString(i++));
				fvrt.setLastFg(rs.getString(i++));
				fvrt.setMarkFg(rs.getString(i++));
				fvrt.setMenuOdr(rs.getString(i++));
				fvrt.setMenuLevl(rs.getString(i++));
				fvrt.setUseDgre(rs.getString(i++));
				fvrt.setScrnPath(rs.getString(i++));
				result.add(fvrt);
			}
			
			tx.commit();
			return result;
		} catch (Exception e) {			
			if(tx != null) {
				try{					
					tx.rollback();
				}catch(Exception te) {
					te.printStackTrace();
				}
			}
			e.printStackTrace();
			return null;
		}finally {
			if(rs != null) {
				try{
					rs.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(pstmt != null) {
				try{
					pstmt.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(tx != null) {
				try{

					tx.release();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
    }    
    
    /**
     * Each call builds a new Transaction around a connection for the configured data source. A
     * lookup failure propagates to the search method's catch and becomes a null result.
     */
    private ITransaction getTransaction() throws TransactionException, SQLException, NamingException {    	
		ITransaction tx = new Transaction();		
		tx.setConnection(cm.getConnection(ConfigInfo.getDataSourceName()));
		return tx;
	}
}

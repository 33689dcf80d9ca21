/*
 * Looks up employees and updates their contact numbers, using JDBC over connections from the
 * shared ConnMng pool and exchanging data as platform Datasets carried in an Event.
 * setResourceManager must run first, because it fills sqlMap. getEmpSch takes its SELECT text from
 * sqlMap by action name, runs it once per request row and turns each ResultSet into a fixed
 * 11-column Dataset. getEmpUpdate instead builds a fixed UPDATE, splits each phone field into
 * three parts and runs all rows in one transaction, committed at the end or rolled back on
 * failure. The private close and release helpers end both calls.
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
import java.util.Objects;
import java.util.StringTokenizer;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class EmpSchDAO {
	/**
	 * Maps SQL IDs such as SELECT_EMP_SCH to query text; it is null until setResourceManager runs,
	 * so getEmpSch needs that call first.
	 */
	private Map sqlMap;
	/**
	 * Connection manager instance used by getEmpSch and getTransaction; connections come from the
	 * data source named by ConfigInfo.
	 */
	private ConnMng cm = ConnMng.getInstance("SCFactory");
	private Logger log = Logger.getLogger(EmpSchDAO.class);
	
	private static final String SELECT_EMP_SCH    			= "SELECT_EMP_SCH";				//employee search SQL ID
	private static final String SELECT_EMP_SCH_NAESUN   	= "SELECT_EMP_SCH_NAESUN";		//extension number search SQL ID
	/**
	 * Action name that makes getEmpSch use SELECT_EMP_SCH, while ACTION_SELECT_NAESUN_CD makes it
	 * use SELECT_EMP_SCH_NAESUN.
	 */
	private static final String ACTION_SELECT_COMM_CD  		= "1";							//actionName 
	private static final String ACTION_SELECT_NAESUN_CD		= "2";							//actionName
	private static final String RQST_DS_NM         			= "DS_EMP_SE";					//request dataset
	private static final String DS_NM              			= "DS_EMP";						//dataset result
	private static final String DS_NM_D              		= "DS_EMP_D";					//request dataset for update
	private static final String DS_CALL						= "DS_CALL";
	private static final String IP_ADDR						= "192.168.1.77";

	public EmpSchDAO() {
	}

	public void setResourceManager(ResourceManager resourceManager){
		// Reads the FW_QUERIES property to find which resource map to load, then keeps that map as
		// sqlMap.
		sqlMap = resourceManager.getResourceMap(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
	}
	
	/**
	 * Returns one DS_EMP Dataset per request row that had a search value, in row order. Returns
	 * null when DS_EMP_SE is absent or the action is neither "1" nor "2", and an empty list for an
	 * empty request dataset.
	 */
	public List getEmpSch(Event event) {
		
		Dataset callds = event.getDataset(RQST_DS_NM);
		
		if ( callds == null ) return null;
		
	    String action = event.getActionName();
	    String sql = "";
	    
		// The action picks the SQL once for all rows; the row columns only pick the value bound to
		// its single parameter.
		if (ACTION_SELECT_COMM_CD.equals(action)) {
			sql = (String) this.sqlMap.get( SELECT_EMP_SCH );
		} else if(ACTION_SELECT_NAESUN_CD.equals(action)){
			sql = (String) this.sqlMap.get( SELECT_EMP_SCH_NAESUN );
		} else return null;
		
		Connection conn = null;
		PreparedStatement pstmt 	= null;
		ResultSet         rs 		= null;
		List   result = new ArrayList();
		try {
			conn = cm.getConnection( ConfigInfo.getDataSourceName() );
			event.getEmpNo();
			// empNm wins over naeSun: a row with empNm "X" and naeSun "1234" binds "X", a row with
			// only naeSun "1234" binds "1234", and a row with both null adds nothing to the
			// result.
			for (int i = 0; i < callds.getRowCount(); i++) {
				String empNm = callds.getColumnAsString(i,"empNm");
				String naeSun = callds.getColumnAsString(i,"naeSun");
				
				if(empNm != null){
					pstmt = conn.prepareStatement( sql );
					pstmt.setString(1,empNm);
					
					rs   = pstmt.executeQuery();
					result.add( makeResultSet2Dataset( rs, DS_NM) );
				}
				else if(naeSun != null){
					pstmt = conn.prepareStatement( sql );
					pstmt.setString(1,naeSun);
	
					rs   = pstmt.executeQuery();
					result.add( makeResultSet2Dataset( rs, DS_NM) );
				}
			}
		}
		catch (Exception e) { throw new RuntimeException("=====["+e.getMessage( )+"]"); } 
		finally {
			close(rs);
			close(pstmt);
			close(conn);
		}
		return result;
	}
	
	/**
	 * Writes office, fax and mobile numbers plus e-mail for each DS_EMP_D row, keyed by empNo.
	 * Returns an empty list when all rows commit, and null when DS_EMP_D is absent or any step
	 * fails.
	 */
	public List getEmpUpdate( final Event event ) {
		
		Dataset callds 		= event.getDataset(DS_NM_D);
		if( callds == null ) return null;
		
		Connection conn 	= null;
		ITransaction tx		= null;
		
		PreparedStatement pstmt = null;
		ResultSet         rs    = null;
		List   result = new ArrayList();
		
		event.getActionName();
	    // Eleven placeholders: parts 1 to 3 of the office number, 4 to 6 of the fax number, 7 to 9
	    // of the mobile number, 10 the e-mail and 11 the employee number in WHERE.
	    StringBuffer query = new StringBuffer();
	    query.append(" UPDATE CBSCOMM.HT_EMP_BASE ");
		query.append("    SET OFFC_TEL_NO1 = ? ");
		query.append("       ,OFFC_TEL_NO2 = ? ");
		query.append("       ,OFFC_TEL_NO3 = ? ");
		query.append("       ,FAX_NO1 = ?      ");
		query.append("       ,FAX_NO2 = ?      ");
		query.append("       ,FAX_NO3 = ?      ");
		query.append("       ,HP_NO1 = ?       ");
		query.append("       ,HP_NO2 = ?       ");
		query.append("       ,HP_NO3 = ?       ");
		query.append("       ,EMAL   = ?       ");
		query.append(" WHERE  EMP_NO = ?     ");
		
		String empNo = "";
		String coTelNo1 = "";
		String coTelNo2 = "";
		String coTelNo3 = "";
		String faxNo1 = "";
		String faxNo2 = "";
		String faxNo3 = "";
		String hpNo1 = "";
		String hpNo2 = "";
		String hpNo3 = "";
		String email = "";
		
		
		
		try {
			
			// begin must follow getTransaction before the connection is taken, so every row's
			// UPDATE runs inside the one transaction committed after the loop.
			tx = getTransaction();

	    	tx.begin();
	    	conn = tx.getConnection();
			
			for (int i = 0; i < callds.getRowCount(); i++) {
				empNo = callds.getColumnAsString(i,"empNo");
				email = callds.getColumnAsString(i,"emal");
				
				// Turns a missing e-mail into an empty string, so the column is written as empty
				// rather than bound as null.
				if(email == null || email.equals("")) 
					email = "";
				coTelNo1 = coTelNo2 = coTelNo3 = faxNo1 = faxNo2 = faxNo3 = hpNo1 = hpNo2 = hpNo3 = ""; // 이전 행의 번호를 쓰지 않는다
				log.info("empno>>>>>"+empNo);
				// split each phone number into its first three '-' separated parts
				int temp = 0;
				// A null value becomes "", so the tokenizer yields no tokens and all three parts
				// stay empty. StringTokenizer skips empty tokens: "02-123-4567-89" gives 02, 123
				// and 4567 and drops 89, while "02--4567" gives 02 and 4567 and leaves the third
				// part empty.
				StringTokenizer st = new StringTokenizer(Objects.toString(callds.getColumnAsString(i,"coTelNo"), ""),"-");
				while(st.hasMoreTokens()) {
					
					switch(temp) {
					case 0:
						coTelNo1 = st.nextToken();
						break;
					case 1:
						coTelNo2 = st.nextToken();
						break;
					case 2:
						coTelNo3 = st.nextToken();
						break;
					default:
						st.nextToken();
					} 
					temp++;
				}
				log.info("cotelno>>>>>"+callds.getColumnAsString(i,"coTelNo"));
				
				
				
				int temp1 = 0;
				StringTokenizer st1 = new StringTokenizer(Objects.toString(callds.getColumnAsString(i,"faxNo"), ""),"-");
				while(st1.hasMoreTokens()) {
					
					switch(temp1) {
					case 0:
						faxNo1 = st1.nextToken();
						break;
					case 1:
						faxNo2 = st1.nextToken();
						break;
					case 2:
						faxNo3 = st1.nextToken();
						break;
					default:
						st1.nextToken();
					} 
					temp1++;
				}
				
				int temp2 = 0;
				StringTokenizer st2 = new StringTokenizer(Objects.toString(callds.getColumnAsString(i,"hpNo"), ""),"-");
				while(st2.hasMoreTokens()) {
					
					switch(temp2) {
					case 0:
						hpNo1 = st2.nextToken();
						break;
					case 1:
						hpNo2 = st2.nextToken();
						break;
					case 2:
						hpNo3 = st2.nextToken();
						break;
					default:
						st2.nextToken();
					} 
					temp2++;
				}	
				log.info("faxNo>>>>>"+callds.getColumnAsString(i,"faxNo"));
				
				// Rows without empNo are still parsed but never written.
				if(empNo != null){
					pstmt = conn.prepareStatement( query.toString() );
					
					pstmt.setString(1,coTelNo1);
					pstmt.setString(2,coTelNo2);
	    			pstmt.setString(3,coTelNo3);
	    			pstmt.setString(4,faxNo1);
	    			pstmt.setString(5,faxNo2);
	    			pstmt.setString(6,faxNo3);
	    			pstmt.setString(7,hpNo1);
					pstmt.setString(8,hpNo2);
	    			pstmt.setString(9,hpNo3);
	    			pstmt.setString(10,email);
	    			pstmt.setString(11,empNo);
	    			
	    			pstmt.executeUpdate();
	    			// Closed per row because a new statement is prepared for the next row; the
	    			// close in finally then covers only a failure partway through a row.
	    			close(pstmt);
				}
			}
			// Commits only after all rows, so one failing row also undoes the earlier rows'
			// updates.
			tx.commit();
		}
		catch (Exception e) { 
			// Rollback errors are printed and ignored, so the method still returns null and
			// finally still releases the transaction.
			if(tx!=null){
				try{
					tx.rollback();
				}catch(Exception te){
					te.printStackTrace();
				}
			}
			e.printStackTrace();
			return null;
		} 
		finally {
			close(rs);
			close(pstmt);
			// the transaction's connection is given back by release(tx)
			release(tx);
		}
		return result;
	}
	
	/**
	 * 
	 * @param rs
	 * @return dataset with ordered sequence
	 */
	private Dataset makeResultSet2Dataset(ResultSet rs, String ds_name) throws Exception {
		// Copies each remaining row of rs into a fresh dataset as one appended row, with getRecord
		// reading SQL NULL as "". An empty result gives a dataset with columns but no rows. The
		// column names here must match those added by getDataset.
		Dataset ds 	= getDataset( ds_name );
		int row 	= 0;
		while (rs.next()) {
			row = ds.appendRow();

			ds.setColumn(row, "empNo"     , getRecord(rs, "EMP_NO"));
			ds.setColumn(row, "empNm"     , getRecord(rs, "KOR_NAME"));
			ds.setColumn(row, "deptNm"    , getRecord(rs, "DEPT_NM"));
			ds.setColumn(row, "posNm"     , getRecord(rs, "POS_NM"));
			ds.setColumn(row, "mnbrDivCd" , getRecord(rs, "MNBR_DIV_CD"));
			ds.setColumn(row, "emal"      , getRecord(rs, "EMAL"));
			ds.setColumn(row, "hpNo"      , getRecord(rs, "HP_NO"));
			ds.setColumn(row, "coTelNo"   , getRecord(rs, "CO_TEL_NO"));
			ds.setColumn(row, "faxNo"     , getRecord(rs, "FAX_NO"));
			ds.setColumn(row, "innoNo"    , getRecord(rs, "INNO_NO"));
			ds.setColumn(row, "retiFg"    , getRecord(rs, "RETI_FG"));
		} 
		return ds;
	}

	/**
	 * Reads the column by label and turns SQL NULL into an empty string, so the datasets never
	 * hold null.
	 */
	private String getRecord(ResultSet rs, String id) throws Exception {
		if( rs.getString(id)==null ) return "";
		return rs.getString(id) ;	
	}
	
	/**
	 * Wraps a pooled connection in a new Transaction. The caller must still call begin, and
	 * release later returns the connection.
	 */
	private ITransaction getTransaction() throws TransactionException, SQLException, NamingException{
    	ITransaction tx = new Transaction();
    	
		tx.setConnection(cm.getConnection(ConfigInfo.getDataSourceName()));
    	return tx;
    }
	
	/**
	 * 
	 * @param dsNm
	 * @return dataset for Query
	 */
	private Dataset getDataset(String dsNm) {
    	
    	// Defines the 11 string columns that makeResultSet2Dataset fills, each with type code 1
    	// and size 255.
    	Dataset ds = new Dataset( dsNm );

		ds.addColumn("empNo"       , (short) 1, 255);
		ds.addColumn("empNm"       , (short) 1, 255);
		ds.addColumn("deptNm"      , (short) 1, 255);
		ds.addColumn("posNm"       , (short) 1, 255);
		ds.addColumn("mnbrDivCd"   , (short) 1, 255);
		ds.addColumn("emal"        , (short) 1, 255);
		ds.addColumn("hpNo"        , (short) 1, 255);
		ds.addColumn("coTelNo"     , (short) 1, 255);
		ds.addColumn("faxNo"       , (short) 1, 255);
		ds.addColumn("innoNo"      , (short) 1, 255);
		ds.addColumn("retiFg"      , (short) 1, 255);
		
		return ds;
    	
    }
		
	/**
	 * The close helpers ignore SQLException, so a cleanup failure in finally neither hides the
	 * earlier exception nor skips the closes after it; null arguments are skipped.
	 */
	private void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	private void close(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	private void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}
	/**
	 * Ignores TransactionException for the same reason as the close helpers; a null tx, as when
	 * getTransaction failed, is skipped.
	 */
	private void release( ITransaction tx){
		if ( tx != null){
			try{
				tx.release();
			}catch (TransactionException e){}
		}
	}
}

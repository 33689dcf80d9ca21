/*
 * Runs SQL over one JDBC connection per instance. connectDB takes the connection from a caller
 * transaction, a named data source or the local pool, and sets auto-commit to the inverse of the
 * transaction flag. prepareSql or prepareSqlNetezza then load a statement template and a page size
 * from CT_SQL_INFO into the sql and page fields, which the execute methods read. Parameters arrive
 * as lists of Object[] rows whose entries are {index, type code, value} triples, and buildQuery or
 * buildProcedure bind them into the shared pstmt or cstmt field. Each execute method closes its
 * own statement in finally, while commit, rollback and release close everything left, connection
 * included, so the order is connectDB, a prepare call, execute calls, then one of those three.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.common.LoggableStatement;
import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;
import com.solsalor.fw.dbutil.dbmanager.exception.MetaDataNotFoundException;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.dbmanager.util.ConnPool;
import com.solsalor.fw.dbutil.dbmanager.util.NFSqlBuilder;
import com.solsalor.fw.dbutil.dbmanager.util.PageNavigator;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Reader;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SqlExecutor {

	private static Logger logger = Logger.getLogger(SqlExecutor.class);

	/**
	 * Name handed to ConnMng when USEDATASOURCE is set; the static block assigns it only in that
	 * case, so otherwise it stays null.
	 */
	private static String DATASOURCE;

	// DATASOURCE유무(TEST)
	private static boolean USEDATASOURCE;
	static{
		// A failure reading the configuration is only logged, so USEDATASOURCE stays false and
		// connectDB falls back to the local ConnPool.
		try {
			USEDATASOURCE = ConfigInfo.useDefaultDataSource();
			if(USEDATASOURCE)
				DATASOURCE = ConfigInfo.getDataSourceName();
		} catch (Exception e) {
			logger.error( e.getMessage());
		}
	}
	
	// 커넥션풀
	private static ConnMng conMgr = ConnMng.getInstance("");
	/**
	 * Static and shared by all instances; it is assigned only on the pool branch of connectDB, and
	 * closeConnection consults it only when it is non-null.
	 */
	private static ConnPool conPool;
	
	// 디버깅 여부
	private static boolean isDebugging;

	// 초기화
	private Connection con = null;
	/**
	 * Remembers which connection came from conPool, so closeConnection can return exactly that one
	 * to the pool and close any other.
	 */
	private Connection pooledCon = null; // conPool 에서 얻은 접속
	/**
	 * pstmt and cstmt are fields rather than locals because buildQuery and buildProcedure bind
	 * into them; the caller must assign the statement before binding.
	 */
	private PreparedStatement pstmt = null;
	private Statement stmt = null;
	private ResultSet rs = null;
	private CallableStatement cstmt = null;

	/**
	 * Template loaded by prepareSql or prepareSqlNetezza; every execute method except the two that
	 * take a raw SQL string reads it.
	 */
	private String sql;
	/**
	 * Rows per page, first read from PAGE_PER_CNT and then replaced by the linesPerPage argument
	 * in executeSelect and executeFormSelect.
	 */
	private int page;
	private List items;

	public SqlExecutor() {
		// The flag is static, so each new instance refreshes it for every instance from the
		// logger's current level.
		isDebugging = logger.isDebugEnabled();
	}

	/**
	 * 접속을 여는 메소드
	 * 
	 * @param isTransaction
	 *            트랜잭션처리여부
	 * @param tx
	 *            트랜잭션
	 * @throws SQLException
	 */
	void connectDB(boolean isTransaction, ITransaction tx) throws SQLException,
			Exception {
		// Four cases: inside a transaction with no tx object and a connection already open, that
		// connection is reused; a tx object supplies its own connection or an id to fetch one;
		// otherwise the configured data source or the local pool is used. Every path except reuse
		// ends by setting auto-commit, true outside a transaction and false inside.
		if (isDebugging)
			logger.debug("start connectDB");
		// Connection을 Transaction일 때와 아닐때 구분한다.
		if (isTransaction && tx == null && con != null) {
			// 트랜잭션 중에는 첫 문장이 연 접속을 commit/rollback 까지 쓴다.
			return;
		} else if (tx != null) {
			if (isDebugging)
				logger.debug("tx.getConnection()");
			con = tx.getConnection();
			
			// A tx without an open connection still names one through getConnectionId, which
			// ConnMng resolves.
			if (con == null) {
				if (isDebugging)
					logger.debug("datasource ==> "
							+ tx.getConnectionId());
				// tx.getConnection()이 null일때 트랜잭션의 접속 ID로 커넥션을 얻는다.
				con = getConnection(tx.getConnectionId());
			}
		} else if (USEDATASOURCE) {
			if (isDebugging)
				logger.debug("datasource ==> " + DATASOURCE);
			con = getConnection(DATASOURCE);
		} else {
			conPool = ConnPool.getInstance();
			// Only this branch sets pooledCon; the chained assignment makes con and pooledCon the
			// same object, which closeConnection compares by reference.
			con = pooledCon = conPool.getConnection();
		}

		// 풀에서 재사용되는 접속은 이전 트랜잭션의 상태를 가지고 있으므로 매번 설정한다.
		con.setAutoCommit(!isTransaction);
	}

	private Connection getConnection(String connectionId) throws SQLException,
			Exception {
		return conMgr.getConnection(connectionId);
	}

	/**
	 * 접속을 닫는 메소드
	 */
	void disConnectDB() {

		if (isDebugging)
			logger.debug("start disConnectDB");

		// Result set first, then statements, then the connection, so children close before their
		// parent; JDBC treats close on an already closed object as a no-op, so objects closed
		// earlier in the execute methods' finally blocks do no harm. Clearing con lets a later
		// connectDB open a fresh connection instead of taking the reuse branch.
		closeResultSet(rs);
		closeStatement(stmt);
		closeStatement (pstmt);
		closeStatement(cstmt);
		closeConnection(con);
		con = null;
	}

	/**
	 * 트랜잭션을 commit시키는 메소드
	 */
	void commit() {
		// disConnectDB runs only after a successful commit; an SQLException is rethrown as the
		// unchecked DBBridgeException and leaves the connection and statements as they are.
		try {
			con.commit();
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
		if (isDebugging)
			logger.debug(">>트랜잭션이 커밋되었습니다!");
		disConnectDB();
	}

	/**
	 * 트랜잭션을 rollback시키는 메소드
	 */
	void rollback() {
		// Same pattern as commit: roll back, then close everything; a failed rollback is rethrown
		// as DBBridgeException before any closing.
		try {
			con.rollback();
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
		if (isDebugging)
			logger.debug(">>트랜잭션이 롤백되었습니다!");
		disConnectDB();
	}
	
	/**
	 * Closes all resources without ending the transaction first.
	 */
	public void release(){
		if (isDebugging)
			logger.debug(">>리소스를 해제합니다!");
		disConnectDB();
	}

	/**
	 * ResultSet 객체를 닫는 메소드
	 * 
	 * @param rs
	 */
	private void closeResultSet(ResultSet rs) {
		// Close failures are logged as warnings and never thrown, so cleanup inside finally blocks
		// cannot replace the exception already in flight.
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			logger.warn("ResultSet close fail : " + e.getMessage());
		}
	}

	/**
	 * Statement 객체를 닫는 메소드
	 * 
	 * @param stmt
	 */
	private void closeStatement(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (Exception e) {
			logger.warn("Statement close fail : " + e.getMessage());
		}
	}
	
	
	/**
	 * CallableStatement 객체를 닫는 메소드
	 * 
	 * @param stmt
	 */
	private void closeCallableStatement(CallableStatement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (Exception e) {
			logger.warn("CallableStatement close fail : " + e.getMessage());
		}
	}

	/**
	 * Connection 객체를 닫는 메소드
	 * 
	 * @param con
	 */
	private void closeConnection(Connection con) {
		try {
			// A pooled connection goes back to conPool and pooledCon is cleared; connections from
			// ConnMng or a tx are closed. The check is by reference, so any connection other than
			// pooledCon is closed even while the pool is in use.
			if (!USEDATASOURCE && conPool != null && con == pooledCon) { // 풀에서 얻은 접속만 풀로 돌려준다
				conPool.releaseConnection(con);
				pooledCon = null;
				return;
			}

			if (con != null) {
				con.close();
				con = null;
			}
		} catch (Exception e) {
			logger.warn("Connection close fail : " + e.getMessage());
		}
	}

	/**
	 * SQL쿼리문 생성
	 * 
	 * @param progNo
	 * @param execNo
	 * @throws SQLException
	 */
	void prepareSql(String progNo, int execNo) throws SQLException {

		PreparedStatement metaPstmt = null;
		ResultSet metaRs = null;

		try {
			// Runs on the caller's connection, so connectDB must come first; the row is keyed by
			// the program number and the statement order.
			metaPstmt = con.prepareStatement("SELECT SQL_STMT, PAGE_PER_CNT "
					+ "FROM CBSCOMM.CT_SQL_INFO "
					+ "WHERE BC_NO=? AND SQL_ODR=?");
			metaPstmt.setString(1, progNo);
			metaPstmt.setInt(2, execNo);
			metaRs = metaPstmt.executeQuery();

			// Only the first matching row is read; with none, MetaDataNotFoundException is thrown.
			if (metaRs.next()) {
				sql = metaRs.getString("SQL_STMT");
				page = metaRs.getInt("PAGE_PER_CNT");
			} else {
				throw new MetaDataNotFoundException(DBBridgeException.MSG_META);
			}

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			if (metaRs != null) {
				try {
					metaRs.close();
				} catch (Exception e) {
				}
			}
			if (metaPstmt != null) {
				try {
					metaPstmt.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	void prepareSqlNetezza(String progNo, int execNo) throws SQLException, Exception {

		PreparedStatement metaPstmt = null;
		ResultSet metaRs = null;
		Connection conn = null;

		try {
			
			// Opens a separate auto-commit connection from the default data source name, so this
			// lookup does not run on con or join its transaction; the finally block closes it.
			String dsName = ConfigInfo.getDataSourceName();
			conn = getConnection(dsName);
			conn.setAutoCommit(true);
			
			metaPstmt = conn.prepareStatement("SELECT SQL_STMT, PAGE_PER_CNT "
					+ "FROM CBSCOMM.CT_SQL_INFO "
					+ "WHERE BC_NO=? AND SQL_ODR=?");
			metaPstmt.setString(1, progNo);
			metaPstmt.setInt(2, execNo);
			metaRs = metaPstmt.executeQuery();

			if (metaRs.next()) {
				sql = metaRs.getString("SQL_STMT");
				page = metaRs.getInt("PAGE_PER_CNT");
			} else {
				throw new MetaDataNotFoundException(DBBridgeException.MSG_META);
			}
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} catch (Exception ee) {
			// Failures other than SQLException, such as from ConfigInfo or ConnMng, are wrapped in
			// DBBridgeException as well.
			throw new DBBridgeException(ee.getMessage(), ee);
		} finally {
			if (metaRs != null) {
				try {
					metaRs.close();
				} catch (Exception e) {
				}
			}
			if (metaPstmt != null) {
				try {
					metaPstmt.close();
				} catch (Exception e) {
				}
			}
			closeConnection(conn);
		}
	}

	
	/**
	 * Select를 수행하는 메소드
	 * 
	 * @param items
	 * @param currentPage
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeSelect(List items, int currentPage, int linesPerPage)
			throws SQLException {

		if (items == null)
			throw new DBBridgeException("IN Parameter를 채워넣으셔야합니다.");
		// Zero arguments select defaults, page 1 and 10000 rows per page; the chosen size
		// overwrites the one prepareSql read.
		if (currentPage == 0)
			currentPage = 1;
		if (linesPerPage == 0)
			linesPerPage = 10000;
		page = linesPerPage;

		ISqlResult result = new SqlResultSelect();
		
		try {
			
			if (isDebugging) {
				// In debug mode a LoggableStatement wraps the SQL so its getQueryString can be
				// logged below; that cast depends on both checks reading the same isDebugging
				// flag.
				pstmt = new LoggableStatement(false, con, sql);
			} else {
				pstmt = con.prepareStatement(sql);
			}

			// Binds only the first entry of items; any further entries are not used here.
			buildQuery(items, 0);
			
			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + ((LoggableStatement) pstmt).getQueryString());
			}

			rs = pstmt.executeQuery();

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			// The page number is set before setResult receives the page size, and the total count
			// read afterwards feeds both the navigation link and the page count.
			result.setPageNo(currentPage);
			result.setResult(rs, page);
			
			PageNavigator pn = new PageNavigator();
			String pageLink = pn.getPageLink(result.getTotalCount(), currentPage, page);
			result.setPageLink(pageLink);
			// Ceiling division: 25 rows at 10 per page gives (25 + 10 - 1) / 10 = 3 pages, and 0
			// rows gives 0.
			result.setTotalPageNo((result.getTotalCount() + page - 1) / page);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			// Closes only this call's objects; the connection stays open for further statements
			// until commit, rollback or release.
			closeResultSet(rs);
			closeStatement(pstmt);
		}

		return result;
	}
	

	/**
	 * FomObject Select를 수행하는 메소드
	 * 
	 * @param items
	 * @param currentPage
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeFormSelect(List items, int currentPage, int linesPerPage)
			throws SQLException {

		if (items == null)
			throw new DBBridgeException("IN Parameter를 채워넣으셔야합니다.");
		if (currentPage == 0)
			currentPage = 1;
		if (linesPerPage == 0)
			linesPerPage = 10000;
		page = linesPerPage;

		ISqlResult result = new SqlResultSelect();
		
		try {

			Vector binds = new Vector();
			// buildFormQuery fills binds while it builds the text, so the statement is prepared
			// from that text first and the collected values are bound after.
			String formSql = buildFormQuery(items, 0, binds);
			pstmt = con.prepareStatement(formSql);
			SqlGenUtil.setBindValues(pstmt, binds);
			
			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				// Logs the stored template; the completed text is logged inside buildFormQuery.
				logger.debug("* SQL : " + sql);
			}

			rs = pstmt.executeQuery();

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			result.setPageNo(currentPage);
			result.setResult(rs, page);
			
			PageNavigator pn = new PageNavigator();
			String pageLink = pn.getPageLink(result.getTotalCount(), currentPage, page);
			result.setPageLink(pageLink);
			result.setTotalPageNo((result.getTotalCount() + page - 1) / page);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
		}

		return result;
	}

	/**
	 * 배치를 실행하는 메소드
	 * 
	 * @param items
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeBatch(List items) throws SQLException {
		if (items == null)
			throw new DBBridgeException("IN Parameter를 채워넣으셔야합니다.");

		ISqlResult result = new SqlResultBatch();
		
		try {

			pstmt = con.prepareStatement(sql);

			// Each entry of items becomes one batch row: its parameters are bound into pstmt and
			// then added; an empty list adds none.
			for (int i = 0; i < items.size(); i++) {
				buildQuery(items, i);
				pstmt.addBatch();
			}

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + sql);
			}

			// One update count per batch row, in the order the rows were added.
			int[] updateCnt = pstmt.executeBatch();

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			result.setResult(updateCnt);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeStatement(pstmt);
		}

		return result;
	}

	/**
	 * Insert, Update, Delete를 수행하는 메소드
	 * 
	 * @param items
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeCUD(List items) throws SQLException {

		if (items == null)
			throw new DBBridgeException("IN Parameter를 채워넣으셔야합니다.");

		ISqlResult result = new SqlResultBatch();
		
		try {

		    if (isDebugging) {
				pstmt = new LoggableStatement(true, con, sql);
			} else {
				pstmt = con.prepareStatement(sql);
			}

			// As in executeSelect, only the first entry of items is bound.
			buildQuery(items, 0);

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + ((LoggableStatement) pstmt).getQueryString());
			}

			int updateCnt = pstmt.executeUpdate();

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			// The single row count goes into the same batch result type that executeBatch fills
			// with its array.
			result.setResult(updateCnt);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeStatement(pstmt);
		}

		return result;
	}

	/**
	 * 쿼리를 완성시키는 메소드
	 * 
	 * @param items
	 * @param cnt
	 * @throws SQLException
	 */
	void buildQuery(List items, int cnt) throws SQLException {
		// items.get(cnt) is an Object[] of triples {parameter index, SqlConst type code, value};
		// for example {1, SqlConst.STRING, "A"} calls setString(1, "A"). Index and code are cast
		// straight to Integer, so they must be Integer objects.
		Object[] value = (Object[]) items.get(cnt);
		Object[] detail = new Object[value.length];
		
		try {

			for (int i = 0; i < value.length; i++) {

				detail = (Object[]) value[i];

				// A type code that matches no case binds nothing, leaving that parameter unset.
				int index = (Integer) detail[0];

				// detail[1]의 타입 코드에 따라 파라미터를 설정한다.
				switch ((Integer) detail[1]) {

					case SqlConst.INT:
						pstmt.setInt(index, (Integer) detail[2]);
						break;
						
					case SqlConst.STRING:
						pstmt.setString(index, (String) detail[2]);
						break;

					case SqlConst.LONG:
						pstmt.setLong(index, (Long) detail[2]);
						break;

					case SqlConst.DATE:
						pstmt.setDate(index, (Date) detail[2]);
						break;

					case SqlConst.TIME:
						pstmt.setTime(index, (Time) detail[2]);
						break;

					case SqlConst.TIMESTAMP:
						pstmt.setTimestamp(index, (Timestamp) detail[2]);
						break;

					case SqlConst.TEXT:
						// TEXT is bound as a character stream over the value's string form, with
						// its length in chars; a null value throws NullPointerException here.
						Reader reader = new StringReader(detail[2].toString());
						pstmt.setCharacterStream(index, reader, detail[2]
								.toString().length());
						break;

					case SqlConst.CLOB:
						pstmt.setClob(index, (Clob) detail[2]);
						break;

					case SqlConst.DOUBLE:
						pstmt.setDouble(index, (Double) detail[2]);
						break;

					case SqlConst.FLOAT:
						pstmt.setFloat(index, (Float) detail[2]);
						break;

					case SqlConst.OBJECT:
						pstmt.setObject(index, detail[2]);
						break;
				}
			}
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
	}

	/**
	 * 쿼리를 완성시키는 메소드
	 * 
	 * @param items
	 * @param binds 바인드할 값을 받는다
	 * @throws SQLException
	 * @return 완성된쿼리스트링
	 */
	String buildFormQuery(List items, int cnt, Vector binds) throws SQLException {

		logger.debug("start buildFormQuery");
		
		String retVal = "";

		// Reads only the first entry of items, whatever cnt is; each pair is {column name, value}
		// rather than the triple buildQuery uses.
		Object[] value = (Object[]) items.get(0);
		Object[] detail = new Object[value.length];

		Vector names = new Vector();
		Vector values = new Vector();

		for (int i = 0; i < value.length; i++) {
			detail = (Object[]) value[i];
			names.add(detail[0]);
			values.add(detail[1]);
		}

		try {
			
			// binds is passed through so the caller can bind whatever values SqlGenUtil places in
			// it while completing the template.
			retVal = SqlGenUtil.makeSqlQuery(sql, names, values, binds);
			if (isDebugging)  logger.debug("* COMPLETE SQL : " + retVal);
			
			return retVal;
			
		} catch (Exception se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
	}
	
	/**
	* 현재 입력된 쿼리에 맞게 데이타들을 변경 시켜준다
	* @param strSQL 입력된 기본 쿼리 문자열
	* @param vtArgList
	* @return 만들어진 query 스트링
	*/
	public static String makeSqlQuery(String strSQL, Vector vtArgList) {
		// Delegates to SqlGenUtil; being static, it needs no instance or connection.
		return SqlGenUtil.makeSqlQuery(strSQL, vtArgList);
	}
	

	/**
	 * 프로시져를 수행하는 메소드
	 * 
	 * @param data
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeProcedure(ISqlMeta data) throws SQLException {

		ISqlResult result = new SqlResultProcedure();
		AbstractSqlRow crudrow = data.getCrudRow();

		List resultList = null;
		ResultSet cursorRs = null;
		ResultSet rss = null;
		
		try {

			// cstmt must be prepared before buildProcedure, which binds inputs and registers
			// outputs into it.
			cstmt = con.prepareCall(sql);

			List typeList = buildProcedure(crudrow);

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + sql);
			}

			cstmt.execute();

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			int outParamCnt = 0;
			int outParamIndex;
			
			if (crudrow.getIndex() != null) {
				outParamCnt = crudrow.getIndex().size();
			} 

			resultList = new ArrayList();

			// typeList and crudrow.getIndex() are read in step, the i-th registered output type
			// going with the i-th index; non-cursor outputs are turned into Strings by
			// concatenation, so a null output becomes "null".
			for (int i = 0; i < typeList.size(); i++) {
				outParamIndex = ((Integer) crudrow.getIndex().get(i)).intValue();

				// 타입 코드 -10은 커서(ResultSet) 출력 파라미터
				if (((Integer) typeList.get(i)).intValue() == -10) {
					resultList.add(getRowSet((ResultSet) cstmt.getObject(outParamIndex)));
				} else {
					resultList.add(cstmt.getObject(outParamIndex)+"");
				}
			}

			// After the output parameters, any result sets the call returned are appended in
			// order, each copied into a RowSet.
			cursorRs = cstmt.getResultSet();

			if (cursorRs != null) {
				resultList.add(getRowSet(cursorRs));
				while (cstmt.getMoreResults()) {
					cursorRs = cstmt.getResultSet();
					resultList.add(getRowSet(cursorRs));
				}
			}

			result.setList(resultList);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeResultSet(rss);
			closeResultSet(cursorRs);
			closeCallableStatement(cstmt);
		}


		return (result);
	}

	private IRowSet getRowSet(ResultSet rs) throws SQLException {
		// rs is closed straight after RowSet is built from it, so anything RowSet needs must be
		// read in its constructor.
		IRowSet rowSet = new RowSet(rs);
		closeResultSet(rs);
		return rowSet;
	}

	/**
	 * 쿼리를 완성시키는 메소드
	 * 
	 * @param crudrow
	 * @return 출력 파라미터의 타입 코드 목록
	 * @throws SQLException
	 */
	List buildProcedure(AbstractSqlRow crudrow) throws SQLException {

		List typeList = new ArrayList();
		// Values are taken before crudrow.clear(); each is {index, type code, value} for an input,
		// {index, OUTPARAM, java.sql.Types code} or {index, OUTPARAM_NUM, Types code, scale} for
		// an output.
		Object[] value = crudrow.getValues();

		crudrow.clear();

		Object[] detail = new Object[value.length];

		try {

			for (int i = 0; i < value.length; i++) {

				detail = (Object[]) value[i];

				// Index and type code are parsed from their string form, so Integer and String
				// values both work, unlike buildQuery's direct casts.
				int index = Integer.parseInt(detail[0].toString());

				// detail[1]의 타입 코드에 따라 파라미터를 설정한다.
				switch (Integer.parseInt(detail[1].toString())) {

					case SqlConst.INT:
						cstmt.setInt(index, ((Integer) detail[2]).intValue());
						break;
	
					case SqlConst.STRING:
						cstmt.setString(index, (String) detail[2]);
						break;
	
					case SqlConst.LONG:
						cstmt.setLong(index, ((Long) detail[2]).longValue());
						break;
	
					case SqlConst.DATE:
						cstmt.setDate(index, (Date) detail[2]);
						break;
	
					case SqlConst.TIME:
						cstmt.setTime(index, (Time) detail[2]);
						break;
	
					case SqlConst.TIMESTAMP:
						cstmt.setTimestamp(index, (Timestamp) detail[2]);
						break;
	
					case SqlConst.TEXT:
						Reader reader = new StringReader(detail[2].toString());
						cstmt.setCharacterStream(index, reader, detail[2]
								.toString().length());
						break;
	
					case SqlConst.CLOB:
						cstmt.setClob(index, (Clob) detail[2]);
						break;
	
					case SqlConst.DOUBLE:
						cstmt.setDouble(index, ((Double) detail[2])
								.doubleValue());
						break;
	
					case SqlConst.FLOAT:
						cstmt.setFloat(index, ((Float) detail[2]).floatValue());
						break;
	
					case SqlConst.OBJECT:
						cstmt.setObject(index, detail[2]);
						break;
	
					case SqlConst.OUTPARAM:
						cstmt.registerOutParameter(index, Integer
								.parseInt(detail[2].toString()));
						// Only outputs are recorded, in binding order, which is the order
						// executeProcedure reads them back.
						typeList.add(detail[2]);
						break;
	
					case SqlConst.OUTPARAM_NUM:
						cstmt.registerOutParameter(index, Integer
								.parseInt(detail[2].toString()), Integer
								.parseInt(detail[3].toString()));
						typeList.add(detail[2]);
						break;
					}
				}
			return typeList;
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
	}

	/**
	 * Select를 수행하는 메소드
	 * 
	 * @param uSql
	 * @return
	 * @throws SQLException
	 */
	ISqlResult executeSelect(String uSql) throws SQLException {

		ISqlResult result = new SqlResultSelect();

		try {

			stmt = con.createStatement();

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + uSql);
			}

			rs = stmt.executeQuery(uSql);

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			// Passes 0 as the page size and sets no page number, link or page count, unlike the
			// paged executeSelect.
			result.setResult(rs, 0);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}

		return result;
	}
	
	

	/**
	 * Insert, Update, Delete를 수행하는 메소드(직접SQL문사용) (executeUpdate)
	 * 
	 * @param uSql
	 * @return
	 * @throws SQLException
	 */
	ISqlResult runCUD(String uSql) throws SQLException {

		ISqlResult result = new SqlResultBatch();
		
		try {

			stmt = con.createStatement();

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("sql 실행시간 ==> " + start);
				// The SQL is logged at info level, but only when debug logging is on.
				logger.info("sql : " + uSql);
			}

			int updateCnt = stmt.executeUpdate(uSql);

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("sql 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));

			}

			result.setResult(updateCnt);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeStatement(stmt);
		}

		return result;
	}
	

	/**
	 * Insert, Update, Delete를 수행하는 메소드 ( nF*() execute() )
	 * 
	 * @param data
	 * @return
	 * @throws SQLException
	 */
	ISqlResult runNF(ISqlMeta data) throws SQLException {

		ISqlResult result = new SqlResultBatch();
		NFSqlBuilder maker = new NFSqlBuilder();
		
		try {

			stmt = con.createStatement();

			// NFSqlBuilder turns the template and data into complete SQL, run as a plain Statement
			// with no bind parameters.
			String nfSql = maker.makeNFSql(sql, data);

			double start = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 실행시간 ==> " + start);
				logger.debug("* SQL : " + nfSql);
			}

			int updateCnt = stmt.executeUpdate(nfSql);

			double end = System.currentTimeMillis();
			if (isDebugging) {
				logger.debug("* SQL 종료시간 ==> " + end);
				logger.debug("총 걸린시간  ==> " + (end - start));
			}

			result.setResult(updateCnt);

		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		} finally {
			closeStatement(stmt);
		}

		return result;
	}
	

	/**
	 * query의 타입을 검사해서 돌려준다.
	 * 
	 * @return query 타입
	 */
	private int checkExecType() {

		// Classifies by the first character alone: "select ..." gives 'S' and SELECT, "{call ...}"
		// gives PROCEDURE, anything else INSERT; an empty sql throws
		// StringIndexOutOfBoundsException.
		char check = Character.toUpperCase((sql.charAt(0)));
		
		if(check == 'S') return SqlConst.SELECT;
		if(check == '{') return SqlConst.PROCEDURE;
		return SqlConst.INSERT;
	}

	public String getSql() {
		return sql;
	}
}

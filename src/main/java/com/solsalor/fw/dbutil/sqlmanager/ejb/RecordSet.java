/*
 * Wraps one pooled JDBC connection, taken from DBCache, for a single unit of work. openDB gets the
 * connection and a plain Statement, the run methods execute against it, and closeDB closes and
 * releases everything. The connection, statement, result set and callable statement live in
 * instance fields, so openDB must come before any run method and one instance serves one caller at
 * a time. runTemplateProcedure also writes the total row count and the row range of the page back
 * into the procedure data object.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.datatype.ISqlDateFactory;
import com.solsalor.fw.dbutil.datatype.ISqlFormatterFactory;
import com.solsalor.fw.dbutil.datatype.SqlDateFactorySelector;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.RConstant;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * 	Description : DBConnection, Query, transaction 처리를 담당
 */

public class RecordSet {
    private static Logger logger = Logger.getLogger(RecordSet.class);

    /**
     * Maps a column type name to a date factory so runTemplateProcedure can bind date-typed
     * parameters as Timestamps.
     */
    private static SqlDateFactorySelector selector = SqlDateFactorySelector.getInstance();

    /* Connection Pooling을 여기에서 해지 시킨다 */
    private DBCache m_cache = null;
    private Connection m_con = null;
    private Statement m_st = null;
    private ResultSet m_rs = null;
    private CallableStatement m_cstmt = null;

	public static void setCacheName(String sCacheName) {
	}

    /**
     * Returns true or throws; it never returns false. Connection and naming failures both map to
     * ERROR_CONNECTFAIL, while a failure to create the statement maps to ERROR_DATABASE.
     */
    public boolean openDB( String sCacheName , ITransaction tx ) throws STypeException
    {
        try
        {
            /* DB Connection 생성 */
            if(m_cache == null)
            {
                // The cache is looked up only while none is held, so a second openDB before
                // closeDB reuses the first cache and ignores sCacheName.
                m_cache = DBCache.getCache(sCacheName,tx);
            }
            m_con = m_cache.getConnection();
        }
        catch( SQLException e )
        {
            throw new STypeException( RConstant.ERROR_CONNECTFAIL , RConstant.MSG_CONNECTIONFAIL , e );
        }
        catch( NamingException e )
        {
            throw new STypeException( RConstant.ERROR_CONNECTFAIL , RConstant.MSG_CONNECTIONFAIL , e );
        }

        try
        {
            /* Statement 생성 */
            m_st = m_con.createStatement();
            return true;
        }
        catch( SQLException e )
        {
            throw new STypeException( RConstant.ERROR_DATABASE , RConstant.MSG_DATABASE_ERROR , e );
        }
    }

    /**
     * Close errors are swallowed so the rest of the cleanup still runs.
     */
    private void closeResultSet(ResultSet rs) {

		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {

		}
    }

	private void closeStatement(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {

		}
	}

	public void closeDB() throws SQLException {
		closeDB(true);
	}

	/**
	 * Closes the result set, then the statement and the callable statement, then releases the
	 * connection. When throwable is true and the release fails, the exception leaves here before
	 * the fields are cleared. When it is false the failure is suppressed.
	 */
	public void closeDB(boolean throwable) throws SQLException {
		closeResultSet(m_rs);
		closeStatement(m_st);
		closeStatement(m_cstmt);
		try {
			if (m_cache != null) {
				m_cache.releaseConnection();
			}
		} catch (SQLException e) {
			if (throwable) {
				throw e;
			}
		}
		// Clearing m_cache makes the next openDB look up a fresh cache.
		m_cache = null;
		m_con = null;
		m_rs = null;
		m_st = null;
		m_cstmt = null;
	}

	/**
	 * Re-encodes text by taking its bytes in Config.CHAR_ORG and decoding them as Config.CHAR_CNV.
	 * On any exception the text is returned unchanged, and null returns null.
	 */
	String convertForQuery(String text)
	{
		if (text == null) {
			return null;
		}

		try
		{
		    text = new String(text.getBytes(Config.CHAR_ORG), Config.CHAR_CNV);
		}
		catch (Exception x) {}

		return text;
	}

	public ResultSet runQuery( String sQuery ) throws SQLException {
		return runQuery(sQuery, null);
	}

	/***
	 * vtBind 의 값을 sQuery 의 ? 자리에 차례로 바인드해 실행한다.
	 */
	public ResultSet runQuery( String sQuery, Vector vtBind ) throws SQLException {

		double start = System.currentTimeMillis();
		if(logger.isDebugEnabled()) {
			logger.debug("* SQL 실행시간 ==> " + start);
			logger.debug("* SQL : " + sQuery);
		}

		// Closing the previous statement also closes its result set under JDBC rules, so an
		// earlier result set from this instance becomes unusable.
		closeStatement(m_st);
		m_st = m_con.prepareStatement( sQuery );
		SqlGenUtil.setBindValues((PreparedStatement)m_st, vtBind);
		m_rs = ((PreparedStatement)m_st).executeQuery();

		double end = System.currentTimeMillis();
		if(logger.isDebugEnabled()) {
			logger.debug("* SQL 종료시간 ==> " + end);
			logger.debug("총 걸린시간  ==> " + (end - start));
		}


		return m_rs;
	}

	/***
	 * 프로시저를 실행하고 마지막 OUT 파라미터(커서)를 결과셋으로 반환한다.
	 * 오류 시 DB 자원을 해제한다.
	 */
	public ResultSet runProcedure(String procedureName, IProcedureDO procDO, ErrMsg em) throws SQLException {

		try{
			List params = procDO.getParams();
			int paramCnt = params.size();
			// The OUT cursor comes right after the IN parameters. With 2 params the call is "{
			// call name(?,?,?) }" and the cursor is index 3.
			int outParamIdx = paramCnt + 1;
			String callString = prepareCallString(procedureName, paramCnt + 1);
			m_cstmt = m_con.prepareCall( callString );
			for(int i = 0 ;i < paramCnt; i++){

				// Each parameter is cast to String, so a non-String element throws
				// ClassCastException.
				m_cstmt.setString( i+1 , (String)params.get(i));
			}
	   		m_cstmt.registerOutParameter(outParamIdx , oracle.jdbc.OracleTypes.CURSOR );
	   		m_cstmt.executeQuery();
		 	m_rs = (ResultSet)m_cstmt.getObject(outParamIdx);

		}catch(SQLException se){
			// Uses the throwing closeDB, so if releasing the connection fails, that exception
			// replaces se.
			closeDB();
			throw se;
		}
		return m_rs;

	}


	public ResultSet runTemplateProcedure(String procedureName, IProcedureDO procDO) throws SQLException
	{

		List params = procDO.getParams(); 				/* Query Argument List  */
		List types = procDO.getTypes();
		int pageNo = procDO.getPage();
		int pageSize = procDO.getPageSize();

		/** CallableStatement 인텍스는 (paramCnt + 4)개 ***/
		/** 1. Statement 인텍스는 1부터.
		 ** 2. 실제 쿼리 Parameter 0부터
		 */
		int paramCnt = params.size();
		// Index layout, for example with 2 params: page number 3, page size 4, total count OUT 5,
		// cursor OUT 6, and six placeholders in the call.
		int pageIndex = paramCnt + 1;
		int pageSizeIndex = paramCnt + 2;
		int totalCountIndex = paramCnt + 3;
		int resultSetIndex = paramCnt + 4;


		/** 1. Statement Index는 1부터, 파라미터 리스트의 인덱스는 0부터이므로 리스트 인덱스 = i - 1
		 *  2. Statement의 마지막은 결과셋의 인텍스
		 */
		int i = 1;

		String callString = prepareCallString(procedureName, paramCnt + 4);

		m_cstmt = m_con.prepareCall( callString );
		for( ; i<=paramCnt; i++ )
		{
			// types and params are parallel lists, so types needs at least paramCnt entries.
			String type = (String)types.get(i - 1);
			String value = (String)params.get(i - 1);

			// STRING and NUMBER values are both bound as strings, which leaves any numeric
			// conversion to the driver.
			if(ISqlFormatterFactory.STRING.equals(type) || ISqlFormatterFactory.NUMBER.equals(type)){
				m_cstmt.setString(i, value);
			}else{

				// Any other type is treated as a date type. If the selector has no factory for it,
				// nothing is bound at index i.
				ISqlDateFactory dateFactory = selector.getFactory(type);
				if(dateFactory != null){
					Timestamp dateValue =  dateFactory.toDate(value);
					m_cstmt.setTimestamp(i, dateValue);
				}
			}
		}

		m_cstmt.setInt(pageIndex, pageNo);
  		m_cstmt.setInt(pageSizeIndex, pageSize);
		m_cstmt.registerOutParameter(totalCountIndex, java.sql.Types.INTEGER );
		m_cstmt.registerOutParameter(resultSetIndex , oracle.jdbc.OracleTypes.CURSOR );
	   	m_cstmt.executeQuery();

	   	// The total count is read first because the page range below is clipped to it.
	   	procDO.setTotalCount(m_cstmt.getInt(totalCountIndex));

	   	// pageNo is 1-based. Page 3 with size 10 gives start 21 and end 31, and with 25 rows end
	   	// is clipped to 25.
	   	int start = (pageNo - 1) * pageSize + 1;
	   	int end = start + pageSize;
	   	if(end > procDO.getTotalCount()){
	   		end = procDO.getTotalCount();
	   	}
	   	procDO.setFrom(start);
	   	procDO.setTo(end);

	 	// The cursor is kept in a local variable, not in m_rs.
	 	ResultSet rs = (ResultSet)m_cstmt.getObject(resultSetIndex);
		return rs;
		}

		/**
		 * Builds JDBC escape syntax with paramCnt placeholders: 3 gives "{ call P(?,?,?) }", 0
		 * gives "{ call P() }", and a negative count returns null.
		 */
		private String prepareCallString(String procedureName, int paramCnt){

			if(paramCnt < 0){
				return null;
			}
			StringBuffer buffer = new StringBuffer(50);
			buffer.append("{ call ");
			buffer.append(procedureName);
			buffer.append('(');
			for(int i = 0; i < paramCnt; i++){

				buffer.append('?');
				if(i < paramCnt - 1){

					buffer.append(',');
				}
			}
			buffer.append(") }");
			return buffer.toString();
		}

	/**
	 * Runs the raw text on m_st. A negative update count is turned into an exception.
	 */
	public boolean runCUD( String query ) throws SQLException {

		try
		{
				/* 실제 쿼리를 수행한다 */
				int nResult = m_st.executeUpdate( query );
				if( nResult < 0)
				{
					throw new SQLException( "Failed to executeUpdate" );
				}
				else
					return true;
		}
		catch( SQLException se )
		{
			// The rethrown exception carries only the message; SQLState, vendor code and cause are
			// not kept.
			throw new SQLException( se.getMessage() );
		}

	}


} /* end of class RecordSet */

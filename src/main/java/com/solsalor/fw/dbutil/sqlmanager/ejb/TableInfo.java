package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TableInfo implements Serializable {

	private static Logger logger = Logger.getLogger (TableInfo.class);

	
	public int m_nTableNo;
	public int m_nSeqNo=-1;

	public String m_sTableName;
	public int m_nLPP;
	public int m_nExecType = Const.ET_SQL;
	public String m_sViewType;
	public String m_sRowCode;
	public String m_sSql;
	public String m_sSqlCount;
	public String m_sEqualCalc;
	public String m_sTableArea;
	public int m_nRowCodeKind;
	public int m_nHeadType;
	public int m_nAmtUnit;
	public int m_nLevelYH = 0;
	public boolean m_bSumY = false;
	public boolean m_bTotalY = false;
	public int m_nLineXH = 1;
	public String m_sCacheName;
	
	public TableInfo() {}
	
	public void setData(int tableNo, String tableName, int pageSize, String sql, int headerType) {
		m_nTableNo = tableNo;
		m_sTableName = tableName;
		m_nLPP = pageSize;
		m_sSql = sql;
		m_nHeadType = headerType;
	}
	
	/**
	 * Reads five consecutive columns from nColPos: table no, name, page size, SQL and header type.
	 */
	public void setData(SelectResult rl, int nRow, int nColPos) {
		m_nTableNo = rl.getCellInt(nColPos+0, nRow);
		m_sTableName = rl.getCellData(nColPos+1, nRow);
		m_nLPP = rl.getCellInt(nColPos+2, nRow);
		m_sSql = rl.getCellData(nColPos+3, nRow);
		m_nHeadType = rl.getCellInt(nColPos+4, nRow);
	}
	
	/***
	 * Calculate start row(from) and end row(to) of the requested page
	 * @param selDO
	 */
	public void calcSelectRange(SelectDO selDO) {
		if(selDO.nPage > 0) { // 1 <= Page
			if(selDO.getPageSize() >  0) // page size of the request overrides the table's
				m_nLPP = selDO.getPageSize();
			// Rows are 1-based and inclusive: page 3 with 20 rows gives from 41, to 60. Page 0 or
			// less leaves the range unchanged, and an overriding page size stays in m_nLPP.
			selDO.nFrom = (selDO.nPage-1)*m_nLPP+1;
			selDO.nTo = selDO.nFrom+m_nLPP-1;
		}
	}
	public void calcSelectRange(IProcedureDO procDO) {
		if(procDO.getPage() > 0) { // 1 <= Page
			if(procDO.getPageSize() >  0) // page size of the request overrides the table's
				m_nLPP = procDO.getPageSize();
			// setTo reads the from value just set, so these two calls must stay in this order.
			procDO.setFrom((procDO.getPage()-1)*m_nLPP+1);
			procDO.setTo( procDO.getFrom() +m_nLPP-1);
		}
	}
	
	public static SelectResult makeQueryResult(String sCacheName, TableColInfo[] colInfo, String sSql, int from, int to, ErrMsg em
		, ITransaction tx, Vector vtBind) throws STypeException
	{
		SelectResult qr = new SelectResult(colInfo, from, to);
if(Config.DUMP_USERQUERY && logger.isDebugEnabled())
logger.debug("* SQL : "+sSql);
		// Null tells callers the query failed.
		if(!qr.runSQL(sSql, sCacheName, tx, vtBind))
			return null;
		return qr;
	}
	
	public SelectResult makeQueryResult(String sSqlTemp, SelectDO selDO, ErrMsg em) throws STypeException {
		// The connection id is also remembered as this table's cache name.
		m_sCacheName = selDO.getConnectionId();
		Vector vtBind = new Vector();
		String sSQL = SqlGenUtil.makeSqlQuery(sSqlTemp, selDO.getVarNameList(), selDO.getParamList(), vtBind);
		SelectResult qr = new SelectResult(selDO.nFrom, selDO.nTo);
		qr.runSQL(sSQL, m_sCacheName, selDO.getTransaction(), vtBind);
		return qr;
	}
	public SelectResult makeQueryResult(TableColInfo[] colInfo, IProcedureDO procDO, ErrMsg em) throws STypeException {
		m_sCacheName = procDO.getConnectionId();		
		SelectResult qr = new SelectResult(colInfo, procDO.getFrom(), procDO.getTo());
		qr.runProcedure(m_sSql, procDO, m_sCacheName);
		return qr;
	}
	/***
	 * Make SelectResult object with SQL : SQL template+QueryInfo
	 * @param colInfo
	 * @param sSqlTemp
	 * @param selDO
	 * @param em
	 * @return SelectResult object, null if the query failed
	 */
	public SelectResult makeQueryResult(TableColInfo[] colInfo, String sSqlTemp, SelectDO selDO, ErrMsg em) {
		m_sCacheName = selDO.getConnectionId();
		Vector vtBind = new Vector();
		String sSql = SqlGenUtil.makeSqlQuery(sSqlTemp, selDO.getVarNameList(), selDO.getParamList(), vtBind);
		// The template's variables are collected into vtBind while the SQL is built.
		return makeQueryResult(m_sCacheName, colInfo, sSql, selDO.nFrom, selDO.nTo, em, selDO.getTransaction(), vtBind);
	}
	/***
	 * Make SelectResult object with SQL : main SQL, QueryInfo
	 * @param colInfo
	 * @param selDO
	 * @param em
	 * @return SelectResult object
	 */
	public SelectResult makeMainQueryResult(TableColInfo[] colInfo, SelectDO selDO, ErrMsg em) {
		return makeQueryResult(colInfo, m_sSql, selDO, em);
	}
	/***
	 * Make SelectResult object with SQL : count SQL, QueryInfo
	 * @param colInfo
	 * @param selDO
	 * @param em
	 * @return SelectResult object
	 */
	public SelectResult makeCountQueryResult(TableColInfo[] colInfo, SelectDO selDO, ErrMsg em) {
		int nFromOld = selDO.nFrom, nToOld = selDO.nTo;
		// The count query gets range 0..0. The caller's page range is restored afterwards so later
		// queries keep it.
		selDO.nFrom = 0; selDO.nTo = 0;
		SelectResult qr = makeQueryResult(null, m_sSqlCount, selDO, em);
		selDO.nFrom = nFromOld;
		selDO.nTo = nToOld;
		return qr;
	}
	
	/***
	 * Check availability of count SQL in table object
	 * @return true if count SQL is available
	 */
	public boolean useCountSql() {
		// Null or empty count SQL means there is no separate count query.
		if(m_sSqlCount==null || m_sSqlCount.length() <= 0) return false;
		return true;
	}
	
}

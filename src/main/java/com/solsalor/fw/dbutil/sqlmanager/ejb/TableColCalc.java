/*
 * Holds one table-column calculation row, built SQL for it, and a change flag. setData fills the
 * fields from one row of a SelectResult and marks the row as loaded. getCalcSql builds a SELECT
 * that returns a code column as CD and a value column as VAL, then adds the row's two stored
 * conditions to the caller's WHERE text. It also keeps the last SQL it built in m_sSql. checkCUD
 * compares this row with another TableColCalc and stores UPDATE or 0 as the change flag.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;

import java.io.Serializable;
import java.util.Objects;

public class TableColCalc
	implements Serializable, ICUDFlag
{
	// Table Format Column
	public String m_sColCode;

	// Table Column Calculation
	public int 		m_nOrder;
	public String	m_sOper;
	
	public int 		m_nSeqNo = -1;
	public String	m_sTable;
	public String	m_sColumn;
	public int 		m_nOperKind;
	public String	m_sCndCol1;
	public String	m_sCndOpr1;
	public String	m_sCndVal1;
	public String	m_sCndCol2;
	public String	m_sCndOpr2;
	public String	m_sCndVal2 ;

	String	m_sSql;		// 생성된 SQL
	public TableColWhere m_tcw[];
	
	int m_nCudFlag = 0;
	
	public void setData( SelectResult rl, int nRow ) 
	{ 
		// The twelve fields are read in order from result columns 27 through 38, so any change in
		// the column layout shifts every field.
		int nStartCol = 27;
		
		m_sColCode = rl.getCellData(nStartCol+0, nRow);
		m_nSeqNo = rl.getCellInt(nStartCol+1, nRow);
		m_nOperKind = rl.getCellInt(nStartCol+2, nRow);
		m_sOper = rl.getCellData(nStartCol+3, nRow);
		m_sTable = rl.getCellData(nStartCol+4, nRow);
		m_sColumn = rl.getCellData(nStartCol+5, nRow);
		
		m_sCndCol1 = rl.getCellData(nStartCol+6, nRow);
		m_sCndOpr1 = rl.getCellData(nStartCol+7, nRow);
		m_sCndVal1 = rl.getCellData(nStartCol+8, nRow);
		m_sCndCol2 = rl.getCellData(nStartCol+9, nRow);
		m_sCndOpr2 = rl.getCellData(nStartCol+10, nRow);
		m_sCndVal2 = rl.getCellData(nStartCol+11, nRow);

		// Loaded rows start as DBLOAD, and checkCUD later overwrites this flag.
		m_nCudFlag = DBLOAD;

	}
	
	
	////////////////////////////////////////////////////////////////////
	public int initTableColCalc( int 	nColumnCount)
	{
		int nSpace = 0;
		
		return nSpace;
	}



	public boolean initTableColCalc( 
		String	sFormDatabaseCD,
		int  nTableNo, 
		String	sColCD,
		ErrMsg em)
	{	
		return true;
	}



	String getCalcSql( 	
		String	sCodeColName,
		String 	sWhere,
		String 	sTableName,
		String 	sColName )
	{
		// m_sTable must not be null; an empty table name returns null and leaves m_sSql unchanged.
		if( m_sTable.length()==0 ) return null;

		// [테이블의 별명]
		// "?" 로 지정된 경우에만 전달 받은 이름을 사용한다.
		if( sTableName==null || !m_sTable.equals("?") )
			sTableName = m_sTable;

		// The caller's column name is used only when m_sColumn is "?". For example, "?" with "AMT"
		// gives "AMT VAL", while any other m_sColumn is used as it is.
		if( sColName==null || !m_sColumn.equals("?") )		
			sColName = m_sColumn;

		String sCalcSql = "";

		sCalcSql += " SELECT "+sCodeColName+" CD ";

		// [항목의 별명]
		sCalcSql += ", " + sColName + " VAL ";
		
		// [테이블의 별명]
		sCalcSql += " FROM " + sTableName;
		
		sCalcSql += " WHERE ";
		
		String sWhere2 = "";

		sWhere2 = getColumnCalcWhereSql(
			sWhere);
		
		sCalcSql += sWhere2;
		
		m_sSql = sCalcSql;	
		return sCalcSql;
	}
	
	String getColumnCalcWhereSql( String sWhere )
	{
		// Condition 1 is added before condition 2, each passing its column, operator and value to
		// SqlManager.addWhere.
		sWhere = SqlManager.addWhere(sWhere,null,m_sCndCol1,m_sCndOpr1,m_sCndVal1,true);
		sWhere = SqlManager.addWhere(sWhere,null,m_sCndCol2,m_sCndOpr2,m_sCndVal2,true);
		
		return sWhere;
	} 
	
	// Interface : ICUDFlag..
	public int getCUDFlag() { return m_nCudFlag; }

	public void setCUDFlag( int nFlag ) 
	{ 
		m_nCudFlag = nFlag; 
	}

	/**
	 * A non-TableColCalc returns -1 and leaves the flag alone. The first five string fields must
	 * be non-null, but the condition fields are compared null-tolerantly.
	 */
	public int checkCUD( ICUDFlag cud )
	{
		if( !(cud instanceof TableColCalc) )
			return -1;
			
		int nFlag = 0; 
		
		TableColCalc comp = (TableColCalc)cud;
		
		// Column
		if( !m_sColCode.equals(comp.m_sColCode) ) 
			nFlag = UPDATE;
		else if( m_nOrder != comp.m_nOrder ) 
			nFlag = UPDATE;	
		else if( !m_sOper.equals(comp.m_sOper) ) 
			nFlag = UPDATE;	
		else if( !m_sTable.equals(comp.m_sTable) ) 
			nFlag = UPDATE;	
		else if( !m_sColumn.equals(comp.m_sColumn) ) 
			nFlag = UPDATE;	
		else if( m_nOperKind!=comp.m_nOperKind ) 
			nFlag = UPDATE;
		else if( !Objects.equals(m_sCndCol1, comp.m_sCndCol1) || !Objects.equals(m_sCndOpr1, comp.m_sCndOpr1)
				|| !Objects.equals(m_sCndVal1, comp.m_sCndVal1) || !Objects.equals(m_sCndCol2, comp.m_sCndCol2)
				|| !Objects.equals(m_sCndOpr2, comp.m_sCndOpr2) || !Objects.equals(m_sCndVal2, comp.m_sCndVal2) ) 
			nFlag = UPDATE;	// 조건 컬럼, 연산자, 값
			
		// Equal rows get flag 0, which replaces a DBLOAD set by setData.
		setCUDFlag( nFlag );
		return nFlag;
	}

};

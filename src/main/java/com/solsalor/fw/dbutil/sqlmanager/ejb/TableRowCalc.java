/*
 * Describes one calculated row of a table. setData loads it from a SelectResult row, and
 * getCalcSql turns it into a single-row SELECT with code CD, order ORD and text value VAL.
 * checkCUD compares it with another instance and records NOP or UPDATE on this object.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableRowCalc implements Serializable, ICUDFlag {

	public String m_sCode;
	public int m_nOrder;
	public int m_nSeqNo = -1;

	// 1          : empty or '?' table/column are replaced by those of the column info
	// 11, 12, 13 : m_sColumn is selected as a constant value from BM_NULL
	public int m_nOperKind;
	public String m_sOper;
	public String m_sTable;
	public String m_sColumn;
	public String m_sCndCol1;
	public String m_sCndOpr1;
	public String m_sCndVal1;
	public String m_sCndCol2;
	public String m_sCndOpr2;
	public String m_sCndVal2;
	
	public int m_nCalcOrder;
	public TableColWhere[] m_tcw;
	
	int m_nCudFlag = 0;
	
	public void setData(SelectResult rl, int nRow) {
		m_sCode = rl.getCellData(0, nRow);
		m_nSeqNo = rl.getCellInt(1, nRow);
		m_nOperKind = rl.getCellInt(2, nRow);
		m_sOper = rl.getCellData(3, nRow);
		m_sTable = rl.getCellData(4, nRow);
		m_sColumn = rl.getCellData(5, nRow);
		m_sCndCol1 = rl.getCellData(6, nRow);
		m_sCndOpr1 = rl.getCellData(7, nRow);
		m_sCndVal1 = rl.getCellData(8, nRow);
		m_sCndCol2 = rl.getCellData(9, nRow);
		m_sCndOpr2 = rl.getCellData(10, nRow);
		m_sCndVal2 = rl.getCellData(11, nRow);
		m_nOrder = rl.getCellInt(12, nRow);
		m_nCalcOrder = rl.getCellInt(13, nRow);
		
		// A stored order of 0 means unset: the row index plus one is used instead, so index 4
		// gives 5. The script code and cell kinds get 10000 so they come after the loaded rows.
		if(m_nCalcOrder == 0) { 
			m_nCalcOrder = nRow+1;
			if(m_nOperKind == Const.ROK_SCR_CODE || m_nOperKind == Const.ROK_SCR_CELL) m_nCalcOrder = 10000; // calculated after all other rows
		}
		
		m_nCudFlag = DBLOAD;
	}
	
	String getCalcSql(String sCodeCI, String sTableCI, String sColumnCI, String sColWhere) {
		String sCode = m_sCode, sTable = m_sTable, sColumn = m_sColumn;
		// Only the SQL-create kind takes the table and column from the column info, and only when
		// its own value is null, empty or "?".
		if(m_nOperKind == Const.ROK_SQL_CREATE) {
			if(sTable == null || sTable.length() == 0 || sTable.equals("?")) sTable = sTableCI;
			if(sColumn == null || sColumn.length() == 0 || sColumn.equals("?")) sColumn = sColumnCI;
		}
		// Returns null when the code or column is empty after substitution, or when a non-constant
		// kind has no table.
		if(sCode == null || sCode.length()==0) return null;
		if(sColumn == null || sColumn.length()==0) return null;
		String sCalcSql = "";
		// For a constant kind with code A1, order 3 and column 100 the result is SELECT 'A1' CD, 3
		// ORD, '100' VAL FROM BM_NULL; the values are inserted without quoting.
		sCalcSql += "SELECT '"+sCode+"'"+" CD";
		sCalcSql += ", "+m_nOrder+" ORD";
		if(m_nOperKind == Const.ROK_SCR_CONST || m_nOperKind == Const.ROK_SCR_CODE || m_nOperKind == Const.ROK_SCR_CELL) { // constant value
			sCalcSql += ", '"+sColumn+"'"+" VAL";
			sCalcSql += " FROM BM_NULL";
		}
		else {
			sCalcSql += ", to_char("+sColumn+")"+" VAL";
			if(sTable == null || sTable.length()==0) return null;
			sCalcSql += " FROM "+sTable;
			String sWhere = sColWhere;
			// additional where condition
			sWhere = SqlManager.addWhere(sWhere, null, m_sCndCol1, m_sCndOpr1, m_sCndVal1, true);
			sWhere = SqlManager.addWhere(sWhere, null, m_sCndCol2, m_sCndOpr2, m_sCndVal2, true);
			if(sWhere != null && sWhere.length()!=0)
				sCalcSql += " WHERE "+sWhere;
		}
		return sCalcSql;
	}
	
	@Override
	public int getCUDFlag() {return m_nCudFlag;}
	@Override
	public void setCUDFlag(int nFlag) {m_nCudFlag = nFlag;}
	
	@Override
	public int checkCUD(ICUDFlag cud) {
		// Any other type gives -1 and leaves the flag as it is. This object's code, operator,
		// table and column must be non-null, since equals is called on them; the condition fields
		// are not compared.
		if(!(cud instanceof TableRowCalc)) return -1;
		TableRowCalc comp = (TableRowCalc) cud;
		int nFlag;
		if(m_sCode.equals(comp.m_sCode) && m_nOrder == comp.m_nOrder 
				&& m_sOper.equals(comp.m_sOper) 
				&& m_sTable.equals(comp.m_sTable)
				&& m_sColumn.equals(comp.m_sColumn)
				&& m_nOperKind == comp.m_nOperKind)
			nFlag = NOP;
		else nFlag = UPDATE;
		
		setCUDFlag(nFlag);
		return nFlag;
	}
	
}

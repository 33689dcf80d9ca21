/*
 * Describes the source of a table's row codes: a table or a subquery in parentheses, a code column
 * and two name columns, up to three column/operator/value conditions and an optional level limit.
 * The constructors preset a BM_MONTH range, a generated month and year subquery, or the codes of
 * one kind in RR_CD_GUBN, while setData loads the same fields from a SelectResult row.
 * getWhereCondition joins the conditions into one where fragment through SqlManager.addWhere.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableRowInfo implements Serializable {
	
	public String m_sTable;
	public int m_nSeqNo = -1;
	public String m_sCodeCol;
	public String m_sHanCol;
	public String m_sEngCol;
	public int m_nCodeLvl;
	/**
	 * The three arrays line up by index; slots left unset stay null.
	 */
	public String[] m_sCndCol= new String[3];
	public String[] m_sCndOpr= new String[3];
	public String[] m_sCndVal= new String[3];
	
	/**
	 * A level of 0 adds no LVL condition in getWhereCondition.
	 */
	public TableRowInfo() { m_nCodeLvl = 0; }
	
	public TableRowInfo(String sStaMonth, String sEndMonth) {
		this();
		m_sTable = "BM_MONTH";
		m_sCodeCol = "MONTH_CD";
		m_sHanCol = "MONTH_NM";
		m_sEngCol = "MONTH_NM";
		
		m_sCndCol[0] = "MONTH_CD";
		m_sCndOpr[0] = ">=";
		// Values go through quote, so O'B becomes 'O''B'.
		m_sCndVal[0] = quote(sStaMonth);
		m_sCndCol[1] = "MONTH_CD";
		m_sCndOpr[1] = "<=";
		m_sCndVal[1] = quote(sEndMonth);
	}
	
	public TableRowInfo(String sBaseMonth, int nMonthKind) {
		this();
		// The parentheses let the generated query stand as a table in FROM.
		m_sTable = "("+getTableRowSql(sBaseMonth, nMonthKind)+")";
		m_sCodeCol = "MONTH_CD";
		m_sHanCol = "MONTH_NM";
		m_sEngCol = "MONTH_NM";
	}
	
	public TableRowInfo(String sCodeKindVal) {
		this();
		m_sTable = "RR_CD_GUBN";
		m_sCodeCol = "CD";
		m_sHanCol = "CD_NAME";
		m_sEngCol = "CD_NAME";
		
		m_sCndCol[0] = "CD_GUBN";
		m_sCndOpr[0] = "=";
		m_sCndVal[0] = quote(sCodeKindVal);
	}
	
	// SQL string literal with embedded quotes doubled
	private static String quote(String sVal) {
		// A null value yields the literal text 'null' in quotes.
		return "'"+(sVal == null ? null : sVal.replace("'", "''"))+"'";
	}
	
    public static String getTableRowSql(String sBaseMonth, int nMonthKind) {
    	String sSql = "";
        // The last two digits of the number become nMM and the rest nYY.
        int nYYYYMM = (int) SqlGenUtil.getNumber(sBaseMonth);
        int nYY = nYYYYMM/100;
        int nMM = nYYYYMM-nYY*100;
        // By default the window reaches back twelve months into the previous year. With kind 7 and
        // nMM 9 it stays in nYY after month 3; with nMM 4 it reaches the previous year after month
        // 10.
        int nGapYY = nYY-1, nGapMM = nMM, nGap = 12;
        if(nMonthKind == 7) { // 반기
        	if(nMM > 6) {nGapYY = nYY; nGapMM = nMM-6;}
        	else nGapMM = nMM+6;
        	nGap = 6;
        }
        int nYListGap = 0;
        // Months 1 and 2 shift the year list back by one year.
        if(nMM < 3) nYListGap = 1;
        
        sSql += "select MONTH_CD, MONTH_NM"+"\n";
        sSql += ", to_Date('199901','YYYYMM') START_DATE, to_Date('999912','YYYYMM') FINISH_DATE"+"\n";
        sSql += "from("+"\n";
        // 월
        sSql += "\t(select 2, MONTH_CD, MONTH_NM from bm_month"+"\n";
        sSql += "\twhere"+"\n";
        sSql += "\t\t((year= "+nYY+" and month <="+nMM+")"+"\n";
        // Uses "and" when both bounds fall in nYY, otherwise "or"; the next line always adds the
        // same month of the previous year.
        sSql += "\t"+(nGapYY == nYY ? "and" : "or")+"\t(year = "+nGapYY+" and month > "+nGapMM+"))"+"\n"; // 두 해에 걸치면 어느 한 쪽
        sSql += "\tor"+"\t(year = "+(nYY-1)+" and month = "+nMM+")"+"\n";
        sSql += "\t) union"+"\n";
        
        // 년
        sSql += "\t(select 1, MONTH_CD, to_char(YEAR-1) from bm_month"+"\n";
        sSql += "\twhere\t"+"\n";
        // With nGap 12, nMM 5 and year Y this picks month 03 of years Y-11 to Y, labelled YEAR-1.
        sSql += "\t\t(year <= "+(nYY-nYListGap)+" and year > "+(nYY-nGap-nYListGap)+" and month = 03)"+"\n";
        sSql += "\t)"+"\n";
        
        sSql += ")"+"\n";
        return sSql;
    }
	
	public void setData(SelectResult rl, int nRow) {
		m_sTable = rl.getCellData(0, nRow);
		m_sCodeCol = rl.getCellData(1, nRow);
		m_sHanCol = rl.getCellData(2, nRow);
		m_sEngCol = rl.getCellData(3, nRow);
		m_nCodeLvl = rl.getCellInt(4, nRow);
		
		for(int nWhere=0;nWhere<3;nWhere++) {
			// Conditions occupy columns 5 to 13 in groups of three, and the sequence number
			// follows in column 14.
			m_sCndCol[nWhere] = rl.getCellData(5+nWhere*3, nRow);
			m_sCndOpr[nWhere] = rl.getCellData(6+nWhere*3, nRow);
			m_sCndVal[nWhere] = rl.getCellData(7+nWhere*3, nRow);
		}
		
		m_nSeqNo = rl.getCellInt(14, nRow);
	}
	
	public String getWhereCondition(String sAlias) {
		String sWhere = null;
		for(int nWhere=0;nWhere<3;nWhere++) {
			sWhere = SqlManager.addWhere(sWhere, sAlias, m_sCndCol[nWhere], m_sCndOpr[nWhere], m_sCndVal[nWhere], false);
		}
		// A positive level adds LVL below it, so level 3 gives LVL < 3.
		if(m_nCodeLvl > 0)	sWhere = SqlManager.addWhere(sWhere, sAlias, "LVL", "<", ""+m_nCodeLvl, false);
		return sWhere;
	}

}

/*
 * Models one report grid column: display settings inherited from GridCol, filled by setData, and a
 * value defined by an array of TableColCalc terms. The public getColumnSql builds Oracle SQL for
 * it. For each term getColumnWhereSql forms the month and institution filter, and addCalcSql adds
 * the term's select expression, inline view and join into three shared fragment fields. The
 * package-private overload then assembles those fragments over the row table aliased C. When the
 * report kind is not 1, a second pass for the compare month is joined to the first by code and
 * combined according to m_nOper. Because the fragments are instance state, two builds on one
 * object must not interleave. checkCUD compares the column with another one to flag it NOP or
 * UPDATE.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCol;

///////////////////////////////////////////////////////////////////////////////
//  TableColInfo class
///////////////////////////////////////////////////////////////////////////////
public class TableColInfo extends GridCol
                          implements ICUDFlag {
    /**
     * Chooses which set of fields checkCUD compares: 1 includes the column number, 2 includes the
     * operator code, and any other value leaves the flag at -1.
     */
    public int m_nRtrvMtd;
    public String m_sColCode;
    /**
     * Operator code read by the SQL builders: 101 with report kind 1, or 113 with kind 2,
     * multiplies the value by 100, and 111, 112 and 113 choose how base and compare months are
     * combined.
     */
    public int m_nOper;
    public int m_nCalcOrder;

    /**
     * Calculation terms of this column, each giving a subquery or a literal piece of the select
     * list; the first element's operation kind also decides the month shown in the title.
     */
    public TableColCalc[] m_tcc;

    // Sql
    String m_sSqlSelect = "";
    /**
     * Fragments filled by addCalcSql and reset at the start of each month pass; the where part is
     * either empty or starts with the seven-character " WHERE ", so a length above 7 means a
     * condition already follows it.
     */
    String m_sSqlFrom   = "";
    String m_sSqlWhere  = "";

    /**
     * Last per-month SQL built; when a compare month is used it holds the compare-month query, not
     * the combined one.
     */
    public String m_sSql;

    /**
     * 0 until set, DBLOAD after loading from a result row, then NOP, UPDATE or -1 after checkCUD.
     */
    int m_nCudFlag = 0;

    public void setData(int no, int nOrder, int nColNo, String sColCode, String sName, int nDispType, int nDispLen, int nCellWidth, int nCellWidthView, int nAlignCell, boolean bHeaderClick, int nType, int nColAttr, int nLowNumCnt) {
        m_nTableNo = no;
        m_nOrder = nOrder;
        m_nColNo = nColNo;
        m_sColCode = sColCode;
        // An empty column code falls back to the table number as text, e.g. table 7 gives "7".
        if(m_sColCode.length() == 0) m_sColCode = ""+m_nTableNo;
        m_sName = sName;
        m_nDispType = nDispType;
        m_nDispLen = nDispLen;
        m_nCellWidth = nCellWidth;
        m_nCellWidthView = nCellWidthView;
        m_nAlignCell = nAlignCell;
        m_bHeaderClick = bHeaderClick;
        m_nType = nType;
        m_nColAttr = nColAttr;
        m_nLowNumCnt = nLowNumCnt;
        // For type 5 a low-digit count of 0 defaults to 2.
        if(m_nType == 5 && m_nLowNumCnt == 0) m_nLowNumCnt = 2;
    }

    /**
     * Reads one result row by fixed positions 0 to 13, in the same order as the other setData's
     * parameters.
     */
    public void setData(SelectResult rl, int nRow, int nColAuth) {
        m_nTableNo        = rl.getCellInt(0, nRow);
        m_nOrder          = rl.getCellInt(1, nRow);
        m_nColNo          = rl.getCellInt(2, nRow);
        m_sColCode        = rl.getCellData(3, nRow);
        // Here an empty code falls back to the text of result column 1, the order, not the table
        // number.
        if(m_sColCode.length() == 0) m_sColCode = rl.getCellData(1, nRow);
        m_sName           = rl.getCellData(4, nRow);
        m_nDispType       = rl.getCellInt(5, nRow);
        m_nDispLen        = rl.getCellInt(6, nRow);
        m_nCellWidth      = rl.getCellInt(7, nRow);
        m_nCellWidthView  = rl.getCellInt(8, nRow);
        m_nAlignCell      = rl.getCellInt(9, nRow);
        m_bHeaderClick    = rl.getCellBool(10, nRow);
        m_nType           = rl.getCellInt(11, nRow);
        m_nColAttr        = rl.getCellInt(12, nRow);
        m_nLowNumCnt      = rl.getCellInt(13, nRow);
        if(m_nType == 5 && m_nLowNumCnt == 0) m_nLowNumCnt = 2;

        m_nCudFlag = DBLOAD;
    }


    int getRtrvMtd() {
        return m_nRtrvMtd;
    }
    String getColCode() {
        return m_sColCode;
    }

    public boolean initTableColInfo(String hasName, int m_nCount, ErrMsg em) {
        return true;
    }
    public int initTableColInfo(TableColCalc[] arrTCC, int nRow) {
        int nCnt = 0;
        
        return nCnt;
    }
    
    /**
     * Puts the month derived from the first term into the column title: a "?" in the name is
     * replaced by it, otherwise the month goes into the group header for column nCol.
     */
    public void setMonthColName(int nCol, SysParam sp, String sBaseMonth, TableGroupHeader[] tgh) {
        if(m_tcc == null || m_tcc.length == 0) return;
        
        // Operation kind is split by digits, e.g. 123 becomes 23, giving amount option 3 and kind
        // 20; a kind of 0 takes the system default.
        int nOperKind = m_tcc[0].m_nOperKind % 100;
        int nAmtOpt   = nOperKind % 10;
        nOperKind     = nOperKind/10 * 10;
        if(nOperKind == 0 && sp.m_nOperKind != 0) nOperKind = sp.m_nOperKind;
        // No month is shown for a kind below 10, or for kind 10 with option 0; kind 10 with option
        // 1 still goes on.
        if(nOperKind < 10 || (nOperKind <= 10 && nAmtOpt == 0)) return;

        String sMonth = SysParam.getReleativeMonthWithBaseMonth(nOperKind, nAmtOpt, sBaseMonth, sp.m_sBankCode);
        
        // Needs a YYYYMM text of at least six characters, e.g. "202403" becomes "2024", a fixed
        // character, "03" and another fixed character.
        sMonth = sMonth.substring(0,4) + "\uB144" + sMonth.substring(4,6)+"\uC6D4";
        
        if(m_sName.indexOf("?") >= 0) {
            m_sName = SqlGenUtil.replaceString(m_sName, "?", sMonth);
        } else {
            TableGroupHeader.setColumnMonth(nCol, sMonth, tgh);
        }
    }
    
    /**
     * Kind 1 returns only the base-month query; otherwise a second pass for the compare month
     * reuses the same fragment fields, which is why the base SQL is kept in a local first.
     */
    public String getColumnSql(int nColNo, String sCodeColName, TableRowInfo tri, SysParam sp) {
        String sSqlBaseMonth = getColumnSql(nColNo, sCodeColName, tri, sp, sp.m_sBaseMonth);
        if(sp.m_nRptKind == 1) 
            return sSqlBaseMonth;
        String sSqlCompMonth = getColumnSql(nColNo, sCodeColName, tri, sp, sp.m_sCompMonth);

        return getColumnSql(sSqlBaseMonth, sSqlCompMonth);
    }

    public String getColumnSql(int nColNo, String sCodeColName, TableRowInfo tri, SysParam sp, String sBaseMonth) {
        // Column number 0 yields no SQL.
        if(nColNo == 0) return null;
        m_sSqlSelect = m_sSqlFrom = m_sSqlWhere = ""; // 비교월로 다시 만들 때 기준월의 조각을 남기지 않는다

        String sCalcSql = null;
        int nSqlCount = 0;
        String sCondOperKind;

        // A term whose getCalcSql returns null puts its operator and column text straight into the
        // select list; any other term adds a joined subquery.
        for(int nCalcNo = 0; nCalcNo<m_tcc.length ; nCalcNo++) {
            sCondOperKind = getColumnWhereSql(nCalcNo, sp, sBaseMonth);

            sCalcSql = m_tcc[nCalcNo].getCalcSql(sCodeColName, sCondOperKind, sp.m_sRepTbl, sp.m_sRepCol);

            if(sCalcSql == null) {
                m_sSqlSelect += m_tcc[nCalcNo].m_sOper + m_tcc[nCalcNo].m_sColumn;
            } else {
                addCalcSql(nColNo, nCalcNo, sCalcSql, tri);
                nSqlCount++;
            }
        }

        // Without any subquery there is nothing to join, so null is returned.
        if(nSqlCount == 0) return null;

        // The same month is given as start and end, so only row-table rows whose validity range
        // covers that month qualify.
        m_sSql = getColumnSql(tri, sp.m_nRptKind, sBaseMonth, sBaseMonth);
        return m_sSql;
    }
    
    /**
     * Builds the filter for one term's subquery: the period condition for the operation kind and
     * month, then optional month range and institution code conditions.
     */
    public String getColumnWhereSql(int nCalcNo, SysParam sp, String sBaseMonth) {
        int nOperKind = m_tcc[nCalcNo].m_nOperKind % 100;
        int nAmtOpt   = nOperKind % 10;
        nOperKind     = nOperKind/10 * 10;
        if(nOperKind == 0 && sp.m_nOperKind != 0) nOperKind = sp.m_nOperKind;
        
        String sCondOperKind = SysParam.getConditionWithOperKind (nOperKind, nAmtOpt, sBaseMonth, sp.m_sBankCode);

        if(sp.m_sStaMonth != null && sp.m_sEndMonth != null) {
            // The range filter is added only when both bounds are set; a single bound is ignored.
            sCondOperKind = SqlManager.addWhere(sCondOperKind, null, "BASE_MONTH", ">=", sp.m_sStaMonth, true);
            sCondOperKind = SqlManager.addWhere(sCondOperKind, null, "BASE_MONTH", "<=", sp.m_sEndMonth, true);
        }
        if(sp.m_sBankCode != null && sp.m_sBankCode.length() > 0) {
            String sBankCode = sp.m_sBankCode;
            // A hundreds digit of 1 appends the term's column text to the code, e.g. "01" and "A"
            // give "01A".
            if(m_tcc[nCalcNo].m_nOperKind/100 == 1) sBankCode += m_tcc[nCalcNo].m_sColumn;
            sCondOperKind = SqlManager.addWhere(sCondOperKind, null, "FINANCE_CD", "=", sBankCode, true);
        }
        
        return sCondOperKind;
    }
    
    /**
     * Adds one subquery term: its select expression, an inline view in the FROM list and an
     * outer-join condition on the row code.
     */
    boolean addCalcSql(int nColNo, int nCalcNo, String sCalcSql, TableRowInfo tri) {
        // Alias numbers start at 1, e.g. column 2 and term 0 give SQL3Calc1.
        String sTableAlias = "SQL"+(nColNo+1)+"Calc"+(nCalcNo+1);

        // An operator starting with '=' restarts the select list and where clause, dropping
        // earlier terms' fragments; the text after '=' is kept as a prefix.
        if(m_tcc[nCalcNo].m_sOper.charAt(0) == '=') {
            m_sSqlSelect  = ", ";
            if(m_tcc[nCalcNo].m_sOper.length() > 1)
            m_sSqlSelect += m_tcc[nCalcNo].m_sOper.substring(1);

            m_sSqlWhere   = " WHERE ";
        } else {
            m_sSqlSelect += m_tcc[nCalcNo].m_sOper;
            // AND is added only once a condition already follows " WHERE ".
            if(m_sSqlWhere.length() > 7)
            m_sSqlWhere += " AND ";
        }

        // For a division a zero or missing value becomes NULL, so the result is NULL rather than a
        // divide-by-zero error; other operators treat missing values as 0.
        if(m_tcc[nCalcNo].m_sOper.indexOf("/") >= 0) {	// 0 처리 
            m_sSqlSelect += " DECODE(NVL("+sTableAlias+".VAL,0), 0, NULL, "+sTableAlias+".VAL)";
        } else {
            m_sSqlSelect += " NVL("+sTableAlias+".VAL,0) ";
        }

        // Each view is preceded by a comma because the FROM list always begins with the row table
        // C.
        m_sSqlFrom += ",";

        m_sSqlFrom += " ( "+sCalcSql+" ) "+sTableAlias+"";
        // Terms with hundreds digit 3 get no join to the row code; for the others, (+) keeps row
        // codes that have no value.
        if(tri.m_sCodeCol != null && m_tcc[nCalcNo].m_nOperKind/100 != 3) 
        m_sSqlWhere += " C."+tri.m_sCodeCol+" = "+sTableAlias+".CD"+"(+) ";

        return true;
    }

    /**
     * Assembles the per-month query from the fragments over the row table aliased C, naming the
     * selected value VAL.
     */
    String getColumnSql(TableRowInfo tri, int nRptKind, String sStartDate, String sEndDate) {
        String sColumnSql = "";

        sColumnSql += " SELECT C."+tri.m_sCodeCol+" ";
        sColumnSql += m_sSqlSelect;

        if(nRptKind == 1) {
            if(m_nOper == 101) 
                sColumnSql += " * 100 ";
        } else if(nRptKind == 2) {
            if(m_nOper == 113) 
                sColumnSql += " * 100 ";
        }
        sColumnSql += " VAL ";

        sColumnSql += " FROM ";
        sColumnSql += tri.m_sTable+" C ";

        sColumnSql += m_sSqlFrom;

        sColumnSql += m_sSqlWhere;
        // Row filters from TableRowInfo follow the join conditions, joined by AND when a condition
        // is already present.
        String sRowWhere = tri.getWhereCondition("C");
        if(sRowWhere != null && sRowWhere.length() > 0) {
            if(m_sSqlWhere.length() > 7) sColumnSql += " AND ";
            sColumnSql += sRowWhere;
        }

        if(m_sSqlWhere.length() > 7 || (sRowWhere != null && sRowWhere.length() > 0))  sColumnSql += " AND ";
        // quoteLiteral doubles single quotes so the month text stays inside the literal, e.g. O'1
        // becomes O''1.
        sColumnSql += " C.START_DATE <= to_Date('"+quoteLiteral(sStartDate)+"','YYYYMM')";
        sColumnSql += " AND C.FINISH_DATE >= to_Date('"+quoteLiteral(sEndDate)+"','YYYYMM')";

        return sColumnSql;
    }

    private static String quoteLiteral(String sValue) {
        if(sValue == null) return null;
        return sValue.replace("'", "''");
    }
    
    /**
     * Joins the base (A) and compare (B) queries on code; for the change ratio, a zero B becomes
     * NULL so no division by zero occurs.
     */
    String getColumnSql(String sSqlBaseMonth, String sSqlCompMonth) {
        String sColumnSql = "";

        switch (m_nOper) {
            case 111:
            case 113: // 차이값
                sColumnSql = " SELECT A.CD, NVL(A.VAL,0) - NVL(B.VAL,0) ";
                break;
            case 112: // 증감율
                sColumnSql = " SELECT A.CD, ((NVL(A.VAL,0) - NVL(B.VAL,0))/DECODE(NVL(B.VAL,0), 0, NULL, B.VAL)) * 100  ";
                break;
        }

        sColumnSql += " FROM ";
        sColumnSql += " ( "+sSqlBaseMonth+" ) A, ";
        sColumnSql += " ( "+sSqlCompMonth+" ) B ";
        sColumnSql += " WHERE A.CD = B.CD ";

        return sColumnSql;
    }

    // interface ICUDFlag
    public int getCUDFlag() { return m_nCudFlag; }
    public void setCUDFlag(int nFlag) { m_nCudFlag = nFlag; }
    /**
     * For another type it returns -1 without touching the flag; otherwise it stores NOP when every
     * compared field matches, UPDATE when one differs, and -1 for a retrieval method other than 1
     * or 2.
     */
    public int checkCUD(ICUDFlag cud) {
        int nFlag = -1;
        if(!(cud instanceof TableColInfo)) return -1;
        TableColInfo comp = (TableColInfo) cud;
        // Method 1 compares the column number but not the operator code.
        if(m_nRtrvMtd == 1) {
            if(m_nTableNo               == comp.m_nTableNo && 
               m_nOrder                 == comp.m_nOrder &&
               m_nColNo                 == comp.m_nColNo && 
               m_sColCode.equals(comp.m_sColCode) && 
               m_sName.equals(comp.m_sName) &&
               m_nDispType              == comp.m_nDispType &&
               m_nDispLen               == comp.m_nDispLen &&
               m_nCellWidth             == comp.m_nCellWidth &&
               m_nCellWidthView         == comp.m_nCellWidthView &&
               m_nAlignCell             == comp.m_nAlignCell &&
               m_bHeaderClick           == comp.m_bHeaderClick &&
               m_nType                  == comp.m_nType &&
               m_nColAttr               == comp.m_nColAttr &&
               m_nSumS                  == comp.m_nSumS &&
               m_nSumE                  == comp.m_nSumE &&
               m_nColMergeAttr          == comp.m_nColMergeAttr &&
               m_nColSumAttr            == comp.m_nColSumAttr &&
               m_nLowNumCnt             == comp.m_nLowNumCnt &&
               m_nDspCol                == comp.m_nDspCol &&
               m_nDspLine               == comp.m_nDspLine &&
               m_nColCnt                == comp.m_nColCnt &&
               m_bMultiLine             == comp.m_bMultiLine &&
               m_nLineCnt               == comp.m_nLineCnt ) {
                nFlag = NOP;
            } else {
                nFlag = UPDATE;
            }
        } else if(m_nRtrvMtd == 2) {
            // Method 2 compares the operator code instead of the column number.
            if(m_nTableNo       == comp.m_nTableNo && 
               m_nOrder         == comp.m_nOrder && 
               m_sColCode.equals(comp.m_sColCode) && 
               m_nOper          == comp.m_nOper && 
               m_sName.equals(comp.m_sName) &&
               m_nDispType      == comp.m_nDispType &&
               m_nDispLen       == comp.m_nDispLen &&
               m_nCellWidth     == comp.m_nCellWidth &&
               m_nCellWidthView == comp.m_nCellWidthView &&
               m_nAlignCell     == comp.m_nAlignCell &&
               m_bHeaderClick   == comp.m_bHeaderClick &&
               m_nType          == comp.m_nType &&
               m_nColAttr       == comp.m_nColAttr &&
               m_nSumS          == comp.m_nSumS &&
               m_nSumE          == comp.m_nSumE &&
               m_nColMergeAttr  == comp.m_nColMergeAttr &&
               m_nColSumAttr    == comp.m_nColSumAttr &&
               m_nLowNumCnt     == comp.m_nLowNumCnt &&
               m_nDspCol        == comp.m_nDspCol &&
               m_nDspLine       == comp.m_nDspLine &&
               m_nColCnt        == comp.m_nColCnt &&
               m_bMultiLine     == comp.m_bMultiLine &&
               m_nLineCnt       == comp.m_nLineCnt ) {
                nFlag = NOP;
            } else {
                nFlag = UPDATE;
            }
        }
        setCUDFlag(nFlag);
        return nFlag;
    }
    
    public TableColCalc[] getColCalc() {return m_tcc;}
    public int getOper() {return m_nOper;}
    
    public String toString() {
        return m_sName;
    }
}

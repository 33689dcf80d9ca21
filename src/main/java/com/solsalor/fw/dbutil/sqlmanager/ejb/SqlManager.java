/*
 * Builds SQL text by string concatenation to read report metadata: forms, tables, columns, row
 * codes and calculations, headers, paper types, search views and finance codes. It turns each
 * result set into holder objects. Quoted string arguments are passed through escapeLiteral, which
 * doubles single quotes, while int arguments are appended as digits. Each query method runs its
 * SQL on a fresh SelectResult, through either the plain runSQL or the overload that takes a cache
 * name and an ITransaction. Most of them return null, or false, when the run fails or finds no
 * rows, so callers must check for that before using the result. addWhere builds the WHERE clause
 * that queryTableRowCode(TableRowInfo, int) sends.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SqlManager {
    private static Logger logger = Logger.getLogger( SqlManager.class );
	
    /**
     * Appends one "alias.column oper value" condition to sWhere and returns the new string. It
     * returns sWhere untouched, even when it is null, if the column, operator or value is null or
     * empty. Example: addWhere("A = 1", "t", "NM", "=", "O'K", true) becomes "A = 1" + " AND " +
     * "t." + "NM = " + "'O''K'", giving "A = 1 AND t.NM = 'O''K'".
     */
    public static String addWhere( String sWhere, String sAlias, String sColumn, String sOper, String sVal, boolean bStrVal ){
	    if( sColumn == null || sColumn.length() == 0 ) return sWhere;
	    if( sOper == null || sOper.length() == 0 ) return sWhere;
	    if( sVal == null || sVal.length() == 0 ) return sWhere;
	
	if( sWhere == null ) sWhere="";
	// The joining " AND " is added only when a condition is already present, so the first
	// condition starts the string with no connector.
	if( sWhere != null && sWhere.length() > 0 ) sWhere += " AND ";
	if( sAlias != null && sAlias.length() > 0 ) sWhere += sAlias + ".";
	
	sWhere += sColumn + " " + sOper + " ";
			
	// With bStrVal true the value is escaped and quoted. With false it is inserted as raw SQL,
	// which lets callers pass expressions such as to_Date(...).
	if( bStrVal ) sWhere += "'";
	sWhere += bStrVal ? escapeLiteral( sVal ) : sVal;
	if( bStrVal ) sWhere += "'";
			
	return sWhere;
	}
	
	public static String getApplyDateWhere( String sDate, boolean bAddAND ) {
	    // Same clause with no alias prefix on either column.
	    return getApplyDateWhere( null, sDate, bAddAND );
	}
	/**
	 * Returns a two-line range test that keeps rows whose APLY_STRT_DAY..APLY_END_DAY span sDate.
	 * Example: alias "a", date D, bAddAND true gives " AND a.APLY_STRT_DAY <= 'D'\n AND
	 * a.APLY_END_DAY >= 'D'\n". With bAddAND false the text starts with a single space, so it can
	 * be used as the first condition.
	 */
	public static String getApplyDateWhere( String sAlias, String sDate, boolean bAddAND ) {
	    StringBuffer sApplyDateWhere = new StringBuffer();
	    sApplyDateWhere.append( " " );
		if( bAddAND ) sApplyDateWhere.append("AND ");
		if( sAlias != null && sAlias.length() > 0 ) sApplyDateWhere.append( sAlias + "." );
		sApplyDateWhere.append( "APLY_STRT_DAY <= '"+escapeLiteral(sDate)+"'" );
		sApplyDateWhere.append( "\n" );
		sApplyDateWhere.append( " AND " );
		if( sAlias != null && sAlias.length() > 0 ) sApplyDateWhere.append( sAlias + "." );
		sApplyDateWhere.append( "APLY_END_DAY >= '"+escapeLiteral(sDate)+"'" );
		sApplyDateWhere.append( "\n" );
		return sApplyDateWhere.toString();
	}	
	
	/**
	 * Looks up ROW_VERYN in RR_CD_GUBN for code group UNIT_CD and the given code. It returns the
	 * first row's value, or null if the run fails or nothing matches.
	 */
	public static String queryAmtUnit( String sUnitCode, ErrMsg em ) {
	    SelectResult rl = new SelectResult();
	    ErrMsg.dumpMsg( em, "queryFinanceGroup Start");
	    
	    StringBuffer sbSql = new StringBuffer();
		sbSql.append(" select ROW_VERYN ")
			.append(" from RR_CD_GUBN")
			.append(" WHERE CD_GUBN = 'UNIT_CD' AND CD = '"+escapeLiteral(sUnitCode)+"'" );
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		return rl.getCellData( 0, 0 );
	}
		
    /**
     * Fills fr with the SQL definitions stored for one form number and table order. It returns
     * false when the run fails or no row matches, and fr is left unchanged in that case. On
     * success it replaces both fr.m_fi and fr.m_ti.
     */
    public static boolean queryFormInfo( String cacheName, FormResult fr, String sFormNo, int nTableNo, String sRowAuth, 
										ITransaction tx ) throws STypeException {
	    SelectResult rl = new SelectResult();
	    
	    StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT SQL_NM, SQL_ODR, SQL_NM, PAGE_PER_CNT, SQL_STMT, '0' ") 
			.append("FROM CBSCOMM.CT_SQL_INFO " )
			.append("WHERE BC_NO = '"+escapeLiteral(sFormNo)+"' AND SQL_ODR = "+nTableNo + " WITH UR");
		if( !rl.runSQL(sbSql.toString(), cacheName, tx) ) {
		    return false;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return false;
		}
		
		// The FormInfo is built from the first row only, while m_ti gets one TableInfo for every
		// returned row.
		fr.m_fi = new FormInfo();
	    int nRow = 0;
		fr.m_fi.setData( rl, nRow );
		
		fr.m_ti = new TableInfo[nRowCnt];
	    for( nRow=0; nRow<nRowCnt; nRow++ ) {
			fr.m_ti[nRow] = new TableInfo();
			// This select list has one more leading column than the one in queryTableInfo, which
			// passes 0 at this position. From this argument's column onward the two lists line up.
			fr.m_ti[nRow].setData( rl, nRow, 1 );
		}
		return true;
	}

	/**
	 * Same lookup as queryTableInfo's caller in queryFormInfo, but it returns only the TableInfo
	 * array. It returns null on failure or when no row matches.
	 */
	public static TableInfo[] queryTableInfo( String cacheName, String sFormNo, int nTableNo, 
										String sRowAuth, ITransaction tx ) throws STypeException {
	    SelectResult rl = new SelectResult();
	    
	    StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT SQL_ODR, SQL_NM, PAGE_PER_CNT, SQL_STMT, '0' ") 
			.append("FROM CBSCOMM.CT_SQL_INFO " )
			.append("WHERE BC_NO = '"+escapeLiteral(sFormNo)+"' AND SQL_ODR = "+nTableNo + " WITH UR");
		if( !rl.runSQL(sbSql.toString(), cacheName, tx) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableInfo[] tableInfo = new TableInfo[nRowCnt];
	    for( int nRow=0; nRow<nRowCnt; nRow++ ) {
			tableInfo[nRow] = new TableInfo();
			tableInfo[nRow].setData( rl, nRow, 0 );
		}
		return tableInfo;
	}

	/**
	 * Reads every BM_ROW_INFO row for the kind code but keeps only the first in SEQ_NO order. It
	 * returns null if the run fails or no row exists.
	 */
	public static TableRowInfo queryTableRowInfo( String sRowKindCode ) {
		SelectResult rl = new SelectResult();
	
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  TBL_ID, CD_COL_NM, NM_COL1, NM_COL2, LEVL,")
			/*05*/.append("\tCND_COL1, OPRT1, CND_VAL1,")
			/*08*/.append("\tCND_COL2, OPRT2, CND_VAL2,")
			/*11*/.append("\tCND_COL3, OPRT3, CND_VAL3, SEQ_NO")
			.append(" FROM BM_ROW_INFO")
			.append(" WHERE ROW_KIND_CD='"+escapeLiteral(sRowKindCode)+"'")
			.append(" ORDER BY SEQ_NO")
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableRowInfo rowInfo = new TableRowInfo();
		rowInfo.setData( rl, 0 );
		
		return rowInfo;		
	}
	
	/**
	 * Selects code, SEQ_NO, name and LVL from the table and columns named in rowInfo. It filters
	 * by rowInfo's own conditions plus a START_DATE/FINISH_DATE range, and returns one
	 * TableRowCode for each row.
	 */
	public static TableRowCode[] queryTableRowCode( TableRowInfo rowInfo, int nHanEng ) {
		SelectResult rl = new SelectResult();
	    // Both range bounds use this same value through to_Date(..., 'YYYYMM'). Only rows whose
	    // START_DATE..FINISH_DATE span that month are kept.
	    String sBaseMonth="999912";
	
	    String sNameCol = rowInfo.m_sHanCol;
        // nHanEng 2 picks m_sEngCol; any other value keeps m_sHanCol.
        if( nHanEng == 2 ) sNameCol = rowInfo.m_sEngCol;
        
        // If this returns null or empty, the first addWhere below adds no leading AND, so the
        // WHERE clause stays well formed.
        String sWhere = rowInfo.getWhereCondition(null);
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT ")
			.append(rowInfo.m_sCodeCol+", SEQ_NO, " + sNameCol + ", LVL")
			.append( " FROM " + rowInfo.m_sTable )
			;
            // bStrVal is false so the to_Date expression goes in unquoted.
            sWhere = addWhere( sWhere, null, "START_DATE", "<=", "to_Date('" + sBaseMonth + "','YYYYMM')", false );
            sWhere = addWhere( sWhere, null, "FINISH_DATE", ">=", "to_Date('" + sBaseMonth + "','YYYYMM')", false );
        sbSql
            .append(" WHERE " + sWhere)
			.append(" ORDER BY 2")
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableRowCode[] rowCode = new TableRowCode[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    rowCode[nRow] = new TableRowCode();
		    rowCode[nRow].setData( rl, nRow );
		}
		return rowCode;
	}

	/**
	 * Reads the code list for one CD_GUBN group from RR_CD_GUBN, using the same fixed date-range
	 * filter as the other overload. The result is ordered by SEQ_NO, and null is returned on
	 * failure or when no rows are found.
	 */
	public static TableRowCode[] queryTableRowCode( String sRowKindCode ) {
		SelectResult rl = new SelectResult();
	    String sBaseMonth="999912";
	
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  CD, SEQ_NO, CD_NAME, ROW_VERYN")
			.append(" FROM RR_CD_GUBN")
			.append(" WHERE CD_GUBN = '"+escapeLiteral(sRowKindCode)+"'")
			.append("   AND START_DATE <= to_Date('" + sBaseMonth + "','YYYYMM')")
			.append("   AND FINISH_DATE >= to_Date('" + sBaseMonth + "','YYYYMM')")
			.append(" ORDER BY 2")
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableRowCode[] rowCode = new TableRowCode[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    rowCode[nRow] = new TableRowCode();
		    rowCode[nRow].setData( rl, nRow );
		}
		return rowCode;
	}
	
	/**
	 * Reads the row calculation steps for a row kind and joins RR_CD_GUBN to pick up each row
	 * code's SEQ_NO for sorting.
	 */
	public static TableRowCalc[] queryTableRowCalc( String sRowKindCode, String sRowCode ) {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append(" a.ROW_CD, a.SEQ_NO, a.OPER_DIV, a.OPRT, a.TBL_NM, a.COL_NM, ")
			/*06*/.append(" a.CND_COL1, a.CND_OPRT1, a.CND_VAL1, ")
			/*09*/.append(" a.CND_COL2, a.CND_OPRT2, a.CND_VAL2, a.CALC_ORD, a.ROW_CALC_ORD ")
			.append(" FROM BM_ROW_CALC a, RR_CD_GUBN b")
			.append(" WHERE a.CD_DIV = '"+escapeLiteral(sRowKindCode)+"'")
				;
			// A null sRowCode leaves out the row filter, so the steps for every row code of the
			// kind are returned.
			if( sRowCode != null)
			    sbSql.append(" AND a.ROW_CD = '"+escapeLiteral(sRowCode)+"'");
			sbSql
			.append("   AND a.CD_DIV = b.CD_GUBN")
			.append("   AND a.ROW_CD = b.CD")
			.append("   ORDER BY b.SEQ_NO, to_number(a.CALC_ORD)")
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableRowCalc[] rowCalc = new TableRowCalc[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    rowCalc[nRow] = new TableRowCalc();
		    rowCalc[nRow].setData( rl, nRow );
		}
		return rowCalc;
	}
	
	/**
	 * Loads the column definitions for one report table in COL_ORD order. With bUseColumnCalc
	 * false it returns one TableColInfo for every row. Otherwise consecutive rows that share
	 * columns 1, 3 and 4 form one column group. Each group gets one TableColInfo, built from its
	 * first row, and its rows' TableColCalc entries go into that TableColInfo's m_tcc.
	 */
	public static TableColInfo[] queryTableColInfo( String cacheName, TableResult tr, String sRptCode, int nTableNo,
													boolean bUseColumnCalc, int nColAuth, ITransaction tx ) throws STypeException {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append("SELECT ") 
			/*0 */.append("LIST_NO, COL_ORD, SQL_COL_SEQ, COL_CD, COL_ITM_NM, ")
			/*5 */.append("MARK_YN, MARK_TXT_CNT, COL_WIDTH_PRNT, COL_WIDTH_SCRN, SORT_DIV, ")
			/*10*/.append("HDR_SCLT_YN, DATA_TYPE, COL_ATT, ZERO_UNDR_DGT_CNT ")
			.append("FROM CB_COL WHERE PROG_NO = '"+escapeLiteral(sRptCode)+"' AND LIST_NO = "+nTableNo+" ORDER BY COL_ORD");
						
		if( !rl.runSQL(sbSql.toString(), cacheName, tx) ){
			return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		if( bUseColumnCalc == false ) {
			TableColInfo[] colInfo = new TableColInfo[nRowCnt];
			for( int nRow=0; nRow<nRowCnt; nRow++ ) {
			    colInfo[nRow] = new TableColInfo();
			    colInfo[nRow].setData( rl, nRow, nColAuth );
			}
			return colInfo;
        }
        
        // Count the distinct column groups; each group shares one TableColInfo and its calc rows
        int nOrder = -1;
        int nColNo = -1;
        String sColCode = null;
        int nRow;
        int nColInfoRow = 0;
        // Only adjacent rows are compared, so rows of one group must arrive next to each other. A
        // key that shows up again after a different key starts a new group.
        for( nRow=0; nRow<nRowCnt; nRow++ ) {
            if( nOrder != rl.getCellInt(1,nRow) || nColNo != rl.getCellInt(3,nRow) || !sColCode.equals(rl.getCellData(4,nRow)) ) {
                nOrder = rl.getCellInt(1,nRow);
                nColNo = rl.getCellInt(3,nRow);
                sColCode = rl.getCellData(4,nRow);
                nColInfoRow++;
            }
        }
		// colInfo holds one entry per group; colCalc is a scratch array with one entry per row
		// that is later sliced into the groups.
		TableColInfo[] colInfo = new TableColInfo[nColInfoRow];
		TableColCalc[] colCalc = new TableColCalc[nRowCnt];

        nOrder = -1;
        nColNo = -1;
        sColCode = null;
        nColInfoRow = 0;
		int nColCalcPos = 0;
		int nCalcCnt = 0;
        for( nRow=0; nRow<nRowCnt; nRow++ ) {
			if( nOrder != rl.getCellInt(1,nRow) || nColNo != rl.getCellInt(3,nRow) || !sColCode.equals(rl.getCellData(4,nRow)) ) {
                nOrder = rl.getCellInt(1,nRow);
                nColNo = rl.getCellInt(3,nRow);
                sColCode = rl.getCellData(4,nRow);
                
                // When a new group starts, the rows from nColCalcPos up to nRow-1 belong to the
                // group just closed. Example: rows 0 and 1 share a key and row 2 differs. At row
                // 2, nCalcCnt = 2 - 0 = 2, so colCalc[0..1] go to colInfo[0].m_tcc and nColCalcPos
                // becomes 2.
                if (nColInfoRow > 0) {
				    nCalcCnt = nRow - nColCalcPos;
				    if( nCalcCnt > 0 ) {
					    // The slice is attached only when the group's first calc entry is
					    // non-null. Later entries in the slice are copied even when they are null,
					    // and a group whose first entry is null keeps m_tcc unset.
					    if ( colCalc[nColCalcPos] != null ) {
						    colInfo[nColInfoRow-1].m_tcc = new TableColCalc[nCalcCnt];
						    System.arraycopy( colCalc, nColCalcPos, colInfo[nColInfoRow-1].m_tcc, 0, nCalcCnt);
					    }
				    }
				    nColCalcPos = nRow;
                }

                colInfo[nColInfoRow] = new TableColInfo();
                colInfo[nColInfoRow].setData( rl, nRow, nColAuth );

                nColInfoRow++;
            }
            colCalc[nRow] = new TableColCalc();
            colCalc[nRow].setData( rl, nRow );
            // Rows whose calc column code is null or empty leave a null slot, which is what the
            // checks on the first entry test.
            if( colCalc[nRow].m_sColCode == null || colCalc[nRow].m_sColCode.length() == 0 ) colCalc[nRow] = null;
        }
		// The last group is never closed inside the loop, so its rows are attached here.
		// nColCalcPos is at most nRowCnt-1, so nCalcCnt is at least 1.
		nCalcCnt = nRowCnt - nColCalcPos;
		if( nCalcCnt > 0 ) {
			if ( colCalc[nColCalcPos] != null ) {
				colInfo[nColInfoRow-1].m_tcc = new TableColCalc[nCalcCnt];
				System.arraycopy(colCalc, nColCalcPos, colInfo[nColInfoRow-1].m_tcc, 0, nCalcCnt);
			}
		}
		
		return colInfo;
	}
		
	/**
	 * Reads the search conditions for a report table's columns, ordered by column, calc order and
	 * COND_ORD. It returns null on failure or when no rows are found.
	 */
	public static TableColWhere[] queryTableColWhere( String sRptCode, int nTableNo, String sColCode, int nCalcOrder ) throws Exception {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  COL_CD, CALC_ORD, SRCH_COL, SRCH_CND_VAL, SEQ_NO")
			.append(" FROM BM_COLUMN_WHERE")
			.append(" WHERE FORM_NO = '"+escapeLiteral(sRptCode)+"'")
			.append("   AND LIST_NO = "+nTableNo)
				;
			// A null sColCode returns the conditions for every column. The CALC_ORD filter is
			// applied only together with a column code, and only when nCalcOrder is not 0.
			if( sColCode != null) {
			    sbSql.append(" AND COL_CD = '"+escapeLiteral(sColCode)+"'");
			    if( nCalcOrder != 0 )
			        sbSql.append(" AND CALC_ORD = "+nCalcOrder);
			}
				sbSql.append(" ORDER BY COL_CD, CALC_ORD, COND_ORD");
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableColWhere[] colWhere = new TableColWhere[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    colWhere[nRow] = new TableColWhere();
		    colWhere[nRow].setData( rl, nRow );
		}
		return colWhere;
	}

	/**
	 * Reads the parameter transfer mappings (COL_CD to TRNS_COL_CD in TRNS_ORD order) for one
	 * report table through the cached, transactional runSQL.
	 */
	public static TableColParam[] queryTableColParam( String cacheName, String sRptCode, int nTableNo, ITransaction tx )
													throws STypeException {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  LIST_NO, COL_CD, TRNS_COL_CD, TRNS_ORD")
			.append(" FROM CB_COL_PARM")
			.append(" WHERE PROG_NO = '"+escapeLiteral(sRptCode)+"'")
			.append("   AND LIST_NO = "+nTableNo)
				;
				sbSql.append(" ORDER BY LIST_NO, COL_CD, TRNS_ORD");
				;
						
		if( !rl.runSQL(sbSql.toString(), cacheName, tx) ){
			return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableColParam[] colParam = new TableColParam[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    colParam[nRow] = new TableColParam();
		    colParam[nRow].setData( rl, nRow );
		}
		return colParam;
	}

	/**
	 * Reads the group header cells and their LOCA_* bounds for one report table. No ORDER BY is
	 * given, so the order of the array depends on the database.
	 */
	public static TableGroupHeader[] queryTableGroupHeader( String cacheName, String sRptCode, int nTableNo, ITransaction tx )
															throws Exception {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  LIST_NO, ROW_COL_YN, GRP_HDR_NO, MARK_HDR_NM,")
			/*04*/.append("  LOCA_LEFT, LOCA_TOP, LOCA_RIGHT, LOCA_BOTTOM, SEQ_NO")
			.append(" FROM BM_TABLE_GROUP_HEADER")
			.append(" WHERE FORM_NO = '"+escapeLiteral(sRptCode)+"'")
			.append("   AND LIST_NO = "+nTableNo)
				;
						
		if( !rl.runSQL(sbSql.toString(), cacheName, tx) ) {
		    return null;
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		TableGroupHeader[] groupHeader = new TableGroupHeader[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    groupHeader[nRow] = new TableGroupHeader();
		    groupHeader[nRow].setData( rl, nRow );
		}
		return groupHeader;
	}

	/**
	 * Reads the layout and font settings of every header item for a header type. The order is set
	 * by the database because no ORDER BY is given.
	 */
	public static FormHeaderItem[] queryFormHeaderItem( String sHeaderTypeCode ) throws STypeException {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  MARK_ITM, MARK_DIV, SYS_ITM_KIND, LOCA_DIV, LOCA_LEFT,")
			/*05*/.append("  LOCA_TOP, WIDTH, HEIGHT, FONT, FONT_SIZE,")
			/*10*/.append("  FONT_ATT, BG_DIV, SORT_DIV, MARK_STR, SEQ_NO")
			.append(" FROM BM_FORM_HEADER_ITEM")
			.append(" WHERE HDR_TYPE_CD = '"+escapeLiteral(sHeaderTypeCode)+"'")
				;
						
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;		    
		}
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		FormHeaderItem[] headerItem = new FormHeaderItem[nRowCnt];
		for( int nRow=0; nRow<nRowCnt; nRow++ ) {
		    headerItem[nRow] = new FormHeaderItem();
		    headerItem[nRow].setData( rl, nRow );
		}
		
		return headerItem;
	}
	
	/**
	 * Returns the paper settings for one paper type code, taken from the first matching row. It
	 * returns null on failure or when no row matches.
	 */
	public static FormPaperType queryFormPaperType( String sPaperCode ) throws SQLException {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  PAPR_TYPE_CD, PAPR_TYPE_NM, PAPR_DIV, VERT_WDTH_YN, VERT_SIZE,")  
			/*05*/.append("  WIDTH_SIZE, LEFT_MGN, RIGHT_MGN, TOP_MGN, BOTTOM_MGN, SEQ_NO, WIDTH_FIT_YN")
			.append(" FROM BM_PAPR_TYPE")
			.append(" WHERE PAPR_TYPE_CD = '"+escapeLiteral(sPaperCode)+"'")
				;
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}		
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		FormPaperType paperType = new FormPaperType();
		paperType.setData( rl, 0 );		
		
		return paperType;
	}

	/**
	 * Returns the search view's name and screen file path from the first matching row, or null.
	 */
	public static SearchViewInfo querySearchViewInfo( String sSearchViewNo ) throws SQLException {
		SelectResult rl = new SelectResult();
		
		StringBuffer sbSql = new StringBuffer();
		sbSql
			.append(" SELECT") 
			/*00*/.append("  SRCH_CND_SCRN_NM, SCRN_FILE_PATH")
			.append(" FROM BM_SEARCH_VIEW_INFO")
			.append(" WHERE SRCH_CND_SCRN_NO = '"+escapeLiteral(sSearchViewNo)+"'")
				;
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}		
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		SearchViewInfo searchViewInfo = new SearchViewInfo();
		searchViewInfo.setData( rl, 0 );		
		
		return searchViewInfo;
	}
	
	/**
	 * Returns FIN_GRP_TOT_CD for a finance company number, taken from the first row, or null when
	 * the run fails or the number is not found.
	 */
	public static String queryFinanceGroup( String sFinanceCode, ErrMsg em ) throws SQLException {
	    SelectResult rl = new SelectResult();
	    
	    StringBuffer sbSql = new StringBuffer();
		sbSql.append(" select FIN_GRP_TOT_CD")
			.append(" from ap_fin_co")
			.append(" where fin_co_no = '"+escapeLiteral(sFinanceCode)+"'" );
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}		
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return null;
		}
		
		return rl.getCellData( 0, 0 );
	}
	
	/**
	 * Returns setl_mm for a finance company number. When no row matches it returns the fixed value
	 * "3" instead of null; null comes back only when the query itself fails.
	 */
	public static String querySettlingMonth( String sFinanceCode ) throws SQLException {
	    SelectResult rl = new SelectResult();
	    
	    StringBuffer sbSql = new StringBuffer();
		sbSql.append(" select setl_mm")
			.append(" from ap_fin_co")
			.append(" where fin_co_no = '"+escapeLiteral(sFinanceCode)+"'" );
		if( !rl.runSQL(sbSql.toString()) ) {
		    return null;
		}		
		
		int nRowCnt = rl.getRowCnt();
		if( nRowCnt == 0 ) {
			return "3";
		}
		
		return rl.getCellData( 0, 0 );
	}

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal; for example O'K
	 * becomes O''K. A null value, or one with no quote, is returned as the same reference without
	 * copying.
	 */
	private static String escapeLiteral( String sValue ) {
		if( sValue == null || sValue.indexOf('\'') < 0 ) return sValue;
		StringBuffer sb = new StringBuffer( sValue.length() + 8 );
		for( int i = 0; i < sValue.length(); i++ ) {
			char c = sValue.charAt(i);
			if( c == '\'' ) sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns "default" whatever connectionId is passed.
	 */
	private static String getCacheName(final String connectionId) {        
    	return "default";
    }
}

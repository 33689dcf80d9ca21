/*
 * Builds the result grid for a tabular report and fills it cell by cell from row codes, column
 * definitions and calculation rules. initTableResult loads column info and link parameters,
 * initRowCode builds the row codes (m_trc) and row-calc rules, and makeQueryResult then either
 * runs a whole-table SQL template or fills m_rlMain column by column. In the column-info path,
 * column 0 holds row names, each data column is queried or calculated in m_colCalcOrder order, and
 * query output is matched to rows by code through getRowPosition. Calculated columns and rows read
 * values already placed in m_rlMain, so fill order matters, and amounts are rescaled last by
 * applyAmountUnit.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.Calculation;
import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCol;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Serializable;

/**
 * Serializable holder of one report table's settings and result; the transient calculation orders
 * and system parameters are not serialized, so they are null after deserialization, and m_sysParam
 * must be assigned before the row-code and result-building methods that read it.
 */
public class TableResult implements Serializable {
    public ErrMsg em = null;
    /**
     * Level, sum and total flags and line count are copied from TableInfo by initTableResult.
     */
    public int m_nLevelYH = 0;
    public boolean m_bSumY = false;
    public boolean m_bTotalY = false;
    public int m_nLineXH = 1;

    /**
     * Group headers passed to setMonthColName when each data column is named.
     */
    public TableGroupHeader[] m_tgh = null;
    /**
     * Column parameters, loaded only when some column is a check or link column.
     */
    public TableColParam[] m_tcp = null;
    public com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowInfo m_tri = null;
    /**
     * Row codes; in the column-info path a code's position here is its row index in m_rlMain,
     * since mappingRowCode writes row names in this order and setColumnResult looks codes up here.
     */
    public com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowCode[] m_trc;
    /**
     * Row calculation rules; getRowValue indexes this array with the row number of the row-calc
     * query result, so the two must line up.
     */
    public com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowCalc[] m_trcc;
    /**
     * Column definitions; index 0 is the row-name column and data columns start at 1.
     */
    public com.solsalor.fw.dbutil.sqlmanager.ejb.TableColInfo[] m_tci = null;
    /**
     * Main grid; m_rlCnt holds the count-query result whose first row makeResultSqlTemplate
     * appends to it.
     */
    public SelectResult m_rlMain = null;
    public SelectResult m_rlCnt = null;

    /**
     * Order in which data columns are filled, rebuilt from m_tci on each makeResultColumnInfo
     * call.
     */
    transient CalcOrder[] m_colCalcOrder;
    /**
     * Order of row calculations, built on the first row-calc column and reused for later ones.
     */
    transient CalcOrder[] m_rowCalcOrder;
    transient SysParam m_sysParam;

    /**
     * Creates an empty main result shaped by the column definitions; returns false when there are
     * no columns, leaving m_rlMain untouched.
     */
    public boolean initQueryResult() {
        if (m_tci == null || m_tci.length == 0) return false;
        m_rlMain = new SelectResult(m_tci, 0, 0);
        return true;
    }

    /**
     * True as soon as any column has the check or link attribute; false for null or empty m_tci.
     */
    boolean isRequestLinkParam() {
        if (m_tci == null || m_tci.length == 0) return false;
        for (int i = 0; i < m_tci.length; i++)
            if (m_tci[i].getColAttr() == Const.COLATTR_CHECK || m_tci[i].getColAttr() == Const.COLATTR_LINK) return true;
        return false;
    }

    /**
     * Copies layout settings from ti, then loads column info only when bit 0x01 of the head type
     * is set, passing whether bit 0x02 of the exec type is set. Column parameters come afterwards
     * because isRequestLinkParam inspects the freshly loaded m_tci; with bit 0x01 clear it
     * inspects whatever m_tci already held. Always returns true; failures surface as
     * STypeException.
     */
    public boolean initTableResult(SelectDO selDO, String sFormCode, TableInfo ti, ErrMsg em) throws STypeException {
        m_nLevelYH = ti.m_nLevelYH;
        m_bSumY = ti.m_bSumY;
        m_bTotalY = ti.m_bTotalY;
        m_nLineXH = ti.m_nLineXH;

        if ((ti.m_nHeadType & 0x01) == 0x01) {
            m_tci = SqlManager.queryTableColInfo(selDO.getConnectionId(), this, sFormCode, ti.m_nTableNo,
                    (ti.m_nExecType & 0x02) == 0x02, selDO.getColAuth(), selDO.getTransaction());
        }
        if (isRequestLinkParam()) {
            m_tcp = SqlManager.queryTableColParam(selDO.getConnectionId(), sFormCode, ti.m_nTableNo, selDO.getTransaction());
        }
        return true;
    }

    /**
     * Retrieval method 3 marks a row-calculation column, the same value makeResultColumnInfo
     * routes to makeColumnResultRowCalc.
     */
    public boolean isUseRowCalc() {
        if (m_tci == null || m_tci.length == 0) return false;
        for (int nColInfo = 0; nColInfo < m_tci.length; nColInfo++)
            if (m_tci[nColInfo].getRtrvMtd() == 3) return true;
        return false;
    }

    /**
     * Row-calc rules are loaded first, and a null result aborts with false before any row codes
     * are built.
     */
    public boolean initRowCode(SelectDO selDO, TableInfo ti, ErrMsg em) {
        if (isUseRowCalc()) {
            m_trcc = SqlManager.queryTableRowCalc(ti.m_sRowCode, null);
            if (m_trcc == null) return false;
        }

        // Each row-code kind builds m_tri and m_trc differently; any kind other than 1, 2, 7, 8 or
        // 9 returns false.
        if (ti.m_nRowCodeKind == 1) {
            m_tri = SqlManager.queryTableRowInfo(ti.m_sRowCode);
            // A positive code level in the system parameters overrides the level read for the row
            // info.
            if (m_sysParam.m_nCodeLevel > 0) m_tri.m_nCodeLvl = m_sysParam.m_nCodeLevel;
            m_trc = SqlManager.queryTableRowCode(m_tri, m_sysParam.m_nHanEng);
        } else if (ti.m_nRowCodeKind == 2) {
            m_tri = new TableRowInfo(ti.m_sRowCode);
            m_trc = SqlManager.queryTableRowCode(ti.m_sRowCode);
        } else if (ti.m_nRowCodeKind == 9) {
            m_tri = new TableRowInfo(m_sysParam.m_sStaMonth, m_sysParam.m_sEndMonth);
            int nGaps = m_sysParam.getStartEndMonthGaps();

            // One row per month step, both ends included, written in reverse: with nGaps 2, month
            // index 0 goes to slot 2 and index 2 to slot 0.
            m_trc = new TableRowCode[nGaps + 1];
            for (int i = 0; i <= nGaps; i++)
                m_trc[nGaps - i] = new TableRowCode(m_sysParam.getStartEndMonthCode(i), m_sysParam.getStartEndMonthName(i));
        } else if (ti.m_nRowCodeKind == 7 || ti.m_nRowCodeKind == 8) {
            m_tri = new TableRowInfo(m_sysParam.m_sBaseMonth, ti.m_nRowCodeKind);
            String sSql = com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowInfo.getTableRowSql(m_sysParam.m_sBaseMonth, ti.m_nRowCodeKind);
            SelectResult qr = new SelectResult();
            // A failed query returns false; column 0 of the result is taken as the row code and
            // column 1 as the row name.
            if (!qr.runSQL(sSql))
                return false;
            int nRowCnt = qr.getRowCnt();
            m_trc = new com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowCode[nRowCnt];
            for (int nRow = 0; nRow < nRowCnt; nRow++) {
                String sCode = qr.getCellData(0, nRow);
                String sName = qr.getCellData(1, nRow);
                m_trc[nRow] = new com.solsalor.fw.dbutil.sqlmanager.ejb.TableRowCode(sCode, sName);
            }
        } else
            return false;
        return true;
    }

    /**
     * Writes each row name into column 0 of qr in trc order; qr must already have at least
     * trc.length rows. Returns false only when trc is null.
     */
    public static boolean mappingRowCode(SelectResult qr, TableRowCode[] trc) {
        if (trc == null) return false;

        for (int i = 0; i < trc.length; i++)
            qr.setCellData(0, i, trc[i].sRowName);
        return true;
    }

    /**
     * Builds a one-column result with one row per code holding the row names; null for null or
     * empty input.
     */
    public static SelectResult mappingRowCode(TableRowCode[] trc) {
        if( trc == null || trc.length == 0 ) return null;

        SelectResult qr = new SelectResult();
        qr.getResultData(1, trc.length);
        mappingRowCode(qr, trc);
        return qr;
    }

    /**
     * Applies sOper to column nColDst of every row. With bConst true, nColSrc is itself the
     * operand, so (qr, 2, 5, true, "+") adds 5 to column 2; otherwise the operand is the same
     * row's integer in column nColSrc.
     */
    public static void calcMetrix(SelectResult qr, int nColDst, int nColSrc, boolean bConst, String sOper) {
        if (qr == null) return;

        int nRowCount = qr.getRowCnt();
        for (int nRow = 0; nRow < nRowCount; nRow++) {
            int nValue = nColSrc;
            if( !bConst )
                nValue = qr.getCellInt(nColSrc, nRow);
            calcCellData(qr, nColDst, nRow, sOper, nValue);
        }
    }

    /**
     * For each code/value row of qr2, finds the row of qr1 with that code in column 0 and combines
     * qr2's column 1 into qr1's column 1; codes missing from qr1 are skipped.
     */
    public static void calcMetrix(SelectResult qr1, SelectResult qr2, String sOper) {
        if (qr1 == null || qr2 == null) return;

        int nRowCount = qr2.getRowCnt();

        for (int nRow = 0; nRow < nRowCount; nRow++) {
            int nDstRow = getRowPosition(qr1, qr2.getCellData(0, nRow));
            if (nDstRow < 0) continue;
            int nValue = qr2.getCellInt(1, nRow);
            calcCellData(qr1, 1, nDstRow, sOper, nValue);
        }
    }

    /**
     * Integer arithmetic on one cell: a current value of 7 with "/" and 2 stores 3. Unknown
     * operators and division by zero return false and leave the cell unchanged.
     */
    public static boolean calcCellData(SelectResult qr, int nCol, int nRow, String sOper, int nValue) {
        int lData1 = qr.getCellInt(nCol, nRow);

        if (sOper.compareTo("=") == 0)
            lData1 = nValue;
        else if (sOper.compareTo("+") == 0)
            lData1 += nValue;
        else if (sOper.compareTo("-") == 0)
            lData1 -= nValue;
        else if (sOper.compareTo("*") == 0)
            lData1 *= nValue;
        else if (sOper.compareTo("/") == 0) {
            if (nValue == 0) return false;
            lData1 /= nValue;
        } else
            return false;
        qr.setCellInt(nCol, nRow, lData1);
        return true;
    }

    /**
     * Linear search returning the first row whose code equals sCode, or -1.
     */
    public static int getRowPosition(TableRowCode[] trc, String sCode) {
        for (int nRow = 0; nRow < trc.length; nRow++) {
            if (trc[nRow].sRowCode.compareTo(sCode) == 0) return nRow;
        }
        return -1;
    }

    /**
     * Same search over column 0 of a result grid.
     */
    public static int getRowPosition(SelectResult qr, String sCode) {
        int nRowCount = qr.getRowCnt();

        for (int nRow = 0; nRow < nRowCount; nRow++) {
            String sCodeQR = qr.getCellData(0, nRow);

            if (sCodeQR.compareTo(sCode) == 0) return nRow;
        }
        return -1;
    }

    /**
     * Uses each column definition's name as the header of the grid column at the same index.
     */
    public void setColumnName() {
        if (m_rlMain == null || m_tci == null) return;

        for (int nCol = 0; nCol < m_tci.length; nCol++) {
            m_rlMain.setCellHead(nCol + 0, 0, m_tci[nCol].getColName());
        }
    }

    /**
     * Places each code/value pair of qr into column nCol at the row whose code matches in m_trc.
     * Codes not found, or beyond m_rlMain's row count, are skipped; false only for a null or empty
     * qr.
     */
    public boolean setColumnResult(int nCol, SelectResult qr) {
        if( qr == null ) return false;
        int nRowCnt = qr.getRowCnt();
        if (nRowCnt == 0)
            return false;

        for (int nRow = 0; nRow < nRowCnt; nRow++) {
            String sCode = qr.getCellData(0, nRow);
            String sValue = qr.getCellData(1, nRow);

            int nRowPos = getRowPosition(m_trc, sCode);
            if (nRowPos >= 0 && nRowPos < m_rlMain.getRowCnt()) {
                m_rlMain.setCellText(nCol + 0, nRowPos, sValue);
            }
        }
        return true;
    }

    /**
     * Returns per-column SQL only for the column-info exec type. Retrieval method 1 carries its
     * SQL directly; otherwise null when the column has no calc entries or its first entry names no
     * table, meaning the value is computed in memory. The code column given to getColumnSql is
     * taken from column 0's first calc entry.
     */
    public String getSqlStatement(com.solsalor.fw.dbutil.sqlmanager.ejb.TableInfo ti, int i) {
        if (ti.m_nExecType == Const.ET_SQL) return null;
        if (ti.m_nExecType == Const.ET_COLINFO && i < m_tci.length) {
            if (m_tci[i].getRtrvMtd() == 1) return m_tci[i].m_sSql;
            else {
                if (m_tci[i].m_tcc == null || m_tci[i].m_tcc.length == 0) return null;
                if (m_tci[i].m_tcc[0].m_sTable.length() == 0)
                    return null;
                return m_tci[i].getColumnSql(i, m_tci[0].m_tcc[0].m_sColumn, m_tri, m_sysParam);
            }
        } else
            return null;
    }

    /**
     * Runs the main SQL template and, when TableInfo asks for it, a count query. If the count
     * result has exactly one more column than the main query's database columns, its first row is
     * appended to m_rlMain, copying count columns 1 to m_nColCntDB into grid positions through
     * getDB2Grid; count column 0 is not copied.
     */
    public boolean makeResultSqlTemplate(com.solsalor.fw.dbutil.sqlmanager.ejb.TableInfo ti, SelectDO selDO, ErrMsg em) {
        m_rlMain = ti.makeMainQueryResult(m_tci, selDO, em);
        if (m_rlMain == null) return false;

        if (ti.useCountSql()) {
            m_rlCnt = ti.makeCountQueryResult(m_tci, selDO, em);
            if (m_rlCnt == null) return false;

            if (m_rlMain.m_nColCntDB + 1 == m_rlCnt.getColCnt()) {
                m_rlMain.addRow();
                for (int nCol = 1; nCol <= m_rlMain.m_nColCntDB; nCol++) {
                    m_rlMain.setCellObj(m_rlMain.getDB2Grid(nCol), m_rlMain.getRowCnt() - 1, m_rlCnt.getCellObj(nCol, 0));
                }
            }
        }
        return true;
    }

    /**
     * Combines every data column into one SELECT: the row-code subquery aliased Code supplies the
     * names and sort order, and each column with SQL becomes a subquery joined to Code on CD.
     * Columns without SQL select an empty literal so grid positions stay aligned.
     */
    public boolean makeResultColumnInfoWithOneSql(TableInfo ti, SelectDO selDO, ErrMsg em) {
        String sFormSqlSelect = "Code.CD_NAME";
        String sFormSqlFrom =
                "	(SELECT  CD, CD_NAME, SEQ_NO, ROW_VERYN" +
                "	FROM RR_CD_GUBN" +
                "	WHERE	CD_GUBN = '" + ti.m_sRowCode + "'" + // 보고서의 행 코드와 기준월
                "		AND START_DATE <= to_Date('" + m_sysParam.m_sBaseMonth + "','YYYYMM')" +
                "		AND FINISH_DATE >= to_Date('" + m_sysParam.m_sBaseMonth + "','YYYYMM')" +
                "	) Code\n";
        String sFormSqlWhere = "";

        for (int i = 1; i < m_tci.length; i++) {
            // String concatenation, not addition: for i = 1 the alias is "Col11", for i = 2
            // "Col21", so each column still gets a distinct alias.
            String sColTbl = "Col" + i + 1;
            String sColumnSql = getSqlStatement(ti, i);

            // The select list starts with Code.CD_NAME and the from list with the Code subquery,
            // so both separators are always added.
            if (sFormSqlSelect.length() > 0)
                sFormSqlSelect += ", ";
            if (sColumnSql == null) {
                sFormSqlSelect += "''";
            } else {
                if (sFormSqlFrom.length() > 0)
                    sFormSqlFrom += ", ";
                if (sFormSqlWhere.length() > 0)
                    sFormSqlWhere += " AND ";

                sFormSqlSelect += sColTbl + ".VAL";
                sFormSqlFrom += "(" + sColumnSql + ") " + sColTbl + "\n";
                sFormSqlWhere += "Code.CD = " + sColTbl + ".CD\n";
            }
        }

        String sFormSql = "Select " + sFormSqlSelect + "\n";
        sFormSql += " From " + sFormSqlFrom + "\n";
        if (sFormSqlWhere.length() > 0)
            sFormSql += " Where " + sFormSqlWhere + "\n";
        // Rows follow the code table's sequence number rather than the order of m_trc.
        sFormSql += " Order By Code.SEQ_NO";

        m_rlMain = ti.makeQueryResult(sFormSql, selDO, em);
        // Column 0 holds the row names and is given data type 1.
        IGridCol gridCol = m_rlMain.getGridCol(0);
        gridCol.setDataType(1);

        setColumnName();

        // In-memory calculated columns run only after the query has filled the columns they read.
        for (int i = 1; i < m_tci.length; i++) {
            if (m_tci[i].getRtrvMtd() == 2) {
                if (m_tci[i].m_tcc != null && m_tci[i].m_tcc.length != 0 && m_tci[i].m_tcc[0].m_sTable.length() == 0)
                    calcColumn(i);
            }
        }

        applyAmountUnit(ti.m_nAmtUnit, m_sysParam.m_nAmtKind);
        return true;
    }

    /**
     * Builds a grid of m_tci.length columns by m_trc.length rows, writes row names into column 0
     * and headers, then fills each data column in calculation order. A column is queried,
     * calculated in memory or derived from row rules; query results are placed by setColumnResult,
     * while in-memory calculation writes m_rlMain directly and leaves qr null, which
     * setColumnResult ignores.
     */
    public boolean makeResultColumnInfo(TableInfo ti, SelectDO selDO, ErrMsg em) {
        m_rlMain = new SelectResult();
        m_rlMain.getResultData(0 + m_tci.length, m_trc.length);
        m_rlMain.setGridCol(m_tci);

        IGridCol gridCol = m_rlMain.getGridCol(0);
        gridCol.setDataType(1);

        mappingRowCode(m_rlMain, m_trc);
        setColumnName();

        m_colCalcOrder = CalcOrder.makeCalcOrder(m_tci);
        // Order position 0 is skipped, so the loop handles m_tci.length - 1 columns.
        for (int nColOrder = 1; nColOrder < m_tci.length; nColOrder++) {
            int nCol = m_colCalcOrder[nColOrder].m_nCodePos;
            m_tci[nCol].setMonthColName(nCol, m_sysParam, m_sysParam.m_sBaseMonth, m_tgh);
            gridCol = m_rlMain.getGridCol(0 + nCol);
            // Columns still at the default data type are given type 4 before filling.
            if( gridCol.getDataType() == Const.DT_DEF )
                gridCol.setDataType(4);

            SelectResult qr = null;
            if (m_tci[nCol].getRtrvMtd() == 1) {
                qr = ti.makeQueryResult(m_tci[nCol].m_sSql, selDO, em);
            } else if (m_tci[nCol].getRtrvMtd() == 2) {
                if (m_tci[nCol].m_tcc != null) {
                    // An empty table name means the column is computed from other grid columns
                    // instead of queried.
                    if (m_tci[nCol].m_tcc[0].m_sTable.length() == 0)
                        calcColumn(nCol);
                    else
                        qr = makeColumnResultColCalc(nCol, ti, selDO, em);
                }
            } else if (m_tci[nCol].getRtrvMtd() == 3) {
                // Built lazily and kept, so all row-calc columns share one order over m_trcc.
                if( m_rowCalcOrder == null )
                    m_rowCalcOrder = CalcOrder.makeCalcOrder(m_trcc, m_trc.length);
                qr = makeColumnResultRowCalc(nCol, ti, selDO, em, selDO.getTransaction());
            }

            setColumnResult(nCol, qr);
        }

        applyAmountUnit(ti.m_nAmtUnit, m_sysParam.m_nAmtKind);
        return true;
    }

    /**
     * Queries one calculated column whose calc entries name a table; null when there are no
     * entries or getColumnSql returns null.
     */
    public SelectResult makeColumnResultColCalc(int nCol, TableInfo ti, SelectDO selDO, ErrMsg em) {
        if (m_tci[nCol].m_tcc == null || m_tci[nCol].m_tcc.length == 0) return null;
        String sColumnSql = m_tci[nCol].getColumnSql(nCol, m_tci[0].m_tcc[0].m_sColumn, m_tri, m_sysParam);
        if (sColumnSql != null)
            return ti.makeQueryResult(sColumnSql, selDO, em);
        return null;
    }

    /**
     * Builds one SQL per row rule, unions them, and outer-joins the union to the row calculation
     * table with Oracle (+) so every calculation step of the row-code set appears even without a
     * value. Result columns are row code, calc order, operator and value; calcRowResultRange reads
     * the last two as columns 2 and 3, and calcRowResult evaluates them in m_rowCalcOrder.
     */
    public SelectResult makeColumnResultRowCalc(int nCol, TableInfo ti, SelectDO selDO, ErrMsg em, ITransaction tx) {
        if( m_trcc == null || m_trcc.length == 0 ) return null;

        String sColWhere = m_tci[nCol].getColumnWhereSql(0, m_sysParam, m_sysParam.m_sBaseMonth);
        sColWhere = m_tci[nCol].m_tcc[0].getColumnCalcWhereSql(sColWhere);

        StringBuffer sColumnSql = new StringBuffer();
        String sCode = null;
        String sTable = m_tci[nCol].m_tcc[0].m_sTable;
        String sColumn =m_tci[nCol].m_tcc[0].m_sColumn;

        // "?" stands for the report table/column from the system parameters
        if( sTable.equals("?") )
            sTable = m_sysParam.m_sRepTbl;
        if( sColumn.equals("?") )
            sColumn = m_sysParam.m_sRepCol;

        // Rules that return no SQL contribute nothing; sCode is passed as null to each.
        for (int nRow = 0; nRow < m_trcc.length; nRow++) {
            String sCellSql = m_trcc[nRow].getCalcSql(sCode, sTable, sColumn, sColWhere);
            if (sCellSql != null) {
                if (sColumnSql != null && sColumnSql.length() > 0)
                    sColumnSql.append(" UNION \r\n");
                sColumnSql.append( " " + sCellSql + " ");
            }
        }
        // No SQL at all yields null, which setColumnResult ignores.
        if( sColumnSql.length() == 0 ) return null;

        // Rows come out grouped by code sequence and ordered by calculation step, which
        // calcRowResultRange relies on as it reads a start row and a count of consecutive rows.
        sColumnSql.insert(0, "select a.ROW_CD, a.CALC_ORD, a.oprt, b.val\r\n" + " from BM_ROW_CALC a, (\r\n");
        sColumnSql.append(") b, RR_CD_GUBN c\r\n");
        sColumnSql.append( "where\r\n" );
        sColumnSql.append(	"	a.CD_DIV = '" + ti.m_sRowCode + "'\r\n" );
        sColumnSql.append(	"	AND a.ROW_CD = b.CD(+)\r\n" );
        sColumnSql.append(	"	AND a.CALC_ORD = b.ORD(+)\r\n" );
        sColumnSql.append(	"	AND	c.CD_GUBN = a.CD_DIV\r\n" );
        sColumnSql.append(	"	AND	c.CD = a.ROW_CD\r\n" );
        sColumnSql.append( "	order by c.SEQ_NO, to_number(a.CALC_ORD), b.ORD\r\n" );

        String sCacheName = SysParam.getDataCacheName(selDO.sCacheName, ti.m_sCacheName);
        SelectResult qr = new SelectResult(0, 0 );
        // Whatever the query returns goes to calcRowResult; an empty result comes back unchanged.
        qr.runSQL(sColumnSql.toString(), sCacheName, tx);

        return calcRowResult(qr, m_trc.length);
    }

    /**
     * Looks up sCode in column 0 and returns column nValueColumn of the first match; an absent
     * code yields "0" so it still works as an operand.
     */
    public String getRowValue(SelectResult qr, String sCode, int nValueColumn) {
        int nRowCnt = qr.getRowCnt();
        for( int nRow = 0; nRow < nRowCnt; nRow++ ) {
            String sCodeTmp = qr.getCellData(0, nRow);

            if( sCodeTmp.equals(sCode) )
                return qr.getCellData(nValueColumn, nRow);
        }

        return "0";
    }

    /**
     * Resolves one calculation step's operand by the operator kind of m_trcc[nRow]: constants and
     * SQL-created values use the step's value column directly, code operands look up an already
     * computed row in qrCode, and cell operands split a dotted column.row reference and read that
     * cell from m_rlMain. Unresolvable operands yield "0".
     */
    public String getRowValue(SelectResult qrCalcResult, int nRow, SelectResult qrCode){
        int nOperKind = m_trcc[nRow].m_nOperKind;

        if( nOperKind == Const.ROK_SCR_CONST || nOperKind == Const.ROK_SQL_CREATE )
            return qrCalcResult.getCellData(3, nRow);
        else if( nOperKind == Const.ROK_SCR_CODE )
            return getRowValue(qrCode, qrCalcResult.getCellData(3, nRow), 1);
        else if( nOperKind == Const.ROK_SCR_CELL ) {
            String sColRow = qrCalcResult.getCellData(3, nRow);
            String sColCode = SqlGenUtil.getDotString(sColRow, 0);
            String sRowCode = SqlGenUtil.getDotString(sColRow, 1);

            if( sColCode == null || sRowCode == null ) return "0";

            int nColSrc = getColumnIdx(sColCode);
            if( nColSrc >= 0 )
              return getRowValue(m_rlMain, sRowCode, nColSrc);
        }
        return "0";
    }

    /**
     * A single step returns its operand unevaluated. Otherwise the operator and operand of each
     * step are joined: operators "=", "+", "-" with values 10, 5, 3 give "=10+5-3", the leading
     * "=" is dropped and Calculation evaluates "10+5-3".
     */
    public String calcRowResultRange(SelectResult qrCalcResult, int nStartRow, int nCalcCnt, SelectResult qrValResult) {
          if( nCalcCnt == 1 ) {
              return getRowValue(qrCalcResult, nStartRow, qrValResult );
          }

          String sCalcStr = "";
          Calculation cal = new Calculation();

          for( int nRowResult = nStartRow; nRowResult < (nStartRow + nCalcCnt); nRowResult++ ) {
              String sOper = qrCalcResult.getCellData(2, nRowResult);
              String sValue = getRowValue(qrCalcResult, nRowResult, qrValResult);
              // Empty operands count as 0 so the expression stays well formed.
              if( sValue.length() == 0 )
                  sValue = "0";
              sCalcStr += sOper + sValue;
            }

          if( sCalcStr.charAt(0) == '=' )
              sCalcStr = sCalcStr.substring(1);

          return cal.start(sCalcStr);
    }

    /**
     * Returns the query result unchanged when it is empty or has fewer rows than there are row
     * codes. Otherwise evaluates each calc-order entry into a two-column code/value result indexed
     * by the entry's code position, skipping null entries; later entries can read earlier values
     * through qrValResult.
     */
    public SelectResult calcRowResult(SelectResult qrCalcResult, int nCodeRowCnt) {
        int nCalcResultRowCnt = qrCalcResult.getRowCnt();
        if( nCalcResultRowCnt == 0 || nCalcResultRowCnt < nCodeRowCnt ) return qrCalcResult;

        SelectResult qrValResult = new SelectResult();
        qrValResult.getResultData(2, nCodeRowCnt);

        for( int nRow = 0; nRow < m_rowCalcOrder.length; nRow++ ) {
            if( m_rowCalcOrder[nRow] == null ) continue;
            String sResultVal = calcRowResultRange(qrCalcResult, m_rowCalcOrder[nRow].m_nStartPos, m_rowCalcOrder[nRow].m_nCount,  qrValResult);

            qrValResult.setCellObj(0, m_rowCalcOrder[nRow].m_nCodePos,  m_rowCalcOrder[nRow].m_sCode);
            qrValResult.setCellData(1, m_rowCalcOrder[nRow].m_nCodePos, sResultVal);
        }

        return qrValResult;
    }

    /**
     * Settles the select range first, then dispatches on exec type; any type other than SQL
     * template or column info returns false.
     */
    public boolean makeQueryResult(TableInfo ti, SelectDO selDO, ErrMsg em) {
        ti.calcSelectRange(selDO);
        if (ti.m_nExecType == Const.ET_SQL)
            return makeResultSqlTemplate(ti, selDO, em);
        else if (ti.m_nExecType == Const.ET_COLINFO)
            return makeResultColumnInfo(ti, selDO, em);

        return false;
    }

    /**
     * Procedure variant: fills m_rlMain in one call and reports true even if the result is null.
     */
    public boolean makeQueryResult(TableInfo ti, IProcedureDO procDO, ErrMsg em) {
        ti.calcSelectRange(procDO);
        m_rlMain = ti.makeQueryResult(m_tci, procDO, em);
        return true;
    }

    /**
     * Operator kinds from 200 to 299 (integer division by 100 gives 2) copy the first entry's
     * column text verbatim into every row; other kinds evaluate the calc expression per row.
     */
    public void calcColumn(int nCol) {
        if (m_tci[nCol].m_tcc[0].m_nOperKind / 100 == 2)
        {
            int nRowCount = m_rlMain.getRowCnt();
            for (int nRow = 0; nRow < nRowCount; nRow++)
                m_rlMain.setCellData(nCol, nRow, m_tci[nCol].m_tcc[0].m_sColumn);
            return;
        }

        calcColumnWithCalcExpression(nCol);
    }

    /**
     * Per row, each calc entry contributes its operator and an operand: a numeric literal, a
     * same-row value from the named column, or a fixed cell given as column.row. With entries
     * ("=", "A") and ("+", "100") and 40 in column A, "=40+100" becomes "40+100" and the result is
     * stored in column nCol.
     */
    public void calcColumnWithCalcExpression(int nCol) {
        int nRowCount = m_rlMain.getRowCnt();
        Calculation cal = new Calculation();

        for (int nRow = 0; nRow < nRowCount; nRow++) {
            String sCalcStr = "";
            for (int nCalcIdx = 0; nCalcIdx < m_tci[nCol].m_tcc.length; nCalcIdx++) {
                String sValue = "";

                // Numeric entries are taken as literals before any column lookup.
                if (SqlGenUtil.isNumber(m_tci[nCol].m_tcc[nCalcIdx].m_sColumn))
                    sValue = m_tci[nCol].m_tcc[nCalcIdx].m_sColumn;
                else {
                    String sColumnName = m_tci[nCol].m_tcc[nCalcIdx].m_sColumn;
                    if (sColumnName.indexOf('.') == -1) {
                        int nColSrc = getColumnIdx(sColumnName);
                        if (nColSrc >= 0) {
                            sValue = m_rlMain.getCellData(nColSrc, nRow);
                        }
                    } else {
                        String sColCode = SqlGenUtil.getDotString(sColumnName, 0);
                        String sRowCode = SqlGenUtil.getDotString(sColumnName, 1);

                        if (sColCode != null && sRowCode != null) {
                            int nColSrc = getColumnIdx(sColCode);
                            if (nColSrc >= 0) {
                                sValue = getRowValue(m_rlMain, sRowCode, nColSrc);
                            }
                        }
                    }
                }
                // Unknown columns and missing cells count as 0.
                if( sValue.length() == 0 )
                    sValue = "0";
                sCalcStr += m_tci[nCol].m_tcc[nCalcIdx].m_sOper + sValue;
            }

            if( sCalcStr.charAt(0) == '=' )
                sCalcStr = sCalcStr.substring(1);
            m_rlMain.setCellObj(nCol, nRow, cal.start(sCalcStr));
        }
    }

    /**
     * Applies each calc entry in turn directly to the column's cells with integer arithmetic,
     * numbers as constants and column codes as same-row operands; unknown column codes are
     * skipped.
     */
    public void calcColumnWithMatrix(int nCol) {
        for (int nCalcIdx = 0; nCalcIdx < m_tci[nCol].m_tcc.length; nCalcIdx++) {
            if (SqlGenUtil.isNumber(m_tci[nCol].m_tcc[nCalcIdx].m_sColumn)) {
                int nVal = (int) SqlGenUtil.getNumber(m_tci[nCol].m_tcc[nCalcIdx].m_sColumn);
                calcMetrix(m_rlMain, nCol, nVal, true, m_tci[nCol].m_tcc[nCalcIdx].m_sOper);
            } else {
                int nColSrc = getColumnIdx(m_tci[nCol].m_tcc[nCalcIdx].m_sColumn);
                if (nColSrc >= 0) {
                    calcMetrix(m_rlMain, nCol, nColSrc, false, m_tci[nCol].m_tcc[nCalcIdx].m_sOper);
                }
            }
        }
    }

    /**
     * First column whose code equals sColCode, or -1.
     */
    public int getColumnIdx(String sColCode) {
        for (int nColumn = 0; nColumn < m_tci.length; nColumn++) {
            if (m_tci[nColumn].getColCode().equals(sColCode))
                return nColumn;
        }

        return -1;
    }

    /**
     * Rescales numeric columns from unit nSrcUnit to nDstUnit, column 0 excluded. Going from unit
     * 1 to 3 divides by 10^6; from 4 to 3 multiplies by 10^2. Equal units, unit 0 or no grid leave
     * values unchanged.
     */
    public void applyAmountUnit(int nSrcUnit, int nDstUnit) {
        if (nSrcUnit == nDstUnit) return;
        if( m_rlMain == null ) return;
        if (nSrcUnit == 0 || nDstUnit == 0) return;

        int nColCount = m_rlMain.getColCnt();
        int nRowCount = m_rlMain.getRowCnt();

        // each unit step is a factor of 1000, except one less digit for unit 4
        int nMulVal = 1;
        int nDivVal = 1;
        if (nSrcUnit < nDstUnit) {
            int nUnit = (nDstUnit - nSrcUnit) * 3;
            if (nDstUnit == 4) nUnit--;
            for (int i = 0; i < nUnit; i++)
                nDivVal *= 10;
        } else if (nSrcUnit > nDstUnit) {
            int nUnit = (nSrcUnit - nDstUnit) * 3;
            if (nSrcUnit == 4) nUnit--;
            for (int i = 0; i < nUnit; i++)
                nMulVal *= 10;
        }

        for (int nCol = 1; nCol < nColCount; nCol++) {
            IGridCol iGridCol = m_rlMain.getGridCol(nCol);

            // Percentage-sum columns and non-numeric columns keep their values.
            if (iGridCol.getColSumAttr() == Const.SA_PCT) continue;
            if (iGridCol.getDataType() != Const.DT_INT && iGridCol.getDataType() != Const.DT_LONG && iGridCol.getDataType() != Const.DT_FLOAT)
                continue;

            for (int nRow = 0; nRow < nRowCount; nRow++) {
                // Values are read as integers, scaled in long arithmetic with the division last so
                // truncation happens once, and narrowed back to int.
                long lData = m_rlMain.getCellInt(nCol, nRow);
                lData = lData * nMulVal / nDivVal;
                m_rlMain.setCellInt(nCol, nRow, (int) lData);
            }
        }
    }
}

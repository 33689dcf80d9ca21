/*
 * Turns a query result into a display grid. makeTableResult drives the whole build: it loads the
 * result with a heading row on top, then applies column settings (display-length truncation, sums,
 * averages, counters, merges and key lists), then adds row and column group headers. When one
 * record spans several display lines, it rebuilds the grid into display shape. The coordinate
 * methods getRealCol/getRealRow and getDspCol/getDspRow translate between display positions and
 * record positions using m_nLinePerRow. convertDispGrid rebuilds the cell, column and row arrays
 * and resets m_nLinePerRow to 1, after which every mapping is the identity. getCellHtml renders
 * one cell as escaped text wrapped in that cell's pre/post HTML.
 */
package com.solsalor.fw.dbutil.sqlmanager.bean;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableColInfo;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableColParam;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableGroupHeader;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableResult;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGrid;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGridCol;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGridRow;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCalc;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCell;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCol;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridGroupMerge;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCell;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCol;

import java.awt.Rectangle;

public class GridTable extends DefaultGrid {
    /**
     * Display lines per data record; any value below 2 makes every coordinate mapping return its
     * input unchanged. createTable sets it and convertDispGrid puts it back to 1.
     */
    int m_nLinePerRow = 1;
    boolean m_bReverseMatrix;

    /**
     * Group headers set aside by setGroupHeader while m_nLinePerRow > 1; makeTableResult applies
     * them after convertDispGrid.
     */
    TableGroupHeader[] m_tgh = null;

    public GridTable() {
        setGridColClass(GridCol.class);
        setGridCellClass(GridCell.class);
    }

    /**
     * Builds a new string one character at a time. Newline becomes <BR>, carriage return is
     * dropped and the five markup characters become entities, so "a<b\r\n" gives "a&lt;b<BR>".
     * Null input returns null.
     */
    private static String convEscapeChar(String sVal) {
        if (sVal == null) {
            return null;
        }

        String sRet = "";

        for (int i = 0; i < sVal.length(); i++) {
            switch (sVal.charAt(i)) {
            case '\n':
                sRet += "<BR>";

                break;
                // Dropping CR means a CRLF pair produces a single <BR>.
                case '\r':
                    break;
                case '<':
                    sRet += "&lt;";
                    break;
                case '>':
                    sRet += "&gt;";
                    break;
                case '&':
                    sRet += "&amp;";
                    break;
                case '"':
                    sRet += "&quot;";
                    break;
                case '\'':
                    sRet += "&#39;";
                    break;
                default:
                    sRet += sVal.charAt(i);
                break;
            }
        }

        return sRet;
    }

    /**
     * Empty text becomes &nbsp; so the cell still has content. The cell comes from getDspCell, so
     * in multi-line mode the pre/post HTML are those of the underlying record cell.
     */
    public String getCellHtml(int nCol, int nRow) {
        String sText = getCellDispText(nCol, nRow);

        if (sText.length() == 0)
            sText = "&nbsp;";
        else
            sText = convEscapeChar(sText);

        IGridCell pCell = getDspCell(nCol, nRow);
        return pCell.getPreHtml() + sText + pCell.getPostHtml();
    }

    public int getLinePerRow() {
        return m_nLinePerRow;
    }

    public int getRealCol(int nCol, int nRow) {
        if (m_nLinePerRow < 2)
            return nCol;

        int nRowLocal = nRow % m_nLinePerRow;

        for (int i = 0; i < m_nColCnt; i++) {
            if (m_arCol[i].isRealCol(nCol, nRowLocal))
                return i;
        }

        return 0;
    }

    public int getRealRow(int nCol, int nRow) {
        if (m_nLinePerRow < 2)
            return nRow;
        // Integer division, so display row 5 with 2 lines per row maps to record row 2.
        return nRow / m_nLinePerRow;
    }

    /**
     * Here nCol is a record column, and the column's own display column is returned; nRow plays no
     * part.
     */
    public int getDspCol(int nCol, int nRow) {
        if (m_nLinePerRow < 2)
            return nCol;
        return m_arCol[nCol].getDspCol();
    }

    public int getDspRow(int nCol, int nRow) {
        if (m_nLinePerRow < 2)
            return nRow;
        return nRow * m_nLinePerRow + m_arCol[nCol].getDspLine();
    }

    public int getDspRowCnt() {
        return m_nRowCnt * m_nLinePerRow;
    }

    /**
     * Width is the largest display column index plus one; display columns 0,1,1,2 give 3.
     */
    public int getDspColCnt() {
        if (m_nLinePerRow < 2)
            return m_nColCnt;
        int nCol = 0;
        for (int i = 0; i < m_nColCnt; i++)
            if (nCol < m_arCol[i].getDspCol() + 1)
                nCol = m_arCol[i].getDspCol() + 1;
        return nCol;
    }

    public IGridCell getDspCell(int nCol, int nRow) {
        IGridCell pCell;
        if (m_nLinePerRow < 2) {
            return getGridCell(nCol, nRow);
        }

        pCell = getGridCell(getRealCol(nCol, nRow), getRealRow(nCol, nRow));

        return pCell;
    }

    /**
     * Maps to the record cell first. Header text is returned raw; integer and long data get comma
     * grouping; float data also passes the column's getLowNumCnt value.
     */
    public String getCellDispText(int nCol, int nRow) {
        int nColReal = getRealCol(nCol, nRow);
        int nRowReal = getRealRow(nCol, nRow);
        String sNum = getCellText(nColReal, nRowReal);

        // The header band covers m_nColHdLvl header rows, each expanded to m_nLinePerRow display
        // rows.
        if (nRow < m_nColHdLvl * m_nLinePerRow)
            return sNum;

        int nDataType = getGridCol(nColReal).getDataType();
        if (nDataType == Const.DT_INT ||
           nDataType == Const.DT_LONG) {
            return SqlGenUtil.getCommaStr(sNum);
        }
        else if (nDataType == Const.DT_FLOAT) {
            return SqlGenUtil.getCommaStr(sNum,
                    getGridCol(nColReal).getLowNumCnt());
        }

        return sNum;
    }

    void dumpData() {
    }

    boolean getColumnHeaderClick(int nCol) {
        return getGridCol(nCol).getHeaderClick();
    }

    int getColumnInfo(int nCol) {
        return getGridCol(nCol).getColAttr();
    }

    /**
     * Returns the source result column for a grid column. An explicit 1-based getColNo wins,
     * returned as that number minus 1. Otherwise it counts the preceding columns that are not
     * insert columns: with column 1 inserted, column 3 maps to 2. An index past the column count
     * gives 0.
     */
    int getColumnSrcNo(int nDstCol) {
        if (nDstCol >= m_nColCnt)
            return 0;

        if (getGridCol(nDstCol).getColNo() > 0)
            return getGridCol(nDstCol).getColNo() - 1;

        int nCol, nSrcCol;
        for (nCol = 0, nSrcCol = 0; nCol < nDstCol; nCol++)
            if (!getGridCol(nCol).isInsertColumn())
                nSrcCol++;

        return nSrcCol;
    }

    public void setGridHeaderCnt(int nXHeader, int nYHeader) {
        m_nColHdLvl = nXHeader;
        m_nRowHdLvl = nYHeader;
    }

    void dumpKeys(String sInfo, int nCol, int[] nKeys) {
        if (nKeys == null)
            return;

        String sKeys = "";

        for (int i = 0; i < nKeys.length; i++) {
            sKeys += ("," + nKeys[i]);
        }
    }

    /**
     * Joins the texts of the listed key columns in row nRow with commas, optionally single-quoted:
     * key columns {0,2} holding A and B give 'A','B'. Column numbers at or past the column count
     * are skipped.
     */
    public String getChkKey(int nRow, int nChkArguKeyCnt, int[] nChkArguKeyNoList, boolean bAddQuotation) {
        String sChkKey = "";
        for (int nCnt = 0; nCnt < nChkArguKeyCnt; nCnt++) {
            int nColNo = nChkArguKeyNoList[nCnt];
            if (nColNo >= m_nColCnt)
                continue;
            if (nCnt > 0)
                sChkKey += ",";
            if (bAddQuotation)
                sChkKey += "'";
            sChkKey += getCellText(nColNo, nRow);
            if (bAddQuotation)
                sChkKey += "'";
        }
        return sChkKey;
    }

    // nRowCol: 1 for row group headers, 0 for column group headers
    public Rectangle getGroupHeaderRange(TableGroupHeader[] tgh, int nRowCol) {
        // Unions the rectangles of the matching headers. Width is right-left and height is
        // bottom-top, so a header covering a single column has width 0.
        Rectangle rcMax = new Rectangle(0, 0, 0, 0);
        Rectangle rc = new Rectangle(0, 0, 0, 0);
        boolean bExistHeader = false;

        for (int i = 0; i < tgh.length; i++) {
            if (tgh[i].m_nRowCol == nRowCol) {
                rc.setBounds(tgh[i].m_nLeft, tgh[i].m_nTop, tgh[i].m_nRight - tgh[i].m_nLeft, tgh[i].m_nBottom - tgh[i].m_nTop);
                rcMax.add(rc);
                bExistHeader = true;
            }
        }

        if (bExistHeader)
            return rcMax;

        // Null tells setGroupHeader there is no header of this kind, leaving that level unchanged.
        return null;
    }

    /**
     * For each row (1) or column (0) group header, writes its text at the top-left cell and marks
     * the other covered cells with a view code. Cells in the left column get 1, cells in the top
     * row get 2, all others get 3; headers with any other m_nRowCol are ignored.
     */
    public void setGroupHeaderText(TableGroupHeader[] tgh) {
        for (int i = 0; i < tgh.length; i++) {
            if (tgh[i].m_nRowCol != 0 && tgh[i].m_nRowCol != 1) {
                continue;
            }
            // Row group headers are skipped when the grid holds only header rows
            if (tgh[i].m_nRowCol == 1) {
                // Equal counts mean the grid holds no data rows.
                if (getRowCnt() == m_nColHdLvl) {
                    continue;
                }
            }

            setCellText(tgh[i].m_nLeft, tgh[i].m_nTop, tgh[i].m_sText);

            for (int nCol = tgh[i].m_nLeft; nCol <= tgh[i].m_nRight; nCol++)
                for (int nRow = tgh[i].m_nTop; nRow <= tgh[i].m_nBottom; nRow++) {
                    IGridCell gridCell = getGridCell(nCol, nRow);
                    if (gridCell == null)
                        continue;
                    if (!(tgh[i].m_nLeft == nCol && tgh[i].m_nTop == nRow)) {
                        if (tgh[i].m_nLeft == nCol)
                            gridCell.setView(1);
                        else if (tgh[i].m_nTop == nRow)
                            gridCell.setView(2);
                        else
                            gridCell.setView(3);
                    }
                    else
                        setCellText(nCol, nRow, tgh[i].m_sText);
                }
        }
    }

    public void setGroupHeader(TableGroupHeader[] tgh) {
        // -1 for both levels makes the overload derive them from the header rectangles.
        setGroupHeader(tgh, -1, -1);
    }

    public void setGroupHeader(TableGroupHeader[] tgh, int nColLvl, int nRowLvl) {
        // Checked before the null test, so even a null array is stored for the later call.
        if (m_nLinePerRow > 1) {
            m_tgh = tgh;
            return;
        }

        if (tgh == null) {
            return;
        }

        if (tgh.length == 0)
            return;

	    // Each level is the extent plus one: row headers spanning columns 0..1 have width 1,
	    // giving nRowLvl 2; column headers spanning rows 0..2 give nColLvl 3.
	    if (nColLvl == -1 && nRowLvl == -1) {
            Rectangle rcGrpRow = getGroupHeaderRange(tgh, 1);
            if (rcGrpRow != null)
                nRowLvl = (int) rcGrpRow.width + 1;
            Rectangle rcGrpCol = getGroupHeaderRange(tgh, 0);
            if (rcGrpCol != null)
                nColLvl = (int) rcGrpCol.height + 1;
        }

        // Inserts only the missing header rows at the top, then raises the level to match; the
        // same is done for header columns below.
        if (m_nColCnt > 1 && nColLvl > m_nColHdLvl) {
            insRow(0, nColLvl - m_nColHdLvl);
            m_nColHdLvl += (nColLvl - m_nColHdLvl);
        }

        if (m_nRowCnt > 1 && nRowLvl > m_nRowHdLvl) {
            insCol(0, nRowLvl - m_nRowHdLvl);
            m_nRowHdLvl += (nRowLvl - m_nRowHdLvl);
        }
        setGroupHeaderText(tgh);
    }

    /**
     * setGrid loads the result, then a new row 0 is filled with each column's getCellHead text.
     * Always returns true.
     */
    public boolean createTable(SelectResult rl, int nLineXH) {
        m_nLinePerRow = nLineXH;
        setGrid(rl);

        insRow(0);
        for (int nCol = 0; nCol < m_nColCnt; nCol++) {
            setCellText(nCol, 0, getCellHead(nCol, 0));
        }

        return true;
    }

    /**
     * Counts consecutive entries from nStart that share sColCd, so tcp must be grouped by column
     * code. Codes A,A,B starting at 0 give 2.
     */
    public int getColParamList(String sColCd, TableColParam[] tcp, int nStart) {
        int i;
        for (i = nStart; i < tcp.length; i++) {
            if (!sColCd.equals(tcp[i].m_sColCd))
                break;
        }

        return i - nStart;
    }

    /**
     * Linear search; -1 when the code is absent.
     */
    public int getColIndex(TableColInfo[] tci, String sColCd) {
        for (int i = 0; i < tci.length; i++) {
            if (sColCd.equals(tci[i].m_sColCode))
                return i;
        }

        return -1;
    }

    /**
     * Maps each entry's translated column code to its index; absent codes become -1 in the result.
     */
    public int[] getColIdxList(TableColInfo[] tci, TableColParam[] tcp, int nStart, int nCnt) {
        int i;
        int[] nKeys = new int[nCnt];
        for (i = 0; i < nCnt; i++) {
            nKeys[i] = getColIndex(tci, tcp[nStart + i].m_sTrnsColCd);
        }

        return nKeys;
    }

    /**
     * Walks tcp in runs of equal column codes. For each run whose column exists in the grid, that
     * column's key list is set to the indexes of the run's translated codes.
     */
    public void applyColParam(TableColParam[] tcp, TableColInfo[] tci) {
        if (tcp == null || tcp.length == 0)
            return;

        int nTableNo;
        int nStart = 0;

        nTableNo = tcp[0].m_nTableNo;

        for (nStart = 0; nStart < tcp.length; nStart++) {
            if (nTableNo == tcp[nStart].m_nTableNo)
                break;
        }
        for (int i = nStart; i < tcp.length; i++) {
            int nCount = getColParamList(tcp[i].m_sColCd, tcp, i);

            if (nCount == 0)
                continue;

            // 対象外のカラムは無視
            int nColIdx = getColIndex(tci, tcp[i].m_sColCd);
            if (nColIdx < 0 || nColIdx >= m_nColCnt)
                continue;

            IGridCol gridCol = getGridCol(nColIdx);
            gridCol.setKeys(getColIdxList(tci, tcp, i, nCount));

            // Skips the rest of the run; the loop's i++ then reaches the next code. A run of 3 at
            // i=4 moves i to 6, then to 7.
            i += (nCount - 1);
        }
    }

    /**
     * Row 0 holds headings, so truncation starts at row 1, cutting text to nDispLen characters.
     */
    public boolean applyColDispLen() {
        for (int nCol = 0; nCol < m_nColCnt; nCol++) {
            IGridCol gridCol = getGridCol(nCol);
            int nDispLen = gridCol.getDispLen();

            if (nDispLen > 0) {
                for (int nRow = 1; nRow < m_nRowCnt; nRow++) {
                    String strCell = getGridCell(nCol, nRow).getText();
                    if (strCell.length() > nDispLen - 1)
                        getGridCell(nCol, nRow).setText(strCell.substring(0, nDispLen));
                }
            }
        }

        return true;
    }

    public boolean applyColAttr(int nFrom) {
        for (int nCol = 0; nCol < m_nColCnt; nCol++) {
            IGridCol gridCol = getGridCol(nCol);
            switch(gridCol.getColAttr()) {
            case Const.COLATTR_SUBSUM:
                GridCalc.setSumX(this, gridCol.getSumStart(),
                                    gridCol.getSumEnd(), nCol);
                break;
            case Const.COLATTR_TOTAL:
                GridCalc.setSumX(this, gridCol.getSumStart(),
                                    gridCol.getSumEnd(), nCol);
                break;
            case Const.COLATTR_ADDSUM:
                GridCalc.setAddSumX(this, gridCol.getSumStart(),
                                    gridCol.getSumEnd(), nCol);
                break;
	    	case Const.COLATTR_AVR:
                GridCalc.setAvrX(this, gridCol.getSumStart(),
                        gridCol.getSumEnd(), nCol);
                break;
                case Const.COLATTR_COUNTER:
                    // sequence number column
                    if (nFrom > 0)
                        nFrom--;
                    for (int nRow = getColHdLvl(); nRow < m_nRowCnt; nRow++) {
                        getGridCell(nCol, nRow).setText(
                                (nRow - getColHdLvl() + nFrom + 1) + "");
                    }
            }

            // Merging runs before the per-column subtotal, so the subtotal sees the merged groups.
            if (gridCol.isMerge()) {
                GridGroupMerge.mergeGridCol(this, nCol);
                if (gridCol.isSubSum()) {
                    GridCalc gc = new GridCalc(this);
                    gc.addSubTotalY(nCol);
                }
            }
        }

        return true;
    }

    /**
     * Truncation runs first, then column calculations, key lists, and finally grand and sub totals
     * along Y.
     */
    public boolean applyColHeaderInfo(TableResult tr) {
        applyColDispLen();
        applyColAttr(tr.m_rlMain.m_nFrom);
        applyColParam(tr.m_tcp, tr.m_tci);
        if (tr.m_bTotalY)
            GridCalc.addTotalY(this);
        if (tr.m_bSumY)
            GridCalc.addSubTotalY(this);

        return true;
    }

    /**
     * Returns false without a main result. Otherwise it builds the table, sets one column header
     * row (the heading from createTable) and the configured row header levels, then applies
     * layout.
     */
    public boolean makeTableResult(TableResult tr) {
        if (tr == null || tr.m_rlMain == null)
            return false;

        // テーブル作成
        createTable(tr.m_rlMain, tr.m_nLineXH);
        setGridHeaderCnt(1, tr.m_nLevelYH);

        // 画面レイアウト
        applyColHeaderInfo(tr);
        setGroupHeader(tr.m_tgh);
        // ディスプレイカラムを設定
        GridHtml.setColumnInfo(this);
        // Multi-line records are expanded to display shape only after all record-level processing.
        // The held-back group headers are then applied to the converted grid.
        if (m_nLinePerRow > 1) {
            // ディスプレイテーブルを作成
            convertDispGrid();
            // グループ名を設定
            setGroupHeader(m_tgh);
        }

        GridGroupMerge.mergeHeaderGroup(this);

        return true;
    }

    /**
     * Sets the data type of column i from nTypes[i]; null returns false.
     */
    public boolean applyDefDataType(int[] nTypes) {
        if (nTypes == null)
            return false;

        for (int nCol = 0; nCol < nTypes.length; nCol++) {
            IGridCol gridCol = getGridCol(nCol);
            gridCol.setDataType(nTypes[nCol]);
        }

        return true;
    }

    /**
     * Takes characters from nChIdx until nChCnt width units are used, counting chars above 127 as
     * two. A wide char that would overflow is left out: "aあb" with width 2 yields "a".
     */
    String getChLenStr(String strDisp, int nChIdx, int nChCnt) {
        String strNew = "";
        int nSrcLen = strDisp.length();

        for (int i = 0; i < nChCnt && nSrcLen > nChIdx; i++) {
            char ch = strDisp.charAt(nChIdx++);
            // non-ASCII characters count as two display columns
            if (ch > 127)
                i++;

            if (i >= nChCnt)
                return strNew;

            strNew += ch;
        }

        return strNew;
    }

    /**
     * Wraps each non-empty cell into lines joined by "\n". The width is the display length, or
     * else the cell width / 8; a width of 1 or less leaves the text unchanged.
     */
    public boolean setMultiLineTextInColumn(int nCol) {
        IGridCol gridCol = getGridCol(nCol);
        int nChPerLine = gridCol.getDispLen();
        if (nChPerLine == 0)
            nChPerLine = (int) gridCol.getCellWidth() / 8;
        if (nChPerLine <= 1)
            return true;

        for (int nRow = 0; nRow < m_nRowCnt; nRow++) {
            String strDisp = getCellText(nCol, nRow);
            if (strDisp.length() == 0)
                continue;
            String strNew = "";
            int nChIdx = 0;

            while (true) {
                String strLine = getChLenStr(strDisp, nChIdx, nChPerLine);
                if (strLine.length() == 0)
                    break;
                else {
                    if (strNew.length() > 0)
                        strNew += "\n";
                    strNew += strLine;
                }
                // Advances by characters taken, not by width units.
                nChIdx += strLine.length();
            }

            setCellText(nCol, nRow, strNew);
        }

        return true;
    }

    /**
     * Walks up column x from row y-1 to row 1 for the first cell with view 0; otherwise returns
     * row 0.
     */
    public IGridCell getUpSourceCellObj(IGridCell[][] arCell, int x, int y) {
        for (y--; y > 0; y--) {
            if (arCell[y][x].getView() == 0)
                return arCell[y][x];
        }

        return arCell[0][x];
    }

    public IGridCell getLeftSourceCellObj(IGridCell[][] arCell, int x, int y) {
        for (x--; x > 0; x--) {
            if (arCell[y][x].getView() == 0)
                return arCell[y][x];
        }

        return arCell[y][0];
    }

    public void convertDispGrid() {
        int nDspRowCnt = getDspRowCnt();
        int nDspColCnt = getDspColCnt();
        int nDspColHdLvl = getColHdLvl() * getLinePerRow();

        IGridCell[][] arCell = new IGridCell[nDspRowCnt][nDspColCnt];
        IGridCol[] arCol = new DefaultGridCol[nDspColCnt];

        for (int y = 0; y < nDspRowCnt; y++) {
            for (int x = 0; x < nDspColCnt; x++) {
                if (y < getLinePerRow()) {
                    IGridCol colInfo = getGridCol(getRealCol(x, y));
                    if (arCol[x] == null)
                        arCol[x] = colInfo;
                }

                arCell[y][x] = getDspCell(x, y);
                // A display position that resolves to the same cell as the nearest visible cell
                // above becomes a fresh clone marked view 1. The test against the left neighbour
                // follows and marks view 2.
                if (y > 0 && arCell[y][x].equals(getUpSourceCellObj(arCell, x, y))) {
                    arCell[y][x] = arCell[y - 1][x].cloneNew();
                    arCell[y][x].setView(1);
                }
                if (x > 0 && arCell[y][x].equals(getLeftSourceCellObj(arCell, x, y))) {
                    arCell[y][x] = arCell[y][x - 1].cloneNew();
                    arCell[y][x].setView(2);
                }
            }
        }

        // Replaces cells, columns and rows with display-shaped ones. The header level is scaled by
        // the line count, and m_nLinePerRow returns to 1, so later mappings are the identity.
        m_arCell = arCell;
        m_arCol = arCol;
        m_arRow = new DefaultGridRow[nDspRowCnt];
        for (int y = 0; y < nDspRowCnt; y++) {
            m_arRow[y] = new DefaultGridRow();
        }
        m_nColCnt = nDspColCnt;

        m_nRowCnt = nDspRowCnt;
        m_nColHdLvl = nDspColHdLvl;
        m_nLinePerRow = 1;
    }
}

/*
 * Holds one grid column's settings as public fields: source table and column, order, display
 * bitmask, widths, alignment, sum range, summary attribute, decimal count, merge flags and its
 * position within a multi-line row. The constructor marks table, column and order as -1 and leaves
 * the sum range at -1. Display checks, insert-column detection and the merge-attribute bit tests
 * are used by grid code such as GridCalc and GridGroupMerge.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;

public class GridCol extends DefaultGridCol
{
	public int		m_nTableNo;
	public int		m_nColNo;
	public int		m_nOrder;
	public int		m_nDispType;
	public int		m_nDispLen;
	public int		m_nCellWidth;		// 셀 별 목록 정보  
	public int		m_nAlignCell;
	public boolean	m_bHeaderClick;
	public int		m_nColAttr;
	public int 		m_nSumS, m_nSumE;// 소계 / 총계 시작 열과 마지막 열 번호(열의 인덱스번호)
	public int		m_nDspLine, m_nDspCol;
	public int		m_nLineCnt, m_nColCnt;
	public int		m_nCellWidthView;
	public int		m_nColSumAttr;
	public int		m_nLowNumCnt;
	public int		m_nColMergeAttr;
	public boolean  m_bMultiLine;
	public int		m_nColAuth;
	public int  	m_nAlignHead;
	public String	m_sCalc;
	/**
	 * The constructor stores the given array reference, setKeys stores a copy, and getKeys returns
	 * the stored array itself.
	 */
	int[]			m_nKeys;

	public GridCol() {
		this(null);
	}
	public GridCol(int[] nKeys)
	{
		m_nKeys = nKeys;

		m_nTableNo = -1;
		m_nColNo = -1;
		m_nOrder = -1;

		// The display type is a bitmask tested against display kinds in isDisplay; 3 sets its two
		// lowest bits.
		m_nDispType = 3;
		m_nDispLen = 0;

		m_nCellWidth = 0;
		m_nAlignHead = 0;
		m_nAlignCell = 0;
		m_nCellWidth = 0;

		m_bMultiLine = false;
		m_bHeaderClick = false;

		m_nColAttr = 0;
		m_nSumS = -1;m_nSumE = -1;

		m_nColAuth = 0;

	}

	public void setOrder(int nOrder)
	{
		 m_nOrder = nOrder;
	}
	public void setColNo(int nColNo)
	{
		 m_nColNo = nColNo;
	}
	public int getOrder()
	{
		return m_nOrder;
	}
	public int  getColNo()
	{
		return m_nColNo;
	}
	public int getDisplay()
	{
		return m_nDispType;
	}
	public int getDispLen()
	{
		return m_nDispLen;
	}
	public int getCellWidth()
	{
		return m_nCellWidth;
	}
	public int getCellWidthView()
	{
		return m_nCellWidthView;
	}
	public void setCellWidth(int nCellWidth)
	{
		 m_nCellWidth = nCellWidth;
	}
	public void setCellWidthView(int nCellWidth)
	{
		m_nCellWidthView = nCellWidth;
	}

	public int getAlignHead()
	{
		return m_nAlignHead;
	}

	public int getAlignCell()
	{
		return m_nAlignCell;
	}

	public boolean getMultiLine()
	{
		return m_bMultiLine;
	}

	public boolean getHeaderClick()
	{
		return m_bHeaderClick;
	}

	public int getColAttr()
	{
		return m_nColAttr;
	}

	public int getSumStart()
	{
		return m_nSumS;
	}
	
	public int getSumEnd()
	{
		return m_nSumE;
	}
	
	public String getCalcStr(){
		return m_sCalc;
	}

	public int getDspLine(){ //Multiline 에서 이 Cell 셀의 내용이 출력될 line index(논리적)
		return m_nDspLine;
	}
	public int getDspCol(){
		return m_nDspCol;
	}

	//single cell 에서는 dspLineCount = 0, dspColCount = 0 이다.
	public int getDspLineCnt(){
		return m_nLineCnt;
	}
	public int getDspColCnt(){
		return m_nColCnt;
	}

	public int getColSumAttr()
	{
		return m_nColSumAttr;
	}
	public int getLowNumCnt()
	{
		return m_nLowNumCnt;
	}

	public int getColMergeAttr()
	{
		return m_nColMergeAttr;
	}

	public boolean isRealCol(int nCol, int nRow)
	{
		if( (m_nDspLine <= nRow) &&	(m_nDspLine + m_nLineCnt >= nRow)
			&& (m_nDspCol <= nCol) && (m_nDspCol + m_nColCnt >= nCol) ) {
			return true;
		}
		return false;
	}

	/**
	 * The layout kind always shows the column; check columns are hidden in Excel and print output;
	 * Excel then uses the screen bit, and the result is whether the kind's bit is set in
	 * m_nDispType.
	 */
	public boolean isDisplay(int nDispKind)
	{
		if(nDispKind == Const.CD_LAYOUT) {
			return true; // 해당 상세 지정 style로 설정되지 않아도 무조건 출력
		}
		if((nDispKind == Const.CD_EXCEL || nDispKind == Const.CD_PRINT)
			&&  (getColAttr() == Const.COLATTR_CHECK) ) {
			return false;
		}

		if(nDispKind == Const.CD_EXCEL){
			nDispKind = Const.CD_SCREEN;
		}

		if((m_nDispType & nDispKind) != 0) { // 해당 display visible값이 설정됨.
			return true;
		}

		return false;
	}

	public boolean isDisplay(int nLinePerRow, int nCol, int nRow, int nDispKind)
	{
		if(nLinePerRow < 2) {// single line grid 형식 인경우
			return isDisplay(nDispKind);
		}else {				// multi line grid 형식 인 경우
			if (getDspLine() < nRow%nLinePerRow)	// m_nMultyDspLine < nDspLine(0 base)
				return false;
			if (getDspCol() < nCol)				// m_nMultyDspCol < nDspCol(0 base)
				return false;
		}
		return true;
	}

	/**
	 * True for check, subtotal, total, running-sum and calculated column attributes.
	 */
	public boolean isInsertColumn()
	{
		if( m_nColAttr == Const.COLATTR_CHECK ||
			m_nColAttr == Const.COLATTR_SUBSUM ||
			m_nColAttr == Const.COLATTR_TOTAL ||
			m_nColAttr == Const.COLATTR_ADDSUM ||
			m_nColAttr == Const.COLATTR_CALC )
			return true;

		return false;
	}

	public int getKey(int i)
	{
		return m_nKeys[i];
	}

	public int[] getKeys()
	{
		return m_nKeys;
	}

	public void setKeys(int[] nKeys)
	{
		m_nKeys = new int[nKeys.length];
		for(int i=0; i < nKeys.length;i++) {
			m_nKeys[i] = nKeys[i];
		}
	}
	/**
	 * m_nColMergeAttr is a bit set: 1 row header, 2 merge, 4 subtotal, 8 row count shown in sum
	 * titles.
	 */
	public boolean isRowHeader()
	{
		if((m_nColMergeAttr & 1) != 0)
			return true;
		return false;
	}

	public boolean isMerge()
	{
		if((m_nColMergeAttr & 2) != 0)
			return true;
		return false;
	}

	public boolean isSubSum()
	{
		if((m_nColMergeAttr & 4) != 0) // 총계 상위 입력이면
			return true;
		return false;
	}
	public boolean isSumCnt()
	{
		if((m_nColMergeAttr & 8) != 0) // Count 표시가 있으면.
			return true;
		return false;
	}
}

package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;

/** 열관련 통합 속성을 받는다. */
public class DefaultGridCol implements IGridCol {
	/**
	 * Only the data type and name are stored. Every other getter returns a fixed default, and the
	 * other setters ignore their argument.
	 */
	protected int m_nType = 0;
	protected String m_sName;
	
	public void setDataType(int nType) {
		m_nType = nType;
	}

	public void setColName(String sName) {
		m_sName = sName;
	}
	
	public void setOrder(int nOrder) {
		/** 실제 기능 없슴 */
	}

	/**
	 * Ignored here, so getColNo stays -1 and initDB2GridColPos never maps this column.
	 * getDB2Grid(-1) matches the first such column.
	 */
	public void setColNo(int nColNo) {
		/** Grid DB Column No 설정 지원을 위해 virtual 함수로 설정함 */ 
	}
	
	public int getOrder() {
		return -1;
	}
	
	/** db column number, 기본 -1 */
	public int getColNo() {
		return -1;
	}

	/** Data Type */
	public int getDataType() {
		return m_nType;
	}

	public String getColName() {
		return m_sName;
	}
	
	/** 상시 화면 표시 */
	public int getDisplay() {
		return 3;
	}
	
	/** 표시 문자열 크기 */
	public int getDispLen() {
		return 0;
	}
	
	public int getCellWidth() {
		return 0;
	}
	
	public int getCellWidthView() {
		return 0;
	}
	
	public void setCellWidth(int nCellWidth) {
	}
	
	public void setCellWidthView(int nCellWidth) {
	}
	
	/** Head Align 처리 */
	public int getAlignHead() {
		return 0;
	}
	
	/** Cell Align 처리 */
	public int getAlignCell() {
		return 0;
	}
	
	/** Multi Line 설정시 처리 구분을 위함 */
	public boolean getMultiLine() {
		return false;
	}
	
	/** Multi Line 설정시 Head Click 이 되는 경우 처리 */
	public boolean getHeaderClick() {
		return false;
	}

	/** 열 속성 */
	public int getColAttr() {
		return 0;
	}
	
	/** 합계 처리 시작 열 */
	public int getSumStart() {
		return 0;
	}

	/** 합계 처리 끝 열 */
	public int getSumEnd() {
		return 0;
	}

	/** 계산식 */
	public String getCalcStr() {
		return null;
	}

	/** 표시되는 줄 */
	public int getDspLine() {
		return 0;
	}

	/** 표시되는 열 */
	public int getDspCol() {
		return 0;
	}

	/** 표시되는 줄수 */
	public int getDspLineCnt() {
		return 0;
	}

	/** 표시되는 열수 */
	public int getDspColCnt() {
		return 0;
	}

	/** 합계 속성 */
	public int getColSumAttr() {
		return 0;
	}
	
	public int getLowNumCnt() {
		return 0;
	}
	
	public int getColMergeAttr() {
		return 0;
	}
	
	public boolean isRealCol(int nCol, int nRow) {
		return true;
	}
	
	/** DisplayLine 설정을 위함 */
	public boolean isDisplay(int nDispKind) {
		// Always true, so delHiddenCol removes nothing from a grid built only from these columns.
		return true;
	}
	
	/** DisplayLine 설정을 위함 */
	public boolean isDisplay(int nLinePerRow, int nCol, int nRow, int nDispKind) {
		return true;
	}
	
	public boolean isInsertColumn() {
		return false;
	}
	
	public boolean isMergeableColumn() {
		// Only a column whose attribute equals Const.COLATTR_CHECK is excluded; subclasses change
		// the result by overriding getColAttr.
		if(getColAttr() == Const.COLATTR_CHECK)
			return false;
		return true;
	}

	public int getKey(int nIndex) {
		return 0;
	}
	
	/** Key Pos 정보 return */
	public int [] getKeys() {
		// Returns null rather than an empty array, so callers must check for null.
		return null;
	}
	
	/** Key Pos 정보 설정 */
	public void setKeys(int [] nKeys) {
	}
	
	/** Row Header 여부 */
	public boolean isRowHeader() {
		return false;
	}
	
	/** Merge 여부 */
	public boolean isMerge() {
		return false;
	}
	
	/** SubSum 여부 */
	public boolean isSubSum() {
		return false;
	}
	
	/** SumCnt 여부 */
	public boolean isSumCnt() {
		return false;
	}
	
}

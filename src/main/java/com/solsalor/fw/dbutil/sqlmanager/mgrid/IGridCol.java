package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.io.Serializable;

/**
 * For GridPaint, getDisplay bit value 2 keeps the column's width, a getCellWidth of 0 means the
 * default 90, and getAlignCell ALIGN_LM or ALIGN_RM aligns body cells left or right.
 */
public interface IGridCol extends Serializable {
	
	void setDataType(int nDataType); 

	/**
	 * Column 명
	 */
	void setColName(String sColName); 

	/**
	 * Column 순서
	 */
	void setOrder(int nOrder); 
	
	/**
	 * DB Column number (for developer)
	 */
	void setColNo(int nColNo); 

	
	/**
	 * Column 순서
	 * @return int
	 */
	int getOrder(); 
	
	/**
	 * DB Column number (for developer)
	 */
	int getColNo(); 

	
	/**
	 * Column 명
	 * @return String
	 */
	String getColName(); 
	
	/**
	 * 출력위치 (invisible 처리)
	 * 0x0000 0010 = 화면출력 
	 * @return int
	 */
	int getDisplay(); 

	/**
	 * 출력 길이(DB)
	 * @return int
	 */
	int getDispLen(); 

	/**
	 * 셀 너비
	 * @return int
	 */
	int getCellWidth(); 

	int getCellWidthView(); 
	
	void setCellWidth(int nWidth); 
	
	void setCellWidthView(int nWidth); 
	
	/**
	 * 칼럼명 정렬
	 * @return int
	 */
	int getAlignHead(); 

	/**
	 * 셀 정렬
	 * @return int
	 */
	int getAlignCell(); 

	/**
	 * 2라인 표시 열 유무
	 * @return boolean
	 */
	boolean getMultiLine(); 

	/**
	 * 칼럼 클릭유무
	 * @return boolean
	 */
	boolean getHeaderClick(); 

	/**
	 * 데이터 속성
	 * @return int
	 */
	int getDataType();

	/**
	 * 칼럼 속성
	 * @return int
	 */
	int getColAttr(); 

	/**
	 * subsum시작 Cell
	 * @return int
	 */
	int getSumStart(); 

	/**
	 * subsum끝 Cell
	 * @return int
	 */
	int getSumEnd(); 

	/**
	 * 계산식
	 * @return String
	 */
	String getCalcStr(); 

	/**
	 * 앞에 표시해야할 Line
	 * @return int
	 */
	int getDspLine(); 

	/**
	 * 앞에 표시해야할 Col
	 * @return int
	 */
	int getDspCol(); 

	/**
	 * 앞에 표시해야할 LineCount
	 * @return int
	 */
	int getDspLineCnt(); 

	/**
	 * 앞에 표시해야할 ColCount
	 * @return int
	 */
	int getDspColCnt(); 

	/**
	 * Sub sum 여부
	 * @return int
	 */
	int getColSumAttr(); 

	/**
	 * 소숫점 처리 자리수 0.00 이면 2
	 * @return int
	 */
	int getLowNumCnt(); 

	/**
	 * Row merge 여부
	 * @return int
	 */
	int getColMergeAttr(); 

	/**
	 * real column
	 * @return boolean
	 */
	boolean isRealCol(int toRow, int toCol); 

	/**
	 * GridPaint passes Const.CD_PRINT; a column that fails it gets zero width and height in the
	 * printed layout.
	 */
	boolean isDisplay(int eFlag);

	boolean isDisplay(int eFlag, int nCol, int nRow, int eFn);
	
	boolean isInsertColumn();
	
	boolean isMergeableColumn();
	
	public int getKey(int idx);
	
	public int[] getKeys(); 
	
	public void setKeys(int[] nKeys);
	
	public boolean isRowHeader();

	public boolean isMerge();

	public boolean isSubSum();

	public boolean isSumCnt();
	
}

package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.awt.Point;
import java.io.Serializable;

/**
 * Grid model read by GridPaint in display coordinates. getColHdLvl times getLinePerRow gives the
 * header row count, and columns below getRowHdLvl are row headers.
 */
public interface IGrid extends Serializable{

	/**
	 * Data 정보 (한 Data를 표현하기 위해 사용되는 Row 개수)
	 * @return int
	 */                      
	int getLinePerRow();

	/**
	 * Column header level
	 * @return int
	 */
	int getColHdLvl();

	/**
	 * Row header level
	 * @return int
	 */
	int getRowHdLvl();

	/**
	 * Column Count
	 * @return int
	 */
	int getColCnt();

	/**
	 * Row Count
	 * @return int
	 */
	int getRowCnt();
	
	void setGridColClass(Class c);
	
	void setGridRowClass(Class c);
	
	void setGridCellClass(Class c);

	void createGridCol(int colCnt);
	/**
	 * Set RowCount
	 * @param rowCnt int
	 */
	void createGridRow(int rowCnt);

	/**
	 * Grid Cell 생성
	 */
	void createGridCell(int nRowCnt, int nColCnt);

	/**
	 * Grid cell 초기화
	 */
	void initGrid(int nLinePerRow, int nRowHdLvl);

	/**
	 * 신규 Row 추가
	 * @return IGridRow
	 */
	IGridRow addRow();

	/**
	 * 신규 Row 추가
	 * @param nRowCnt int
	 * @return IGridRow
	 */
	IGridRow addRow(int nRowCnt);

	/**
	 * Row 삽입
	 * @param nRowNo int
	 * @return IGridRow
	 */
	IGridRow insRow(int nRowNo);

	/**
	 * Row 삽입
	 * @param nRowNo int
	 * @param nRowCnt int
	 */
	IGridRow insRow(int nRowNo, int nRowCnt);
		
	/**
	 * 신규컬럼 추가
	 */
	void addCol();

	/**
	 * 신규 Column 추가
	 * @param ColCnt int
	 */
	void addCol(int ColCnt);

	/**
	 * 컬럼 추가
	 * @param nColNo int
	 */
	void insCol(int nColNo);

	/**
	 * 컬럼 삽입
	 * @param nColNo int
	 * @param nColCnt int
	 */
	void insCol(int nColNo, int nColCnt);

	/**
	 * 컬럼 삭제
	 * @param nColNo int
	 */
	void delCol(int nColNo);

	/**
	 * 컬럼 삭제
	 * @param nColNo int[]
	 */
	void delCol(int[] nColNo); 

	/**
	 * 컬럼 삭제
	 * @param nColNo int
	 */
	void delHiddenCol(int nColNo); 

	/**
	 * Grid Merge
	 * @param oRight IGrid
	 * @return IGrid
	 */
	IGrid mergeGrid(IGrid oRight);
	
	/**
	 * Grid Copy
	 * @param nLinePerRow int
	 * @param oRight IGrid
	 */
	void copyGrid(int nLinePerRow, IGrid oRight);

	void setGridCol(IGridCol[] oRS);
	
	void setGridRow(IGridRow[] oRS);
	
	void setGridCell(IGridCell[][] oRS);

	/**
	 * Takes the real index from getRealCol; GridPaint dereferences the result without a null
	 * check.
	 */
	IGridCol getGridCol(int j);
	
	IGridRow getGridRow(int i);

	IGridCell getGridCell(Point arg);

	/**
	 * Cell값
	 */
	IGridCell getGridCell(int nDRow, int nDCol);

	/* 
	 * Cell값 
	 */
	void setCellObj (int nDRow, int nDCol, Object oCellVal); 

	/* 
	 * Cell값 
	 * @return Object
	 */
	Object getCellObj (int nDRow, int nDCol); 

	/**
	 * Cell값
	 * @return String
	 */
	String getCellText (int nDRow, int nDCol); 

	/**
	 * Cell값
	 * @param sVal String
	 */
	void setCellText (int nDRow, int nDCol, String sVal); 

	/**
	 * Cell 값
	 * @param nDRow int
	 * @return String
	 */
	String getCellText (String oName, int nDRow);

	/**
	 * Column index
	 * @return int
	 */
	int getColumnIndex(String oName);
	
	String getCellHead(int nDRow, int nDCol);

	/**
	 * Cell값
	 * @param sVal String
	 */
	void setCellHead (int nDRow, int nDCol, String sVal);

	/**
	 * Cell값
	 * @return int
	 */
	int getCellInt (int nDRow, int nDCol); 

	/**
	 * Cell값
	 * @param nVal int
	 */
	void setCellInt (int nDRow, int nDCol, int nVal); 

	/**
	 * Cell 값
	 * @param nDRow int
	 * @param nDCol int
	 */
	boolean getCellBool (int nDRow, int nDCol); 

	/**
	 * Cell 값
	 * @param nDRow int
	 * @return long
	 */
	long getCellLong (int nDRow, int nDCol); 

	/**
	 * Cell 값 char
	 * @param nDRow int
	 * @return char
	 */
	char getCellChar (int nDRow, int nDCol); 

	/**
	 * Cell 값
	 * @param nDRow int
	 * @return double
	 */
	double getCellDouble (int nDRow, int nDCol); 

	/**
	 * Cell 값
	 * @param nDRow int
	 * @return byte[]
	 */
	byte[] getCellBytes(int nDRow, int nDCol); 
	
	/**
	 * Initiate DB column position to Grid column position table
	 * @param nColCnt int
	 */
	void initDB2GridColPos(int nColCnt);
	
	/**
	 * Get Grid column index from DB column position
	 * @param nDBpos int
	 * @return int
	 */
	int getDB2Grid(int nDBpos);
	
	/**
	 * Get DB column position from Grid column index
	 * @param nGridpos int
	 * @return int
	 */
	int getGrid2DB(int nGridpos);
	
	/**
	 * Set DB way value
	 * @param nDRow int
	 * @param nDCol int
	 * @param oDbObj Object
	 */
	void setDbObj(int nDRow, int nDCol, Object oDbObj);
	
	/**
	 * Cell 값
	 * @param nDRow int
	 * @param nDCol int
	 * @return Object 
	 */
	Object getDbObj(int nDRow, int nDCol);

	/**
	 * Col의 의미를 반환해 준다.
	 */
	int getRealCol(int nCol, int nRow);

	/**
	 * Row의 의미를 반환해 준다.
	 */
	int getRealRow(int nRow, int nCol);
	
	int getDspCol(int nRow, int nCol);

	int getDspRow(int nRow, int nCol);
	
	/**
	 * Grid의 실제 보여지는 Row를 반환한다.
	 */
	int getDspRowCnt();

	/**
	 * Grid의 실제 보여지는 Column을 반환한다.
	 */
	int getDspColCnt();

	/**
	 * 보여지는 셀이 아닌 실제 셀값을 갖는 객체를 반환한다
	 * @return IGridCell Object
	 */
	IGridCell getDspCell(int nDspRow, int nDspCol);
	
	void reverse();
	
	/**
	 * GridPaint reads x - nCol and y - nRow as extra merged columns and rows, so the result is the
	 * last cell of the span, inclusive; an unmerged cell yields its own position.
	 */
	Point getMergeCell(int nCol, int nRow);
}

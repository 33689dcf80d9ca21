package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import com.solsalor.fw.dbutil.sqlmanager.ejb.ArrayByte;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;

import java.awt.Point;

/**
 * Cells are stored row-major as m_arCell[row][col]. m_nColCnt and m_nRowCnt are the bounds the
 * accessors check, so the column, row and cell arrays must be at least that long.
 */
public class DefaultGrid implements IGrid {
	protected int m_nColHdLvl;		/** Column 해더 수 */
	protected int m_nRowHdLvl;		/** 열해더 고정 열수 */
	protected int m_nColCnt;		/** 그리드에 정의된 열의 수 */
	protected int m_nRowCnt;		/** 그리드에 정의된 행의 수 */
	protected int [] m_nDB2GridColPos;
	protected IGridCol [] m_arCol;			/** 열 관련 속성 정보를 기억한다. */
	protected IGridRow [] m_arRow;			/** 행 관련 속성 정보를 기억한다. */
	protected IGridCell [][] m_arCell;		/** 셀에 정의된 정보를 기억한다. */
	private Class m_clsGridCol;
	private Class m_clsGridRow;
	private Class m_clsGridCell;
	
	/** 행당 줄 수, Default 1줄 */
	public int getLinePerRow() {
		return 1;
	}

	/**
	 * This shares the other grid's arrays instead of copying them, so in-place cell edits show in
	 * both grids until an insert or delete replaces the arrays.
	 */
	public void setGrid(DefaultGrid grid) {
		m_nColHdLvl = grid.m_nColHdLvl;
		m_nRowHdLvl = grid.m_nRowHdLvl;
		m_nColCnt = grid.m_nColCnt;
		m_nRowCnt = grid.m_nRowCnt;
		m_nDB2GridColPos = grid.m_nDB2GridColPos;
		m_arCol = grid.m_arCol;
		m_arRow = grid.m_arRow;
		m_arCell = grid.m_arCell;	
		m_clsGridCol = grid.m_clsGridCol;
		m_clsGridRow = grid.m_clsGridRow;
		m_clsGridCell = grid.m_clsGridCell;	
	}
	
	public int getColHdLvl() {
		return m_nColHdLvl;
	}
	
	public int getRowHdLvl() {
		return m_nRowHdLvl;
	}

	
	public int getColCnt() {
		return m_nColCnt;
	}

	public int getRowCnt() {
		return m_nRowCnt;
	}
	
	public void setGridColClass(Class cls) {
		m_clsGridCol = cls;
	}
	
	public void setGridRowClass(Class cls) {
		m_clsGridRow = cls; 
	}
	
	public void setGridCellClass(Class cls) {
		m_clsGridCell = cls;
	}
	
	/**
	 * Falls back to DefaultGridCol when no class is set. If the class cannot be instantiated or is
	 * not an IGridCol, null is returned and stored in the slot.
	 */
	IGridCol createGridColObj() {
		if(m_clsGridCol == null) return new DefaultGridCol();
		try {
			return (IGridCol)m_clsGridCol.newInstance();
		}catch(Exception e) {
			return null;
		}
	}
	
	IGridRow createGridRowObj() {
		if(m_clsGridRow == null) return new DefaultGridRow();
		try {
			return (IGridRow)m_clsGridRow.newInstance();
		}catch(Exception e) {
			return null;
		}
	}
	
	IGridCell createGridCellObj() {
		if(m_clsGridCell == null) return new DefaultGridCell();
		try {
			return (IGridCell)m_clsGridCell.newInstance();
		}catch(Exception e) {
			return null;
		}
	}
	
	void initColData(int nColPos, int nColCnt) {
		for(int x = nColPos; x < nColPos+nColCnt; x++)
			m_arCol[x] = createGridColObj();
	}
 
	void initRowData(int nRowPos, int nRowCnt) {
		for(int y = nRowPos; y < nRowPos+nRowCnt; y++) {
			m_arRow[y] = createGridRowObj();
			// A null from createGridRowObj would throw here; every new row starts with type 0.
			m_arRow[y].setType(0);
		}
	}

	void initCellData(int nColPos, int nRowPos, int nColCnt, int nRowCnt) {
		for(int y = nRowPos; y < nRowPos+nRowCnt; y++) {
			for(int x = nColPos; x < nColPos+nColCnt; x++)
				m_arCell[y][x] = createGridCellObj();
		}
	}	
 
	/** 그리드 관련 정보 설정 초기 열정보 셋업 */
	public void createGridCol(int nCol) {
		if(nCol > 0) {
			m_arCol = new IGridCol[nCol];
			initColData(0, nCol);
		}
	}
	
	/** 그리드 관련 정보 설정 초기 행정보 셋업 */
	public void createGridRow(int nRow) {
		if(nRow > 0) {
			m_arRow = new IGridRow[nRow];
			initRowData(0, nRow);
		}
	}
	
	/** 그리드 관련 정보 설정 - 셀 데이터정보 셋업 */
	public void createGridCell(int nCol, int nRow) {
		// The counts are set even when nCol or nRow is 0, and in that case m_arCell keeps its
		// previous value.
		m_nColCnt = nCol;
		m_nRowCnt = nRow;
		
		if(nCol > 0 && nRow > 0) {
			m_arCell = new IGridCell[nRow][nCol];	
			initCellData(0, 0, nCol, nRow);
		}
	}
	
	/**
	 * Arrays are only created for positive counts, so initGrid(10, 0) leaves m_arRow as it was;
	 * insertArrayCopy accepts a null source for this case.
	 */
	public void initGrid(int nCol, int nRow) {
		createGridCol(nCol);
		createGridRow(nRow);
		createGridCell(nCol, nRow);
	}
	
	
	/** 삽입 위치에 nInsCnt 만큼의 빈 공간을 두고 배열의 데이터 정보를 복사한다. */
	void insertArrayCopy(Object src, Object dst, int nSrcLen, int nIdxSrc, int nInsCnt) {
		if(nIdxSrc > 0 && src != null)
			System.arraycopy(src, 0, dst, 0, nIdxSrc);
		if(nSrcLen-nIdxSrc > 0 && src != null)
			System.arraycopy(src, nIdxSrc, dst, nIdxSrc+nInsCnt, nSrcLen-nIdxSrc);
	}

	/** 삭제 위치(오름차순)를 제외하고 배열의 데이터 정보를 복사한다. */
	void deleteArrayCopy(Object [] src, Object [] dst, int nSrcLen, int [] nDelIdxSrc) {
		int nDelCnt = 0;
		for(int nCol = 0; nCol < nSrcLen; nCol++) {
			if(nDelCnt >= nDelIdxSrc.length || nCol != nDelIdxSrc[nDelCnt]) {
				dst[nCol-nDelCnt] = src[nCol];
			}else {
				nDelCnt++;
			}
		}
	}
	
	/** 행추가 후, 리턴된 객체를 이용해 속성 변경 */
	public IGridRow addRow() {
		return insRow(m_nRowCnt, 1);
	}
	
	/** 지정한 행수만큼 행을 추가한다. */
	public IGridRow addRow(int nAddRowCnt) {
		return insRow(m_nRowCnt, nAddRowCnt);
	}

	/** 행추가 후, 리턴된 객체를 이용해 속성 변경 */
	public IGridRow insRow(int nRowPos) {
		return insRow(nRowPos, 1);
	}
	
	/** 지정 위치에 행을 삽입하고, 삽입된 첫 행을 리턴한다. */
	public IGridRow insRow(int nRowPos, int nInsRowCnt) {
		IGridRow [] arRow = new IGridRow[m_nRowCnt + nInsRowCnt];
		insertArrayCopy(m_arRow, arRow, m_nRowCnt, nRowPos, nInsRowCnt);
		m_arRow = arRow;
			
		IGridCell [][] arCell = new IGridCell[m_nRowCnt + nInsRowCnt][m_nColCnt];
		// Only the row references move, so existing rows keep their own cell arrays.
		insertArrayCopy(m_arCell, arCell, m_nRowCnt, nRowPos, nInsRowCnt);
		m_nRowCnt += nInsRowCnt;	/** 할당전에 값을 업데이트 하면 에러발생함 */
		m_arCell = arCell;
		
		// This must run after m_nRowCnt and m_arCell are updated. Each new row gets fresh cells
		// for every column.
		initRowData(nRowPos, nInsRowCnt);
		initCellData(0, nRowPos, m_nColCnt, nInsRowCnt);
		return arRow[nRowPos];
	}

	public void addCol() {
		insCol(m_nColCnt, 1);
	}
	
	public void addCol(int nAddColCnt) {
		insCol(m_nColCnt, nAddColCnt);
	}

	public void insCol(int nColPos) {
		insCol(nColPos, 1);
	}
	
	/**
	 * Each existing row array is rebuilt with a gap of nInsColCnt at nColPos, which initCellData
	 * then fills.
	 */
	public void insCol(int nColPos, int nInsColCnt) {
		IGridCol [] arCol = new IGridCol[m_nColCnt + nInsColCnt];
		insertArrayCopy(m_arCol, arCol, m_nColCnt, nColPos, nInsColCnt);
		m_arCol = arCol;

		/** 셀 배열을 새로 만들고 기존 셀 객체를 그대로 복사한다. */
		IGridCell [][] arCell = new IGridCell[m_nRowCnt][m_nColCnt + nInsColCnt];
		for(int nRow = 0; nRow < m_nRowCnt; nRow++) {
			insertArrayCopy(m_arCell[nRow], arCell[nRow], m_nColCnt, nColPos, nInsColCnt);
		}
		m_nColCnt += nInsColCnt;	/** 할당전에 값을 업데이트 하면 에러발생함 */
		m_arCell = arCell;

		initColData(nColPos, nInsColCnt);
		initCellData(nColPos, 0, nInsColCnt, m_nRowCnt);
	}

	public void delCol(int nColPos) {
		int [] nColPosArray = {nColPos};
		delCol(nColPosArray);
	}
	
	/** 지정한 위치(오름차순)의 열들을 삭제한다. */
	public void delCol(int [] nColPos) {
		int nDelLen = nColPos.length;
		
		/** Col 정보 삭제 */
		IGridCol [] arCol = new IGridCol[m_nColCnt - nDelLen];
		deleteArrayCopy(m_arCol, arCol, m_nColCnt, nColPos);
		m_arCol = arCol;
		
		/** 셀 배열을 새로 만들고 남는 셀 객체를 그대로 복사한다. */
		IGridCell [][] arCell = new IGridCell[m_nRowCnt][m_nColCnt + nDelLen];
		for(int nRow = 0; nRow < m_nRowCnt; nRow++) {
			deleteArrayCopy(m_arCell[nRow], arCell[nRow], m_nColCnt, nColPos);
		}
		m_nColCnt -= nDelLen;	/** 할당전에 값을 업데이트 하면 에러발생함 */
		m_arCell = arCell;
		
		/** 고정열임을 확인한 후 고정열 수를 변경한다. */
		for(int nDelPos = 0; nDelPos < nColPos.length; nDelPos++) {
			if(nColPos[nDelPos] < m_nRowHdLvl) {
				m_nRowHdLvl--;
			}
		}	
	}

	/** 표시되지 않는 열을 삭제한다. */
	public void delHiddenCol(int nDispKind) {
		// Walks from the last column so a deletion does not shift columns not yet visited.
		for(int nCol = m_nColCnt-1; nCol >= 0; nCol--) {
			if(!getGridCol(nCol).isDisplay(nDispKind)) {
				delCol(nCol);
			}
		}
	}
	
	/** 오른쪽에 iGridRight를 붙인 새 그리드를 만든다. */
	public IGrid mergeGrid(IGrid iGridRight) {
		IGrid iGridNew = null;
		try {
			iGridNew = (IGrid)this.getClass().newInstance();
		}catch(Exception e) {
		}
		iGridNew.setGridColClass(this.m_clsGridCol);
		iGridNew.setGridRowClass(this.m_clsGridRow);
		iGridNew.setGridCellClass(this.m_clsGridCell);
		int nCol = getColCnt() + iGridRight.getColCnt();
		int nRow = Math.max(getRowCnt(), iGridRight.getRowCnt());
		iGridNew.initGrid(nCol, nRow);
		// Column and cell objects are shared with the source grids, not cloned. Row attributes are
		// the fresh ones from initGrid.
		iGridNew.copyGrid(0, this);
		iGridNew.copyGrid(getColCnt(), iGridRight);
		return iGridNew;
	}

	/** 이미 생성된 객체에 복사 붙이가 이루어져야 함*/
	public void copyGrid(int nColDst, IGrid iGrid) {
		for(int nCol = 0; nCol < iGrid.getColCnt(); nCol++) {
			m_arCol[nColDst+nCol] = iGrid.getGridCol(nCol);
			for(int nRow = 0; nRow < iGrid.getRowCnt(); nRow++) {
				m_arCell[nRow][nColDst+nCol] = iGrid.getGridCell(nCol, nRow);
			}
		}	
	}

	public void setGridCol(IGridCol [] iCol) {
		m_arCol = iCol;
		m_nColCnt = SqlGenUtil.getArrayCount(m_arCol);
	}

	public void setGridRow(IGridRow [] iRow) {
		m_arRow = iRow;
		m_nRowCnt = SqlGenUtil.getArrayCount(m_arRow);
	}

	/**
	 * The counts are left unchanged, so they must already match this array.
	 */
	public void setGridCell(IGridCell [][] iCell) {
		m_arCell = iCell;
	}


	public IGridCol getGridCol(int nCol) {
		return m_arCol[nCol];
	}
	
	public IGridRow getGridRow(int nRow) {
		return m_arRow[nRow];
	}
	
	/** 위치에 대한 셀 데이터에 대한 클래스 접근 */
	public IGridCell getGridCell(Point pt) {
		return getGridCell(pt.x, pt.y);
	}

	/** 범위를 벗어나면 null을 리턴한다. */
	public IGridCell getGridCell(int nCol, int nRow) {
		if(m_arCell == null) return null;
		
		if(nCol < m_nColCnt && nRow < m_nRowCnt) {
			return m_arCell[nRow][nCol];
		}
		return null;
	}
	
	/** 지정된 위치에 데이터를 변경함 */
	public void setCellObj(int nCol, int nRow, Object obj) {
		IGridCell gc = getGridCell(nCol, nRow);
		if(gc == null) return;
		gc.setObj(obj);
	}

	/** 지정된 위치의 데이터를 가져옴 */
	public Object getCellObj(int nCol, int nRow) {
		IGridCell gc = getGridCell(nCol, nRow);
		if(gc == null) return null;
		return gc.getObj();
	}

	/** 지정된 위치에 데이터를 변경함 */
	public void setCellText(int nCol, int nRow, String sText) {
		setCellObj(nCol, nRow, sText);
	}
	
	public String getCellText(int nCol, int nRow) {
		IGridCell gc = getGridCell(nCol, nRow);
		if(gc == null) return "";
		return gc.getText();
	}
	
	/** Column Name으로 field를 찾아서 Data 리턴 가능 */
	public String getCellText(String sField, int nRow) {
		return getCellText(getColumnIndex(sField), nRow);
	}
	
	/** Column 이름을 이용해서 col index 를 찾는다. 찾지 못하면 0 */
	public int getColumnIndex(String sField) {
		for(int nCol = 0; nCol < m_nColCnt; nCol++) {
			if(sField.equalsIgnoreCase(getCellHead(nCol, 0))) {
				return nCol;
			}
		}
		return 0;
	}
	
	/** Head 데이터 처리 */
	public String getCellHead(int nCol, int nRow) {

		/** 범위를 벗어나면 "?err?" */
		if(nCol >= m_arCol.length) return "?err?";
		
		if(nRow == 0) {
			String sJanusColName = m_arCol[nCol].getColName();
			return sJanusColName;
		} else {
			return getCellText(nCol, nRow-1);
		}
	}

	/** Head 데이터 처리 Head가 아닌 경우 데이터로 수정한다. */
	public void setCellHead(int nCol, int nRow, String sValue) {
		if(nRow == 0) {
			m_arCol[nCol].setColName(sValue);
		}else {
			setCellObj(nCol, nRow-1, sValue);
		}
	}
	
	/** INT 값을 가져옴 */
	public int getCellInt(int nCol, int nRow) {
		// Values outside int range wrap in this cast.
		return (int)getCellLong(nCol, nRow);
	}
	
	/** INT Setting */
	public void setCellInt(int nCol, int nRow, int nValue) {
		setCellObj(nCol, nRow, ""+nValue);
	}

	public boolean getCellBool(int nCol, int nRow) {
		String sBool = getCellText(nCol, nRow);
		// Only a single 'Y', 'y' or '1' is true; "Yes", "true" and empty text are false.
		if (sBool.length() != 1) return false;
		char ch = sBool.charAt(0);
		if(ch == 'Y' || ch == 'y' || ch == '1') {
			return true;
		}
		return false;
	}
	
	public long getCellLong(int nCol, int nRow) {
		String sInt = getCellText(nCol, nRow);
		return SqlGenUtil.getNumber(sInt);
	}

	public char getCellChar(int nCol, int nRow) {
		String sChar = getCellText(nCol, nRow);
		// Empty text yields the character '0', not '\0'.
		if(sChar.length() > 0)
			return sChar.charAt(0);
		return '0';
	}
	
	/** double 값을 가져옴 */
	public double getCellDouble(int nCol, int nRow) {
		String sInt = getCellText(nCol, nRow);
		return SqlGenUtil.getDouble(sInt);
	}
	
	public byte [] getCellBytes(int nCol, int nRow) {
		byte [] data = null;
		if(nCol < m_nColCnt && nRow < m_nRowCnt) {
			// The cell value must be an ArrayByte or null; any other type throws
			// ClassCastException.
			ArrayByte arBytes = (ArrayByte)getCellObj(nCol, nRow);
			if(arBytes != null) {
				data = arBytes.getData();
			}
		}
		return data;
	}

	/**
	 * Maps 1-based DB column numbers to grid positions. Unbound DB columns stay 0, which is also a
	 * valid grid position, and column numbers outside 1..nDBColCnt are skipped.
	 */
	public void initDB2GridColPos(int nDBColCnt) {
		m_nDB2GridColPos = new int[nDBColCnt];
		for(int nCol = 0; nCol < m_nColCnt; nCol++) {
			int nDBPos = m_arCol[nCol].getColNo();
			if(nDBPos > 0 && nDBPos <= nDBColCnt) {
				m_nDB2GridColPos[nDBPos-1] = nCol;
			}
		}
	}
	
	/** DB Column 번호에 해당하는 Grid 열 위치를 조회한다. */
	public int getDB2Grid(int nDBCol) {
		// Returns the first grid column whose number matches.
		for(int nCol = 0; nCol < m_nColCnt; nCol++) {
			if(m_arCol[nCol].getColNo() == nDBCol) {
				return nCol;
			}
		}
		return -1;	/** 해당 column 없음 */
	}
	
	public int getGrid2DB(int nGridCol) {
		return m_arCol[nGridCol].getColNo();
	}

	
	/** DB Column Index 대신 Grid Index를 사용한다. */
	public void setDbObj(int nCol, int nRow, Object obj) {
		IGridCell gc = getGridCell(nCol, nRow);
		if(gc == null) return;
		gc.setObj(obj);
	}

	/** DB Column Index 대신 Grid Index를 사용한다. */
	public Object getDbObj(int nCol, int nRow) {
		IGridCell gc = getGridCell(nCol, nRow);
		if(gc == null) return null;
		return gc.getObj();
	}

	/** 해더와 데이터를 출력한다. */
	public void dumpGridData() {
		if(m_nColCnt == 0) return;
		
		// One extra pass covers the header: pass 0 prints names and later passes print data. No
		// line break separates rows.
		for(int nRow = 0; nRow < m_nRowCnt+1; nRow++) {
			for(int nCol = 0; nCol < m_nColCnt; nCol++) {
				String sCell = getCellHead(nCol, nRow);
				System.out.print(sCell + '\t');
			}
		}
	}
	
	public void testGrid() {
		initGrid(10,0);
		addRow(3);
	}

	public void dumpGrid() {
		return;
	}

	/** 기본 그리드는 한 행이 한 줄(getLinePerRow() == 1)이므로 실제 좌표와 표시 좌표가 같다. */
	public int getRealCol(int nCol, int nRow) {
		return nCol;
	}

	public int getRealRow(int nCol, int nRow) {
		return nRow;
	}

	public int getDspCol(int nCol, int nRow) {
		return nCol;
	}

	public int getDspRow(int nCol, int nRow) {
		return nRow;
	}

	public int getDspRowCnt() {
		return 0;
	}

	public int getDspColCnt() {
		return 0;
	}
	
	public IGridCell getDspCell(int nCol, int nRow) {
		return null;
	}

	/** 테이블 전치를 위해서는 객체 전체가 변환되고, 변환된 데이터가 변경되어야 한다. */
	public void reverse() {
		// Transposes the grid: old columns become rows. Column attributes are replaced with fresh
		// DefaultGridCol objects, so names and types are dropped. The header levels swap along
		// with the counts.
		IGridCell [][] arCell = new IGridCell[m_nColCnt][m_nRowCnt];	
		
		m_arCol = new DefaultGridCol[m_nRowCnt];
		m_clsGridCol = null;
		initColData(0, m_nRowCnt);
		
		for(int y = 0; y < m_nRowCnt; y++) {
			for(int x = 0; x < m_nColCnt; x++) {
				arCell[x][y] = m_arCell[y][x];
			}
		}
		m_arCell = arCell;
		
		m_arRow = new DefaultGridRow[m_nColCnt];
		initRowData(0, m_nColCnt); 

		int nNewRow = m_nColCnt;
		m_nColCnt = m_nRowCnt;
		m_nRowCnt = nNewRow;
		nNewRow = m_nColHdLvl;
		m_nColHdLvl = m_nRowHdLvl;
		m_nRowHdLvl = nNewRow;
	}
	
	
	/** x, y 좌표의 merge영역의 마지막 셀 locaton을 반환한다. */
	public Point getMergeCell(int x, int y) {
		Point ptEnd = null;
		IGridCol colInfo = getGridCol(getRealCol(x, y));
		// With one line per row the merge end comes straight from GridGroupMerge. For multi-line
		// data rows below the header, it is computed in real coordinates, mapped back to display
		// coordinates, and then extended by the column's display spans.
		if(getLinePerRow() < 2) {
			ptEnd = GridGroupMerge.getMergeEndCell(this, x, y);
		}else if(getRowHdLvl() > 0 && y >= getColHdLvl()*getLinePerRow()){
			/** grouplist일때는 dsp가 아니고 org 좌표계산해야한다. */
			int nRealCol = getRealCol(x, y);
			int nRealRow = getRealRow(x, y);
			Point ptTmp = GridGroupMerge.getMergeEndCell(this, nRealCol, nRealRow);
			int nDspCol = getDspCol(ptTmp.x, ptTmp.y);
			int nDspRow = getDspRow(ptTmp.x, ptTmp.y);
			ptEnd = new Point(nDspCol, nDspRow);
			
			ptEnd.x += colInfo.getDspColCnt(); 
			ptEnd.y += colInfo.getDspLineCnt();
		}else {
			ptEnd = new Point(x+colInfo.getDspColCnt(), y+colInfo.getDspLineCnt());
		}		
		return ptEnd;
	}


}

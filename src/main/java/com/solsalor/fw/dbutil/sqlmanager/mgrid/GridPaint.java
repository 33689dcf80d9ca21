/*
 * Lays out and draws a grid as a table of bordered, word-wrapped text cells with AWT, and splits
 * its body rows into pages. initGrid must run first: it reads column widths, optionally scaled to
 * a fit width, resolves merged header cells, counts wrapped text lines by font metrics, and
 * derives each row's height plus the header and body heights. calcTotalPage then records
 * cumulative page offsets, which getPagePosS, getPagePosE and getPageHeight read. paint walks the
 * cached width, height and merge arrays and draws only cells that meet the clip. The arrays are
 * sized from counts read in the constructor and reused on later initGrid calls.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Paint용 객체 
 */ 


public class GridPaint {
	private static final int ALG_LEFT   = 1;
	private static final int ALG_CENTER = 2;
	private static final int ALG_RIGHT  = 3;
	/**
	 * Cell padding: subtracted from the width when wrapping text and added to the font height for
	 * a one-line cell.
	 */
	private static final int MGN_CELL   = 4;
	
	private Font fnt = null;

	private IGrid grid = null;

	/**
	 * Read only in the constructor; every layout array is sized from these counts.
	 */
	private int nColCnt = 0;
	private int nRowCnt = 0;

	/**
	 * Header row count; rows below this index are counted into nTableHeaderHeight, skipped by
	 * pagination and always drawn centered.
	 */
	private int nColHdLvl = 0;
	/**
	 * Leading columns whose cells are also checked for merges.
	 */
	private int nRowHdLvl = 0;

	private int nTableWidth        = 0;
	private int nTableHeaderHeight = 0;
	private int nTableHeight       = 0;

	//
	// 셀 높이 폭 계산을 위한 배열
	//
	private int[][] nCellWArr  = null; // 셀폭
	private int[][] nCellHArr  = null; // 셀높이
	/**
	 * Set only for header cells: the extra columns a cell spans to its right.
	 */
	private int[][] nColMgArr  = null; // Col 병합 갯수
	/**
	 * Positive on a master cell for the rows merged below it; negative on a covered cell as the
	 * offset back to its master, so -2 means the master is two rows up.
	 */
	private int[][] nRowMgArr  = null; // Row 병합 갯수
	private int[][] nStrLineArr= null; // String Line Count
	
	private int[] m_arColWidth  = null; // Column width																
	private int[] m_arRowHeight = null; // Row Height
	/**
	 * Cumulative body offsets, header excluded: page n spans entries n to n+1.
	 */
	private int[] m_arPageHeight= null; // Page Height
	
	private int m_nPages        = 0;
	/**
	 * Fit mode takes effect only if set, along with setFitWidth, before initGrid.
	 */
	private boolean m_bFit      = false;
	
	private int m_nRealTableWidth = 0;
	private int m_nFitWidth = 0;
	
	public GridPaint(IGrid grid) {
		this.grid = grid;
															
		nColCnt = grid.getDspColCnt();
		nRowCnt = grid.getDspRowCnt();	
		
		nColHdLvl = grid.getColHdLvl() * grid.getLinePerRow();
		nRowHdLvl = grid.getRowHdLvl();										
		
		fnt = new Font("굴림", Font.PLAIN, 10);
	}

	public int getTableHeaderHeight()
	{
		return nTableHeaderHeight;
	}
	
	public int getTableWidth()
	{
		return nTableWidth;	
	}
		
	public int getTableHeight()
	{
		return nTableHeight;
	}
	
	public int getTotalPage()
	{
		return m_nPages;
	}
	
	/**
	 * Page numbers are zero-based and valid only after calcTotalPage.
	 */
	public int getPagePosS(int nPage){
		return m_arPageHeight[nPage];
	}
	
	public int getPagePosE(int nPage){
		return m_arPageHeight[nPage+1];
	}

	public int getPageHeight(int nPage){
		return m_arPageHeight[nPage+1] - m_arPageHeight[nPage];
	}
	
	public void setFit(boolean bFit)
	{
		m_bFit = bFit;		
	}

	public boolean isFit()
	{
		return m_bFit;
	}

	/**
	 * Both arguments are available heights, the first for page one; the header height is taken
	 * from each. Needs initGrid to have filled m_arRowHeight.
	 */
	public int calcTotalPage(int nFirstHeight, int nBodyHeight){
		int nHeight = 0;
		int nRow = nColHdLvl;
		
		m_nPages = 0;
		nFirstHeight -= getTableHeaderHeight();
		nBodyHeight -= getTableHeaderHeight();
		
		// 임시 크기 배열
		int arHeight[] = new int[nRowCnt + 2];
		arHeight[0] = 0;

		// Body rows start after the header rows; the first row that would overflow ends page one.
		while (nRow < nRowCnt && nFirstHeight >= (nHeight + m_arRowHeight[nRow])) {
			nHeight += m_arRowHeight[nRow];
			nRow++;
		}
		m_nPages++;
		arHeight[m_nPages] = arHeight[m_nPages - 1] + nHeight;

		if (nRow != nRowCnt)
		{
			nHeight = 0;

			while(nRow < nRowCnt){
				// 다 안들어가는 경우 이전 페이지에 들어간 행의 위치 / 다음 페이지 시작 위치 설정
				if (nBodyHeight < (nHeight + m_arRowHeight[nRow])) {
					m_nPages++;
					arHeight[m_nPages] = arHeight[m_nPages - 1] + nHeight;
					nHeight = 0;
				} 
				// The row is added after the overflow check, so it opens the next page. Example
				// with body height 50 and rows of 20: 20, 40, then 60 > 50 closes a page of 40 and
				// the third row starts the next.
				nHeight += m_arRowHeight[nRow];
				nRow++;
			}
			// Closes the last, partly filled page.
			if(nHeight > 0){
				m_nPages++;
				arHeight[m_nPages] = arHeight[m_nPages - 1] + nHeight;
			}
		}

		// 페이지 높이 배열 초기화
		m_arPageHeight = new int[m_nPages + 1];
		
		for( int i=0; i<=m_nPages; i++ ){ 
			m_arPageHeight[i] = arHeight[i];
		}
		
		arHeight = null;
		
		return m_nPages;		
	}
	
	public void paint(Graphics g) {
		
		int nLeftMng = 0;
		int nY = 0;
		
		g.setColor( Color.black );  
		
		// Nothing is drawn until initGrid has built the layout arrays.
		if (nCellHArr == null && nCellWArr == null )
			return;
		
		g.setFont(fnt);

		Rectangle clipBounds = g.getClipBounds();
		Rectangle cellRect = new Rectangle();
		
		// nRow has already been incremented when nY advances, so the previous row's height is
		// used.
		for (int nRow = 0; nRow < nRowCnt; nRow++, nY += m_arRowHeight[nRow - 1]) {
						
			int nX = nLeftMng;
			int nRowMaxHeight = m_arRowHeight[nRow];
			int nCellHeight = 0;

			for (int nCol = 0; nCol < nColCnt; nCol++) {

				IGridCol gc = grid.getGridCol(grid.getRealCol(nCol, nRow));
				IGridCell gcell = grid.getDspCell(nCol, nRow);

				// view 3: 숨김 셀
				if ( gcell.getView() != 3 ) { 						
				
					String celltxt = gcell.getText();
									
					int nRmc = nRowMgArr[nRow][nCol];
		
					// A row-merge master uses the summed height from syncRowHeight; other cells
					// with height get the full row height; covered cells have 0 and are skipped.
					if (nRmc > 0) {
						nCellHeight = nCellHArr[nRow][nCol];
					} else if (nCellHArr[nRow][nCol] > 0) {
						nCellHeight = nRowMaxHeight;
					} else {
						nCellHeight = 0;
					}
					
					int nCellWidth = nCellWArr[nRow][nCol];
					
					if (nCellWidth > 0 && nCellHeight > 0) {
						cellRect.x = nX;
						cellRect.y = nY;
						cellRect.width = nCellWidth;
						cellRect.height = nCellHeight;
						
						if (cellRect.intersects(clipBounds)) {
							g.drawRect(nX, nY, nCellWidth, nCellHeight);

							// Header rows stay centered; body cells follow the column's left or
							// right alignment, else centered.
							int nAlign = ALG_CENTER;

							if (nRow >= nColHdLvl && gc.getAlignCell() == Const.ALIGN_LM) {
								nAlign = ALG_LEFT;
							} else if (nRow >= nColHdLvl && gc.getAlignCell() == Const.ALIGN_RM) {
								nAlign = ALG_RIGHT;
							}
							
							drawCellString(g, celltxt, nX, nY, nCellWidth, nCellHeight, nStrLineArr[nRow][nCol], nAlign);
						}
					}

					// A column-merge master carries the summed width and covered cells carry 0, so
					// x advances by the merged span once.
					if (nCellWidth > 0) {
						nX += nCellWidth;
					}
				}
			}
		}
	}
	
	/**
	 * Borrows the component's Graphics for font metrics; nothing is laid out when it has none.
	 */
	public void initGrid(Component win){
		
		if (win == null)
			return;

		Graphics g = win.getGraphics();
		
		if (g != null) { 
			initGrid(g);
		}
	}

	public void initGrid(Graphics g) {

		if (g == null)
			return;

		// Sets the same font paint uses, so measured widths match what is drawn.
		g.setFont(fnt);

		FontMetrics metrics = g.getFontMetrics();
		int fontH = metrics.getHeight();
		int nColHeight = fontH + MGN_CELL;
		
		calculateCellWidthHeight(metrics, nColHeight);
	}
	
	private void calculateCellWidthHeight(FontMetrics metrics, int nColHeight) {

		initCellWidthHeight();
		initRealTableWidth();
		
		int fontH = metrics.getHeight();

		for (int nRow = 0; nRow < nRowCnt; nRow++) {

			for (int nCol = 0; nCol < nColCnt; nCol++) {

				// if merge cell condition
				if (nCellWArr[nRow][nCol] == -1 && nCellHArr[nRow][nCol] == -1) {
					nCellWArr[nRow][nCol] = 0;
					nCellHArr[nRow][nCol] = 0;
				} else {
					IGridCol iGridCol = grid.getGridCol(grid.getRealCol(nCol, nRow));

					// 현재 그리드 컬럼이 출력가능 속성인지 체크한다.
					if (iGridCol.isDisplay(Const.CD_PRINT)) {

						int nCmc = 0;
						int nRmc = 0;

						// Merges are looked up only in header rows or row-header columns; other
						// cells keep zero spans. Example: getMergeCell returning x 3 for column 1
						// gives nCmc 2.
						if (nRow < nColHdLvl || nCol < nRowHdLvl) {
							
							Point mp = grid.getMergeCell(nCol, nRow);
							
							nCmc = mp.x - nCol;
							nRmc = mp.y - nRow;

							nColMgArr[nRow][nCol] = nCmc;
							nRowMgArr[nRow][nCol] = nRmc;
						}
						
						// 병합된 Column의 영역만큼 셀의 폭을 설정한다.
						int nColWidth = 0;
						// Sums the widths of columns nCol through nCol+nCmc, e.g. 90+90+60 = 240.
						for (int i = nCol; i < nCol + nCmc + 1; i++) {

							grid.getGridCol(grid.getRealCol(i, nRow));
							IGridCell gcell = grid.getDspCell(i, nRow);

							nColWidth += getColWidth(i);
							// 셀폭에 병합된 컬럼 폭의 합을 설정한다.
							nCellWArr[nRow][nCol] = nColWidth;
							
							if (i == nCol) {

								// Row merged cells
								for (int j = nRow; j < nRow + nRmc + 1; j++) {

									if ( j == nRow ) { // 대표 셀에만 문자열을 입력한다							

										String celltxt = gcell.getText();
										
										// view 0: 표시 셀
										if ( gcell.getView() == 0 ) {
											// Height is one line plus fontH for each extra line:
											// with fontH 13, three lines give 17 + 26 = 43.
											nStrLineArr[j][i] = getDispLineCnt(metrics, celltxt, nColWidth - MGN_CELL);
											nCellHArr[j][i] = nColHeight + (nStrLineArr[j][i] - 1)* fontH;
										}
										
									} else {										
										// Rows covered by this merge record the offset back to the
										// master and are flagged -1.
										nRowMgArr[j][i] = nRow - j;
										nCellWArr[j][i] = -1;
										nCellHArr[j][i] = -1;										
									}
								}
									
							} else {
								// Columns covered by a column merge get 0 so paint skips them.
								nCellWArr[nRow][i] = 0;
								nCellHArr[nRow][i] = 0;
							}
						}

						if (nRow == 0) // 테이블 폭 = 모든컬럼 폭의 합(첫행에서 한번만 계산한다.)
							nTableWidth += nColWidth;

						// Jumps past the merged columns; the loop's increment then moves to the
						// next free one.
						nCol += nCmc;

					} else {
						nCellWArr[nRow][nCol] = 0;
						nCellHArr[nRow][nCol] = 0;
					}
				}
			}
		}
		syncRowHeight();
	}
		
	/**
	 * Runs after every cell's own height is known: sets each row to its tallest cell, copies
	 * master widths down to covered rows and folds covered heights into the master.
	 */
	private void syncRowHeight(){	
		
		for (int nRow = 0; nRow < nRowCnt; nRow++) {

			// 셀 높이 설정한다
			int nRowMaxHeight = getRowMaxHeight(nRow);
			
			m_arRowHeight[nRow] = nRowMaxHeight;

			for (int nCol = 0; nCol < nColCnt; nCol++) {
				// 행 병합 갯수만큼 해당 영역의 셀에 폭을 설정
				int nRmc = nRowMgArr[nRow][nCol];
				int nCellHeight = 0;

				// 병합된 만큼 Row셀폭을 설정한다.
				for (int i = 0; i < nRmc; i++) {
					nCellWArr[nRow + (i + 1)][nCol] = nCellWArr[nRow][nCol];
				}

				// 병합된 셀은 master셀에 높이를 합해서 저장한다.
				if (nRmc < 0) {
					// The master row is handled first and set to its own row height; each covered
					// row then adds its height, e.g. 17 + 30 = 47.
					nCellHArr[nRow + nRmc][nCol] += m_arRowHeight[nRow];
					nCellHArr[nRow][nCol] = 0;
				} else if (nRmc > 0 && nCellHArr[nRow][nCol] > 0) {
					nCellHArr[nRow][nCol] = m_arRowHeight[nRow];
				}
			}

			// 테이블 높이 = 모든 행의 높이의 합
			if (nRow < nColHdLvl) {
				nTableHeaderHeight += nRowMaxHeight;
			} else {
				nTableHeight += nRowMaxHeight;
			}
		}
	}

	/**
	 * A master's text height is spread evenly over its merged rows with integer division: 43 over
	 * two rows counts 21 for each.
	 */
	private int getRowMaxHeight(int nRow){
		int nRowHeight = 0;

		for (int nCol = 0; nCol < nColCnt; nCol++) {

			int nRmc = nRowMgArr[nRow][nCol];
			int nCellHeight = 0;

			// row 병합된 셀의 최대 높이를 계산한다.
			if (nRmc > 0 ) { // master
				nCellHeight = nCellHArr[nRow][nCol] / (nRmc + 1);
			} else if ((nRow + nRmc) < 0 || nRmc >= 0) {
				nCellHeight = nCellHArr[nRow][nCol];
			}

			if (nCellHeight > nRowHeight) {
				nRowHeight = nCellHeight;
			}
		}

		return nRowHeight;
	}

	/**
	 * Arrays are allocated once and zeroed on each call; line counts default to 1 and column
	 * widths to 90.
	 */
	private void initCellWidthHeight(){
		
		nTableWidth 			= 0;
		nTableHeaderHeight 		= 0;
		nTableHeight 			= 0;
		m_arPageHeight 			= null;
		m_nPages 				= 0;
		m_nRealTableWidth		= 0;
		
		if (nCellWArr == null)
			nCellWArr = new int[nRowCnt][nColCnt];

		if (nCellHArr == null)
			nCellHArr = new int[nRowCnt][nColCnt];

		if (nColMgArr == null)
			nColMgArr = new int[nRowCnt][nColCnt];

		if (nRowMgArr == null)
			nRowMgArr = new int[nRowCnt][nColCnt];
		
		if (nStrLineArr == null)
			nStrLineArr = new int[nRowCnt][nColCnt];
		
		if ( m_arRowHeight == null )
			m_arRowHeight = new int[nRowCnt]; 
		
		if ( m_arColWidth == null )
			m_arColWidth = new int[nColCnt];
		
		for( int i=0; i<nRowCnt; i++ ){
			m_arRowHeight[i] = 0; 
			for( int j=0; j<nColCnt; j++ ){
				nCellWArr[i][j]  = 0;
				nCellHArr[i][j]  = 0;
				nColMgArr[i][j]  = 0;
				nRowMgArr[i][j]  = 0;
				nStrLineArr[i][j]= 1;
				m_arColWidth[j]  = 90; 
			}
		}
	}

	private int getColWidth(int nCol) {
		return m_arColWidth[nCol];
	}

	public void setFitWidth(int nFitWidth)
	{
		m_nFitWidth = nFitWidth;
	}
	
	/**
	 * Widths come from the column of the last header row. In fit mode each is scaled by integer
	 * division and leftover pixels go one each to nonzero columns from the left: 90, 90 and 60
	 * fitted to 100 give 37, 37 and 25, then the first becomes 38.
	 */
	private void initRealTableWidth()
	{
		m_nRealTableWidth = 0;
		
		for(int i=0; i<nColCnt; i++)
		{
			IGridCol gc = grid.getGridCol(grid.getRealCol(i, (nColHdLvl>0?nColHdLvl-1:0)));
			 
			// display 비트 2: 화면출력
			if ((gc.getDisplay() & 2) != 0 ){
				m_arColWidth[i] = (gc.getCellWidth()==0)?90:gc.getCellWidth();
			}else{
				m_arColWidth[i] = 0;
			}
			
			m_nRealTableWidth += m_arColWidth[i];
		}
		
		if ( m_bFit ){
			int nWidth = 0;
			for(int nCol=0; nCol<nColCnt; nCol++ ){
				m_arColWidth[nCol] = m_arColWidth[nCol]*m_nFitWidth/m_nRealTableWidth;
				nWidth += m_arColWidth[nCol];
			}
			
			int nCol = 0;
			while( (m_nFitWidth-nWidth)>0 ){
				if ( m_arColWidth[nCol]>0 ){
					m_arColWidth[nCol]++;
					nWidth++;
				}
				nCol++;
			}
		} 
	}

	/**
	 * Greedy per character; returns at least 1, so wrapping always advances even when one
	 * character is wider than the cell.
	 */
	private int getOneLineCharCnt(FontMetrics metrics, String sCellTxt, int nCellWidth, int nOffset) {
		int nStrWidth = 0;
		int k = nOffset;
		
		while (k < sCellTxt.length()) {
			int nCharWidth = metrics.charWidth(sCellTxt.charAt(k));
			if ((nStrWidth + nCharWidth) > nCellWidth)
				break;
			nStrWidth += nCharWidth;
			k++;
		}

		if (nOffset == k) {
			k++;
		}
		
		return (k - nOffset);
	}
	
	private int getDispLineCnt(FontMetrics metrics, String sCellTxt, int nCellWidth) {

		int nOffset = 0;
		int nLine = 0;
		int nChars = 0;

		// Empty text still counts as one line.
		if (sCellTxt.length() == 0) {
			return 1;
		}
		
		while (nOffset < sCellTxt.length()) {
			nChars = getOneLineCharCnt(metrics, sCellTxt, nCellWidth, nOffset);
			nOffset += nChars;
			nLine++;
		}

		return nLine;
	}

	/**
	 * Lines are taken greedily like getDispLineCnt and the block is centered vertically. The x
	 * position is computed once from the first line's width and shared by all later lines.
	 */
	private void drawCellString(Graphics g, String sCellTxt, int nX, int nY, int nCellWidth, int nCellHeight, int nStrLineCnt, int nAlign) {
	
		if (sCellTxt == null || sCellTxt.length() < 1)
			return;
		
		FontMetrics metrics = g.getFontMetrics();
		int nPosX = -1;
		int fontH = metrics.getHeight();
		// Example: a 43-high cell, fontH 13, three lines: 21.5 - 19.5 = 2 → 2, minus 2 gives nY;
		// each baseline sits at nPosY + nLine * fontH.
		int nPosY = nY + (int) ((nCellHeight / (float) 2) - (fontH * nStrLineCnt) / (float) 2) - 2;
		
		int nStart = 0;
		int nEnd = 0;
		
		int nLine = 1;
		int nOffset = -1;
		
		while (true) {
		
			int nStrWidth = 0;
			// nOffset is the index of the last character already drawn; it starts at -1.
			int k = nOffset + 1;
			
			while (k < sCellTxt.length()) {
				int nCharWidth = metrics.charWidth(sCellTxt.charAt(k));
				if ((nStrWidth + nCharWidth) > (nCellWidth - MGN_CELL))
					break;
				nStrWidth += nCharWidth;
				nOffset = k;
				k++;
			}

			// 한 글자도 들어가지 않으면 한 글자를 출력한다
			if (nOffset < nStart) {
				nOffset = nStart;
			}

			if (nPosX == -1) {
				if (nAlign == ALG_LEFT) {
					nPosX = nX + 2;
				} else if (nAlign == ALG_RIGHT) {
					nPosX = nX + nCellWidth - nStrWidth - 2;
				} else {
					nPosX = nX + (int) ((nCellWidth / (float) 2) - (nStrWidth / (float) 2));
				}
			}

			String sDsp = "";

			// Takes characters nStart through nOffset inclusive.
			nEnd = nOffset + 1;

			if (nEnd <= sCellTxt.length()) {
				sDsp += sCellTxt.substring(nStart, nEnd);
			} else {
				sDsp += sCellTxt.substring(nStart);
			}

			nStart = nEnd;

			char[] dst = sDsp.toCharArray();
			
			g.drawChars(dst, 0, dst.length, nPosX, nPosY + nLine * fontH);

			nLine++;

			if (nStart >= sCellTxt.length()) {
				break;
			}
		}
	}
}

/*
 * Merges blocks of equal cell text by writing view codes into cells: the block's top-left cell
 * keeps its code, the rest of its first column gets 1, the rest of its first row gets 2 and all
 * other cells get 3. The static helpers read these codes back to find how far a block reaches, and
 * skip hidden cells when comparing text. mergeHeaderGroup merges row-header columns so inner
 * groups stay inside the blocks of the column to their left, and mergeGridCol merges a single
 * column.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.awt.Point;

public class GridGroupMerge
{
	IGrid m_iGrid;
	public GridGroupMerge(IGrid iGrid) {
		m_iGrid=iGrid;
	}
	void swap(int x1,int x2) {
		int x=x1;x1=x2;x2=x;
	}
	void mergeCell(int sx,int sy,int ex,int ey)
	{
		if(sx>ex) swap(sx,ex);
		if(sy>ey) swap(sy,ey);
		// E.g. merging (0,2)-(1,3) sets (0,3) to 1, (1,2) to 2 and (1,3) to 3.
		for(int y=sy;y<=ey;y++)
			for(int x=sx;x<=ex;x++) {
				if(sx==x&&sy!=y) m_iGrid.getGridCell(x,y).setView(1);
				else if(sx!=x&&sy==y) m_iGrid.getGridCell(x,y).setView(2);
				else if(sx!=x&&sy!=y) m_iGrid.getGridCell(x,y).setView(3);
			}

	}
	void mergeCell(Point pt1,Point pt2) {
		mergeCell(pt1.x,pt1.y,pt2.x,pt2.y);
	}
	/**
	 * Returns the last column index of the block, not a count: it scans right while cells have
	 * view 2 or 3, e.g. sx 1 with columns 2 and 3 at view 2 returns 3.
	 */
	public static int getColMergedCount(IGrid iGrid,int sx, int sy)
	{
		int	ex ;
		for(ex = sx+1;ex<iGrid.getColCnt();ex++) {
			int nView = iGrid.getGridCell(ex,sy).getView();
			if(nView!=2&&nView!=3) break;
		}
		return ex-1;
	}
	/**
	 * Returns the last row index of the block, scanning down while cells have view 1 or 3.
	 */
	public static int getRowMergedCount(IGrid iGrid, int sx, int sy)
	{
		int ey;
		for( ey = sy+1 ;ey<iGrid.getRowCnt();ey++) {
			int	nView = iGrid.getGridCell(sx,ey).getView();
			if(nView != 1 && nView != 3)
				break;
		}
		return ey-1;
	}
	public static Point getMergeEndCell(IGrid iGrid,int sx, int sy)
	{
		Point ptEnd = new Point(sx,sy);
		ptEnd.x = getColMergedCount(iGrid,sx,sy);
		ptEnd.y = getRowMergedCount(iGrid,sx,sy);

		return ptEnd;
	}
	public static boolean isMergeableColumn(IGrid iGrid,int nCol)
	{
		IGridCol gc = iGrid.getGridCol(nCol);
		return gc.isMergeableColumn();
	}
	/**
	 * Returns how many columns after nColStart share its text, stopping at a non-mergeable column;
	 * already hidden cells are counted without comparison, e.g. "A","A","B" gives 1.
	 */
	public static int getColMergeCount(IGrid iGrid,int nRow, int nColStart)
	{
		String strSrc = iGrid.getCellText(nColStart,nRow);
		int nCol ;
		for(nCol = nColStart+1;nCol<iGrid.getColCnt();nCol++) {
			if(!isMergeableColumn(iGrid,nCol)) break;
			
			int nView = iGrid.getGridCell(nCol,nRow).getView();
			if(nView==2 || nView ==3) continue;
			String strTemp = iGrid.getCellText(nCol,nRow);
			if(strTemp.compareTo(strSrc)!=0) break;
		}
		return nCol-nColStart-1;
	}
	/**
	 * Returns 0 for a non-mergeable column, otherwise how many rows below share the start cell's
	 * text, counting cells already hidden by view 1 or 3.
	 */
	public static int getRowMergeCount(IGrid iGrid,int nCol,int nRowStart)
	{
		if(!isMergeableColumn(iGrid,nCol)) return 0;
		
		String strSrc = iGrid.getCellText(nCol,nRowStart);
		int	nRow;
		for(nRow = nRowStart+1;nRow< iGrid.getRowCnt();nRow++) {
			int nView = iGrid.getGridCell(nCol,nRow).getView();
			if(nView==1 ||nView==3) continue;
					
			String strTemp =iGrid.getCellText(nCol,nRow);
			if(strTemp.compareTo(strSrc)!=0) break;
		}
		return nRow - nRowStart-1;
	}

	public void mergeHeaderGroup(int nKindXY,int nColS,int nRowS,int nColE, int nRowE)
	{
		if(nColS>nColE|| nRowS>nRowE) return ;
		for(int nCol = nColS;nCol<=nColE;nCol++){
			// In multi-line layouts, columns that span fewer display lines are not merged.
			if( (m_iGrid.getLinePerRow()>1) && (m_iGrid.getGridCol(nCol).getDspLineCnt() < m_iGrid.getLinePerRow()-1) )
				continue;
			for(int nRow=nRowS;nRow<=nRowE;nRow++) {
				IGridCell getCell = m_iGrid.getGridCell(nCol,nRow);
				// Cells already hidden by an earlier merge are not block starts.
				if(getCell.getView()>0 ) continue;
					int nRowCnt=0,nColCnt=0;
					nRowCnt = getRowMergeCount(m_iGrid,nCol,nRow);
					nColCnt = getColMergeCount(m_iGrid,nRow,nCol);
					if((nRowCnt!=0)||(nColCnt!=0)) {
						Point pt;
						// Kind 1 clips the row span to the end of the block in the column to the
						// left, e.g. a left block ending at row 5 turns start row 4 with count 3
						// into count 1.
						if((nKindXY==1) && (nCol>0) ) {
							pt = getMergeEndCell(m_iGrid,nCol-1,nRow);
							if(nRow + nRowCnt > pt.y) nRowCnt = pt.y - nRow;
						}else if((nKindXY==2) && (nRow>0) ) {
							pt = getMergeEndCell(m_iGrid,nCol,nRow-1);
							if(nCol + nColCnt > pt.x) nColCnt = pt.x - nCol;
						}
						if(nCol+nColCnt>nColE) nColCnt = nColE - nCol;		// 최대한으로 merge할 수 있는 정보를 미리 계산
						if(nRow+nRowCnt>nRowE) nRowCnt = nRowE - nRow;
						mergeCell(nCol,nRow,nCol+nColCnt,nRow+nRowCnt);	// 결정된 구간에 대해서 merge수행
						// Jumps past the merged rows; the loop increment then moves to the next
						// block start.
						nRow = nRow + nRowCnt;
					}
				}
			}
	}
	
	/**
	 * Merges the row-header columns over all data rows, using the left-column clipping of kind 1.
	 */
	public void mergeHeaderGroup() {
		if(m_iGrid.getColCnt()>1&&m_iGrid.getRowCnt()>1)
			mergeHeaderGroup(1,0,m_iGrid.getColHdLvl(),m_iGrid.getRowHdLvl()-1,m_iGrid.getRowCnt()-1);
	}
	public static void mergeHeaderGroup(IGrid iGrid) {
			GridGroupMerge gm = new GridGroupMerge(iGrid);
			gm.mergeHeaderGroup();
	}
	public static void mergeGridCol(IGrid iGrid,int nCol)
	{
		if(iGrid.getColCnt()>1 && iGrid.getRowCnt()>1) {
			GridGroupMerge gm = new GridGroupMerge(iGrid);
			// The column range is just nCol, so only vertical runs within that column are merged.
			gm.mergeHeaderGroup(2,nCol,iGrid.getColHdLvl(),nCol,iGrid.getRowCnt() -1 );
		}
	}
	
}

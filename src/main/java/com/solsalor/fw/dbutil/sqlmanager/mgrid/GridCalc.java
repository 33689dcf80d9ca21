/*
 * Computes sums, counts, running sums and averages from an IGrid's cell text and writes the
 * results back into cells as text. Column-wise (Y) work either appends one total row typed 5 or
 * inserts subtotal rows typed 4 after each run of merged row-header cells found through
 * GridGroupMerge.getRowMergeCount, so the header merge must already be applied before subtotals
 * are added. Row-wise (X) static helpers total a range of columns per data row into a target
 * column. An instance holds only the grid it works on.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;

public class GridCalc
{
	IGrid		m_iGrid;
	public GridCalc(IGrid iGrid) {
		m_iGrid = iGrid;
	}
	/**
	 * Aggregates rows nRowS..nRowE inclusive of column nCol into row nRowSum. The count attribute
	 * writes just the number of rows, e.g. rows 2..5 give "4". Float columns and averages
	 * accumulate doubles formatted with the column's decimal count; int columns accumulate a long;
	 * columns of any other type that are not averaged get nothing written.
	 */
	public void setSumY(int nCol, int nRowS, int nRowE, int nRowSum)
	{
		IGridCol gridCol = m_iGrid.getGridCol(nCol);
		int nDataType= gridCol.getDataType();
		
		int nSumAttr = gridCol.getColSumAttr();
		int nLowCnt = gridCol.getLowNumCnt();
		long nSumY = 0;
		double dwSumY = 0;
		
		if (nSumAttr == Const.SA_CNT) {
			m_iGrid.setCellText(nCol, nRowSum, nRowE - nRowS + 1 + "");
			return;
		}
		
		for (int nRow = nRowS; nRow <= nRowE; nRow++)
		{
			String sText = m_iGrid.getCellText(nCol, nRow);
			sText.trim();
			
			// The average attribute forces the double path even for int columns, so the division
			// below keeps its fraction.
			if ((nDataType == Const.DT_FLOAT) || (nSumAttr == Const.SA_AVR))
				dwSumY += SqlGenUtil.getDouble(sText);
			else if (nDataType == Const.DT_INT)
				nSumY += SqlGenUtil.getNumber(sText);
		}
		
		if (nSumAttr == Const.SA_AVR) {
			// Divides by the row count, e.g. a sum of 10 over rows 3..6 gives 2.5.
			dwSumY /= (nRowE - nRowS + 1);
		}

		if ((nDataType == Const.DT_FLOAT) || (nSumAttr == Const.SA_AVR)) {
			m_iGrid.setCellText(nCol, nRowSum, SqlGenUtil.getString(dwSumY, nLowCnt));
		} else if (nDataType == Const.DT_INT) {
			m_iGrid.setCellText(nCol, nRowSum, nSumY + "");
		}
	}
	/**
	 * Only int and float columns from nSumTitleCol to the last column are summed; text columns to
	 * the right are left untouched.
	 */
	public void setSumAllY(int nSumTitleCol,int nRowS,int nRowE, int nRowSum)
	{
		int nCol;
		for(nCol = nSumTitleCol;nCol<m_iGrid.getColCnt();nCol++) {
			IGridCol gridCol = m_iGrid.getGridCol(nCol);
			if((gridCol.getDataType()==Const.DT_INT) || (gridCol.getDataType()==Const.DT_FLOAT)) {
				setSumY(nCol,nRowS,nRowE,nRowSum);
			}
		}
	}
	public void addTotalY()
	{
		// Does nothing unless there are at least two rows and at least one data row below the
		// getColHdLvl() header rows.
		if((m_iGrid.getRowCnt()<2) || (m_iGrid.getRowCnt()<m_iGrid.getColHdLvl()+1) ) return;
		m_iGrid.addRow(1);
		// Type 5 is nonzero, so the new total row reports itself as an insert row.
		IGridRow gr = (IGridRow)m_iGrid.getGridRow(m_iGrid.getRowCnt()-1);
		if(gr!=null) gr.setType(5);
		String sSumTitle;
		sSumTitle = "합계";
		if(m_iGrid.getRowHdLvl()>0) {
			IGridCol gridCol = (IGridCol) m_iGrid.getGridCol(m_iGrid.getRowHdLvl()-1);
			if(gridCol.isSumCnt()) { // 건수 표시가 있는 경우
				// Counts data rows only, excluding the header rows and the new total row, e.g. 10
				// rows with one header row give 8.
				int nCount = m_iGrid.getRowCnt()-m_iGrid.getColHdLvl()-1;
				sSumTitle += "("+nCount+" 건)";
			}
		}
		for(int nCol = 0;nCol<m_iGrid.getRowHdLvl();nCol++ ) {
			IGridCol colInfo = (IGridCol)m_iGrid.getGridCol(nCol);
			// Check-attribute columns are left blank; every other row-header column gets the
			// title.
			if(colInfo.getColAttr()!=Const.COLATTR_CHECK) {
				m_iGrid.setCellText(nCol,m_iGrid.getRowCnt()-1,sSumTitle);
			}
			
			// Multi Line 인 경우 아래쪽 라인의 셀을 병합
			if( (m_iGrid.getLinePerRow()>1) && (colInfo.getDspLineCnt()<m_iGrid.getLinePerRow()-1) ){
				int nDspCol = m_iGrid.getDspCol(nCol,m_iGrid.getRowCnt()-1);
				int nDspRow = m_iGrid.getDspRow(nCol,m_iGrid.getRowCnt()-1);
				for(int nRow = 1;nRow < m_iGrid.getLinePerRow();nRow++) {
					IGridCell pCell = m_iGrid.getDspCell(nDspCol,nDspRow+nRow);
					if(pCell!=null) 
						pCell.setView(1);
				}
			} 
		}
		// Sums the data rows from the first row after the headers to the row just above the new
		// total row.
		setSumAllY(m_iGrid.getRowHdLvl(),m_iGrid.getColHdLvl(),m_iGrid.getRowCnt()-2,m_iGrid.getRowCnt()-1);
	}
	/**
	 * Inserts a subtotal row typed 4 at nSumTitleRow, directly after its group. The count is the
	 * group's row count, e.g. a group in rows 3..5 with the subtotal at 6 gives 3.
	 */
	public void addSubTotalY(int nRowStart,int nSumTitleCol,int nSumTitleRow)
	{
		m_iGrid.insRow(nSumTitleRow,1);
		IGridRow gr = (IGridRow)m_iGrid.getGridRow(nSumTitleRow);
		if(gr!=null) gr.setType(4);
		String sSumTitle;
		sSumTitle = "소계";
		IGridCol gridCol = (IGridCol)m_iGrid.getGridCol(nSumTitleCol);
		if(gridCol.isSumCnt()) {// 건수 표시가 있는 경우
			int nCount = nSumTitleRow-nRowStart;
			sSumTitle += "("+nCount+" 건)";
		}
		
		m_iGrid.setCellText(nSumTitleCol,nSumTitleRow,sSumTitle);
		// Copies the group labels of the columns left of the title column from the row above, so
		// the subtotal row keeps its outer group labels.
		if(nSumTitleCol>0 && nSumTitleRow>0 ) {
			for(int nTitleCol = 0;nTitleCol < nSumTitleCol;nTitleCol++) {
					String sGrpTitle = m_iGrid.getCellText(nTitleCol,nSumTitleRow-1);
					m_iGrid.setCellText(nTitleCol,nSumTitleRow,sGrpTitle);
			}
		}
		// Sums only the columns right of the title column over the group's rows.
		setSumAllY(nSumTitleCol+1,nRowStart,nSumTitleRow-1,nSumTitleRow);
	}
	/**
	 * Walks data rows using the merge run length of the column left of nSumTitleCol. A run of
	 * nCount extra rows gets its subtotal right after it, and nCount++ accounts for the inserted
	 * row, e.g. start 2 with count 2 puts the subtotal at 5 and the next start at 6. A single-row
	 * group (count 0) gets no subtotal; getRowCnt is re-read on each pass because rows are
	 * inserted.
	 */
	public void addSubTotalY(int nSumTitleCol)
	{
		int nRowStart = m_iGrid.getColHdLvl();
		while(nRowStart<m_iGrid.getRowCnt()-1) {
			int nCount = GridGroupMerge.getRowMergeCount(m_iGrid,nSumTitleCol-1,nRowStart);
			if(nCount > 0 ){
				addSubTotalY(nRowStart,nSumTitleCol,nRowStart+nCount+1);
				nCount ++;
			}
			nRowStart += nCount+1;
		}
	}
	public void addSubTotalY()
	{
		if((m_iGrid.getRowCnt()<2) || (m_iGrid.getRowCnt()<m_iGrid.getColHdLvl()+1) ) return;
		// Needs at least two row-header columns, because grouping is read from the column before
		// the title column.
		if((m_iGrid.getRowHdLvl()<2) ) return;
		int nSumTitleCol = m_iGrid.getRowHdLvl()-1;
		addSubTotalY(nSumTitleCol);
	}
	static	public void addTotalY(IGrid iGrid)
	{
		GridCalc gc = new GridCalc(iGrid);
		gc.addTotalY();
	}
	static public void addSubTotalY(IGrid iGrid)
	{
		GridCalc gc = new GridCalc(iGrid);
		gc.addSubTotalY();
	}
	/**
	 * Adds up columns nColS..nColE of one row as longs through SqlGenUtil.getNumber.
	 */
	static public long getLongSumX (IGrid grid,int nRow, int nColS,int nColE)
	{
		long nSumX = 0;
		for(int nCol = nColS;nCol<=nColE;nCol++) {
			String sText = grid.getCellText(nCol,nRow);
			sText.trim();
			nSumX += SqlGenUtil.getNumber(sText);
		}
		return nSumX;
	}
	static public double getDoubleSumX (IGrid grid,int nRow,int  nColS,int nColE)
	{
		double dwSumX = 0;
		for(int nCol = nColS;nCol<=nColE;nCol++){
			String sText = grid.getCellText(nCol,nRow);
			sText.trim();
			dwSumX += SqlGenUtil.getDouble(sText);
		}
		return dwSumX;
	}
	/**
	 * The target column's data type picks the long or double path; other types write nothing.
	 */
	static public void setSumX(IGrid gridTable, int nRow, int nColS,int nColE,int nColSum )
	{
		IGridCol gridCol;
		int nDataType;
		gridCol = gridTable.getGridCol(nColSum);
		nDataType = gridCol.getDataType();
		if(nDataType == Const.DT_FLOAT) {
			double dwSumX = getDoubleSumX(gridTable,nRow,nColS,nColE);
			int nLowCnt = gridCol.getLowNumCnt();
			gridTable.setCellText(nColSum, nRow,SqlGenUtil.getString(dwSumX,nLowCnt));
		}
		else if(nDataType == Const.DT_INT) {
			long nSumX = getLongSumX(gridTable,nRow,nColS,nColE);
			gridTable.setCellText(nColSum, nRow,nSumX+"");
		}
	}
	/**
	 * Applies the row sum to every data row, from the first row after the headers to the last.
	 */
	static public void setSumX(IGrid gridTable,int nColS, int nColE, int nColSum )
	{
		for(int nRow = gridTable.getColHdLvl();nRow< gridTable.getRowCnt();nRow++) {
			setSumX(gridTable,nRow,nColS,nColE,nColSum);
		}
		
	}
	
	/**
	 * Running total: each data row's range sum adds the target column value of the row above,
	 * except on the first data row, e.g. range sums 3, 4, 5 become 3, 7, 12.
	 */
	static public void setAddSumX(IGrid gridTable, int nRow, int nColS,int nColE,int nColSum )
	{
		IGridCol gridCol;
		int nDataType;
		gridCol = gridTable.getGridCol(nColSum);
		nDataType = gridCol.getDataType();
		if(nDataType == Const.DT_FLOAT) {
			double dwSumX = getDoubleSumX(gridTable,nRow,nColS,nColE);
			if(nRow > gridTable.getColHdLvl())
				dwSumX +=gridTable.getCellDouble(nColSum,nRow-1);
			int nLowCnt = gridCol.getLowNumCnt();
			gridTable.setCellText(nColSum, nRow,SqlGenUtil.getString(dwSumX,nLowCnt));
		}
		else if(nDataType == Const.DT_INT) {
			long nSumX = getLongSumX(gridTable,nRow,nColS,nColE);
			if(nRow > gridTable.getColHdLvl())
				nSumX +=gridTable.getCellLong(nColSum,nRow-1);
			gridTable.setCellText(nColSum, nRow,nSumX+"");
		}
	}
	static public void setAddSumX(IGrid gridTable,int nColS, int nColE, int nColSum )
	{
		// Rows must be processed top-down, since each row reads the value just written to the row
		// above.
		for(int nRow = gridTable.getColHdLvl();nRow< gridTable.getRowCnt();nRow++) {
			setAddSumX(gridTable,nRow,nColS,nColE,nColSum);
		}
		
	}

	/**
	 * Averages the column range as a double regardless of data type, e.g. 2, 4, 6 over three
	 * columns give 4 formatted with the column's decimal count.
	 */
	static public void setAvrX(IGrid gridTable, int nRow, int nColS,int nColE,int nColSum )
	{
		IGridCol gridCol;
		gridCol = gridTable.getGridCol(nColSum);
		gridCol.getDataType();
		double dwSumX = getDoubleSumX(gridTable,nRow,nColS,nColE);
		dwSumX /=(nColE - nColS +1);
		int nLowCnt = gridCol.getLowNumCnt();
		gridTable.setCellText(nColSum, nRow,SqlGenUtil.getString(dwSumX,nLowCnt));
	}

	static public void setAvrX(IGrid gridTable,int nColS, int nColE, int nColSum )
	{
		for(int nRow = gridTable.getColHdLvl();nRow< gridTable.getRowCnt();nRow++) {
			setAvrX(gridTable,nRow,nColS,nColE,nColSum);
		}
	}
}

/*
 * Holds one header cell of a table's grouped header: its table, row/column kind, group, text and a
 * left/top/right/bottom span. setData fills it from a fixed column order of a SelectResult row,
 * and the copy constructor and copyArray make independent copies. getVertLevel finds how many
 * columns the row headers take up, and setColumnMonth uses that to turn a data column index into a
 * header column before replacing a '?' in the covering column header. changed and checkCUD report
 * whether another header differs in layout or text.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableGroupHeader implements Serializable, ICUDFlag, IComplete {

	static final long serialVersionUID = 5222148421181427922L;

	public int m_nTableNo;
	/**
	 * Stays -1 until setData loads column 8; the copy constructor does not copy it, so copies keep
	 * -1.
	 */
	public int m_nSeqNo = -1;
	/**
	 * A value of 1 marks a row header and 0 a column header, as getVertLevel and setColumnMonth
	 * test it.
	 */
	public int m_nRowCol;
	public int m_nGroupNo;
	public String m_sText;
	public int m_nLeft;
	public int m_nTop;
	public int m_nRight;
	public int m_nBottom;
	
	/**
	 * Starts at 0, becomes UPDATE after setData, and is taken from the source by the copy
	 * constructor.
	 */
	int m_nCudFlag = 0;
	
	public TableGroupHeader() {}
	
	public TableGroupHeader(TableGroupHeader ref) {
		m_nTableNo = ref.m_nTableNo;
		m_nRowCol = ref.m_nRowCol;
		m_nGroupNo = ref.m_nGroupNo;
		m_sText = ref.m_sText;
		m_nLeft = ref.m_nLeft;
		m_nTop = ref.m_nTop;
		m_nRight = ref.m_nRight;
		m_nBottom = ref.m_nBottom;
		m_nCudFlag = ref.getCUDFlag();
	}
	
	public static TableGroupHeader[] copyArray(TableGroupHeader[] arr) {
		// A null array gives null, but a null element makes the copy constructor throw
		// NullPointerException.
		if(arr == null) return null;
		TableGroupHeader[] newArr = new TableGroupHeader[arr.length];
		for(int i=0;i<newArr.length;i++)
			newArr[i] = new TableGroupHeader(arr[i]);
		return newArr;
	}
	
	public void setData(SelectResult rl, int nRow) {
		m_nTableNo = rl.getCellInt(0, nRow);
		m_nRowCol = rl.getCellInt(1, nRow);
		m_nGroupNo = rl.getCellInt(2, nRow);
		m_sText = rl.getCellData(3, nRow);
		m_nLeft = rl.getCellInt(4, nRow);
		m_nTop = rl.getCellInt(5, nRow);
		m_nRight = rl.getCellInt(6, nRow);
		m_nBottom = rl.getCellInt(7, nRow);
		m_nSeqNo = rl.getCellInt(8, nRow);
		m_nCudFlag = UPDATE;
	}
	
	/***
	 * Get highest right position of the row headers
	 */
	public static int getVertLevel(TableGroupHeader[] arr) {
		int nLevel = 0;
		// The array must be non-null; with no row headers the result is 0.
		for(int i=0;i<arr.length;i++) {
			if(arr[i].m_nRowCol == 1)
				if(nLevel < arr[i].m_nRight)
					nLevel = arr[i].m_nRight;
		}
		return nLevel;
	}
	
	/***
	 * Replace the '?' placeholder of the first column header covering the column with the month
	 */
	public static boolean setColumnMonth(int nCol, String sMonth, TableGroupHeader[] arr) {
		if(arr == null) return false;
		// Shifts past the row header columns: row headers ending at right 2 and 3 give a level of
		// 3, so data column 1 becomes header column 4.
		nCol += getVertLevel(arr);
		for(int i=0;i<arr.length;i++) {
			if(arr[i].m_nRowCol != 0) continue;
			if(!(arr[i].m_nLeft <= nCol && nCol <= arr[i].m_nRight)) continue;
			// A covering header without '?' is passed over, and only the first one found with '?'
			// is changed.
			if(arr[i].m_sText.indexOf("?") >= 0) {
				arr[i].m_sText = SqlGenUtil.replaceString(arr[i].m_sText, "?", sMonth);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isComplete() {
		return true;
	}
	
	@Override
	public int getCUDFlag() {return m_nCudFlag;}
	@Override
	public void setCUDFlag(int nFlag) {m_nCudFlag = nFlag;}
	
	public int changed(ICUDFlag cudObj) {
		if(!(cudObj instanceof TableGroupHeader))
			return 0;
		TableGroupHeader comp = (TableGroupHeader) cudObj;
		// The text is compared null-safely; m_nTableNo and m_nSeqNo are not compared, and the
		// result is 0 when equal and 2 otherwise.
		if(m_nRowCol == comp.m_nRowCol 
				&& m_nGroupNo == comp.m_nGroupNo 
				&& (m_sText == null ? comp.m_sText == null : m_sText.equals(comp.m_sText))
				&& m_nLeft == comp.m_nLeft 
				&& m_nTop == comp.m_nTop 
				&& m_nRight == comp.m_nRight 
				&& m_nBottom == comp.m_nBottom
		)
			return 0; 
		return 2;
	}
	@Override
	public int checkCUD(ICUDFlag compare) {
		// Unlike the other row classes, this does not store the result in the flag.
		return changed(compare);
	}
}

/*
 * Builds calculation entries, each holding a code, its calculation order, the start position and
 * count of its data rows, and a value computed later. One factory makes one entry per table column
 * and the other one entry per group of calculation rows. Both sort their result by ascending
 * m_nCalcOrder through sortCalcOrder.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

public class CalcOrder {
	String m_sCode;	// code
	int m_nCalcOrder;	// calc order
	int m_nStartPos;	// start data position
	int m_nCount;		// data count
	int m_nCodePos;		// code index
	
	String m_sVal;		// result of calculation
	
	public CalcOrder(String sCode, int nCalcOrder, int nStartPos, int nCount, int nCodePos) {
		m_sCode = sCode;
		m_nCalcOrder = nCalcOrder;
		m_nStartPos = nStartPos;
		m_nCount = nCount;
		m_nCodePos = nCodePos;
	}
	public void setValue(String sVal) {
		m_sVal = sVal;
	}
	public String getValue() {
		return m_sVal;
	}
	
	public static CalcOrder[] makeCalcOrder(TableColInfo[] colInfo) {
		int nColCnt = colInfo.length;
		CalcOrder[] calcOrder  = new CalcOrder[nColCnt];
		int nCol;
		for (nCol = 0; nCol < nColCnt; nCol++) {
			// Each column becomes its own one-item group starting at 0, ordered by its column
			// number.
			calcOrder[nCol] = new CalcOrder(colInfo[nCol].m_sColCode, colInfo[nCol].m_nColNo, 0, 1, nCol);
		}
		
		sortCalcOrder(calcOrder);

		return calcOrder;
	}
	// groups the rows starting with '=' into one entry per code, at most nCodeCnt entries
	public static CalcOrder[] makeCalcOrder(TableRowCalc[] rowCalc, int nCodeCnt) {
		int nRowCalcCnt = rowCalc.length;
		CalcOrder[] calcOrder;
		int nStartRow;
		int nRow, nCalcOrderPos;
		int nCalcCnt;
		char chOper;
		
		// Fewer rows than codes yields null instead of an array.
		if (nRowCalcCnt < nCodeCnt)
			return null;
		
		calcOrder = new CalcOrder[nCodeCnt];
		
		// makes calcOrder info.
		nStartRow = 0;
		nCalcOrderPos = -1;
		nCalcCnt = 0;
		for (nRow = 0; nRow < nRowCalcCnt; nRow++) {
			chOper = '=';
			if (rowCalc[nRow].m_sOper.length() > 0)
				chOper = rowCalc[nRow].m_sOper.charAt(0);
			if (chOper == '=') {
				// An empty operator counts as '='. A group is closed with the code and order of
				// its last row. Example with operators =,+,=,- and nCodeCnt 2: row 2 writes entry
				// 0 (start 0, count 2), and the tail writes entry 1 (start 2, count 2).
				if (nRow - nStartRow > 0) { // written data row
					calcOrder[nCalcOrderPos] = new CalcOrder(rowCalc[nRow - 1].m_sCode,
						rowCalc[nRow - 1].m_nCalcOrder, nStartRow, nRow - nStartRow, nCalcOrderPos);
				}
				nCalcOrderPos++;
				nStartRow = nRow;
				// After nCodeCnt groups have started, the next group start ends the scan early,
				// and later rows are ignored.
				if (nCodeCnt <= nCalcOrderPos)  {
					sortCalcOrder(calcOrder);
					return calcOrder;
				}
			}
		}
		// write remained data
		if (nRow - nStartRow > 0) {// written data row
			calcOrder[nCalcOrderPos] = new CalcOrder(rowCalc[nRow - 1].m_sCode, rowCalc[nRow - 1].m_nCalcOrder,
				nStartRow, nRow - nStartRow, nCalcOrderPos);
		}
		
		sortCalcOrder(calcOrder);
		
		return calcOrder;
	}
	/**
	 * Selection sort into ascending m_nCalcOrder. Null slots stay where they are and are never
	 * picked, and max holds the smallest order seen.
	 */
	public static void sortCalcOrder(CalcOrder[] calcOrder) {
		for (int i = 0; i < calcOrder.length - 1; i++) {
			int nMaxPos = i;
			CalcOrder max = calcOrder[i];
			if (max == null)	// empty slots are skipped
				continue;
			for (int j = i + 1; j < calcOrder.length; j++) {
				CalcOrder cur = calcOrder[j];
				if (cur != null && cur.m_nCalcOrder < max.m_nCalcOrder) {
					max = cur;
					nMaxPos = j;
				}
			}
			if (i != nMaxPos) { // Swap
				CalcOrder tmp = calcOrder[i];
				calcOrder[i] = calcOrder[nMaxPos];
				calcOrder[nMaxPos] = tmp;
			}
		}
	}
}

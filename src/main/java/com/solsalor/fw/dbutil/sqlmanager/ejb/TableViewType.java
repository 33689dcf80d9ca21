/*
 * Holds a level, two flags and a line count for a table view. setData reads these four from row 0
 * of the result but m_nSeqNo from row nRow.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableViewType implements Serializable {

	public int m_nSeqNo;
	public int m_nLevelYH = 0;
	public boolean m_bSumY = false;
	public boolean m_bTotalY = false;
	public int m_nLineXH = 0;
	
	public void setData(SelectResult rl, int nRow) {
		m_nLevelYH = rl.getCellInt(0, 0);
		m_bSumY = rl.getCellBool(1, 0);
		m_bTotalY = rl.getCellBool(2, 0);
		m_nLineXH = rl.getCellInt(3, 0);
		m_nSeqNo = rl.getCellInt(4, nRow);
	}
	
}

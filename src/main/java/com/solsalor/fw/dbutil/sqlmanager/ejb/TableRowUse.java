/*
 * Holds a report's row-use settings; setData changes nothing, so the fields are set only by direct
 * assignment.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableRowUse implements Serializable {
	
	public String sRptID;
	public int m_nSeqNo = -1, nUseOrder, nHeaderLevel, nHeaderOrder;
	public String sRowKindCode;
	public int nLevelKind;
	public String sOutColumnCode;
	
	public void setData(SelectResult rl, int nRow) {
	}
	
}

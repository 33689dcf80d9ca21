/*
 * Stores an integer row type; any nonzero type makes isInsertRow report true.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

public class DefaultGridRow implements IGridRow{
	int		m_nType;
	
	public void setType(int nType) {
		 m_nType = nType;
	}
	public int getType() {
		 return m_nType;
	}
	public boolean isInsertRow() {
		if(m_nType == 0) {
			return false;
		}
		return true;
	}
}

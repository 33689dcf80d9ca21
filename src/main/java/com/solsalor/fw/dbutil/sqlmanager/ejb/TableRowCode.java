/*
 * Holds one row code with its order, display name and attribute. It is loaded from a SelectResult
 * row or built from a code and name, and tracks a CUD flag.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableRowCode implements Serializable, ICUDFlag {
	
	public String sRowCode;
	public int m_nSeqNo=-1, nOrder;
	public String sRowName;
	public int nAttr, nCalcOrder;
	
	int m_nCudFlag = 0;
	
	public TableRowCode() {}
	
	public TableRowCode(String sRowCode, String sRowName) {
		this.sRowCode = sRowCode;
		this.sRowName = sRowName;
	}
	
	public void setData(SelectResult rl, int nRow) {
		sRowCode = rl.getCellData(0, nRow);
		nOrder = rl.getCellInt(1, nRow);
		sRowName = rl.getCellData(2, nRow);
		nAttr = rl.getCellInt(3, nRow);
		m_nSeqNo = rl.getCellInt(4, nRow);
		// The zero-based row index in the result, so loaded codes keep the query order.
		nCalcOrder = nRow;
	}
	
	@Override
	public int getCUDFlag() {return m_nCudFlag;}
	@Override
	public void setCUDFlag(int nFlag) {m_nCudFlag = nFlag;}
	
	@Override
	public int checkCUD(ICUDFlag cud) {
		// Any other type gives -1. The sequence and calc order are ignored, and sRowCode and
		// sRowName must be non-null here.
		if(!(cud instanceof TableRowCode)) return -1;
		TableRowCode comp = (TableRowCode) cud;
		int nFlag;
		if(sRowCode.equals(comp.sRowCode) && nOrder == comp.nOrder 
				&& sRowName.equals(comp.sRowName)
				&& nAttr == comp.nAttr)
			nFlag = NOP;
		else nFlag = UPDATE;
		
		setCUDFlag(nFlag);
		return nFlag;
	}

}

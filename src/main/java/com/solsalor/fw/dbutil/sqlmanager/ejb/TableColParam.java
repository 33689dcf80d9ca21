/*
 * Holds one column parameter row: table number, column code, transformed code and sequence number,
 * set either directly or from a result row. checkCUD returns -1 for another type. Otherwise it
 * stores and returns NOP when the table number and both codes match, or UPDATE when they do not.
 * Sequence number, parameter order and display name are not compared.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
//  TableColParam class
///////////////////////////////////////////////////////////////////////////////
public class TableColParam implements Serializable,ICUDFlag {
	public int 	 m_nTableNo;
	public String 	 m_sColCd;
	/**
	 * -1 until a setData call assigns a sequence number.
	 */
	public int     	 m_nSeqNo=-1;
	public String 	 m_sTrnsColCd;
	public int 	 m_nParamOrder;
	public String    	 m_nDisplayName;	

	public int m_nCudFlag = 0;

	public TableColParam() {
	}

	public void setData(int nTableNo, String sColumn, String sTrnsCol, int nSeqNo ) {
		m_nTableNo   = nTableNo;
		m_sColCd = sColumn;
		m_sTrnsColCd = sTrnsCol;
		m_nSeqNo = nSeqNo;
	}

	/**
	 * Reading from a result row marks the object DBLOAD; the direct setData leaves the flag
	 * unchanged.
	 */
	public void setData(SelectResult rl, int row ) {
		m_nTableNo   	= rl.getCellInt(0, row);
		m_sColCd 	= rl.getCellData(1, row);
		m_sTrnsColCd 	= rl.getCellData(2, row);
		m_nSeqNo 	= rl.getCellInt(3, row);

		m_nCudFlag = DBLOAD;
        }
	public String toString(){

	  return m_nDisplayName;
	  }


	// interface ICUDFlag
	public int getCUDFlag() { return m_nCudFlag; }
	public void setCUDFlag(int nFlag) { m_nCudFlag = nFlag; }
	public int checkCUD(ICUDFlag cud) {

		TableColParam comp = null;
		int nFlag = 0;
		if (!(cud instanceof TableColParam)) return -1;
		comp = (TableColParam) cud;

		if (m_nTableNo == comp.m_nTableNo &&
				m_sColCd.equals(comp.m_sColCd) &&
				m_sTrnsColCd.equals(comp.m_sTrnsColCd)) {

			nFlag = NOP;
		} else {
			nFlag = UPDATE;
		}      
		setCUDFlag(nFlag);
		return nFlag;
	}

}

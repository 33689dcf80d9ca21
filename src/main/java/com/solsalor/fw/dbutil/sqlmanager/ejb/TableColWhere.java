/*
 * Holds one column condition row read from a result set: code, order, column, value and sequence
 * number. checkCUD returns -1 for another type. Otherwise it stores and returns NOP when code,
 * order, column and value all match, or UPDATE; the sequence number and the condition fields are
 * not compared.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
//  TableColWhere class
///////////////////////////////////////////////////////////////////////////////
public class TableColWhere implements Serializable,ICUDFlag {
	public String    	 m_sColCode;
	public int 	 m_nOrder;
	public int     	 m_nSeqNo=-1;
	public String 	 m_sColumn;
	public String 	 m_sValue;
	
    /**
     * Condition order, operator and name are not filled by setData.
     */
    public int     	 m_nCondOrder;
	public String 	 m_sCondOpr;
	public String 	 m_sCondName;

	public int m_nCudFlag = 0;

	public TableColWhere() {
	}

	public void setData(SelectResult rl, int row ) {
		m_sColCode   	=  rl.getCellData(0, row);
		m_nOrder 	    =  rl.getCellInt(1, row);
		m_sColumn       =  rl.getCellData(2, row);
		m_sValue        =  rl.getCellData(3, row);
		m_nSeqNo        =  rl.getCellInt(4, row);

		m_nCudFlag = DBLOAD;
    }


	// interface ICUDFlag
	public int getCUDFlag() { return m_nCudFlag; }
	public void setCUDFlag(int nFlag) { m_nCudFlag = nFlag; }
	public int checkCUD(ICUDFlag cud) {

		TableColWhere comp = null;
		int nFlag = 0;
		if (!(cud instanceof TableColWhere)) return -1;
		comp = (TableColWhere) cud;

		if (m_sColCode.equals(comp.m_sColCode) &&
				m_nOrder == comp.m_nOrder &&
				m_sColumn.equals(comp.m_sColumn) &&
				m_sValue.equals(comp.m_sValue)) {

			nFlag = NOP;
		} else {
			nFlag = UPDATE;
		}
		setCUDFlag(nFlag);
		return nFlag;
	}

}

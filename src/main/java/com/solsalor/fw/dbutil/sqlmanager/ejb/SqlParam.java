/*
 * Holds the inputs for one form table's SQL: a form number, a table number, and two parallel
 * Vectors of variable names and values. addParam appends to both Vectors, while
 * addParamNameWithSqlTemplate replaces only the name list with the names SqlGenUtil extracts from
 * a template.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;

import java.io.Serializable;
import java.util.Vector;

public class SqlParam implements Serializable {
	public ErrMsg em = null;
	public String sFormNo;
	public int nTableNo;
	public Vector vtParam;
	public Vector vtVarName;
	
	public SqlParam(String sFormNo, int nTableNo){
		this.sFormNo = sFormNo;
		this.nTableNo = nTableNo;
		vtParam = new Vector();
		vtVarName = new Vector();
	}
	public void addParam ( String sVarName, String sParam ) {
		vtVarName.addElement(sVarName);
		vtParam.addElement(sParam);
	}
	public void setParamValue( String sVarName, String sParam ) {
    }
    
    public void addParamNameWithSqlTemplate( String sSqlTemplate ) {
        vtVarName = SqlGenUtil.getSqlParamNameList( sSqlTemplate);
    }
}

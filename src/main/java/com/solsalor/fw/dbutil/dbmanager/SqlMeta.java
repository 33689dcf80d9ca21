/*
 * Picks a row implementation from the execution type, then forwards each value, item, condition,
 * parameter and registration call to that row. For batched work the caller binds one row's values,
 * calls addBatch to move them into dataItems, and repeats. getValue then hands the accumulated
 * list to whatever runs the statement. Paging, program and list numbers are plain fields that the
 * row never sees.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.util.ArrayList;
import java.util.List;

public class SqlMeta implements ISqlMeta {
	private int listNo;
	private int execType;
	private int page;
	private int pageSize;

	/**
	 * Created only for FORMATTER and the default types; it stays null for PROCEDURE, NFINSERT,
	 * NFUPDATE, NFDELETE and QUERY, so getValue returns null for those.
	 */
	private List dataItems ;
	private String progNo;
	
	private AbstractSqlRow crudrow;
	
	public SqlMeta(int type) {
		initialize(type);
	}

	public AbstractSqlRow getCrudRow() {
		return crudrow;
	}


	/**
	 * For example SqlConst.SELECT, or any code not listed here, falls through to SqlRow with a
	 * batch list, while PROCEDURE gets SqlRowProcedure and no list.
	 */
	private void initialize(int type) {
		this.execType = type;
		if(type == SqlConst.FORMATTER){
			crudrow = new SqlRowForm();
			dataItems = new ArrayList();
		}	else if(type == SqlConst.PROCEDURE){
			crudrow = new SqlRowProcedure();
		} else if(type == SqlConst.NFINSERT || type == SqlConst.NFUPDATE || type == SqlConst.NFDELETE || type == SqlConst.QUERY){
			crudrow = new SqlRowNFM();
		} else {
			crudrow = new SqlRow();
			dataItems = new ArrayList();
		}		
	}


	public void setSystemProp() {
		crudrow.setSystemProp();
	}


	public void setItem(String columnName, String value) {
		crudrow.setItem(columnName, value);
	}
	
	public  void setItem(String condition){
		crudrow.setItem(condition);
	}	

	
	public void setCondition(String column, String condition){
		crudrow.setCondition(column, condition);
	}


	public void setProgNo(String progNo){
		this.progNo = progNo;
	}

	public String getProgNo(){
		return progNo;
	}

	public void setPage(int page){
		this.page = page;
	}

	public int getPage(){
		return page;
	}

	public void addBatch() {
		if (execType != SqlConst.PROCEDURE) {
			
			// The snapshot array is stored and then the row is cleared, so the next row starts
			// empty while earlier batch entries keep their entries.
			Object[] value = crudrow.getValues();
			dataItems.add(value);
			crudrow.clear();
		} else {
			throw new UnsupportedOperationException();
		}
	}



	public int getExecType() {
		return execType;
	}
	
	public void setListNo(int listNo){
		this.listNo = listNo;
	}

	public int getListNo(){
		return listNo;
	}
	

	public List getValue() {
		return dataItems;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}	
	public int getPageSize() {
		return pageSize;
	}	
	
	
	
	
	
	public void setString(int index, String str) {
		crudrow.setString(index, str);

	}
	public void setInt(int index, int i) {
		crudrow.setInt(index, i);
		
	}
	public void setLong(int index, long longValue) {
		crudrow.setLong(index, longValue);
	}
	public void setDate(int index, java.sql.Date date) {
		crudrow.setDate(index, date);		
	}
	public void setTime(int index, java.sql.Time time) {
		crudrow.setTime(index, time);
		
	}
	public void setTimestamp(int index, java.sql.Timestamp stamp) {
		crudrow.setTimestamp(index, stamp);		
	}
	public void setText(int index, String str) {
		crudrow.setText(index, str);

	}
	public void setClob(int index, java.sql.Clob clob) {
		crudrow.setClob(index, clob);		
	}

		public void setDouble(int index, double dob) {
			crudrow.setDouble(index, dob);		
		}
		public void setFloat(int index, float f) {
			crudrow.setFloat(index, f);
		}
		public void setObject(int index, Object o) {
			crudrow.setObject(index, o);		
		}
		
		public void setParam(String key, String value) {
			crudrow.setParam(key, value);
		}
		
		public void register(int index, int sType) {
			crudrow.register(index, sType);
		
		}
		
		public void register(int index, int sType, int scale) {
			crudrow.register(index, sType, scale);
		}


	/**
	 * Empties the batch list but leaves the current row's values in place; a list that was never
	 * created is skipped.
	 */
	public void clear() {
		if (dataItems != null) {
			dataItems.clear();
		}
	}

	/**
	 * Afterwards getValue returns null.
	 */
	public void finalize() {
		clear();
		dataItems = null;
	}
	
	
}

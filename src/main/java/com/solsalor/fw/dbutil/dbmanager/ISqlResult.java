/*
 * Outcome of one executed statement: a state with message and error code, and either an update
 * count, per-statement batch counts, or a selected page with column names, paging details and a
 * list. next moves through the rows, which are read with index-based getters. setOutParam takes
 * output parameters from a CallableStatement.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.stype.ISelectResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public interface ISqlResult extends Serializable {

	int getState();
	String getMessage();
	String getErrorCode();

	/**
	 * In SqlResultBatch the int and int[] overloads are returned unchanged by getUpdateCount and
	 * getBatchCount.
	 */
	public abstract void setResult(int updateCount);
	public abstract void setResult(int[] batchCount);
	public abstract void setResult(ISelectResult pageResult);
	public abstract int getUpdateCount();
	public abstract int[] getBatchCount();
	public abstract int getRowCount();
	public abstract int getTotalCount();
	public abstract int getColumnCount();
	/**
	 * Takes the rows of a ResultSet for the given page number and may throw SQLException while
	 * reading it.
	 */
	public abstract void setResult(ResultSet result, int pageNo) throws SQLException;
	public abstract void setColumnNames(ResultSetMetaData md);
	public abstract String[] getColumnNames();
	public abstract String getColumnName(int index);
	public abstract ISelectResult getSelectResult();
	public abstract String getQueryString(int row, int col);
	public abstract void setPageLink(String pageLink);
	public abstract void setTotalPageNo(int totalPageNo);
	public abstract int getTotalPageNo();
	public abstract void setPageNo(int pageNo);
	public abstract int getPageNo();
	public abstract String getPageLink();
	public abstract boolean next();
	public abstract void setList(List list);
	public abstract List getList();
	
	public abstract BigDecimal getBigDecimal(int index);
	public abstract boolean getBoolean(int index);
	public abstract byte getByte(int index);
	public abstract java.sql.Date getDate(int index);
	public abstract double getDouble(int index);
	public abstract float  getFloat(int index);
	public abstract int    getInt(int index);
	public abstract long   getLong(int index);
	public abstract Object getObject(int index);
	public abstract short  getShort(int index);
	public abstract String getString(int index);
	public abstract Time   getTime(int index);
	public abstract Timestamp getTimestamp(int index);
	
	
	/**
	 * Reads output values from the executed statement, guided by the supplied list.
	 */
	public abstract void setOutParam(CallableStatement cstmt , List regisOutParam);
	public abstract int getInt(int i, int index);
	public abstract long getLong(int i, int index);
	public abstract double getDouble(int i, int index);
	

}

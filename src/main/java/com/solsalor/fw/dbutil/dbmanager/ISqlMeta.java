/*
 * Describes one statement for the bridge to run: its execution type, paging settings, program and
 * list numbers, and the values bound to it. In SqlMeta, value, item, condition and registration
 * calls go to the AbstractSqlRow returned by getCrudRow. addBatch moves that row's current values
 * into the list returned by getValue.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.io.Serializable;
import java.util.List;

public interface ISqlMeta extends Serializable {
	public abstract AbstractSqlRow getCrudRow();
	public abstract int getExecType();
	
	public abstract void clear();
	public abstract void finalize();

	
	public abstract void setListNo(int listNo);
	public abstract int getListNo();	
	
	public abstract void setPageSize(int pageSize);
	public abstract int getPageSize();

	public abstract void setProgNo(String progNo);
	public abstract String getProgNo();

	public abstract void setPage(int page);
	public abstract int getPage();
	
	
	/**
	 * Accumulated batch rows; each entry is the array a row produced when addBatch ran.
	 */
	public abstract List getValue();
	/**
	 * Call after binding one row's values and before binding the next.
	 */
	public abstract void addBatch();

	public abstract void setSystemProp();
	
	public abstract void setItem(String columnName, String value);
	public abstract void setItem(String condition);	
	
	public abstract void setCondition(String column, String condition);	
	
	
	public abstract void setString(int index, String str);
	public abstract void setInt(int index, int i);
	public abstract void setLong(int index, long longValue);
	public abstract void setDate(int index, java.sql.Date date);
	public abstract void setTime(int index, java.sql.Time time);
	public abstract void setTimestamp(int index, java.sql.Timestamp stamp);
	public abstract void setText(int index, String str);
	public abstract void setClob(int index, java.sql.Clob clob);

	public abstract void setDouble(int index, double dob);
	public abstract void setFloat(int index, float f);
	public abstract void setObject(int index, Object o);

	public abstract void setParam(String key, String value);

	public abstract void register(int index, int sType);

	public abstract void register(int index, int sType, int scale);
}

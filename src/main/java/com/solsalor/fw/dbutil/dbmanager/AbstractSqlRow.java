/*
 * Collects the values bound to one SQL statement as an ordered list of entries. Every typed setter
 * routes through setValue, which appends an Object array holding the boxed index, the SqlConst
 * type code and the value. The list keeps call order, and a repeated index adds a second entry
 * rather than replacing the first. Subclasses supply the list and the statement-specific item,
 * condition, parameter and registration methods.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSqlRow implements Serializable {
	/**
	 * Not created here; a subclass must assign a list before any setter or setValue runs.
	 */
	protected List rowItems;
	
	public void clear() {
		if (rowItems != null) {
			rowItems.clear();
		}
	}
	public void finalize() {
		clear();
		rowItems = null;
	}	
	
	public abstract void setSystemProp();
	public void setString(int index, String str) {
		setValue(index, SqlConst.STRING, str);
	}
	public void setInt(int index, int i) {
		setValue(index, SqlConst.INT, new Integer(i));
	}
	public void setLong(int index, long longValue) {
		setValue(index, SqlConst.LONG, new Long(longValue));
	}
	public void setDate(int index, java.sql.Date date) {
		setValue(index, SqlConst.DATE, date);
	}
	public void setTime(int index, java.sql.Time time) {
		setValue(index, SqlConst.TIME, time);
	}
	public void setTimestamp(int index, java.sql.Timestamp stamp) {
		setValue(index, SqlConst.TIMESTAMP, stamp);
	}
	public void setText(int index, String str) {
		setValue(index, SqlConst.TEXT, str);
	}
	public void setClob(int index, java.sql.Clob clob) {
		setValue(index, SqlConst.CLOB, clob);
	}
	public void setDouble(int index, double dob) {
		setValue(index, SqlConst.DOUBLE, new Double(dob));
	}
	
	public void setFloat(int index, float f) {
		setValue(index, SqlConst.FLOAT, new Float(f));
	}
	public void setObject(int index, Object o) {
		setValue(index, SqlConst.OBJECT, o);
	}
	/**
	 * For example setInt(3, 7) appends the entry {3, SqlConst.INT, 7}.
	 */
	public void setValue(int index, int sType, Object obj) {
		Object[] item = new Object[3];
		item[0] = new Integer(index);
		item[1] = new Integer(sType);
		item[2] = obj;
		rowItems.add(item);
	}
	/**
	 * Returns a new array whose elements are the stored entry arrays themselves.
	 */
	public Object[] getValues() {
		return rowItems.toArray();
	}
	public abstract void setParam(String key, String value);
	
	public abstract void setItem(String columnName, String value);
	
	public abstract void setItem(String condition);

	public abstract void setCondition(String column, String condition);

	public abstract void register(int index, int sType);

	public abstract void register(int index, int sType, int scale);

	public abstract List getIndex();

}

/*
 * Read access to a table of fetched rows, addressed by row and column, where a column may also be
 * given by name. Typed getters return converted values, and getQueryString gives a string form of
 * the cell.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.io.Serializable;
import java.sql.Timestamp;

public interface IRowSet extends Serializable {
	
	void close();
	int getRowCount();
	int getColumnCount();
	String getValue(int row, int col);	
	Timestamp getTimestamp(int row, int col);
	String[] getColumnNames();
	String getColumnName(int column);
	int getColumnIndex(String column);
	String getValue(int row, String column);
	Timestamp getTimestamp(int row, String column);
	
	String getQueryString(int row, int col);
	String getQueryString(int row, String column);
	
	Object getObject(int row, int col); 
	char getChar(int row, int col); 

	int getInt(int row, int col) ; 
	
	long getLong(int row, int col) ; 	
	boolean getBoolean(int row, int col) ;
	double getDouble(int row, int col);

	String getDate(int row, int col); 
	
	/**
	 * The flag chooses between two date string layouts.
	 */
	String getDate(int row, int col, boolean format); 
	String getDateFmt(int row, int col); 	
}

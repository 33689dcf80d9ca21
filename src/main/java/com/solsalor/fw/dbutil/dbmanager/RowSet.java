/*
 * Copies an entire JDBC ResultSet into memory when constructed, then closes it, so the data stays
 * readable after the ResultSet is gone. Each row is an Object array: timestamp, date and time
 * columns hold Timestamp objects and every other column holds a string. Rows and columns are
 * zero-based, and name lookups map to an index through getColumnIndex. The typed getters work from
 * getQueryString and turn null or unparseable cells into zero, false or a zero char.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RowSet implements IRowSet {
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Types from java.sql.Types, one per column, filled by the ResultSet constructor.
	 */
	int[] columnTypes;	
	String[] columnLabel = {};
	List rows = null;
	int columns = 0;

	/**
	 * Leaves rows unset and no columns.
	 */
	public RowSet() {
	}

	public RowSet(ResultSet rs) throws SQLException {		
		try {
			ResultSetMetaData rsMeta = rs.getMetaData();
			columns = rsMeta.getColumnCount();
			columnLabel = new String[columns];
			columnTypes = new int[columns];
			
			for (int col = 0; col < columns; col++) {
				// JDBC columns are one-based, while these arrays are zero-based.
				columnLabel[col] = rsMeta.getColumnName(col + 1);
				columnTypes[col] = rsMeta.getColumnType(col + 1);
			}
			
			rows = new ArrayList();
			Object[] newRow;
			while ( rs.next() ) {
				newRow = new Object[columns];
				for (int col = 0; col < columns; col++) {						
					switch(columnTypes[col]) {
						case Types.TIMESTAMP : newRow[col] = rs.getTimestamp(col+1); break;
						// Date and time columns are also read as Timestamp, so getTimestamp and
						// getDate can cast them.
						case Types.DATE      : newRow[col] = rs.getTimestamp(col+1); break;
						case Types.TIME      : newRow[col] = rs.getTimestamp(col+1); break;
						default: newRow[col] = rs.getString(col + 1); break;
					}
				}
				rows.add(newRow);
			}
		} catch(SQLException se) {
			// Both SQL and other failures are rethrown as DBBridgeException, and the finally block
			// closes the ResultSet either way.
			throw new DBBridgeException( se.getMessage(), se );
		} catch(Exception e) {
			throw new DBBridgeException( e.getMessage(), e );
		} finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}      
	}
	
	public void close() {
		columnLabel = null;
		rows.clear();
		rows = null;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns;
	}

	public String getValue(int aRow, int aColumn) {
		Object[] row = (Object[]) rows.get(aRow);
		if (row == null )
			return null;
		
		if (row[aColumn] == null)
			return null;
		// Timestamps come back in their toString form, and other cells as they were read.
		return row[aColumn].toString();
	}

	public Timestamp getTimestamp(int aRow, int aColumn) {
		try {
			Object[] row = (Object[]) rows.get(aRow);
			// A cell stored as a string makes this cast fail, which surfaces as DBBridgeException.
			return (Timestamp) row[aColumn];
		} catch( Exception e ) {
			throw new DBBridgeException( e.getMessage(), e );
		} 	
	}

	public String[] getColumnNames() {
		return columnLabel;
	}

	public String getColumnName(int column) {		
		if (columnLabel[column] != null)
			return columnLabel[column];
		else
			return null;
	}

	public int getColumnIndex(String sColumn) {
		if (sColumn == null)
			throw new DBBridgeException("getColumnIndex: 컬럼명이 null입니다.");

		sColumn = sColumn.trim();
		
		// Matching uses the trimmed name and ignores case; it returns the first hit, or -1 when
		// nothing matches.
		for (int i = 0; i < columnLabel.length; i++)
			if (columnLabel[i].equalsIgnoreCase(sColumn))
				return i;
		return -1;
	}

	public String getValue(int aRow, String sColumn) {
		return getValue(aRow, getColumnIndex(sColumn));
	}
	
	public java.sql.Timestamp getTimestamp(int aRow, String sColumn) {
		return getTimestamp(aRow, getColumnIndex(sColumn));		
	}


	public String getQueryString(int aRow, int aColumn) {
		String value = getValue(aRow, aColumn);
		if (value == null)
			return "";
		else
			return value;
	}

	public String getQueryString(int aRow, String sColumn) {
		String value = getValue(aRow, getColumnIndex(sColumn));	
		if (value == null)
			return "";
		else
			return value;
	}
	
	/**
	 * Returns the string form, with null as an empty string, rather than the stored object.
	 */
	public Object getObject(int row, int col) {
		return getQueryString(row, col);
	}	
	
	public char getChar(int row, int col) {
		String value = getQueryString(row, col);	
		if (value == null || value.length() == 0)
			return 0;
		return value.charAt(0);
	}	
	
	public int getInt(int row, int col) {
		String value = getQueryString(row, col);	
		if (value == null)
			return 0;
		try {
			// A blank or non-numeric cell such as "12a" makes parseInt throw and yields 0.
			return Integer.parseInt(value);
		} catch(Exception e) { 
			return 0;
		}
	}	

	public long getLong(int row, int col) {
		String value = getQueryString(row, col);	
		if (value == null)
			return 0;
		try {
			return Long.parseLong(value);
		} catch(Exception e) { 
			return 0L;
		}
	}
	
	public boolean getBoolean(int row, int col) {
		String value = getQueryString(row, col);	
		if (value == null || value.length() == 0)
			return false;
		try {
			// Only a leading '1' counts as true: "1" and "10" give true, while "Y" or "0" give
			// false.
			if (value.charAt(0) == '1')
				return true ;
			else
				return false;
		} catch(Exception e) { 
			return false;
		}	
	}	
	
	public double getDouble(int row, int col) {
		String value = getQueryString(row, col);	
		if (value == null)
			return 0;
		try {
			return Double.parseDouble(value);
		} catch(Exception e) { 
			return (double) 0;
		}		
	}	
	
	public String getDate(int row, int col) {
		return getDate(row, col, false);
	}	
	
	public String getDate(int row, int col, boolean bFormatting) {
			
		Timestamp time = getTimestamp(row, col);
		// A null cell gives null; the flag picks slash-separated or plain eight-digit year, month
		// and day.
		if (time == null) return null;
		try {
			String fmt = null;
			if (bFormatting) {
				fmt = "yyyy/MM/dd";
			} else {
				fmt = "yyyyMMdd";
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
			return dateFormat.format(time);
		} catch(Exception e) { 
			return null;
		}
	}

	public String getDateFmt(int row, int col) {
		return getDate(row, col, true);
	}

	

}

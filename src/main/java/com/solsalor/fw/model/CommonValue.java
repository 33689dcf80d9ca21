package com.solsalor.fw.model;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds one query result as a list of row maps keyed by camel-cased column names, with per-column
 * metadata and a 1-based row cursor.
 */
public class CommonValue implements Serializable {
	private static Logger logger = Logger.getLogger(CommonValue.class); //Log4j 설정
	
	private List listObject;
	private int updateCount;
	private Map mapObject;
	private String[] columnsType;		// column type name
	private String[] valueColumnsType;	// set value type name
	private String[] columnsName;		// column name
	private String[] valueColumnsName;	// set value name
	private int[] columnsSize;			// column size
	
	private int columns = 0;			// number of columns
	private int current = 0;			// current row indicator
	private int max = 0;				// maximum row number
	private int currentMax = 0;
	
	private String messages;
	private int errCode;
	
	public CommonValue() {
		try {
			messages = "OK [DBusings] DBusings() Open";
			errCode = 0;
			
		} catch (NullPointerException ew) {
			messages = ew.getMessage();
			logger.error(messages);
			errCode = -1;
		} catch ( Exception e ) {
			messages = e.getMessage();			
			logger.error(messages);			
			errCode = -1;
		} 
	}
	
	/**
	 * Reads the column metadata and rows of the result set and closes it.
	 * When e_pos (page size) is not 0, only the rows of page s_pos are kept.
	 */
	public void setValue(ResultSet results, int s_pos, int e_pos) {
		int index   = 0;
		int rowCnt = 0;
		Statement sqlStatement = null;
		
		
		try {
			ResultSetMetaData resultsMeta = results.getMetaData();
			
			// get the number of columns
			columns = resultsMeta.getColumnCount();
			// create arrays
			columnsName         = new String[columns];
			valueColumnsName    = new String[columns];
			columnsType         = new String[columns];
			valueColumnsType    = new String[columns];
			columnsSize			= new int[columns];
			
			boolean isUpper = false;
			
			for (int i = 0; i < columns; i++) {
				columnsName[i] = resultsMeta.getColumnName(i+1);
				columnsName[i] = columnsName[i].toLowerCase();

				// Underscores are dropped and the letter after each one is upper-cased, so
				// "user_id" becomes "userId" and "a__b" becomes "aB".
				String columnName = resultsMeta.getColumnName(i+1).toLowerCase();
				String newColumnName = "";
				for (int j=0; j<columnName.length(); j++) {
					String cStr = columnName.substring(j,j+1);
					if (cStr.equals("_")) {
						isUpper = true;
					} else {
						if (isUpper) {
							cStr = cStr.toUpperCase();
						}
						newColumnName += cStr;
						isUpper = false;
					}
				}
				
				try {
					valueColumnsName[i] = newColumnName;
					columnsType[i] = resultsMeta.getColumnTypeName(i+1);
					columnsType[i] = columnsType[i].toUpperCase();
					// CHAR, VARCHAR2 and any unlisted type map to STRING, DATE to DATE and NUMBER
					// to DECIMAL. Only DATE changes how values are read below.
					if ( columnsType[i].equals("CHAR") ) {
						valueColumnsType[i] = "STRING";
					} else if ( columnsType[i].equals("VARCHAR2") ) {
						valueColumnsType[i] = "STRING";
					} else if ( columnsType[i].equals("DATE") ) {
						valueColumnsType[i] = "DATE";
					} else if ( columnsType[i].equals("NUMBER") ) {
						valueColumnsType[i] = "DECIMAL";
					} else {
						valueColumnsType[i] = "STRING";
					}
				} catch ( Exception e ) {
					logger.error(e.getMessage());
					e.printStackTrace();
					// Here columnsType holds the numeric java.sql.Types code as text instead of a
					// type name.
					columnsType[i] = Integer.toString(resultsMeta.getColumnType(i+1));
				}
				
				columnsSize[i] = resultsMeta.getColumnDisplaySize(i+1);
			}			
			
			mapObject = new HashMap(columns);
			// s_pos is a 1-based page number and e_pos the page length. With e_pos 10 and s_pos 3,
			// rows 21 to 30 are kept (iStratPt 20, iEndPt 30).
			int iStratPt = e_pos * (s_pos - 1);
			int iEndPt = e_pos * s_pos;
			
			listObject = new ArrayList();
			// Every row is read, even outside the page, so that index ends as the total row count.
			while (results.next()) {
				index++;
				if (e_pos != 0 && (index <= iStratPt || index > iEndPt))  {
					continue;
				}
				rowCnt++;
								
				for(int i=0; i < columns; i++) {
					if (i == 0) {
						// A new map for each row keeps list entries from sharing one map.
						mapObject = new HashMap(columns);
					}
					
					String field = "";				
					// DATE columns become their java.sql.Date text (yyyy-mm-dd). A null in any
					// column becomes "", and other values are trimmed.
					if (valueColumnsType[i].equals("DATE")) {
						if (results.getDate(i+1) != null) {
							java.sql.Date datefield  = results.getDate(i+1);
							field = datefield.toString();
						} else {
							field = field.trim();
						}
					} else {
						field = results.getString(i + 1);
						if(field == null) {
							field = "";
						} else {
							field = field.trim();
						}
					}
					mapObject.put(valueColumnsName[i], field); // 한 행의 값을 컬럼별로 둔다					
				}
				
				listObject.add(mapObject);
			}
			
			// max counts all rows in the result set and currentMax only the rows kept in
			// listObject. The cursor is bounded by max, while getItem and getInt are bounded by
			// currentMax.
			max = index;
			currentMax = rowCnt;
			messages = "OK [DBusings] Select()";	
			errCode = 0;
			
		} catch (SQLException se) {
			// A negative max tells the failure kind: -1 SQL, -2 null, -3 other. messages keeps its
			// previous text.
			logger.error(messages);
			errCode = -1;
			max = -1;
		} catch (NullPointerException ew) {
			logger.error(messages);			
			errCode = -1;
			max = -2;
		} catch ( Exception e ) {
			logger.error(messages);			
			errCode = -1;
			max = -3;
		} finally {
			// The result set is closed on every path, so the caller cannot read it again.
			try {
				if (results != null) results.close();
				if (sqlStatement != null) sqlStatement.close();
			} catch (Exception ignored) {
			}
		}
	}
	
	/**
	 * get return value ArrayList
	 */
	public List getListObject() {
		return listObject;
	}
	
	/**
	 * get update Count
	 */
	public int getUpdateCnt() {
		return updateCount;
	}
	
	/**
	 * set update count
	 */
	public void setUpdateCnt(int cnt) {
		updateCount=cnt;
	}
	
	/**
	 * Gets a message associated with the request.
	 * messages
	 */
	public String getMessages() {
		return messages;
	}
	
	/**
	 * Gets an error code associated with the request.
	 * errCode
	 */
	public int checkCode() {
		return errCode;
	}
	/**
	 * Gets an error code associated with the request.
	 * errCode
	 */
	public int getErrcode() {
		return errCode;
	}
	
	/**
	 **************** Navigation **************************************
	 */
	/**
	 * Moves the cursor down one row from its current position.
	 */
	public void next() {
		// The cursor starts at 0, meaning no current row, and never goes past max.
		if ( current == max ) {
			return;
		} else {
			current++;
		}
	}
	
	/**
	 * Moves the cursor up one row from its current position.
	 */
	public void previous() {
		// The cursor does not move below row 1.
		if ( current < 2 ) {
			return;
		} else {
			current--;
		}
	}
	
	/**
	 * Moves the cursor to the first row in the data space.
	 */
	public void first()	{
		current=1;
	}
	
	/**
	 * Moves the cursor to the last row in the data space.
	 */
	public void last() {
		current=max;
	}
	
	/**
	 * Gets the current row position of the cursor.
	 *
	 * @return current (0 if no current row)
	 */
	public int getRow() {
		return current;
	}
	
	/**
	 * Sets the current row position of the cursor.
	 *
	 * @param row the row number to which the cursor is moved
	 */
	public void setRow(int row) {
		// Out-of-range rows are ignored and the cursor stays where it was.
		if ((row >= 1 && row <= max) == false) return;
		
		current=row;
	}
	
	/**
	 * Gets the value of an item in the given row (as a String).
	 *
	 * @param column 1-based column number
	 * @return value
	 * @see java.sql.ResultSet#getString
	 */
	public String getItem(int row, int column) {
		// row counts only the kept page rows: 1 is the first row of the page, not an absolute row
		// number.
		if ( (row >= 1 && row <= currentMax) == false) return "";
		
		if ( (column >= 1 && column <= columns) == false) return "";
		
		return (String)((Map)listObject.get(row-1)).get(valueColumnsName[column-1]);
	}
	
	public int getRowCount() {
		return currentMax;
	}
	
	public int getTotalRowCount() {
		return max;
	}
	
	/**
	 * Gets the number of columns in a row.
	 */
	public int getColumnCount() {
		return columns;
	}
	
	/**
	 * Find the column index for the given name.
	 *
	 * @param column column name
	 * @return 1-based column number, or -1 if not found
	 * @see java.sql.ResultSet#findColumn
	 */
	public int getColumnsIndex(String column) {
		int index=-1;
		for (int i=0; i < columns; i++) {
			// Matching is case-sensitive against the lower-cased database names, so pass names in
			// lower case.
			if (column.equals(columnsName[i])) {
				index=i+1;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Gets a column name by index.
	 *
	 * @param index 1-based column number
	 * @return name column name (empty string if 'index' isn't valid)
	 * @see java.sql.ResultSetMetaData#getColumnName
	 */
	public String getColumnsName(int index) {
		if ( (index >= 1 && index <= columns) == false) return "";
		
		return columnsName[index-1];
	}
	
	/**
	 * Find the column index for the given name.
	 *
	 * @param column column name
	 * @return 1-based column number, or -1 if not found
	 * @see java.sql.ResultSet#findColumn
	 */
	public int getValueColumnsIndex(String column) {
		int index=-1;
		for (int i=0; i < columns; i++) {
			// Matching is against the camel-cased names, for example "userId".
			if (column.equals(valueColumnsName[i])) {
				index=i+1;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Gets a set value name by index.
	 *
	 * @param index 1-based column number
	 * @return name column name (empty string if 'index' isn't valid)
	 */
	public String getValueColumnsName(int index) {
		if ( (index >= 1 && index <= columns) == false) return "";
		
		return valueColumnsName[index-1];
	}
	
	/**
	 * Gets the column type by index.
	 * 
	 * @param index 1-based column number
	 * @see java.sql.ResultSetMetaData#getColumnTypeName
	 */
	public String getColumnsType(int index) {
		if ( (index >= 1 && index <= columns) == false) return "";
		
		return columnsType[index-1];
	}
	
	/**
	 * Gets the set value type by index.
	 * 
	 * @param index 1-based column number
	 */
	public String getValueColumnsType(int index) {
		if ( (index >= 1 && index <= columns) == false) return "";
		
		return valueColumnsType[index-1];
	}
	
	/**
	 * Gets the column size by index.
	 * 
	 * @param index 1-based column number
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize
	 */
	public int getColumnsSize(int index) {
		if ( (index >= 1 && index <= columns) == false) return -1;
		
		return columnsSize[index-1];
	}
	
	/*
	 **************** Return Value Navigation **************************
	 */
	public int getInt(int row, int column) {
		if ((row >= 1 && row <= currentMax) == false) return 0;
		if ((column >= 1 && column <= columns) == false) return 0;
		
		String res = (String)((Map)listObject.get(row-1)).get(valueColumnsName[column-1]);
		int ires = 0;

		// Unparsable or empty values return 0. The finally block runs last, so messages and
		// errCode always end as the OK values.
		try {
			ires = Integer.parseInt(res);
		} catch(NumberFormatException nfe) {
			messages = "NO [DBusings] GetInt():NumberFormatException Error:" + nfe;
			logger.error(messages);  
			errCode = -1;
		} finally {
			messages = "OK [DBusings] GetInt()";
			errCode = 0;
		}
		return ires;
	}
}

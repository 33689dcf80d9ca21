/*
 * Reads a JDBC ResultSet into an in-memory list of Object arrays, keeping only the rows of one
 * page, and then serves them either through a forward cursor or by direct row and column position.
 * Whenever a page size is given, setPageNo must be called before setResult, because the page
 * window is computed from pageNo while rows are read. After loading, next() moves the cursor and
 * the typed getters read the current row with 1-based column indexes. getQueryString,
 * getString(row, column) and the numeric (row, column) getters use 0-based positions into the kept
 * rows instead.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;
import com.solsalor.fw.dbutil.stype.ISelectResult;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SqlResultSelect extends SqlResultImpl {

	/**
	 * query 의 결과를 담을 List
	 */
	@SuppressWarnings("unchecked")
	private List result;

	/**
	 * query 의 결과의 현제 페이지와 maxPaging 수를 넘어가기 위한 linkString
	 */
	private String pageLink;

	/**
	 * query 의 결과의 columnName 을 담는 String Array
	 */
	private String[] columnNames;

	/**
	 * query 의 결과의 columnCount
	 */
	private int columnCnt = 0;

	/**
	 * query 의 결과의 현제 페이지의 row count
	 */
	private int rowCnt = 0;

	/**
	 * query 의 결과의 현재 cursor
	 */
	private int cursor = 0;

	/**
	 * pageCount
	 */
	private int totalPageNo = 0;

	/**
	 * pageNo
	 */
	private int pageNo = 0;

	/**
	 * totalCount
	 */
	private int totalCnt = 0;

	/**
	 * Stored by setResult(ISelectResult) and returned by getSelectResult; it is separate from the
	 * rows loaded from a ResultSet.
	 */
	private ISelectResult qr;

	/**
	 * Row Count 를 반환한다.
	 *
	 * @return
	 */
	public int getRowCount() {
		return this.rowCnt;
	}

	/**
	 * TotalCount 를 반환한다.
	 *
	 * @return
	 */
	public int getTotalCount() {
		return this.totalCnt;
	}

	/**
	 * Column Count 를 반환한다.
	 *
	 * @return
	 */
	public int getColumnCount() {
		return this.columnCnt;
	}

	/**
	 * 화면에 보여질 paging link 를 return 한다.
	 *
	 * @return
	 */
	public String getPageLink() {
		return this.pageLink;
	}

	/**
	 * 화면에 보여질 paging link 를 setting 한다.
	 *
	 * @param pageLink
	 */
	public void setPageLink(String pageLink) {
		this.pageLink = pageLink;
	}

	/**
	 * 화면에 보여질 totalPageNo
	 *
	 * @param totalPageNo
	 */
	public void setTotalPageNo(int totalPageNo) {
		this.totalPageNo = totalPageNo;
	}

	/**
	 * 화면에 보여질 totalPageNo 를 return 한다.
	 *
	 * @return
	 */
	public int getTotalPageNo() {
		return this.totalPageNo;
	}

	/**
	 * 화면에 보여질 pageNo
	 *
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 화면에 보여질 pageNo 를 return 한다.
	 *
	 * @return
	 */
	public int getPageNo() {
		return this.pageNo;
	}

	/**
	 * query 의 결과를 저장한다.
	 *
	 * @param rs
	 * @param pageCnt - 화면에 보여지는 record 의 갯수
	 */
	public void setResult(ResultSet rs, int pageCnt) throws SQLException {
		try {
			this.result = new ArrayList();
			ResultSetMetaData rsm = rs.getMetaData();
			this.columnCnt = rsm.getColumnCount();
			setColumnNames(rsm);
			// totalCnt counts every row read, so after the loop it is the full result size, while
			// rowCnt counts only the rows kept for the page.
			while (rs.next()) {
				this.totalCnt++;

				// 현재 페이지 범위 밖의 행은 건너뛴다
				if (pageCnt != 0) {
					// Keeps rows pageCnt*(pageNo-1)+1 through pageCnt*pageNo; e.g. pageCnt 10 and
					// pageNo 2 keeps rows 11 to 20. If pageNo is still 0, the test totalCnt > 0 is
					// true for every row, so nothing is kept. A pageCnt of 0 keeps all rows.
					if (this.totalCnt <= (pageCnt * (this.pageNo - 1))
							|| this.totalCnt > (pageCnt * (this.pageNo))) {

						continue;
					}
				}

				this.rowCnt++;
				// Each row gets its own array holding the values exactly as getObject returned
				// them; JDBC columns are 1-based, the array is 0-based.
				Object[] cols = new Object[this.columnCnt];

				for (int i = 1; i <= this.columnCnt; i ++) {
					cols[i-1] = rs.getObject(i);
				}

				this.result.add(cols);
			}
		} catch (SQLException se) {
			// SQL errors while reading are rethrown as DBBridgeException carrying the original
			// exception as its cause.
			throw new DBBridgeException(se.getMessage(), se);
		}
	}

	/**
	 * cursor 를 다음으로 넘긴다.
	 *
	 * @return
	 */
	public boolean next() {
		// The cursor starts at 0, before the first row; each true return advances it so that
		// cursor - 1 is the current row's index in result, and once it reaches rowCnt it stays
		// there and returns false.
		boolean retVal = false;
		if (this.cursor < this.rowCnt) {
			retVal = true;
			cursor++;
		}
		return retVal;
	}

	public BigDecimal getBigDecimal(int index) {
		checkIndex(index);
		BigDecimal retVal = null;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = (BigDecimal) rowArr[index - 1];
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public boolean getBoolean(int index) {
		checkIndex(index);
		boolean retVal = false;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			// Unboxing a null column throws NullPointerException, which is caught so a SQL NULL
			// reads as false; the numeric getters below return 0 the same way.
			retVal = ((Boolean) rowArr[index - 1]).booleanValue();
		} catch(NullPointerException npe) {
		}
		return retVal;
	}

	public byte getByte(int index) {
		checkIndex(index);
		byte retVal = 0;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[])this.result.get(cursor - 1);
		try {
			retVal = ((Byte) rowArr[index - 1]).byteValue();
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public Date getDate(int index) {
		checkIndex(index);
		Date retVal = null;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = (Date) rowArr[index - 1];
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public double getDouble(int index) {
		checkIndex(index);
		double retVal = 0;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = ((Number) rowArr[index - 1]).doubleValue();
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public float getFloat(int index) {
		checkIndex(index);
		float retVal = 0;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = ((Float)rowArr[index - 1]).floatValue();
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public int getInt(int index) {
		checkIndex(index);
		int retVal = 0;
		@SuppressWarnings("unchecked")
        Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			// Narrowing through Number.intValue drops any fraction, so a BigDecimal 12.75 reads as
			// 12.
			retVal = ((Number) rowArr[index - 1]).intValue();
		} catch(NullPointerException npe) {
		}
		return retVal;
	}

	public long getLong(int index) {
		checkIndex(index);
		long retVal = 0;
		@SuppressWarnings("unchecked")
        Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = ((Number) rowArr[index - 1]).longValue();
		} catch(NullPointerException npe) {
		}
		return retVal;
	}

	public Object getObject(int index) {
		checkIndex(index);
		Object retVal = null;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = rowArr[index - 1];
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public short getShort(int index) {
		checkIndex(index);
		short retVal = 0;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = ((Number) rowArr[index - 1]).shortValue();
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public String getString(int index) {
		checkIndex(index);
		// Starts as the empty string, so a SQL NULL, whose toString call throws the caught
		// NullPointerException, reads as "" rather than null.
		String retVal = "";
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = rowArr[index - 1].toString();
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public Time getTime(int index) {
		checkIndex(index);
		Time retVal = null;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = (Time) rowArr[index - 1];
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	public Timestamp getTimestamp(int index) {
		checkIndex(index);
		Timestamp retVal = null;
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(cursor - 1);
		try {
			retVal = (Timestamp) rowArr[index - 1];
		} catch(NullPointerException npe) {
		}

		return retVal;
	}

	/**
	 * ResultSet 의 columnName 을 셋팅한다.
	 *
	 * @param rsm
	 */
	public void setColumnNames(ResultSetMetaData rsm) {
		try {
			// Sized from columnCnt, so setResult must set columnCnt before calling this; metadata
			// column numbers start at 1.
			columnNames = new String[columnCnt];
			for (int i = 0; i < columnCnt; i++) {
				this.columnNames[i] = rsm.getColumnName(i + 1);
			}
		} catch (SQLException se) {
			throw new DBBridgeException(se.getMessage(), se);
		}
	}

	/**
	 * ResultSet 의 columnName 을 반환한다.
	 *
	 * @return
	 */
	public String[] getColumnNames() {
		return this.columnNames;
	}

	public String getColumnName(int index) {
		// Unlike the cursor getters, this index is 0-based into the array built by setColumnNames.
		return this.columnNames[index];
	}

	public String getQueryString(int row, int column) {
		// Row and column are 0-based positions among the rows kept for the current page,
		// independent of the cursor.
		if (row >= this.rowCnt) {
			throw new DBBridgeException(
					(row + 1) + "번째 행의 조회 결과가 존재하지 않습니다");
		} else if (column >= this.columnCnt) {
			throw new DBBridgeException((column + 1)
					+ "번째 열의 조회결과가 존재하지 않습니다");
		}
		String retVal = "";
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[])this.result.get(row);
		// A null cell is replaced by "" inside the stored row itself, so a later getObject on that
		// cell returns "" rather than null.
		if (rowArr[column] == null) {
			rowArr[column] = "";
		}
		retVal = rowArr[column] + "";
		return retVal;
	}

	public String getString(int row, int column) {
		if (row >= this.rowCnt) {
			throw new DBBridgeException((row + 1)
					+ "번째 행의 조회 결과가 존재하지 않습니다");
		} else if (column >= this.columnCnt) {
			throw new DBBridgeException((column + 1)
					+ "번째 열의 조회결과가 존재하지 않습니다");
		}
		String retVal = "";
		@SuppressWarnings("unchecked")
		Object[] rowArr = (Object[]) this.result.get(row);
		if (rowArr[column] == null) {
			rowArr[column] = "";
		}
		retVal = rowArr[column] + "";
		return retVal;
	}

	private void checkIndex(int index) {
		// A cursor of 0 means next() has not yet returned true, so there is no current row to
		// read.
		if (this.cursor == 0) {
			throw new DBBridgeException("커서의 위치가 올바르지 않습니다.");
		}
		// Only the upper bound is tested; an index equal to columnCnt is the last 1-based column.
		if (index > this.columnCnt) {
			throw new DBBridgeException(index + "번째 열이 존재하지 않습니다.");
		}
	}

	public void setResult(ISelectResult fr) {
		this.qr = fr;
	}

	public ISelectResult getSelectResult() {
		return qr;
	}

	/** @see com.solsalor.fw.dbutil.dbmanager.SqlResultImpl#getInt(int, int) */
	public int getInt(int row, int col) {
		String value = getQueryString(row, col);
		if (value == null) {
			return 0;
		}

		try {
			// Parses the text form, so a value that is not plain integer text returns 0; e.g. a
			// BigDecimal 12.50 becomes "12.50" and yields 0, and a NULL cell, turned into "", also
			// yields 0.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/** @see com.solsalor.fw.dbutil.dbmanager.SqlResultImpl#getLong(int, int) */
	public long getLong(int row, int col) {
		String value = getQueryString(row, col);

		if (value == null) {
			return 0L;
		}

		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return 0L;
		}
	}

	/** @see com.solsalor.fw.dbutil.dbmanager.SqlResultImpl#getDouble(int, int) */
	public double getDouble(int row, int col) {
		String value = getQueryString(row, col);

		if (value == null) {
			return 0D;
		}

		try {
			// Decimal text parses here, so "12.50" gives 12.5; text that does not parse, including
			// "" from a NULL cell, gives 0.
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0D;
		}
	}
}

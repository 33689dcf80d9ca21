/*
 * Gives name-based access to a single row of a Dataset. Reads trim values and turn blanks into
 * null, and writes trim the value before storing it. getRecType maps the letter code in the RT
 * column to one of the ROWTYPE constants.
 */
package com.solsalor.fw.entity;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.Variant;

//Dataset Wrapper
public class WrcDatasetWrapper {
	private Dataset ds;
	private int iRow;
	private String empNo = "";
	
	public static final short ROWTYPE_EMPTY = 0;
	public static final short ROWTYPE_NORMAL = 1;
	public static final short ROWTYPE_INSERT = 2;
	public static final short ROWTYPE_UPDATE = 4;
	public static final short ROWTYPE_DELETE = 8;
	
	public WrcDatasetWrapper(Dataset targetDataset, int iTargetRow) {
		ds = targetDataset;
		iRow = iTargetRow;
	}
	public Variant getV(String arg) {
		return ds.getColumn(iRow, arg);
	}
	/**
	 * Null, empty and all-space cells all come back as null, so callers test for null rather than
	 * for an empty string.
	 */
	public String get(String arg) {
		String s = ds.getColumnAsString(iRow, arg);
		if (s == null || s.trim().equals(""))  return null;
		return s.trim();
	}
	public boolean set(String arg, String value) {
		return ds.setColumn(iRow, arg, trim(value));
	}
	public short getRecType() {
		// Reads the RT column, not the dataset's own row state (see getRowType). The comparison is
		// exact: U gives ROWTYPE_UPDATE (4), while lower-case u, an unknown code or a missing
		// value gives ROWTYPE_EMPTY.
		String rowType = ds.getColumnAsString(iRow, "RT");
		short recType = ROWTYPE_EMPTY;
		if ("I".equals(rowType)) {
			recType = ROWTYPE_INSERT;
		} else if ("U".equals(rowType)) {
			recType = ROWTYPE_UPDATE;
		} else if ("D".equals(rowType)) {
			recType = ROWTYPE_DELETE;
		}else if ("N".equals(rowType)) {
			recType = ROWTYPE_NORMAL;
		}
		return recType;
	}
	public short getRowType() {
		return ds.getRowType(iRow);
	}
	
	public int getRowId(){
		
		return iRow;
	}
	/**
	 * <pre>매개변수로 넘어온 값의 좌우 Space를 제거한다.</pre>
	 * @param data String
	 * @return String
	 */
	public String trim(String data) {
		String result = null;
		if(data != null) {
			result = data.trim();
		}
		return result;
	}
}

/*
 * Adapts a Dataset to the DataSet interface by holding one in internalobj and forwarding nearly
 * every call to it, turning boolean results into 0 or -1 and wrapping typed values in the data
 * package's Variant. The no-argument constructor creates a fresh Dataset. Because internalobj is
 * package-visible, same-package code can point a wrapper at an existing Dataset, and writes
 * through the wrapper then reach that shared object. Each Value method forwards to its Column
 * counterpart. Sum, average, minimum and maximum all run through lastRow, which clamps the end
 * index, and aggregate, which skips rows with no numeric value.
 */
package com.alvavia.platform.wrapper;

import com.alvavia.platform.data.ColumnInfo;
import com.alvavia.platform.data.Dataset;

/**
 * DataSet의 호환 Wrapper Class
 * 
 */
public class DataSetImpl implements DataSet {
	/** 감싸는 Dataset (MiXmlData 가 같은 패키지에서 주고받는다) */
	Dataset internalobj = null;

	public DataSetImpl() {
		internalobj = new Dataset();
	}

	public int setDataSetID(String sDsID) {
		internalobj.setDataSetID(sDsID);
		return 0;
	}

	public String getDataSetID() {
		return internalobj.getDataSetID();
	}

	public int getRowCount() {
		return internalobj.getRowCount();
	}

	public int getColumnCount() {
		return internalobj.getColumnCount();
	}

	public int addColumn(String sColID, short iType) {
		// Without an explicit size the column is declared with size 255.
		return internalobj.addColumn(sColID, iType, 255);
	}

	public int addColumn(String sColID, short iType, short iSize) {
		return internalobj.addColumn(sColID, iType, iSize);
	}

	public int addRow() {
		// addRow with no index appends, while addRow(int) makes the same call as insertRow(int).
		return internalobj.appendRow();
	}

	public int addRow(int nIndex) {
		return internalobj.insertRow(nIndex);
	}

	public int insertRow(int nIndex) {
		return internalobj.insertRow(nIndex);
	}

	public int deleteRow(int nIndex) {
		return internalobj.deleteRow(nIndex);
	}

	public int deleteAll() {
		// Returns 0 whatever deleteAll does, as clearAll below does too.
		internalobj.deleteAll();
		return 0;
	}

	public int clearAll() {
		internalobj.clearAll();
		return 0;
	}

	public int setColumnStr(int nRow, String sColID, String sVal) {
		// The setColumn boolean becomes 0 on true and -1 on false; the Int, Dbl and Bin setters
		// below use the same mapping.
		boolean iRet = internalobj.setColumn(nRow, sColID,
				new com.alvavia.platform.data.Variant(sVal));
		if (iRet)
			return 0;
		return -1;
	}

	public int setValueStr(int nRow, String sColID, String sVal) {
		return setColumnStr(nRow, sColID, sVal);
	}

	public String getColumnStr(int nRow, String sColID) {
		return internalobj.getColumn(nRow, sColID).toString();
	}

	public String getValueStr(int nRow, String sColID) {
		return getColumnStr(nRow, sColID);
	}

	public int setColumnInt(int nRow, String sColID, int nVal) {
		boolean iRet = internalobj.setColumn(nRow, sColID,
				new com.alvavia.platform.data.Variant(nVal));
		if (iRet)
			return 0;
		return -1;
	}

	public int setValueInt(int nRow, String sColID, int nVal) {
		return setColumnInt(nRow, sColID, nVal);
	}

	public int getColumnInt(int nRow, String sColID) {
		return internalobj.getColumn(nRow, sColID).getInteger();
	}

	public int getValueInt(int nRow, String sColID) {
		return getColumnInt(nRow, sColID);
	}

	public int setColumnDbl(int nRow, String sColID, double nVal) {
		boolean iRet = internalobj.setColumn(nRow, sColID,
				new com.alvavia.platform.data.Variant(nVal));
		if (iRet)
			return 0;
		return -1;
	}

	public int setValueDbl(int nRow, String sColID, double nVal) {
		return setColumnDbl(nRow, sColID, nVal);
	}

	public double getColumnDbl(int nRow, String sColID) {
		return internalobj.getColumn(nRow, sColID).getDouble();
	}

	public double getValueDbl(int nRow, String sColID) {
		return getColumnDbl(nRow, sColID);
	}

	public int setColumnBin(int nRow, String sColID, byte[] btVal) {
		boolean iRet = internalobj.setColumn(nRow, sColID,
				new com.alvavia.platform.data.Variant(btVal));
		if (iRet)
			return 0;
		return -1;
	}

	public byte[] getColumnBin(int nRow, String sColID) {
		return internalobj.getColumn(nRow, sColID).getBinary();
	}

	/**
	 * Reads the binary value directly instead of going through getColumnBin; the result is the
	 * same.
	 */
	public byte[] getValueBlob(int nRow, String sColID) {
		return internalobj.getColumn(nRow, sColID).getBinary();
	}

	public int addConstColumnStr(String sColID, String sVal) {
		return internalobj.addConstColumn(sColID, new com.alvavia.platform.data.Variant(
				sVal));
	}

	public String getConstColumnStr(String sColID) {
		return internalobj.getConstColumn(sColID).toString();
	}

	public int addConstColumnInt(String sColID, int nVal) {
		return internalobj.addConstColumn(sColID, new com.alvavia.platform.data.Variant(
				nVal));
	}

	public int getConstColumnInt(String sColID) {
		return internalobj.getConstColumn(sColID).getInteger();
	}

	public int addConstColumnDbl(String sColID, double nVal) {
		return internalobj.addConstColumn(sColID, new com.alvavia.platform.data.Variant(
				nVal));
	}

	public double getConstColumnDbl(String sColID) {
		return internalobj.getConstColumn(sColID).getDouble();
	}

	public int addConstColumnBin(String sColID, byte[] btVal) {
		return internalobj.addConstColumn(sColID, new com.alvavia.platform.data.Variant(
				btVal));
	}

	public byte[] getConstColumnBin(String sColID) {
		return internalobj.getConstColumn(sColID).getBinary();
	}

	public int getConstColumnCount() {
		return internalobj.getConstColumnCount();
	}

	public double getSum(String sColID, int nStartRow, int nEndRow) {
		return aggregate(sColID, nStartRow, nEndRow, SUM);
	}

	public double getAvg(String sColID, int nStartRow, int nEndRow) {
		return aggregate(sColID, nStartRow, nEndRow, AVG);
	}

	public double getMax(String sColID, int nStartRow, int nEndRow) {
		return aggregate(sColID, nStartRow, nEndRow, MAX);
	}

	public double getMin(String sColID, int nStartRow, int nEndRow) {
		return aggregate(sColID, nStartRow, nEndRow, MIN);
	}

	public int getMaxInt(String sColID, int nStartRow, int nEndRow) {
		// The cast truncates toward zero, so a maximum of 7.9 yields 7 and a maximum of -2.5
		// yields -2.
		return (int) aggregate(sColID, nStartRow, nEndRow, MAX);
	}

	public int getMinInt(String sColID, int nStartRow, int nEndRow) {
		return (int) aggregate(sColID, nStartRow, nEndRow, MIN);
	}

	public String getMaxStr(String sColID, int nStartRow, int nEndRow) {
		String result = null;
		// Rows run from nStartRow through the clamped end row, inclusive. On an empty dataset
		// lastRow gives -1, so a start of 0 skips the loop and null is returned.
		for (int row = nStartRow; row <= lastRow(nEndRow); row++) {
			String value = internalobj.getColumnAsString(row, sColID);
			// Null values are skipped and the first non-null one seeds result. compareTo orders by
			// UTF-16 code units, so "9" beats "10" as a maximum.
			if (value != null && (result == null || value.compareTo(result) > 0))
				result = value;
		}
		return result;
	}

	public String getMinStr(String sColID, int nStartRow, int nEndRow) {
		String result = null;
		for (int row = nStartRow; row <= lastRow(nEndRow); row++) {
			String value = internalobj.getColumnAsString(row, sColID);
			if (value != null && (result == null || value.compareTo(result) < 0))
				result = value;
		}
		return result;
	}

	public String getRowStatus(int nRow) {
		return internalobj.getRowStatus(nRow);
	}

	/**
	 * Capitalised alias of getRowStatus with identical behaviour.
	 */
	public String GetRowStatus(int nRow) {
		return getRowStatus(nRow);
	}

	public String getOrgColumnStr(int nRow, String sColID) {
		return internalobj.getOrgColumn(nRow, sColID).toString();
	}

	public int getOrgColumnInt(int nRow, String sColID) {
		return internalobj.getOrgColumn(nRow, sColID).getInteger();
	}

	public double getOrgColumnDbl(int nRow, String sColID) {
		return internalobj.getOrgColumn(nRow, sColID).getDouble();
	}

	public byte[] getOrgColumnBin(int nRow, String sColID) {
		return internalobj.getOrgColumn(nRow, sColID).getBinary();
	}

	public String getDelColumnStr(int nRow, String sColID) {
		return internalobj.getDeleteColumn(nRow, sColID).toString();
	}

	public int getDelColumnInt(int nRow, String sColID) {
		return internalobj.getDeleteColumn(nRow, sColID).getInteger();
	}

	public double getDelColumnDbl(int nRow, String sColID) {
		return internalobj.getDeleteColumn(nRow, sColID).getDouble();
	}

	public int getDelRowCount() {
		return internalobj.getDeleteRowCount();
	}

	public String getColType(String sColID) {
		// The ID is first resolved to a column index and then to its ColumnInfo; a missing
		// ColumnInfo yields null rather than a type string.
		ColumnInfo colInfo = internalobj.getColumnInfo(internalobj
				.getColumnIndex(sColID));
		if (colInfo == null)
			return null;
		return colInfo.getColumnTypeStr();
	}

	public String getColumnID(int nIndex) {
		return internalobj.getColumnID(nIndex);
	}

	public int getColumnIdx(String sColID) {
		return internalobj.getColumnIndex(sColID);
	}

	public int getIndexByOrg(int nIndex) {
		// 원래(수정 전) 버퍼의 위치가 nIndex 인 행의 현재 위치
		for (int row = 0; row < internalobj.getRowCount(); row++) {
			// Linear scan over the current rows, so cost grows with row count; -1 means no current
			// row has that original index.
			if (internalobj.getOrgIndex(row) == nIndex)
				return row;
		}
		return -1;
	}

	public int getColumnSize(int nIndex) {
		ColumnInfo colInfo = internalobj.getColumnInfo(nIndex);
		// A column with no ColumnInfo reports size -1.
		if (colInfo == null)
			return -1;
		return colInfo.getColumnSize();
	}

	public boolean setUpdate(boolean bUpdate) {
		internalobj.setUpdate(bUpdate);
		// Returns true regardless of the flag passed.
		return true;
	}

	public int getRowType(int row) {
		return internalobj.getRowType(row);
	}

	/**
	 * Operation codes passed to aggregate to choose sum, average, maximum or minimum.
	 */
	private static final int SUM = 0;
	private static final int AVG = 1;
	private static final int MAX = 2;
	private static final int MIN = 3;

	/** 끝 행이 음수이거나 행 수를 넘으면 마지막 행 */
	private int lastRow(int nEndRow) {
		int last = internalobj.getRowCount() - 1;
		// Example with 5 rows: last is 4, so an nEndRow of -1 or 10 becomes 4, while 2 stays 2.
		return (nEndRow < 0 || nEndRow > last) ? last : nEndRow;
	}

	/** 시작 행부터 끝 행까지(끝 행 포함) 값이 있는 행의 합계, 평균, 최대, 최소 */
	private double aggregate(String sColID, int nStartRow, int nEndRow, int kind) {
		// result starts at 0, so a range with no numeric values returns 0 for every kind,
		// including MAX and MIN.
		double result = 0;
		int count = 0;
		for (int row = nStartRow; row <= lastRow(nEndRow); row++) {
			Double value = internalobj.getColumnAsDouble(row, sColID);
			// Rows whose value is null are neither added nor counted, so they do not lower an
			// average.
			if (value == null)
				continue;
			double v = value.doubleValue();
			// Example for values 2, null, 7: SUM is 9, AVG is 9 / 2 = 4.5, MAX is 7 and MIN is 2.
			// For MAX and MIN the first counted value seeds result, so all-negative values -3 and
			// -1 give a maximum of -1 rather than 0.
			if (kind == SUM || kind == AVG)
				result += v;
			else if (count == 0 || (kind == MAX ? v > result : v < result))
				result = v;
			count++;
		}
		// The count check keeps an AVG over no values at 0 instead of computing 0 / 0, which would
		// be NaN.
		return (kind == AVG && count > 0) ? result / count : result;
	}

}

/*
 * Declares a dataset API that reads and writes string, int, double and binary values, addressed by
 * row number and column id. It covers adding and removing columns and rows, constant columns,
 * sums, averages and extremes over a start and end row, row status and type, and original and
 * deleted-row values. It also exposes column metadata such as type, id, index and size. Most
 * mutators return an int rather than void. getRowStatus and GetRowStatus share the same parameters
 * and return type and differ only in letter case.
 */
package com.alvavia.platform.wrapper;

/**
 * Dataset 을 문자열/정수/실수/바이너리 API 로 다루는 인터페이스 (DataSetImpl 이 구현한다)
 */
public interface DataSet {
	int setDataSetID(String sDsID);
	String getDataSetID();
	int getRowCount();
	int getColumnCount();
	/**
	 * The overloads differ only by the optional short size.
	 */
	int addColumn(String sColID, short iType);
	int addColumn(String sColID, short iType, short iSize);
	int addRow();
	int addRow(int nIndex);
	int insertRow(int nIndex);
	int deleteRow(int nIndex);
	int deleteAll();
	int clearAll();
	/**
	 * Each setter has a Column form and a Value form with the same parameters; the getters pair
	 * the same way.
	 */
	int setColumnStr(int nRow, String sColID, String sVal);
	int setValueStr(int nRow, String sColID, String sVal);
	String getColumnStr(int nRow, String sColID);
	String getValueStr(int nRow, String sColID);
	int setColumnInt(int nRow, String sColID, int nVal);
	int setValueInt(int nRow, String sColID, int nVal);
	int getColumnInt(int nRow, String sColID);
	int getValueInt(int nRow, String sColID);
	int setColumnDbl(int nRow, String sColID, double nVal);
	int setValueDbl(int nRow, String sColID, double nVal);
	double getColumnDbl(int nRow, String sColID);
	double getValueDbl(int nRow, String sColID);
	int setColumnBin(int nRow, String sColID, byte[] btVal);
	byte[] getColumnBin(int nRow, String sColID);
	byte[] getValueBlob(int nRow, String sColID);
	int addConstColumnStr(String sColID, String sVal);
	String getConstColumnStr(String sColID);
	int addConstColumnInt(String sColID, int nVal);
	int getConstColumnInt(String sColID);
	int addConstColumnDbl(String sColID, double nVal);
	double getConstColumnDbl(String sColID);
	int addConstColumnBin(String sColID, byte[] btVal);
	byte[] getConstColumnBin(String sColID);
	int getConstColumnCount();
	/**
	 * Each aggregate takes a column id and a start row and end row.
	 */
	double getSum(String sColID, int nStartRow, int nEndRow);
	double getAvg(String sColID, int nStartRow, int nEndRow);
	double getMax(String sColID, int nStartRow, int nEndRow);
	double getMin(String sColID, int nStartRow, int nEndRow);
	int getMaxInt(String sColID, int nStartRow, int nEndRow);
	int getMinInt(String sColID, int nStartRow, int nEndRow);
	String getMaxStr(String sColID, int nStartRow, int nEndRow);
	String getMinStr(String sColID, int nStartRow, int nEndRow);
	String getRowStatus(int nRow);
	String GetRowStatus(int nRow);
	/**
	 * Org getters read a row's original values and Del getters read deleted rows, which
	 * getDelRowCount counts.
	 */
	String getOrgColumnStr(int nRow, String sColID);
	int getOrgColumnInt(int nRow, String sColID);
	double getOrgColumnDbl(int nRow, String sColID);
	byte[] getOrgColumnBin(int nRow, String sColID);
	String getDelColumnStr(int nRow, String sColID);
	int getDelColumnInt(int nRow, String sColID);
	double getDelColumnDbl(int nRow, String sColID);
	int getDelRowCount();
	String getColType(String sColID);
	String getColumnID(int nIndex);
	int getColumnIdx(String sColID);
	int getIndexByOrg(int nIndex);
	int getColumnSize(int nIndex);
	boolean setUpdate(boolean bUpdate);
	int getRowType(int row);
}

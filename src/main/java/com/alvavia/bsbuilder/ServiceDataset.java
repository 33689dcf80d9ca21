/*
 * Describes one dataset by an id, an io value, a reserved flag, a comment, a list of constant
 * columns and a list of ordinary columns. createDataset turns this description into a platform
 * Dataset. It converts each constant column's value to the Variant type named by its type string,
 * and adds each ordinary column with a type code chosen the same way. Type strings are compared
 * without regard to case. A null or unrecognised type string is treated as STRING.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.Variant;

import java.util.LinkedList;
import java.util.List;

public class ServiceDataset {
	/**
	 * Every field starts as null or false except the two lists, which start empty.
	 */
	protected String id = null;
	protected String io = null;
	protected boolean reserved = false;
	protected String comment = null;
	/**
	 * Hold ServiceConstColumn and ServiceColumnInfo objects. The indexed getters cast each
	 * element, so any other type fails with ClassCastException.
	 */
	protected List constColumnList = new LinkedList();
	protected List columnInfoList = new LinkedList();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIo() {
		return io;
	}
	public void setIo(String io) {
		this.io = io;
	}
	public boolean isReserved() {
		return reserved;
	}
	public void setReserved(boolean reserved) {
		this.reserved = reserved;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Returns the live list, so changes made through it are seen by createDataset.
	 */
	public List getConstColumnList() {
		return constColumnList;
	}
	/**
	 * The list passed in must not be null, because the count methods and createDataset call size
	 * on it.
	 */
	public void setConstColumnList(List constColumnList) {
		this.constColumnList = constColumnList;
	}
	
	public List getColumnInfoList() {
		return columnInfoList;
	}
	
	public void setColumnInfoList(List columnInfoList) {
		this.columnInfoList = columnInfoList;
	}
	
	public int getConstColumnCount() {
		return constColumnList.size();
	}
	
	public int getColumnInfoCount() {
		return columnInfoList.size();
	}
	
	public ServiceConstColumn getConstColumn(int idx) {
		return (ServiceConstColumn)constColumnList.get(idx);
	}
	
	public void addConstColumn(ServiceConstColumn column) {
		constColumnList.add(column);
	}
	
	public ServiceColumnInfo getColumnInfo(int idx) {
		return (ServiceColumnInfo)columnInfoList.get(idx);
	}
	
	public void addColumnInfo(ServiceColumnInfo column) {
		columnInfoList.add(column);
	}
	

	public Dataset createDataset() {
		// Builds a new Dataset named by id on every call. Constant columns are added first, then
		// ordinary columns, each in list order.
		Dataset ds = new Dataset(id);
		// 상수 컬럼: 타입 문자열에 따라 값을 해당 Variant 타입으로 변환한다.
		for (int i=0; i<getConstColumnCount(); i++) {
			ServiceConstColumn constColumn = getConstColumn(i);
			String typeString = constColumn.getType();
			Variant value = constColumn.getValue();
			if (value == null)
				value = new Variant();
			if (typeString == null) {
				value.convertToType(Variant.VT_STRING);
			}
			else if (typeString.compareToIgnoreCase("STRING") == 0) {
				value.convertToType(Variant.VT_STRING);
			}
			else if (typeString.compareToIgnoreCase("INT") == 0
				|| typeString.compareToIgnoreCase("INTEGER") == 0
				|| typeString.compareToIgnoreCase("LONG") == 0
				|| typeString.compareToIgnoreCase("NUMBER") == 0)
			{
				// For example, the type "integer" matches INTEGER case-insensitively and the value
				// is converted to VT_INT.
				value.convertToType(Variant.VT_INT);
			}
			else if (typeString.compareToIgnoreCase("DECIMAL") == 0
				|| typeString.compareToIgnoreCase("DOUBLE") == 0)
			{
				value.convertToType(Variant.VT_DOUBLE);
			}
			else if (typeString.compareToIgnoreCase("BLOB") == 0
				|| typeString.compareToIgnoreCase("BINARY") == 0)
			{
				value.convertToType(Variant.VT_BINARY);
			}
			else if (typeString.compareToIgnoreCase("DATE") == 0) {
				value.convertToType(Variant.VT_DATE);
			}
			else if (typeString.compareToIgnoreCase("CURRENCY") == 0) {
				value.convertToType(Variant.VT_CURRENCY);
			}
			else {
				// Any other string, such as "TEXT", falls back to VT_STRING.
				value.convertToType(Variant.VT_STRING);
			}
			ds.addConstColumn(constColumn.getId(), value);
		}
		
		// 일반 컬럼: 타입 문자열에 따라 컬럼 타입을 정해 추가한다.
		for (int i=0; i<getColumnInfoCount(); i++) {
			ServiceColumnInfo columnInfo = getColumnInfo(i);
			String typeString = columnInfo.getType();
			if (typeString == null) {
				// A null type gets code 1, the same as STRING and unrecognised types. The column
				// size is passed through unchanged for every type.
				ds.addColumn(columnInfo.getId(), (short) 1, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("STRING") == 0) {
				ds.addColumn(columnInfo.getId(), (short) 1, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("INT") == 0
				|| typeString.compareToIgnoreCase("INTEGER") == 0
				|| typeString.compareToIgnoreCase("LONG") == 0
				|| typeString.compareToIgnoreCase("NUMBER") == 0)
			{
				ds.addColumn(columnInfo.getId(), (short) 2, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("DECIMAL") == 0
				|| typeString.compareToIgnoreCase("DOUBLE") == 0)
			{
				ds.addColumn(columnInfo.getId(), (short) 4, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("BLOB") == 0
				|| typeString.compareToIgnoreCase("BINARY") == 0)
			{
				ds.addColumn(columnInfo.getId(), (short) 9, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("DATE") == 0) {
				ds.addColumn(columnInfo.getId(), (short) 8, columnInfo.getSize());
			}
			else if (typeString.compareToIgnoreCase("CURRENCY") == 0) {
				ds.addColumn(columnInfo.getId(), (short) 5, columnInfo.getSize());
			}
			else {
				// An unrecognised type string gets code 1, the same as STRING.
				ds.addColumn(columnInfo.getId(), (short) 1, columnInfo.getSize());
			}
		}
		
		return ds;
	}
}

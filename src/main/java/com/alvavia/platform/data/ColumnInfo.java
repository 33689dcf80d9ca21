/*
 * Describes one dataset column by id, numeric type, size and property, and converts types between
 * numbers and names. getColumnTypeStr and toColumnType map through two parallel arrays, falling
 * back to STRING or 1 for unknown values. toXml writes a colinfo XML line and readFrom parses one.
 */
package com.alvavia.platform.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Dataset 컬럼 정보: ID, 타입, 크기, 속성.
 * 타입: 1 string, 2 int, 4 decimal, 5 currency, 8 date, 9 blob, 11 uint, 12 wstring
 */
public class ColumnInfo {
	/**
	 * Parallel to TYPE_NAMES: index i in both arrays describes the same type.
	 */
	private static final short[] TYPE_NOS = { 1, 2, 4, 5, 8, 9, 11, 12 };
	private static final String[] TYPE_NAMES = { "STRING", "INT", "DECIMAL", "CURRENCY", "DATE", "BLOB", "UINT", "WSTRING" };

	private String columnID;
	private short columnType = 1;
	private int columnSize;
	private short columnProp = 1;

	public ColumnInfo() {
	}

	public ColumnInfo(String id, short type, int size, short prop) {
		this.columnID = id;
		this.columnType = type;
		this.columnSize = size;
		this.columnProp = prop;
	}

	public String getColumnID() {
		return columnID;
	}

	public short getColumnType() {
		return columnType;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public short getColumnProp() {
		return columnProp;
	}

	public String getColumnTypeStr() {
		for (int i = 0; i < TYPE_NOS.length; i++) {
			if (TYPE_NOS[i] == columnType) {
				return TYPE_NAMES[i];
			}
		}
		// Unknown type numbers are shown as STRING.
		return TYPE_NAMES[0];
	}

	static short toColumnType(String typeName) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equalsIgnoreCase(typeName)) {
				return TYPE_NOS[i];
			}
		}
		// Unknown or null names give 1 (string); matching ignores case, so "int" gives 2.
		return 1;
	}

	/** &lt;colinfo id="..." type="..." size="..."/&gt; */
	public String toXml() {
		return "<colinfo id=\"" + columnID + "\" type=\"" + getColumnTypeStr() + "\" size=\"" + columnSize + "\"/>";
	}

	private static String attr(String line, String name) {
		// The leading space keeps a name from matching the tail of another attribute, and start
		// then skips the space, the name, '=' and the quote.
		int start = line.indexOf(" " + name + "=\"");
		if (start < 0) {
			return null;
		}
		start += name.length() + 3;
		return line.substring(start, line.indexOf('"', start));
	}

	/** colinfo 행의 나머지 부분을 읽는다. */
	public void readFrom(Reader in) throws IOException {
		// Expects a BufferedReader positioned inside a colinfo element; a missing size becomes 0
		// and a missing type becomes 1.
		String line = ((BufferedReader)in).readLine();
		columnID = attr(line, "id");
		columnType = toColumnType(attr(line, "type"));
		String size = attr(line, "size");
		columnSize = size == null ? 0 : Integer.parseInt(size);
	}
}

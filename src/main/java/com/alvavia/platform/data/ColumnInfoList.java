/*
 * Keeps dataset columns in insertion order and writes or reads them as XML colinfo lines or as
 * binary records. The index returned by addColumnInfo is the column's position in this list.
 * getColumnIdx finds the first column with a given id by linear search.
 */
package com.alvavia.platform.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Dataset 의 컬럼 정보 목록
 */
public class ColumnInfoList {
	private List list = new ArrayList();

	public int size() {
		return list.size();
	}

	public void clear() {
		list.clear();
	}

	public int addColumnInfo(ColumnInfo info) {
		list.add(info);
		// Ids are not checked for duplicates, so lookups by id find the first match.
		return list.size() - 1;
	}

	public ColumnInfo getColumnInfo(int idx) {
		// An out-of-range index returns null instead of throwing.
		if (idx < 0 || idx >= list.size()) {
			return null;
		}
		return (ColumnInfo)list.get(idx);
	}

	public int getColumnIdx(String id) {
		for (int i = 0; i < list.size(); i++) {
			if (((ColumnInfo)list.get(i)).getColumnID().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public boolean containColumnId(String id) {
		return getColumnIdx(id) >= 0;
	}

	public void writeTo(Writer stream) {
		// The Writer must be a PrintWriter for the cast to succeed.
		PrintWriter writer = (PrintWriter)stream;
		for (int i = 0; i < list.size(); i++) {
			writer.println("\t\t" + getColumnInfo(i).toXml());
		}
	}

	/** 개수(short), 각 컬럼의 ID 길이(short)와 바이트, 타입(short), 크기(int), 속성(short) */
	public void writeTo(DataOutputStream ostream, String charset, short version) throws IOException {
		ostream.writeShort(list.size());
		for (int i = 0; i < list.size(); i++) {
			ColumnInfo info = getColumnInfo(i);
			// A null charset uses the platform default encoding.
			byte[] id = charset == null ? info.getColumnID().getBytes() : info.getColumnID().getBytes(charset);
			ostream.writeShort(id.length);
			ostream.write(id);
			ostream.writeShort(info.getColumnType());
			ostream.writeInt(info.getColumnSize());
			ostream.writeShort(info.getColumnProp());
		}
	}

	public void readFrom(DataInputStream istream, String charset) throws IOException {
		// Counts and id lengths are read as shorts, matching writeShort on output.
		int count = istream.readShort();
		for (int i = 0; i < count; i++) {
			byte[] id = new byte[istream.readShort()];
			istream.readFully(id);
			short type = istream.readShort();
			int size = istream.readInt();
			short prop = istream.readShort();
			// Columns are appended, so reading into a non-empty list adds to the columns already
			// there.
			addColumnInfo(new ColumnInfo(charset == null ? new String(id) : new String(id, charset), type, size, prop));
		}
	}
}

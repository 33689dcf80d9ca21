/*
 * Holds a dataset's constant columns as Variable id-value pairs, at most one per id. They are
 * written or read as XML column elements or as binary records. add replaces an existing id in
 * place so its index stays stable, and lookups by id are linear scans.
 */
package com.alvavia.platform.data;

import com.alvavia.platform.util.Base64Converter;
import com.alvavia.platform.util.XmlString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Dataset 의 상수 컬럼(모든 행에 같은 값) 목록
 */
public class ConstColumnList {
	private List list = new ArrayList();

	public int size() {
		return list.size();
	}

	public void clear() {
		list.clear();
	}

	/** 상수 컬럼을 추가하고 그 번호를 돌려준다. 같은 ID 가 있으면 값을 바꾼다. */
	public int add(Variable var) {
		// Replacing keeps the original position, so indexes handed out earlier still point to this
		// id.
		int idx = get(var.getID());
		if (idx >= 0) {
			list.set(idx, var);
			return idx;
		}
		list.add(var);
		return list.size() - 1;
	}

	public int add(String id, Variant value) {
		return add(new Variable(id, value));
	}

	/** ID 의 번호, 없으면 -1 */
	public int get(String id) {
		for (int i = 0; i < list.size(); i++) {
			if (((Variable)list.get(i)).getID().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public Variable get(int idx) {
		if (idx < 0 || idx >= list.size()) {
			return null;
		}
		return (Variable)list.get(idx);
	}

	public Variant getVar(String id) {
		// A missing id gives -1, which get(int) turns into null.
		return getVar(get(id));
	}

	public Variant getVar(int idx) {
		Variable var = get(idx);
		return var == null ? null : var.getValue();
	}

	public void writeTo(Writer stream) {
		PrintWriter writer = (PrintWriter)stream;
		for (int i = 0; i < list.size(); i++) {
			Variable var = get(i);
			Variant value = var.getValue();
			// Binary values are Base64-encoded so they fit in XML text; other values use toString
			// and are XML-escaped.
			String str = value.isBinary() ? Base64Converter.encode(value.getBinary()) : value.toString();
			writer.println("\t\t<column id=\"" + var.getID() + "\" type=\"" + value.getTypeName() + "\">"
				+ (str == null ? "" : XmlString.encode(str)) + "</column>");
		}
	}

	/** 개수(short), 각 상수 컬럼의 ID 길이(short)와 바이트, 값(Variant) */
	public void writeTo(DataOutputStream ostream, String charset, short version) throws IOException {
		ostream.writeShort(list.size());
		for (int i = 0; i < list.size(); i++) {
			Variable var = get(i);
			byte[] id = charset == null ? var.getID().getBytes() : var.getID().getBytes(charset);
			ostream.writeShort(id.length);
			ostream.write(id);
			// The Variant writes its own type and data, so readFrom can restore it with
			// Variant.readFrom.
			var.getValue().writeTo(ostream, charset);
		}
	}

	public void readFrom(DataInputStream istream, String charset) throws IOException {
		int count = istream.readShort();
		for (int i = 0; i < count; i++) {
			byte[] id = new byte[istream.readShort()];
			istream.readFully(id);
			Variant value = new Variant();
			value.readFrom(istream, charset);
			// Goes through add, so a repeated id in the input replaces the earlier value.
			add(charset == null ? new String(id) : new String(id, charset), value);
		}
	}
}

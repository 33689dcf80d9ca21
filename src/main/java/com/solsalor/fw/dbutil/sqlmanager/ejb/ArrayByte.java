/*
 * Wraps a byte array in a serializable holder; length() reads the array directly, so it throws
 * NullPointerException while no array is set.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class ArrayByte implements Serializable {
	byte[] m_arData;
	
	public ArrayByte() {
		m_arData = null;
	}
	
	public ArrayByte(byte[] arData) {
		m_arData = arData;
	}
	
	public void setData(byte[] arData) {
		m_arData = arData;
	}
	
	public byte[] getData() {
		return m_arData;
	}
	
	public int length() {
		return m_arData.length;
	}
}

/*
 * Stores one grid cell's value together with a view number and HTML fragments placed before and
 * after it. Getters for text and fragments turn null into an empty string, and the append methods
 * build the fragments up step by step.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

public class DefaultGridCell implements IGridCell {
	Object m_obj = null;
	public int m_nView = 0;
	String m_sPreHtml = null;
	String m_sPostHtml = null;
	
	/**
	 * Copies only the field references, so a mutable value object is shared between the original
	 * and the clone.
	 */
	public IGridCell cloneNew() {
		DefaultGridCell newObj = new DefaultGridCell();
		newObj.m_obj = m_obj;
		newObj.m_nView = m_nView;
		newObj.m_sPreHtml = m_sPreHtml;
		newObj.m_sPostHtml = m_sPostHtml;
		return newObj;
	}
	
	public void setPreHtml(String sPreHtml) {
		m_sPreHtml = sPreHtml;
	}
	
	public void setPostHtml(String sPostHtml) {
		m_sPostHtml = sPostHtml;
	}

	public void addPreHtml(String sPreHtml) {
		String m_sPreHtml = this.m_sPreHtml;
		this.m_sPreHtml = (m_sPreHtml == null ? "" : m_sPreHtml) + sPreHtml; // 처음 붙일 때는 "null" 을 붙이지 않는다
	}

	public void addPostHtml(String sPostHtml) {
		String m_sPostHtml = this.m_sPostHtml;
		this.m_sPostHtml = (m_sPostHtml == null ? "" : m_sPostHtml) + sPostHtml; // 처음 붙일 때는 "null" 을 붙이지 않는다
	}

	/**
	 * Appends the number's decimal text, so fragment "w" followed by 10 becomes "w10".
	 */
	public void addPreHtml(int nPreHtml) {
		String m_sPreHtml = this.m_sPreHtml;
		this.m_sPreHtml = (m_sPreHtml == null ? "" : m_sPreHtml) + nPreHtml; // 처음 붙일 때는 "null" 을 붙이지 않는다
	}

	public void addPostHtml(int nPostHtml) {
		String m_sPostHtml = this.m_sPostHtml;
		this.m_sPostHtml = (m_sPostHtml == null ? "" : m_sPostHtml) + nPostHtml; // 처음 붙일 때는 "null" 을 붙이지 않는다
	}

	public String getPreHtml() {
		return (m_sPreHtml == null ? "" : m_sPreHtml);
	}

	public String getPostHtml() {
		return (m_sPostHtml == null ? "" : m_sPostHtml);
	}
	
	public int getView() {
		return m_nView;
	}
	
	public void setView(int nView) {
		m_nView = nView;
	}
	
	/**
	 * A null value reads as an empty string; anything else uses toString, so an Integer 7 reads as
	 * "7".
	 */
	public String getText() {
		return (m_obj == null ? "" : m_obj.toString());
	}
	
	/**
	 * Text and object values share one field, so setting text replaces any earlier object value.
	 */
	public void setText(String sText) {
		m_obj = sText;
	}
	
	public Object getObj() {
		return m_obj;
	}
	
	public void setObj(Object obj) {
		m_obj = obj;
	}
	
}

/*
 * Declares one grid cell: a view state, display text, an object value and HTML fragments placed
 * before and after it, plus cloneNew. GridPaint skips view 3 and measures text only for view 0.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.io.Serializable;

public interface IGridCell extends Serializable {

	IGridCell cloneNew();

	void setView(int eView);

	int getView();

	/**
	 * Cell값
	 * @return String
	 */
	String getText();

	void setText(String sText);

	/**
	 * Cell값
	 * @return Object
	 */
	Object getObj();

	void setObj(Object oObj);

	void setPreHtml(String sHtml);

	void setPostHtml(String sHtml);
	
	void addPreHtml(String sHtml);

	void addPostHtml(String sHtml);

	void addPreHtml(int eStyle);

	void addPostHtml(int eStyle);

	String getPreHtml();

	String getPostHtml();

}

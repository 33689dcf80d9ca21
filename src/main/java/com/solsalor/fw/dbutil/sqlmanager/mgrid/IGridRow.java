package com.solsalor.fw.dbutil.sqlmanager.mgrid;

import java.io.Serializable;

/**
 * Row attribute holder; the type is set with setType and read with getType.
 */
public interface IGridRow extends Serializable {
	
	void setType(int nType);
	
	/**
	 * Row 속성
	 * @return int
	 */
	int getType(); 

	/**
	 * TYPE_ALLOW_INSERT 속성 함수
	 * @return boolean
	 */
	boolean isInsertRow();
	
}

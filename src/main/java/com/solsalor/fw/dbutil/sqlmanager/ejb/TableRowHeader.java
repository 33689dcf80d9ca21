/*
 * Row header with no fields; setData ignores its arguments.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableRowHeader implements Serializable {

	public void setData(SelectResult rl, int nRow) {
		
	}
	
}

/*
 * Groups column info, column parameter, group header and row header objects.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class TableHeader implements Serializable {
	
	TableColInfo m_tci;
	TableColParam m_tcp;
	TableGroupHeader m_tgh;
	TableRowHeader m_trh;
	
}

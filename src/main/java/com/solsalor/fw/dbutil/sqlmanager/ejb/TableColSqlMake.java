/*
 * Groups six untyped Vectors for the parts of a query (columns, tables, where columns and values,
 * order-by and group-by); the empty constructor leaves each one null.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;
import java.util.Vector;

/////////////////////////////////////////////////////////////////////
///
///  TableColSqlMake
///
/////////////////////////////////////////////////////////////////////

public class TableColSqlMake implements Serializable {
    Vector m_vtColumn;
    Vector m_vtTable;
    Vector m_vtWhereColumn;
    Vector m_vtWhereValue;
    Vector m_vtOrderBy;
    Vector m_vtGroupBy;

	public TableColSqlMake( ) {

	}

}

/*
 * Concrete grid cell type whose behavior comes entirely from DefaultGridCell.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

public class GridCell extends DefaultGridCell
{
}

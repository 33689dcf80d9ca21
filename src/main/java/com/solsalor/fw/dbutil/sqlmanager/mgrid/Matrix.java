/*
 * Demo entry point: builds and dumps two DefaultGrid test grids, merges them, then dumps the
 * merged result.
 */
package com.solsalor.fw.dbutil.sqlmanager.mgrid;

public class Matrix {

	public static void main(String[] arg) {

		DefaultGrid oU0 = new DefaultGrid();

		oU0.testGrid();
		oU0.dumpGrid();

		DefaultGrid oU1 = new DefaultGrid();
		oU1.testGrid();
		oU1.dumpGrid();
		
		DefaultGrid oR = (DefaultGrid) oU0.mergeGrid(oU1);

		oR.dumpGrid();

	}

}

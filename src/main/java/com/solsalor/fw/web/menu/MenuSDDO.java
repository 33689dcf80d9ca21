/*
 * Defines the column names of a menu dataset and builds an empty Dataset with those sixteen
 * columns.
 */
package com.solsalor.fw.web.menu;

import com.alvavia.platform.data.Dataset;

@SuppressWarnings("static-access")
public class MenuSDDO {
	/**
	 * Each constant's value equals its own name, and getDataset uses these values as the column
	 * names, so changing a value renames that dataset column.
	 */
	public static final String enable = "enable";
	public static final String icon = "icon";
	public static final String prgmNo = "prgmNo";
	public static final String prgmNm = "prgmNm";
	public static final String id = "id";
	public static final String prgmPath = "prgmPath";
	public static final String upPrgmNo = "upPrgmNo";
	public static final String sysId = "sysId";
	public static final String ucNo = "ucNo";
	public static final String menuRefOdr = "menuRefOdr";
	public static final String lastFg = "lastFg";
	public static final String markFg = "markFg";
	public static final String menuOdr = "menuOdr";
	public static final String menuLevl = "menuLevl";
	public static final String useDgre = "useDgre";
	public static final String scrnPath = "scrnPath";
	/**
	 * Unlike the other constants, names is empty and lists none of the columns getDataset adds.
	 */
	public static final String names[] = {};

	/**
	 * Returns a new Dataset with no rows; every column is added with the same (short) 1 argument
	 * and size 256, in the order the constants are declared.
	 */
	public static Dataset getDataset(String dataset_name, String char_set) {
		Dataset ds = new Dataset(dataset_name, char_set);
		ds.addColumn(enable, (short) 1, 256);
		ds.addColumn(icon, (short) 1, 256);
		ds.addColumn(prgmNo, (short) 1, 256);
		ds.addColumn(prgmNm, (short) 1, 256);
		ds.addColumn(id, (short) 1, 256);
		ds.addColumn(prgmPath, (short) 1, 256);
		ds.addColumn(upPrgmNo, (short) 1, 256);
		ds.addColumn(sysId, (short) 1, 256);
		ds.addColumn(ucNo, (short) 1, 256);
		ds.addColumn(menuRefOdr, (short) 1, 256);
		ds.addColumn(lastFg, (short) 1, 256);
		ds.addColumn(markFg, (short) 1, 256);
		ds.addColumn(menuOdr, (short) 1, 256);
		ds.addColumn(menuLevl, (short) 1, 256);
		ds.addColumn(useDgre, (short) 1, 256);
		ds.addColumn(scrnPath, (short) 1, 256);

		return ds;
	}
}

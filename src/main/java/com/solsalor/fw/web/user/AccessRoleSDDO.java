/*
 * Builds a two-column Dataset for access roles; columns are added prgmNo first and roleNo second,
 * the reverse of the order in names.
 */
package com.solsalor.fw.web.user;

import com.alvavia.platform.data.Dataset;

public class AccessRoleSDDO {
	public static final String roleNo = "roleNo";
	public static final String prgmNo = "prgmNo";
	public static final String[] names = { roleNo, prgmNo };

	public static Dataset getDataset(String dataset_name, String char_set) {
		Dataset ds = new Dataset(dataset_name, char_set);

		ds.addColumn(prgmNo, (short) 1, 256);
		ds.addColumn(roleNo, (short) 1, 256);

		return ds;
	}
}

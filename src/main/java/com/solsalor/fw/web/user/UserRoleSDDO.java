/*
 * Builds an empty two-column Dataset for user roles, roleNo then roleNm, matching both the names
 * array and the column order searchUserRole reads.
 */
package com.solsalor.fw.web.user;

import com.alvavia.platform.data.Dataset;

public class UserRoleSDDO {
	public static final String roleNo = "roleNo";
	public static final String roleNm = "roleNm";
	public static final String[] names = { roleNo, roleNm };

	public static Dataset getDataset(String dataset_name, String char_set) {
		Dataset ds = new Dataset(dataset_name, char_set);

		ds.addColumn(roleNo, (short) 1, 256);
		ds.addColumn(roleNm, (short) 1, 256);

		return ds;
	}
}

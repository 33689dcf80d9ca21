/*
 * Names the user fields sent in a dataset and builds an empty Dataset with those seventeen
 * columns.
 */
package com.solsalor.fw.web.user;

import com.alvavia.platform.data.Dataset;

public class UserSDDO {
	/**
	 * Each value matches the User property of the same name; the set leaves out, among others,
	 * pswd, useFg and pswdChngMm, so those are not part of this dataset.
	 */
	public static final String userNo = "userNo";
	public static final String userNm = "userNm";
	public static final String empNo = "empNo";
	public static final String bsnDeptCd = "bsnDeptCd";
	public static final String bsnDeptNm = "bsnDeptNm";
	public static final String onworkDeptCd = "onworkDeptCd";
	public static final String onworkDeptNm = "onworkDeptNm";
	public static final String mnbrDivCd = "mnbrDivCd";
	/**
	 * ip and saleMnbrDivCd are columns here even though searchUser does not fill them, so their
	 * values depend on setters called elsewhere.
	 */
	public static final String ip = "ip";
	public static final String attdDeptCd = "attdDeptCd";
	public static final String acctDeptCd = "acctDeptCd";
	public static final String attdDeptNm = "attdDeptNm";
	public static final String attdAcctDeptCd = "attdAcctDeptCd";
	public static final String attdAcctDeptNm = "attdAcctDeptNm";
	public static final String dutyCd = "dutyCd";
	public static final String hrMnbrDivCd = "hrMnbrDivCd";
	public static final String saleMnbrDivCd = "saleMnbrDivCd";

	/**
	 * Each call returns a new Dataset with no rows; every column uses the same (short) 1 argument
	 * and size 256, added in declaration order.
	 */
	public static Dataset getDataset(String dataset_name, String char_set) {
		Dataset ds = new Dataset(dataset_name, char_set);

		ds.addColumn(userNo, (short) 1, 256);
		ds.addColumn(userNm, (short) 1, 256);
		ds.addColumn(empNo, (short) 1, 256);
		ds.addColumn(bsnDeptCd, (short) 1, 256);
		ds.addColumn(bsnDeptNm, (short) 1, 256);
		ds.addColumn(onworkDeptCd, (short) 1, 256);
		ds.addColumn(onworkDeptNm, (short) 1, 256);
		ds.addColumn(mnbrDivCd, (short) 1, 256);
		ds.addColumn(ip, (short) 1, 256);
		ds.addColumn(attdDeptCd, (short) 1, 256);
		ds.addColumn(acctDeptCd, (short) 1, 256);
		ds.addColumn(attdDeptNm, (short) 1, 256);
		ds.addColumn(attdAcctDeptCd, (short) 1, 256);
		ds.addColumn(attdAcctDeptNm, (short) 1, 256);
		ds.addColumn(dutyCd, (short) 1, 256);
		ds.addColumn(hrMnbrDivCd, (short) 1, 256);
		ds.addColumn(saleMnbrDivCd, (short) 1, 256);

		return ds;
	}

}

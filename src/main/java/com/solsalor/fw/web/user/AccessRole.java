/*
 * Serializable pair of a role number and a program number; UserDAO.searchAccessRole fills one per
 * result row, taking the program number from the first column.
 */
package com.solsalor.fw.web.user;

import java.io.Serializable;

public class AccessRole implements Serializable{
	private static final long serialVersionUID = -5342762255924736847L;
	private String roleNo;
	private String prgmNo;
	
	public String getRoleNo() {
		return roleNo;
	}

	public String getPrgmNo() {
		return prgmNo;
	}

	public void setRoleNo(String string) {
		roleNo = string;
	}

	public void setPrgmNo(String string) {
		prgmNo = string;
	}

}

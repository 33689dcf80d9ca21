/*
 * Serializable bean holding a role's number and name through plain getters and setters; both stay
 * null until set.
 */
package com.solsalor.fw.web.user;

import java.io.Serializable;

/**
 * 사용자 역할
 */
public class UserRole implements Serializable{
	private static final long serialVersionUID = 3185302231867153547L;
	private String roleNo;
	private String roleNm;

	public String getRoleNo() {
		return roleNo;
	}

	public String getRoleNm() {
		return roleNm;
	}

	public void setRoleNo(String string) {
		roleNo = string;
	}

	public void setRoleNm(String string) {
		roleNm = string;
	}
}

/*
 * Holds one user's profile, password, department codes and per-user lists as a serializable bean
 * with a plain getter and setter for every field. UserDAO.searchUser fills eighteen of the String
 * fields from one query row, and the rest, including the lists, stay null until set elsewhere. The
 * setters store what they are given without checks or copies, so a list passed to setMenuList is
 * the same object that getMenuList later returns.
 */
package com.solsalor.fw.web.user;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable{
	/**
	 * Fixed serial version; changing it makes previously serialized User objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6347735975800658823L;
	private String userNo;
	private String userNm;
	/**
	 * Filled by searchUser from the fourth column, after empNo; the bean keeps it as given and
	 * getPswd returns it unchanged.
	 */
	private String pswd;
	private String empNo;
	/**
	 * deptCd, userDivCd, emalAddr, the date and time fields and the last-deal fields below are not
	 * set by searchUser.
	 */
	private String deptCd;
	private String useFg;
	private String userDivCd;
	private String emalAddr;
	private String rcntPswdChngDt;
	private String useEndDt;
	private String frstRegDt;
	private String frstRegTm;
	private String frstRegEmpNo;
	private String lastDealDt;
	private String lastDealTm;
	private String lastDealEmpNo;
	/**
	 * searchUser reads bsnDeptCd and bsnDeptNm as columns six and seven, followed by the onwork
	 * pair as eight and nine.
	 */
	private String bsnDeptCd;
	private String bsnDeptNm;
	private String onworkDeptCd;
	private String onworkDeptNm;
	private String mnbrDivCd;
	/**
	 * ip is one of the UserSDDO columns but is not read by searchUser, so it stays null until
	 * setIp is called.
	 */
	private String ip;
	/**
	 * The three lists are raw, so nothing checks their element types; searchUserRole and
	 * searchAccessRole build lists of UserRole and AccessRole that fit userRoleList and
	 * accessRoleList.
	 */
	private List userRoleList;
	private List menuList;
	private List fvrtList;
	private String attdDeptCd;
	private String acctDeptCd;
	private String attdDeptNm;
	private String attdAcctDeptCd;
	private String attdAcctDeptNm;
	private List accessRoleList;
	/**
	 * pswdChngMm is column sixteen of searchUser's row and is kept as a String, so any numeric use
	 * must parse it.
	 */
	private String pswdChngMm;
	private String dutyCd;
	/**
	 * naesunNo is not read by searchUser and has no UserSDDO column.
	 */
	private String naesunNo;
	private String hrMnbrDivCd;
	/**
	 * saleMnbrDivCd has a UserSDDO column, but searchUser reads only up to hrMnbrDivCd in column
	 * eighteen, so it stays null after that load.
	 */
	private String saleMnbrDivCd;

	public String getBsnDeptCd() {
		return bsnDeptCd;
	}

	public void setBsnDeptCd(String bsnDeptCd) {
		this.bsnDeptCd = bsnDeptCd;
	}

	public String getBsnDeptNm() {
		return bsnDeptNm;
	}

	public void setBsnDeptNm(String bsnDeptNm) {
		this.bsnDeptNm = bsnDeptNm;
	}

	public String getDeptCd() {
		return deptCd;
	}

	public void setDeptCd(String deptCd) {
		this.deptCd = deptCd;
	}

	public String getEmalAddr() {
		return emalAddr;
	}

	public void setEmalAddr(String emalAddr) {
		this.emalAddr = emalAddr;
	}

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getFrstRegDt() {
		return frstRegDt;
	}

	public void setFrstRegDt(String frstRegDt) {
		this.frstRegDt = frstRegDt;
	}

	public String getFrstRegEmpNo() {
		return frstRegEmpNo;
	}

	public void setFrstRegEmpNo(String frstRegEmpNo) {
		this.frstRegEmpNo = frstRegEmpNo;
	}

	public String getFrstRegTm() {
		return frstRegTm;
	}

	public void setFrstRegTm(String frstRegTm) {
		this.frstRegTm = frstRegTm;
	}

	public String getLastDealDt() {
		return lastDealDt;
	}

	public void setLastDealDt(String lastDealDt) {
		this.lastDealDt = lastDealDt;
	}

	public String getLastDealEmpNo() {
		return lastDealEmpNo;
	}

	public void setLastDealEmpNo(String lastDealEmpNo) {
		this.lastDealEmpNo = lastDealEmpNo;
	}

	public String getLastDealTm() {
		return lastDealTm;
	}

	public void setLastDealTm(String lastDealTm) {
		this.lastDealTm = lastDealTm;
	}

	public String getMnbrDivCd() {
		return mnbrDivCd;
	}

	public void setMnbrDivCd(String mnbrDivCd) {
		this.mnbrDivCd = mnbrDivCd;
	}

	public String getOnworkDeptCd() {
		return onworkDeptCd;
	}

	public void setOnworkDeptCd(String onworkDeptCd) {
		this.onworkDeptCd = onworkDeptCd;
	}

	public String getOnworkDeptNm() {
		return onworkDeptNm;
	}

	public void setOnworkDeptNm(String onworkDeptNm) {
		this.onworkDeptNm = onworkDeptNm;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	public String getRcntPswdChngDt() {
		return rcntPswdChngDt;
	}

	public void setRcntPswdChngDt(String rcntPswdChngDt) {
		this.rcntPswdChngDt = rcntPswdChngDt;
	}

	public String getUseEndDt() {
		return useEndDt;
	}

	public void setUseEndDt(String useEndDt) {
		this.useEndDt = useEndDt;
	}

	public String getUseFg() {
		return useFg;
	}

	public void setUseFg(String useFg) {
		this.useFg = useFg;
	}

	public String getUserDivCd() {
		return userDivCd;
	}

	public void setUserDivCd(String userDivCd) {
		this.userDivCd = userDivCd;
	}

	public String getUserNm() {
		return userNm;
	}

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public List getUserRoleList() {
		return userRoleList;
	}

	public void setUserRoleList(List userRole) {
		this.userRoleList = userRole;
	}

	public List getMenuList() {
		return menuList;
	}

	public List getFvrtList() {
		return fvrtList;
	}

	public String getAttdDeptCd() {
		return this.attdDeptCd;
	}

	public String getAcctDeptCd() {
		return this.acctDeptCd;
	}

	public List getAccessRoleList() {
		return this.accessRoleList;
	}

	public String getAttdAcctDeptCd() {
		return attdAcctDeptCd;
	}

	public String getAttdAcctDeptNm() {
		return attdAcctDeptNm;
	}

	public String getAttdDeptNm() {
		return attdDeptNm;
	}

	public String getPswdChngMm() {
		return pswdChngMm;
	}
	
	public String getDutyCd() {
		return dutyCd;
	}
	
	public String getNaesunNo() {
		return naesunNo;
	}
	
	public String getHrMnbrDivCd() {
		return hrMnbrDivCd;
	}
	
	public String getSaleMnbrDivCd() {
		return saleMnbrDivCd;
	}
	
	public void setMenuList(List menuList) {
		this.menuList = menuList;
	}

	public void setFvrtList(List fvrtList) {
		this.fvrtList = fvrtList;
	}

	public void setAttdDeptCd(String attdDeptCd) {
		this.attdDeptCd = attdDeptCd;
	}

	public void setAcctDeptCd(String acctDeptCd) {
		this.acctDeptCd = acctDeptCd;
	}

	public void setAccessRoleList(List accessList) {
		this.accessRoleList = accessList;
	}

	public void setAttdAcctDeptCd(String attdAcctDeptCd) {
		this.attdAcctDeptCd = attdAcctDeptCd;
	}

	public void setAttdAcctDeptNm(String attdAcctDeptNm) {
		this.attdAcctDeptNm = attdAcctDeptNm;
	}

	public void setAttdDeptNm(String attdDeptNm) {
		this.attdDeptNm = attdDeptNm;
	}

	public void setPswdChngMm(String pswdChngMm) {
		this.pswdChngMm = pswdChngMm;
	}
	
	public void setDutyCd(String dutyCd) {
		this.dutyCd = dutyCd;
	}
	
	public void setNaesunNo(String naesunNo) {
		this.naesunNo = naesunNo;
	}
	
	public void setHrMnbrDivCd(String hrMnbrDivCd) {
		this.hrMnbrDivCd = hrMnbrDivCd;
	}

	public void setSaleMnbrDivCd(String saleMnbrDivCd) {
		this.saleMnbrDivCd = saleMnbrDivCd;
	}
}

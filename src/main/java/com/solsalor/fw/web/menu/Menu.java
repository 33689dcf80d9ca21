/*
 * Serializable bean for one menu entry. MenuDAO.searchMenu fills it in the column order of
 * SELECT_MENU, and it has one get/set pair per field. It has the same fields as Fvrt, and
 * searchMenu likewise leaves id and scPath unset.
 */
package com.solsalor.fw.web.menu;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialized form's ID is computed from the class structure
 * and changes when fields change.
 */
public class Menu implements Serializable {

	/**
	 * All fields are Strings, even numeric orders, levels and flags, so any comparison or sorting
	 * on them is textual unless the caller converts.
	 */
	private String prgmNo; // 프로그램번호
	private String prgmNm; // 프로그램명
	/**
	 * searchMenu does not assign this or scPath; both remain null unless set elsewhere.
	 */
	private String id;     // id
	private String prgmPath;// 프로그램경로
	private String scPath; // 바로가기경로
	private String upPrgmNo; // 상위프로그램번호
	private String sysId; // 시스템 ID
	private String ucNo; // 제한구분번호
	private String menuRefOdr; // 프로그램순서
	private String lastFg; // terminal 여부
	private String markFg; // Depth 여부
	/**
	 * Filled from column ten of SELECT_MENU, between markFg and menuLevl.
	 */
	private String menuOdr;
	private String menuLevl; // Depth
	/**
	 * Stored exactly as read; the bean does not check that it is 1 or 0.
	 */
	private String useDgre; // 사용 여부 (1: 사용 / 0: 미사용)
	private String scrnPath; // 이미지 경로

	/**
	 * Each accessor just returns or assigns its field, so no default replaces a null value.
	 */
	public String getScrnPath() {
		
		return scrnPath;
	}
	public void setScrnPath(String scrnPath) {
		
		this.scrnPath = scrnPath;
	}
	public String getLastFg() {
		
		return lastFg;
	}
	public void setLastFg(String lastFg) {
		
		this.lastFg = lastFg;
	}
	public String getMarkFg() {
		
		return markFg;
	}
	public void setMarkFg(String markFg) {
		
		this.markFg = markFg;
	}
	public String getMenuLevl() {
		
		return menuLevl;
	}
	public void setMenuLevl(String menuLevl) {
		
		this.menuLevl = menuLevl;
	}
	public String getMenuOdr() {
		
		return menuOdr;
	}
	public void setMenuOdr(String menuOdr) {
		
		this.menuOdr = menuOdr;
	}
	public String getMenuRefOdr() {
		
		return menuRefOdr;
	}
	public void setMenuRefOdr(String menuRefOdr) {
		
		this.menuRefOdr = menuRefOdr;
	}
	public String getPrgmNm() {
		
		return prgmNm;
	}
	public void setPrgmNm(String prgmNm) {
		
		this.prgmNm = prgmNm;
	}
	public String getPrgmNo() {
		
		return prgmNo;
	}
	public void setPrgmNo(String prgmNo) {
		
		this.prgmNo = prgmNo;
	}
	public String getPrgmPath() {
		
		return prgmPath;
	}
	public void setPrgmPath(String prgmPath) {
		
		this.prgmPath = prgmPath;
	}
	public String getScPath() {
		
		return scPath;
	}
	public void setScPath(String scPath) {
		
		this.scPath = scPath;
	}
	public String getSysId() {
		
		return sysId;
	}
	public void setSysId(String sysId) {
		
		this.sysId = sysId;
	}
	public String getUcNo() {
		
		return ucNo;
	}
	public void setUcNo(String ucNo) {
		
		this.ucNo = ucNo;
	}
	public String getUpPrgmNo() {
		
		return upPrgmNo;
	}
	public void setUpPrgmNo(String upPrgmNo) {
		
		this.upPrgmNo = upPrgmNo;
	}
	public String getUseDgre() {
		
		return useDgre;
	}
	public void setUseDgre(String useDgre) {
		
		this.useDgre = useDgre;
	}
	public String getId() {
		
		return id;
	}
	public void setId(String id) {
		
		this.id = id;
	}
}

package com.solsalor.fw.web.action;

import java.io.Serializable;

/**
 * 프로그램 번호에 등록된 SC(Service Controller) 정보
 */
public class Action implements Serializable {
	private static final long serialVersionUID = -2418517208390460447L;
	private String prgmNo;
	private String scPath;
	private String prgmNm;

	/**
	 * @param prgmNo 프로그램 번호
	 * @param scPath SC 클래스명
	 * @param prgmNm 프로그램명
	 */
	public Action(String prgmNo, String scPath, String prgmNm) {
		this.prgmNo = prgmNo;
		this.scPath = scPath;
		this.prgmNm = prgmNm;
	}

	/**
	 * @return SC 클래스명
	 */
	public String getClassNm() {
		return scPath;
	}
}

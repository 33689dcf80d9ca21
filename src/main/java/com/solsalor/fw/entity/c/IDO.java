package com.solsalor.fw.entity.c;

import java.io.Serializable;

/** 
 * @ IDO Interface
 * DO(Data Object)가 구현하는 Interface로 최초등록 및 최종처리 정보의 접근자를 정의한다.
 **/

public interface IDO extends Serializable{

	/**
	 * @Description: 최초등록일자를 유입한다.
	 * @param String frstRegDt
	 * @return void
	 */
	public void setFrstRegDt(String frstRegDt);
	
	/**
	 * @Description: 최초등록시각을 유입한다.
	 * @param String frstRegTm
	 * @return void
	 */
	public void setFrstRegTm(String frstRegTm);            
	
	/**
	 * @Description: 최초등록사번을 유입한다.
	 * @param String frstRegEmpNo
	 * @return void
	 */
	public void setFrstRegEmpNo(String frstRegEmpNo);
	
	/**
	 * @Description: 최종처리일자를 유입한다.
	 * @param String lastProcDate
	 * @return void
	 */
	public void setLastProcDt(String lastProcDate);
	
	/**
	 * @Description: 최종처리시각을 유입한다.
	 * @param String lastProcTime
	 * @return void
	 */
	public void setLastProcTm(String lastProcTime);

	/**
	 * @Description: 최종처리사번을 유입한다.
	 * @param String lastProcEmpno
	 * @return void
	 */
	public void setLastProcEmpNo(String lastProcEmpno);
	
	
	/**
	 * @Description: 최초등록일자를 반환한다.
	 * @return String 
	 */
	public String getFrstRegDt();
	
	/**
	 * @Description: 최초등록시각을 반환한다.
	 * @return String 
	 */
	public String getFrstRegTm();            
	
	/**
	 * @Description: 최초등록사번을 반환한다.
	 * @return String 
	 */
	public String getFrstRegEmpNo();
	
	/**
	 * @Description: 최종처리일자를 반환한다.
	 * @return String 
	 */
	public String getLastProcDt();
	
	/**
	 * @Description: 최종처리시각을 반환한다.
	 * @return String 
	 */
	public String getLastProcTm();

	/**
	 * @Description: 최종처리사번을 반환한다.
	 * @return String 
	 */
	public String getLastProcEmpNo();
}

/*
 * Turns an error code into a fixed display message: the constructor fills a four-entry table,
 * setDB2Message stores the code, and getMessage looks it up.
 */
package com.solsalor.fw.bc.c.s;

import java.util.HashMap;

public class DB2MsgHandler {
	
	private String erraCode;
	private String erraMessage;
	private HashMap msgTable;
	
	public DB2MsgHandler(){
		msgTable = new HashMap();
		msgTable.put("23505", "입력하려는 자료가 중복되었습니다");
		msgTable.put("42703", "바르지않은 칼럼명이 사용되었습니다");
		msgTable.put("22001", "너무 큰 값이 입력되었습니다");
		msgTable.put("23502", "필수항목이 입력되지 않았습니다");
	}
	
	public void setDB2Message(	String db2Message, String CODE){
		erraCode = CODE;
		erraMessage = db2Message;
	}
	
	public String getMessage(){
		String msg;
		
		// The stored code is trimmed before lookup, so setDB2Message must run first with a
		// non-null code; unknown codes get the generic message below.
		msg = (String)msgTable.get(erraCode.trim());
		
		if( msg==null)
			msg = "데이타베이스작업중 에러가 발생했습니다";
				
		return msg;
	}
	
}

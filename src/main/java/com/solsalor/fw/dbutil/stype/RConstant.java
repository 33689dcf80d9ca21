/*
 * Holds the return codes and message texts shared by the SType layer; codes and messages line up
 * by name, as JdbcSType pairs ERROR_META with MSG_META_NOTFOUND and ERROR_COMMON with
 * MSG_COMMON_ERROR.
 */
package com.solsalor.fw.dbutil.stype;

/**
 * 리턴 코드 및 에러 메시지를 정의한다. 
 *  
 */
public class RConstant {

	/* 
	 * 에러 코드 
	 */
	
	public static final int RETURN_CODE_SUCCESS = 0;
	
	/**
	 * Codes are grouped by range: 100 general, 2xx database, 5xx metadata.
	 */
	public static final int ERROR_COMMON 		= 100 ;
	/**
	 * Database codes: 200 general, 201 rollback-only, 202 connection failure, 210 SQL.
	 */
	public static final int ERROR_DATABASE 		= 200 ;
	public static final int ERROR_ROLLBACK_ONLY = 201 ;
	public static final int ERROR_CONNECTFAIL 	= 202 ;
	public static final int ERROR_SQL 			= 210 ;
	
	public static final int ERROR_META 			= 500 ;
	
	/**
	 * Not-found codes 501 to 506 cover Form, FormSpec, Col, ColParm, ProcParm and Template in that
	 * order.
	 */
	public static final int ERROR_FORM_NOTFOUND = 501;
	public static final int ERROR_FORMSPEC_NOTFOUND = 502;
	public static final int ERROR_COL_NOTFOUND = 503;
	public static final int ERROR_COLPARM_NOTFOUND = 504;
	public static final int ERROR_PROCPARM_NOTFOUND = 505;
	public static final int ERROR_TMPL_NOTFOUND = 506;
	
	/**
	 * Invalid codes repeat that order 20 higher, so Col is 503 when missing and 523 when invalid.
	 */
	public static final int ERROR_FORM_INVALID = 521;
	public static final int ERROR_FORMSPEC_INVALID = 522;
	public static final int ERROR_COL_INVALID = 523;
	public static final int ERROR_COLPARM_INVALID = 524;
	public static final int ERROR_PROCPARM_INVALID = 525;
	public static final int ERROR_TMPL_INVALID = 526;

	
	/**
	 * 일반 성공 메시지
	 */
	public static final String MSG_SUCCESS = "실행 성공";
	
	/**
	 * Common 에러 메시지(default)
	 */
	public static final String MSG_COMMON_ERROR = "실행 오류";
	
	public static final String MSG_SQL_ERROR = "SQL 오류";
	
	public static final String MSG_ROLLBACK_ONLY = "이미 Rollback되도록 설정되었습니다.";
	
	/**
	 * Database 에러 메시지
	 */
	public static final String MSG_DATABASE_ERROR = "DB 오류";
	
	public static final String MSG_CONNECTIONFAIL = "DB 접속실패";
	
	/* 
	 * Metadata 에러 메시지 
	 */

	public static final String MSG_META_ERROR = "메타데이타 오류";
	/**
	 * JdbcSType puts this text at the head of its ERROR_META message and appends the lookup keys
	 * in parentheses.
	 */
	public static final String MSG_META_NOTFOUND = "메타데이타를 찾을 수 없습니다.";
		
	public static final String MSG_FORM_NOTFOUND = "Form 메타데이타를 찾을 수 없습니다.";
	public static final String MSG_FORMSPEC_NOTFOUND = "FormSpec 메타데이타를 찾을 수 없습니다.";
	public static final String MSG_COL_NOTFOUND = "Col 메타데이타를 찾을 수 없습니다.";
	public static final String MSG_COLPARM_NOTFOUND = "ColParm 메타데이타를 찾을 수 없습니다.";
	public static final String MSG_PROCPARM_NOTFOUND = "ProcParm 메타데이타를 찾을 수 없습니다.";
	public static final String MSG_TMPL_NOTFOUND = "Template 메타데이타를 찾을 수 없습니다.";

	public static final String MSG_FORM_INVALID = "Form 메타데이타가 올바르지 않습니다.";
	public static final String MSG_FORMSPEC_INVALID = "FormSpec 메타데이타가 올바르지 않습니다.";
	public static final String MSG_COL_INVALID = "Col 메타데이타가 올바르지 않습니다.";
	public static final String MSG_COLPARM_INVALID = "ColParm 메타데이타가 올바르지 않습니다.";
	public static final String MSG_PROCPARM_INVALID = "ProcParm 메타데이타가 올바르지 않습니다.";
	public static final String MSG_TMPL_INVALID = "Template 메타데이타가 올바르지 않습니다.";
	
}

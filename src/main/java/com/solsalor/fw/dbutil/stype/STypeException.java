package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.DataProcessingException;

/**
 * SType 에서 발생하는 Exception 의 최상위 클래스
 * 필요한 경우 하위 xxxException 클래스를 새롭게 정의하여 사용한다.
 *  
 */
public class STypeException extends DataProcessingException {
	
	public STypeException(int errorcode, String errormsg) {
		super(errorcode, errormsg);
	}
	
	/**
	 * This keeps the underlying exception as detail. JdbcSType uses it to wrap unexpected failures
	 * under ERROR_COMMON.
	 */
	public STypeException(int errorcode, String error, 
			Exception detailedException) {
		super(errorcode, error, detailedException);
	}
}

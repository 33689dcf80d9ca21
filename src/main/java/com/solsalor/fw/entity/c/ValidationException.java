package com.solsalor.fw.entity.c;

/** 
 * 검증 오류 Exception
 **/


public class ValidationException extends Exception{

	/**
	 * @Description: 메세지 없이 생성한다.
	 */		
	public ValidationException(){
		super();
    }
	/**
	 * @Description: String message값을 가진다.
	 * @param String err
	*/
	public ValidationException(String err){
		// CommonVDO builds messages as code + path + "^" + detail.
		super(err);
	}

}

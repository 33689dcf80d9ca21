/*
 * An unchecked EJB exception that carries an integer error code with its message; the code stays 0
 * when the no-argument constructor is used.
 */
package com.solsalor.fw.common;

import javax.ejb.EJBException;

/**
 * DataProcessing 발생 에러를 처리하기 위함
 */
public class DataProcessingException extends EJBException
{

	private int errorCode;

	/**
	 * Constructor for DataProcessingException.
	 */
	public DataProcessingException()
	{ 
		super(); 
	}
	
	/**
	 * Constructor for DataProcessingException.
	 * @param msg
	 */
	public DataProcessingException(int errorCode, String msg)
	{ 
		super(msg); 
		this.errorCode = errorCode;
	}
	
	public DataProcessingException(int errorCode,String msg, Exception detail)
	{ 
		// The message is taken from detail, so detail must not be null.
		super(detail.getMessage());
		this.errorCode = errorCode;
	}

	public int getErrorCode(){
		return errorCode;
	}
	
	protected void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	public String getMessage(){
		return super.getMessage();
	}
	
}

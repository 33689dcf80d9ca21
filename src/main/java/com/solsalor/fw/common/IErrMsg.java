package com.solsalor.fw.common;

/**
 * Description : 인터페이스 SQL/MetaData 시스템부분의 에러메세지
 */
public interface IErrMsg {
	/**
	 * Values for getType: no error, SQL error, metadata error or system error.
	 */
	int ERR_NONE = 0;
	int ERR_SQL= 1;
	int ERR_META = 2;
	int ERR_SYS = 3;
/**
 * Method Name :  getType
 * Description : Error Message Type Return Method
 * @return int
 */
public int getType() ;
public String getFormNo() ;
public String setFormNo(String FormNo) ;
public String getName() ;
public String getMessage() ;
}

/*
 * Fronts the checks in Validation behind the ValidationDO API. Each method answers null arrays
 * with the "-1"/"0050" pair. Otherwise it creates a new Validation, forwards the arrays, logs the
 * elapsed milliseconds and returns Validation's result. Both errorMsg and returnValue are instance
 * fields, so repeated or concurrent calls on one object share them.
 */
package com.solsalor.fw.sc.validation;

import org.apache.log4j.Logger;

public class BizStandardVDO implements ValidationDO {
	public static final String RETURN_ERROR_CODE = "-1";
	public static final String NULL_VALUE_ERROR_MESSAGE = "0050";

	static Logger log = Logger.getLogger(BizStandardVDO.class.getName());
	String[] errorMsg = new String[2];
	String[] returnValue;

	public String[] validates( String[] cKindNo, String[] cDetailValue, String[] cDetailedValue, String[] tableColumnList, int gubun) throws ValidationEnvException {
		log.info("validates() 시작");
		// Only null arrays are caught here; arrays of differing lengths are left to Validation,
		// which answers "-1" with "0030".
		if(cKindNo == null || cDetailValue == null || cDetailedValue == null || tableColumnList == null) {
			errorMsg[0] = RETURN_ERROR_CODE;
			errorMsg[1] = NULL_VALUE_ERROR_MESSAGE;
			log.info(" ERROR 발생 : 파라미터중 NULL 값이 넘어왔슴 ");
			return errorMsg;
		} else {
            long startTime = System.currentTimeMillis();
            Validation validation = new Validation();
            try{
    			// The third parameter is passed on as the column names and the second as the
    			// column values, the reverse of their order in this signature.
    			returnValue = validation.validates(cKindNo, cDetailedValue, cDetailValue, tableColumnList, gubun);
            } catch(ValidationEnvException cfex){
            	throw cfex;
            }
            long endTime = System.currentTimeMillis();
            log.info("validates() 종료, 소요시간 : " + (endTime -startTime));
		}
		return returnValue;
	}

	public String[] validate( String[] cKindNo, String[] cDetailValue, String[] cDetailedValue, boolean isExistent, int gubun) throws ValidationEnvException {
		log.info("validate() 시작");
		if(cKindNo == null || cDetailValue == null || cDetailedValue == null) {
			errorMsg[0] = RETURN_ERROR_CODE;
			errorMsg[1] = NULL_VALUE_ERROR_MESSAGE;
			log.info(" ERROR 발생 : 파라미터중 NULL 값이 넘어왔슴 ");
			return errorMsg;
		} else {
            long startTime = System.currentTimeMillis();
            Validation validation = new Validation();
            try{
    			// The arguments are swapped the same way as in validates; isExistent and gubun go
    			// on as the check flag and the check kind (1 for validity, 2 for duplicate).
    			returnValue = validation.validate(cKindNo, cDetailedValue, cDetailValue, isExistent, gubun);
            } catch(ValidationEnvException cfex){
            	throw cfex;
            }
            long endTime = System.currentTimeMillis();
            log.info("validate() 종료, 소요시간 : " + (endTime -startTime));
		}
		return returnValue;
	}
}

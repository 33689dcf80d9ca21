/*
 * Checks per-table key values against the database in one round trip. makeQueryCodeName turns the
 * table names and the '^'-separated column and value lists into a UNION ALL query tagged with each
 * table's position. CodeInfo runs that query and maps the rows back to positions, and validate or
 * validates turns those per-table hits into a result array. Slot 0 of each result is "1" (no
 * failures), "0" (some failures) or "-1" with an error code in slot 1, and slots 1..n follow table
 * order. Error answers return the shared errorMsg field itself, so its contents change on the next
 * error from the same instance.
 */
package com.solsalor.fw.sc.validation;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Validation implements IValidation {
	public static final int GUBOON_COMMON = 0;
	public static final int GUBOON_UPMU = 1;				//업무적용으로써의 유효,타당도 결과값 리턴. (code명이 존재하지 않는 부분이 실패)
	public static final int GUBOON_DUP_CHECK = 2;			//중복체크를 위한 유효,타당도 결과값 리턴. (code명이 존재하지 않는 부분이 성공, 존재하는 부분이 실패)

	public static final String RETURN_SUCCESS_CODE = "1";
	public static final String RETURN_VALID_CODE = "0";
	public static final String RETURN_ERROR_CODE = "-1";
	public static final String DELIMETER_MARK = "^";
	public static final String PK_CONDITION_MAKE_ERROR_MESSAGE = "0010";
	public static final String GUBOON_VALUE_ERROR_MESSAGE = "0020";
	public static final String ARGU_VALUE_ERROR_MESSAGE = "0030";
	public static final String VALIDATION_QUERY_ERROR_MESSAGE = "0040";

	String[] errorMsg = new String[2];		//무조건 2개

	static Logger log = Logger.getLogger(Validation.class.getName());

	public String[] validate(String[] listCKindNo, String[] listCDetailValue, String[] listCDetailedValue, boolean whatCheck, int guboon) throws ValidationEnvException {
		log.info("validate() start............");
        String[] validateResult = new String[listCKindNo.length+1];
        // All three arrays must hold one entry per table; otherwise the answer is "-1" with
        // "0030".
        if(listCKindNo.length == listCDetailValue.length && listCKindNo.length == listCDetailedValue.length) {
            if (guboon == GUBOON_UPMU && guboon == GUBOON_DUP_CHECK) {
    			errorMsg[0] = RETURN_ERROR_CODE;
    			errorMsg[1] = GUBOON_VALUE_ERROR_MESSAGE;
    			return errorMsg;
            } else {
                try{
                	// Check kinds other than GUBOON_UPMU and GUBOON_DUP_CHECK are rejected inside
                	// validateTableValue with "0020", after the query has already run.
                	validateResult = validateTableValue(listCKindNo, listCDetailValue,
                																listCDetailedValue, guboon);
                } catch(ValidationEnvException cfex){
                	throw cfex;
                }
            }
        } else {
			errorMsg[0] = RETURN_ERROR_CODE;
			errorMsg[1] = ARGU_VALUE_ERROR_MESSAGE;
			log.info(" 0030 : ERROR 발생 : 파라미터 열의 개수가 다름 ");
            return errorMsg;
        }
        return validateResult;
	}

	private String[] validateTableValue(String[] tableNms, String[] colNms, String[] colValues, int guboon) throws ValidationEnvException{
		log.info("validateTableValue()start.....");
		String querySql = null;
		String[] isError = new String[tableNms.length];
		String isResultExist = null;
		String[] validSuccess = new String[tableNms.length+1];			//무조건 +1
		int errorCount=0;
		String[] codeNames = null;

		// codeNames is null here, so each branch selects its index twice and a hit only proves
		// that a matching row exists.
		querySql = makeQueryCodeName(tableNms, colNms, colValues, codeNames);
        // A reference comparison matches because makeQueryCodeName returns this same constant when
        // the column and value counts differ.
        if (querySql == RETURN_ERROR_CODE) {
			errorMsg[0] = RETURN_ERROR_CODE;
			errorMsg[1] = PK_CONDITION_MAKE_ERROR_MESSAGE;
			log.info("입력파라미터 에러 : 0010");
			return errorMsg;
        }
        CodeInfo cInfo = new CodeInfo();
        try{
        	isError = cInfo.executeQueryName(querySql,tableNms.length);
        } catch(ValidationEnvException cfex){
        	throw cfex;
        }

        // For validity checks a table with no matching row fails; for duplicate checks a table
        // with a matching row fails. Failed slots carry that table's column-name list and the
        // others stay null. Example, UPMU with hits {"0", null}: the result is {"0", null,
        // colNms[1]}.
        if (guboon == GUBOON_UPMU) {
            for(int index = 0; index < isError.length; index++){
                if(isError[index] == null) {
                	validSuccess[index+1] = colNms[index];
                	errorCount++;
                } else {
                 	validSuccess[index+1] = null;
                 }
            }
        } else if (guboon == GUBOON_DUP_CHECK) {
        	for(int index = 0; index < isError.length; index++){
        		if(isError[index] != null) {
        			validSuccess[index+1] = colNms[index];
        			errorCount++;
        		} else {
        			validSuccess[index+1] = null;
        		}
        	}
        } else {
			errorMsg[0] = RETURN_ERROR_CODE;
			errorMsg[1] = GUBOON_VALUE_ERROR_MESSAGE;
			log.info("입력파라미터 에러 : 0020");
			return errorMsg;
        }

        if(errorCount > 0) {
        	validSuccess[0] = RETURN_VALID_CODE;
        } else if(errorCount == 0) {
        	validSuccess[0] = RETURN_SUCCESS_CODE;
        }
        log.info("validateTableValue()end(1성공, 0실패) : 1");
		return validSuccess;
	}

	public String[] validates(String[] tableNms, String[] colNms, String[] colValues, String[] codeNames, int guboon) throws ValidationEnvException {
		log.info("validates() start..........");
		if(tableNms.length == colNms.length && tableNms.length == colValues.length && tableNms.length == codeNames.length) {
			String querySql = null;
			String[] codeNameInfo = new String[tableNms.length];
			String[] codeName = new String[tableNms.length+1];
			String isResultExist = null;

			int errorCount=0;

			querySql = makeQueryCodeName(tableNms, colNms, colValues, codeNames);
	        if (querySql == RETURN_ERROR_CODE) {
	        	errorMsg[0] = RETURN_ERROR_CODE;
	            errorMsg[1] = PK_CONDITION_MAKE_ERROR_MESSAGE;
				log.info("입력파라미터 에러 : 0010");
	 			return errorMsg;
	        }
	        CodeInfo cInfo = new CodeInfo();
	        try{
	        	codeNameInfo = cInfo.executeQueryName(querySql,tableNms.length);
	        } catch(ValidationEnvException cfex){
	        	throw cfex;
	        }
	        // successIndex records its own position for each table that returned a code name; the
	        // rest stay -1, so the test below matches only hits.
	        int[] successIndex = new int[codeNameInfo.length];
	        for(int i = 0; i < successIndex.length; i++){
	        	successIndex[i] = -1;
	        }
	        for(int index = 0; index < codeNameInfo.length; index++){
	           if(codeNameInfo[index] == null) {
	        	   codeName[index + 1] = colNms[index];
	        	   errorCount++;
	           } else {
	        	   codeName[index + 1] = codeNameInfo[index];
	        	   successIndex[index] = index;
	           }
	      }
	      // With any failure the code names are dropped and only the failed column lists remain,
	      // e.g. hits {A, null, C} give {"0", null, colNms[1], null}; with no failure the names
	      // are kept, e.g. {"1", A, B, C}.
	      if(errorCount > 0) {
	             codeName[0] = RETURN_VALID_CODE;
				//error없는것은 null처리
				for(int index = 0; index < codeNameInfo.length; index++) {
					if(index == successIndex[index]){
						codeName[index + 1] = null;
					}
			   }
	      } else if(errorCount == 0) {
	             codeName[0] = RETURN_SUCCESS_CODE;
	      }
	      log.info("validates() end(1성공, 0실패): " + codeName[0]);
		  return codeName;
		} else {
			errorMsg[0] = RETURN_ERROR_CODE;
        	errorMsg[1] = ARGU_VALUE_ERROR_MESSAGE;
        	log.info("입력파라미터 에러 : 0030");
            return errorMsg;
        }
	}


	/**
	 * 이 함수는 validateTableValue와 validates가 공통적으로 사용하는 함수이다. Table 이름, column 이름, 값을
	 * 받아서 Table별 코드명 조회 쿼리를 UNION ALL로 연결하여 생성시켜주는 부분이다.
	 * codeNames가 null이면 코드명 대신 index값을 조회하며,
	 * column 이름과 값의 개수가 다르면 "-1"을 리턴한다.
	 */
	private String makeQueryCodeName(String[] tableNms, String[] columnNms, String[] values, String[] codeNames) {
		log.info("makeQueryCodeName() start.. (validate와 동시에 코드명을 가져오기 위한 쿼리 만들기)");
		StringBuffer query = new StringBuffer();
		String delimeter = DELIMETER_MARK;
		String errorMsg = null;
		// Each table becomes one parenthesized branch such as (SELECT 0, VARCHAR(NAME) FROM T
		// WHERE K1 = 'a' and K2 = 'b' FETCH FIRST 1 ROWS ONLY  ), so each branch yields at most
		// one row. The branches are joined by UNION ALL and the whole is ordered by the index
		// column, which CodeInfo relies on.
		for(int index =0; index < tableNms.length; index++) {
			errorMsg = null;

			if(codeNames != null) {
				query.append("(SELECT ");

				query.append(index);		// 그 순서대로 Table Name을 붙이게 되는 index값을 넣는다
				query.append(", VARCHAR(");
				query.append(codeNames[index]);
				query.append(") FROM ");
				query.append(tableNms[index]);
				query.append(" WHERE ");
			} else {
				query.append("(SELECT ");

				query.append(index);		// 그 순서대로 Table Name을 붙이게 되는 index값을 넣는다
				query.append(", ");
				query.append(index);		// 그 순서대로 Table Name을 붙이게 되는 index값을 넣는다
				query.append(" FROM ");
				query.append(tableNms[index]);
				query.append(" WHERE "); 

			}



			// StringTokenizer drops empty tokens, so "A^^B" counts as two names; a mismatch
			// between the name and value counts aborts the whole query with "-1".
			StringTokenizer colNmTokens = new StringTokenizer(columnNms[index], delimeter);
			StringTokenizer colValueTokens = new StringTokenizer(values[index], delimeter);
			if(colNmTokens.countTokens() != colValueTokens.countTokens()) {
				errorMsg = RETURN_ERROR_CODE;
				return errorMsg;
			}
			int countParam = 0;
			while(colNmTokens.hasMoreTokens()) {
				if(countParam == 0) {
					query.append(colNmTokens.nextToken() + " = " + makeStrQuery(colValueTokens.nextToken()));
					countParam++;
				} else if(countParam > 0) {

					query.append(" and " + colNmTokens.nextToken() + " = " + makeStrQuery(colValueTokens.nextToken()));

				}
			}

			query.append(" FETCH FIRST 1 ROWS ONLY  )");
			if(index < tableNms.length - 1) {
				query.append(" UNION ALL ");
			}
		}
		query.append(" ORDER BY 1  ");
		log.info("생성된 query : " + query.toString());
		log.info("makeQueryCodeName() end............... ") ;
		return query.toString();
	}

	/**
	 * Wraps the value in single quotes and doubles any embedded quote, e.g. O'K becomes 'O''K'.
	 * The numeric branch compares the length against retVal while it is still empty, so a number
	 * such as 12 also comes back as '12'.
	 */
	private String makeStrQuery(String value) {
		String retVal = "";
		try {
			String temp = Integer.parseInt(value) + "";
			if(value.length() == retVal.length()) {
				retVal = temp;
			} else {
				retVal = "'" + value.replace("'", "''") + "'";
			}
		} catch(NumberFormatException ne) {
			retVal = "'" + value.replace("'", "''") + "'";
		}
		return retVal;
	}
}

package com.solsalor.fw.sc.validation;

/**
 * 이 Interface는 미리정의된 Table에 대해서 입력된 값이
 * DB에 존재하는지를 체크하는 기능을 제공한다.
 */
interface IValidation {

	/**
	 * Table Name, Column Name, Column 값으로 각 Table을 조회하여
     * <br>해당 조건절을 만족하는 코드명을 얻어온다.
	 * @param listNm  조회할 Table Name
	 * @param colNms 조회할 Table의 Column Name ('^'로 구분)
	 * @param colValues 조회할 Table의 Column 값 ('^'로 구분)
	 * @param values  얻어내고자 하는 CodeName에 대한 Column Name
	 * @param practGubun 구분값
	 * @return
     * <br>첫번째 값은 결과 플래그로 조회되지 않은 Table이 있으면 0, 모두 조회되면 1, 파라미터 에러면 -1이다.
     * <br>-1일때 두번째 값은 에러코드이며, 0일때는 조회되지 않은 Table의 Column Name이, 
     * <br>1일때는 Table별 코드명이 Table 순서대로 들어가게 된다.
	 * @throws ValidationEnvException
	 */
	String[] validates(String[] listNm, String[] colNms, String[] colValues, String[] values, int practGubun) throws ValidationEnvException;
	
	/**
	 * 이 함수는 유효성체크와 중복체크에 대해 Table,Column의 값이
     * <br>DB에 존재하는지를 판별한다.
	 * @param listNm  유효성여부 or 중복체크를 할 Table Name
	 * @param colNms 유효성여부 or 중복체크를 할 Table에 대한 Column Name ('^'로 구분)
	 * @param colValues 유효성여부 or 중복체크를 할 Table의 Column 값 ('^'로 구분)
	 * @param practGubun  체크 여부 플래그값
	 * @param guboon  유효성 or 중복체크 구분 플래그값
     * <br> 유효성체크는 Validation.GUBOON_UPMU(1), 중복체크는 Validation.GUBOON_DUP_CHECK(2)로 설정합니다.
	 * @return
     * <br>첫번째 값은 결과 플래그로 실패한 Table이 있으면 0, 없으면 1, 파라미터 에러면 -1이다.
     * <br>-1일때 두번째 값은 에러코드이며, 그 이외에는 실패한 Table의 Column Name이 Table 순서대로 설정된다.
	 * @throws ValidationEnvException
	 */
    String[] validate(String[] listNm, String[] colNms, String[] colValues, boolean practGubun, int guboon) throws ValidationEnvException;

}

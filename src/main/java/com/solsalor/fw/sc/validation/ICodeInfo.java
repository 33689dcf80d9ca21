package com.solsalor.fw.sc.validation;

/**
 * Validation builds the query for this with one SELECT per table, carrying the table index in the
 * first column.
 */
interface ICodeInfo {

	/**
	 * 이 함수는 입력받은 Query문을 실행하여 Table별 코드명을 얻어오는 함수이다.
	 * <br>Query된 Result의 첫번째 column은 입력테이블의 순서(index), 두번째 column은 Code명이어야 한다.
	 * @param query  실행되는 Query
     * <br>입력값의 Query는 UNION ALL로 연결되어 있어야하며 정렬순서를
     * <br>맞추기 위해 ORDER BY를 첫번째 Column에 정의해야함
	 * @param cnt  Query된 Table의 개수
	 * @return
     * <br>Table의 개수만큼의 String 배열로, 해당 index의 CODE명이 저장됩니다.
     * <br>매칭되는 CODE명이 없을경우 NULL로 채워집니다.
	 * @throws ValidationEnvException
	 */
	String[] executeQueryName(String query, int cnt) throws ValidationEnvException;
}

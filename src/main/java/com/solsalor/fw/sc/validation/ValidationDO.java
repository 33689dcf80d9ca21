package com.solsalor.fw.sc.validation;

/**
 * 이 인터페이스는 App의 유효성 체크에 필요한 유효성과 타당도를 API제공측면에서 담당한다.
 * 
 ***** 결과의 messagecode의 정의. (리턴되어지는 String Array중 0번째 Array Index의 String값)
 * <ul>
 * <li> 1    : 실패한 Table이 없는 경우
 * <li> 0    : 실패한 Table이 있는 경우
 * <li> -1   : parameter의 체크 에러로 실제 db에서 조회할수 있는 상황이 아닌 경우 
 * ex) msg[0]: "-1", msg[1]: 에러 Definition번호
 * </ul>
 */

public interface ValidationDO {

    /** 유효성체크, 중복체크에 사용되는 method
     * @param tableNames 유효성 체크를 할 Table Name
     * @param columnNames 유효성 체크를 할 Table의 Key Column ('^'로 구분)
     * @param values 유효성 체크를 할 실제 값 ('^'로 구분)
     * @param dateGubun 체크 여부 플래그값
     * @param practGubun 유효성 or 중복체크 구분값
     * @return 체크하는 조건결과 및 실패 Column명
     */
    public String[] validate(String[] tableNames, String[] columnNames, String[] values, boolean dateGubun, int practGubun) throws Throwable;

    /** 유효성체크와 함께 Table별 코드명을 얻어오는 method
     * @param tableNames 조회할 Table Name
     * @param columnNames 조회할 Table의 Column ('^'로 구분)
     * @param values 조회할 Table의 Column값 ('^'로 구분)
     * @param codeNames 얻어내고자 하는 코드명에 대한 Column Name
     * @param guboon 구분값
     * @return  결과값의 유효성여부 및 조회된 Table별 code명
     */
    public String[] validates(String[] tableNames, String[] columnNames, String[] values, String[] codeNames, int guboon) throws Throwable;

}

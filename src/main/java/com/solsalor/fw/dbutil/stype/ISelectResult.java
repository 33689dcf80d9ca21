package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.IWrapper;

/**
 * Query Manager 조회 결과를 반환해 주는 Handler 객체이다.<br>
 */
public interface ISelectResult extends IWrapper {

    /**
     * 조회결과에 포함된 변수명을 배열 형태로 반환한다.
     */
    String[] getColumnNames();

    /**
     * 조회결과에 포함된 변수명을 반환한다.
     */
    String getColumnName(int index);

    /**
     * 총 행수를 반환한다.
     *
     * @return 총행수
     */
    int getRowCount();

    /**
     * 컬럼의 개수를 반환한다.
     *
     * @return 조회 컬럼의 개수
     */
    int getColumnCount();

    /**
     * 특정한 셀(행, 열)의 값을 Object형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    Object getObject(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 String형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    String getString(int row, int col);

    /**
     * 행 번호와 해당 컬럼, 변수명을 입력 받아 열(변수명)의 값을 String형태로 반환한다.
     *
     * @param row        결과 포지션의 로우 위치
     * @param columnName 칼럼의 이름
     * @return 결과
     */
    String getString(int row, String columnName);

    /**
     * 특정한 셀(행, 열)의 값을 Char형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    char getChar(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 int형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    int getInt(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 long형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    long getLong(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 boolean형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 결과
     */
    boolean getBoolean(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 double형태(실수) 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return double 값
     */
    double getDouble(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 date형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 문자열형태 날짜 값
     */
    String getDate(int row, int col);

    /**
     * 특정한 셀(행, 열)의 값을 date형태로 반환한다.
     *
     * @param row     결과 포지션의 로우 위치
     * @param col     결과 포지션의 칼럼 위치
     * @param bFormat 문자열 날짜 변환 여부
     * @return 문자열형태 날짜 값
     */
    String getDate(int row, int col, boolean bFormat);

    /**
     * 특정한 셀(행, 열)의 값을 날짜의 특정 형태로 반환한다.
     *
     * @param row 결과 포지션의 로우 위치
     * @param col 결과 포지션의 칼럼 위치
     * @return 날짜 형태를 특정화한 문자열
     */
    String getDateFmt(int row, int col);

    /**
     * DAO 실행 성공여부를 넘겨준다.
     *
     * @return 실행 성고여부 <code>true</code> : 성공, <code>false</code> : 실패
     */
    boolean getState();

    /**
     * 실행 오류코드를 넘겨준다.
     *
     * @return 실행 오류유형에 대한 정보<br/>
     * 세부적인 내용은 {@link com.solsalor.fw.dbutil.stype.STypeException}참고
     */
    int getErrorCode();

    /**
     * 실행시 발생할 수 있는 각종 오류메시지를 반환한다.
     *
     * @return 오류 메시지
     */
    String getMessage();
}

package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.IWrapper;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.util.Vector;

/**
 * qurey manager 또는 form 을 사용하여 조회시 과 관련된 정보를 Key/Value 쌍으로 저장/관리한다.<br>
 * Key/Value 쌍은 (조회화면의)변수명/파라미터의 값으로 저장되는 것이다.<br>
 * 쿼리에서 사용되는 변수, 홈페이지상의 form object 변수 변수명으로 구분한다.
 * <p/>
 * 
 */
public interface ISelectDO extends IWrapper {
	/**
	 * 현재 담기어진 정보를 초기한다.
	 */
	void clear();

	/**
	 * 데이터베이스 접근을 위한 identifier 를 셋팅한다.
	 * 
	 * @param connectionId
	 *            데이터베이스 접근을 위한 identifier(jndi)
	 */
	void setConnectionId(String connectionId);

	/**
	 * ISelectDO 정보를 셋팅한다. 여기서 조회화면 번호는 폼번호 또는 사용자 정의 화면정의 번호를 말하는 것임을 주의한다.
	 * 
	 * @param progNo
	 *            데이터를 조회할 화면정보
	 */
	void setProgNo(String progNo);

	/**
	 * 화면정보에 따른 정보조회시 사용할 테이블번호를 셋팅한다.
	 * <p/>
	 * 
	 * @param tableNo
	 *            테이블번호
	 */
	void setTableNo(int tableNo);

	/**
	 * 화면정보에 따른 정보조회시 사용할 쿼리정보를 셋팅한다.
	 * <p/>
	 * 
	 * @param queryNo
	 *            쿼리번호
	 */
	void setQueryNo(int queryNo);

	/**
	 * 반환해야 할 결과의 형태를 지정한다.
	 * <p/>
	 * 
	 * @param resultType
	 *            결과 형태
	 */
	void setResultType(int resultType);

	/**
	 * 데이터 조회결과의 페이지 넘버를 셋팅한다.
	 * <p/>
	 * 
	 * @param no
	 *            페이지넘버
	 */
	void setPage(int no);

	/**
	 * 데이터 조회결과의 조회 범위를 정의한다.
	 * <p/>
	 * 
	 * @param from
	 *            시작 위치
	 * @param to
	 *            끝 위치
	 */
	void setFromTo(int from, int to);

	/**
	 * 담겨져 있는 변수명 리스트를 반환한다.
	 * <p/>
	 * 
	 * @return 변수명 리스트
	 * @see #addParam(String, String)
	 */
	Vector getVarNameList();

	/**
	 * 담겨져 있는 파라미터 값 리스트를 반환한다.
	 * <p/>
	 * 
	 * @return 파라미터 값 리스트
	 * @see #addParam(String, String)
	 */
	Vector getParamList();

	/**
	 * 파라메터(변수명-값) 쌍을 추가한다.
	 * <p/>
	 * 조회화면에서 사용되는 변수, 입력 form object 변수명 중 하나이어야 한다.
	 * 
	 * @param varName
	 *            Object name or variable name
	 * @param param
	 *            Value of variable/object
	 */
	void addParam(String varName, String param);

	/**
	 * 값-변수명 쌍을 리스트에 추가한다.
	 * 
	 * @param varNames
	 *            변수명 배열
	 * @param params
	 *            파라메터값 배열
	 */
	void setVarNameList(String[] varNames, String[] params);

	/**
	 * 값-변수명 쌍을 vector 객체에 담아 추가한다.
	 * 
	 * @param varNames
	 *            변수명 배열
	 * @param params
	 *            파라메터값 배열
	 */
	void setVarNameList(Vector varNames, Vector params);

	/**
	 * 담겨져 있는 파라메터 값을 반환한다.
	 * <p/>
	 * 
	 * @param idx
	 *            인덱스
	 * @return String 객체 값
	 */
	String getParamValue(int idx);

	/**
	 * 담겨져 있는 변수명을 반환한다.
	 * <p/>
	 * 
	 * @param idx
	 *            인덱스
	 * @return 값 문자열
	 */
	String getVarName(int idx);

	/**
	 * <code>addParam(String varName, String param)</code> 메서드를 통해 설정한 값을 반환한다.
	 * <p/>
	 * 
	 * @param varName
	 *            변수이름
	 * @return 값 문자열
	 * @see #addParam(String, String)
	 */
	String getParamValue(String varName);

	/**
	 * 화면에 출력될 라인수를 정한다.
	 * <p/>
	 * 
	 * @param pageSize
	 *            화면에 출력될 라인수
	 */
	void setPageSize(int pageSize);

	/**
	 * 화면에 출력될 라인수를 반환한다.
	 * <p/>
	 * 
	 * @return 화면에 출력될 라인수
	 */
	int getPageSize();

	/**
	 * set transaction
	 * 
	 * @param transaction
	 */
	void setTransaction(ITransaction transaction);

	/**
	 * get transaction
	 */
	ITransaction getTransaction();
}

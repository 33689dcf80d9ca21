package com.solsalor.fw.dbutil.stype;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * getStandardFormInfo() 메서드를 통해 객체정보 등 표준폼 정보를 넘겨받아 정보를 관리한다. 객체
 * 정보(formen_object, object_info, object_value_set), 코드정보(code_master)
 * 들의 정보를 저장/관리한다. (1) 폼번호 -> object의 우선순위 (?) -> object id, object name ->
 * object value (2) object id, value -> code master 각 폼별 코드정보 표현시 오브젝트 번호와 값을
 * 사용하면 된다.
 * <p/>
 * 
 */
public interface IStandardFormInfo extends Serializable {
    /**
     * 연결을 위한 식별자이다. 일반적으로 JNDI가 될 것이다.
     */
    String getConnectionId();

    /**
     * 프로그램 번호
     */
    String getProgramNo();

    /**
     * 언어코드
     */
    String getLangCode();

    /**
     * 필요 정보를 여러 테이블에서 필요영역만큼 가져온다.
     * <p/>
     * 처리 후 각각의 정보를 필요한 곳에서 꺼낸다.<br>
     * 리턴값은 실행의 성공/실패 유무를 나타낸다.
     */
    boolean build();

    /**
     * 결과의 메타정보를 반환한다.<br/>
     * 
     * @return 입력된 상태값의 메타정보
     */
    ISelectResult getMetaResult();

    /**
     * 결과의 메타정보를 셋팅한다.<br/>
     * 
     * @param result 메타정보
     */
    void setMetaResult(ISelectResult result);

    /**
     * <code>CodeMap</code>을 반환한다.
     * 
     * @return <code>CodeMap</code> 객체
     */
    Map getCodeMap();

    /**
     * <code>CodeMap</code>을 셋팅한다.
     * 
     * @param codeMap <code>CodeMap</code> 객체
     */
    void setCodeMap(Map codeMap);

    /**
     * 폼번호에 따른 해당 오브젝트의 모든 정보를 반환한다.
     * 
     * @return 폼 오브젝트 정보의 리스트
     */
    List getAllFormObjects();

    /**
     * 조건을 구성해 반환한다.
     * <p/>
     * 
     * @return 조건 Map
     */
    Map getConditionMap();
}

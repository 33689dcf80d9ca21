package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.util.resource.ResourceLoader;

import java.io.Serializable;

/**
 * form / query manager 에서 사용하는 Page link 구문을 생성합니다.
 * <p/>
 *
 */
public interface IPageLinkBuilder extends Serializable {
    /**
     * Output target codes. SCRIPT makes AbstractPageLinkBuilder write quotes as \" for embedding
     * in a double-quoted script string; every other value gets plain quotes. setProperties selects
     * SCRIPT only when pagelink.outputScript is true.
     */
    public int SCRIPT = 1;
    public int HTML = 2;

    /**
     * 해당 객체가 출력될 SCRIPT, HTML 객체를 선택해 설정할 수 있다.
     *
     * @param target SCRIPT(자바스크립트) 또는 HTML(HTML 링크)
     */
    void setOutputTarget(int target);

    /**
     * 현재 설정된 outputTarget 을 반환한다.
     *
     * @return SCRIPT(자바스크립트) 또는 HTML(HTML 링크)
     */
    int getOutputTarget();

    /**
     * 페이지 링크의 범위를 설정한다.
     * <p/>
     *
     * @param count 페이지 범위
     */
    void setPageLinkCount(int count);

    /**
     * 현재 설정된 페이지 링크의 범위를 리턴한다.
     * <p/>
     * 만일 페이지 범위가 5일때 1에서 5까지 표시가된다.
     *
     * @return 페이지 범위
     */
    int getPageLinkCount();

    /**
     * 페이지가 변경되었을 때 동작하는 스크립트 펑션을 설정한다.
     *
     * @param functionName
     */
    void setPageClickFunction(String functionName);

    /**
     * 현재 설정된 페이지 변경 스크립트 펑션을 반환한다.
     *
     * @return 현재 설정된 링크 스크립트 펑션명
     */
    String getPageClickFunction();

    /**
     * ResourceLoader 를 사용하여 기본적으로 load 하는 meta-data 들을 설정한다.
     * <p/>
     *
     * @param prop 속성 정보가 들어있는 핸들러
     */
    void setProperties(ResourceLoader prop);

    /**
     * 결과를 사용해 페이지 링크를 생성한다.
     * <p/>
     *
     * @param totalCount  전체 건수
     * @param currentPage 현재 페이지 번호
     * @param pageSize    페이지당 건수
     * @return 생성된 페이지 링크 html 문자열
     */
    String getPageLink(int totalCount, int currentPage, int pageSize);

    /**
     * 결과 및 추가 상태정보를 사용해 페이지 링크를 생성한다.
     * <p/>
     *
     * @param totalCount    전체 건수
     * @param currentPage   현재 페이지 번호
     * @param pageSize      페이지당 건수
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     * @return 생성된 페이지 링크 html 문자열
     */
    String getPageLink(int totalCount, int currentPage, int pageSize, String pageLinkParam);
}

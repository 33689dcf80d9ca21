package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.IWrapper;

/**
 * 데이타 조회후 폼형태로 만든 결과를 반환해 주는 Handler 객체이다.
 * <p/>
 *
 * @see FormResultImpl
 */
public interface IFormResult extends IWrapper {
    int getTableNo();

    int getPageNo();

    int getTotalCount();

    int getTotalPageNo();

    int getPageSize();

    int getRowCount();

    int getColumnCount();

    ISelectResult getQueryResult();

    /**
     * In FormResultImpl this needs setPageLinkBuilder called first. EjbSType sets it on every form
     * result it returns.
     */
    String getHtmlPageLink();

    String getHtmlPageLink(String pageLinkParam);

    /* 각 상태 정보를 셋팅한다. */
    void setTableNo(int no);

    void setPageNo(int no);

    void setTotalCount(int cnt);

    void setTotalPageNo(int cnt);

    void setPageSize(int cnt);

    boolean getState();

    int getErrorCode();

    String getMessage();

    void setPageLinkBuilder(IPageLinkBuilder builder);
}

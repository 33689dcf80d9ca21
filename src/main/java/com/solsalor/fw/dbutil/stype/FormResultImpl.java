package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.sqlmanager.bean.RManager;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;

import java.sql.SQLException;

/**
 * This wraps a FormResult. Most getters read the wrapped object and throw NullPointerException
 * after removeInternal. getState, setState, getErrorCode and getMessage fall back to defaults
 * instead.
 */
public class FormResultImpl implements IFormResult {
    private int tableNo;
    private int pageNo;
    private int total;
    private int totalPageNo;
    private int linesPerPage;

    private FormResult form;
    private IPageLinkBuilder pageLinkBuilder;

    /**
     * 예외 정보를 담은 실패 결과를 생성한다.
     *
     * @param e 발생한 예외
     */
    public FormResultImpl(Throwable e) {
        // The page link builder stays null here. The error code comes from STypeException;
        // otherwise SQLException maps to ERROR_DATABASE and anything else to ERROR_COMMON.
        this(null, null);

        setFormResult(new FormResult());
        form.setState(false);
        form.setMessage(e.getMessage());
        int errCode;
        if (e instanceof STypeException) errCode = ((STypeException) e).getErrorCode();
        else if (e instanceof SQLException) errCode = RConstant.ERROR_DATABASE;
        else errCode = RConstant.ERROR_COMMON;
        form.setErrorCode(errCode);
    }

    /**
     * Java picks this constructor over the Throwable one when the static type is SQLException. It
     * keeps the driver's error code and leaves the state as a new FormResult has it.
     */
    public FormResultImpl(SQLException e) {
        this(null, null);

        setFormResult(new FormResult());
        form.setMessage(e.getMessage());
        form.setErrorCode(e.getErrorCode());
    }

    /**
     * Procedure 처리시 FormResult 객체를 얻기 위한 생성자
     * <p/>
     *
     * @param fr              조회 결과 FormResult 객체
     * @param pageLinkBuilder 페이지 링크 객체
     */
    public FormResultImpl(FormResult fr, IPageLinkBuilder pageLinkBuilder) {
        this.setFormResult(fr);
        this.setPageLinkBuilder(pageLinkBuilder);
    }


    public void setFormResult(FormResult f) {
        form = f;
    }

    /**
     * {@inheritDoc}
     *
     * @see IWrapper#getInternal()
     */
    public Object getInternal() {
        return form;
    }

    /**
     * {@inheritDoc}
     *
     * @see IWrapper#removeInternal()
     */
    public void removeInternal() {
        form = null;
    }

    /**
     * 테이블번호를 설정한다.
     *
     * @param no 테이블번호
     */
    public void setTableNo(int no) {
        tableNo = no;
    }

    public void setPageNo(int no) {
        pageNo = no;
    }

    public void setTotalCount(int cnt) {
        total = cnt;
    }

    public void setTotalPageNo(int cnt) {
        totalPageNo = cnt;
    }

    public void setPageSize(int cnt) {
        linesPerPage = cnt;
    }

    public int getTableNo() {
        return form.getTableNo();
    }

    /**
     * 현재 페이지 번호를 반환한다.
     *
     * @return 페이지번호
     */
    public int getPageNo() {
        return form.getPageNo();
    }

    /**
     * 전체 건수를 반환한다.
     *
     * @return 전체건수
     */
    public int getTotalCount() {
        return form.getTotalCount();
    }

    /**
     * 데이타 전체 페이지개수를 반환한다.
     *
     * @return 데이타 전체 페이지개수
     */
    public int getTotalPageNo() {
        return form.getTotalPageNo();
    }

    /**
     * 페이지당 라인 개수를 반환한다.
     * <p/>
     *
     * @return 페이지당 라인 개수
     */
    public int getPageSize() {
        return form.getLinesPerPage();
    }

    public int getRowCount() {
        return form.getRowCount();
    }

    public int getColumnCount() {
        return form.getColumnCount();
    }

    /**
     * 결과 테이블을 질의결과로 변환해 반환한다.
     * <p/>
     *
     * @return SelectResult 객체
     */
    public ISelectResult getQueryResult() {
        // The wrapped form's own table number selects which table is converted.
        SelectResult qr = RManager.getQueryResult((FormResult) this.getInternal(),
                this.getTableNo());
        return new SelectResultImpl(qr);
    }

    /**
     * 페이지 이동을 위한 출력정보를 반환한다.
     * 페이지 링크를 만들수 있다.
     *
     * @return 생성된 페이지 링크 html 문자열
     * @see IPageLinkBuilder#getPageLink(int, int, int, String)
     */
    public String getHtmlPageLink() {
        return getHtmlPageLink(null);
    }

    /**
     * 페이지 이동을 위한 출력정보를 반환한다.
     * 인자로 넘어온 값을 스크립트 펑션에 추가로 전달하는 페이지 링크를 만들 수 있다.
     *
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     * @return 생성된 페이지 링크 html 문자열
     * @see IPageLinkBuilder#getPageLink(int, int, int, String)
     */
    public String getHtmlPageLink(String pageLinkParam) {
        FormResult form = (FormResult) this.getInternal();
        return pageLinkBuilder.getPageLink(getTotalCount(), getPageNo(), getPageSize(), pageLinkParam);
    }

    /**
     * DAO 실행이 성공했는지에 대한 boolean 값을 넘겨준다.
     */
    public boolean getState() {
        // A null form means it was removed or never set. That case reports success, error code 0
        // and a null message.
        if (form == null) return true;
        return form.getState();
    }

    public void setState(boolean state) {
        if (form == null) return;
        form.setState(state);
    }

    public int getErrorCode() {
        if (form == null) return 0;
        return form.getErrorCode();
    }

    public String getMessage() {
        if (form == null) return null;
        return form.getMessage();
    }

    public void setPageLinkBuilder(IPageLinkBuilder builder) {
        pageLinkBuilder = builder;
    }
}

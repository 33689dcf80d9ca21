package com.solsalor.fw.dbutil.stype;

/**
 * SType 구현 객체들의 공통적인 부분의 로직만을 추출해 구현하는 객체이다.
 * <p/>
 *
 */
public abstract class AbstractSType {
    /**
     * These are settings shared by SType implementations: a message title, a connection
     * identifier, and the page link builder that subclasses attach to returned form results.
     */
    private String messageTitle;
    private String connnectionId;

    private IPageLinkBuilder pageLinkBuilder;

    /**
     * 메시지 제목을 설정한다.
     *
     * @param title 메시지제목
     */
    public void setMessageTitle(String title) {
        messageTitle = title;
    }

    /**
     * 메시지 제목을 반환한다.
     *
     * @return 메시지제목
     */
    public String getMessageTitle() {
        return messageTitle;
    }

    /**
     * Connection 을 획득할 수 있는 수단인 identifier(일반적으로 JNDI) 를 설정한다.
     *
     * @param id
     */
    public void setConnectionId(String id) {
        // The value is stored as given. The DO factory methods below do not copy it into the
        // objects they create.
        connnectionId = id;
    }

    /**
     * 현재 설정된 DataSource 의 Identifier(일반적으로 JNDI) 를 반환한다.
     *
     * @return connection identifier
     */
    public String getConnectionId() {
        return connnectionId;
    }

    /**
     * 페이지 링크용 객체를 설정한다.
     *
     * @param builder
     */
    public void setPageLinkBuilder(IPageLinkBuilder builder) {
        // The builder is kept by reference. EjbSType attaches this same instance to every form
        // result it returns, so later changes to it show in all of their page links.
        pageLinkBuilder = builder;
    }

    /**
     * 설정된 Page Link builder 를 반환한다.
     *
     * @return Page Link builder
     */
    public IPageLinkBuilder getPageLinkBuilder() {
        return pageLinkBuilder;
    }

    /**
     * 데이타 조회를 위한 ISelectDO 객체를 반환한다.
     * <p/>
     *
     * @return ISelectDO 객체
     * @see ISelectDO
     */
    public ISelectDO getSelectDO() {
        // This delegates with a null form number.
        return getSelectDO(null);
    }

    /**
     * 데이타 조회를 위한 ISelectDO 객체를 반환한다.
     * 조회 프로그램번호(폼번호)를 사용해 쿼리나 폼을 검색해 셋팅한다.
     * <p/>
     *
     * @return ISelectDO 객체
     * @see ISelectDO
     */
    public ISelectDO getSelectDO(String formNo) {
        // Each call creates a new SelectDOImpl. formNo may be null, as the no-argument overload
        // passes.
        return new SelectDOImpl(formNo, 1, 1);
    }

    /**
     * 프로시저 결과물을 얻기 위한 ProcedureDO 객체를 반환한다.
     *
     * @return DataObject 객체
     * @see IProcedureDO
     */
    public IProcedureDO getProcedureDO() {
        return getProcedureDO(null);
    }

    /**
     * 프로시저 결과물을 얻기 위한 ProcedureDO 객체를 반환한다.
     * 생성과 동시에 폼번호를 설정한다.
     * 따라서 폼번호를 사용해 DO 를 셋팅하게 된다.
     *
     * @param formNo 폼번호 또는 사용자입력값(=임시폼번호)
     * @return DataObject 객체
     * @see IProcedureDO
     */
    public IProcedureDO getProcedureDO(String formNo) {
        // A new ProcedureDOImpl is created per call, carrying only formNo.
        return new ProcedureDOImpl(formNo);
    }

    /**
     * 폼번호 없이 TemplateProcedureDO 객체를 반환한다.
     *
     * @return ITemplateProcedureDO 객체
     */
    public ITemplateProcedureDO getTemplateProcedureDO() {
        return getTemplateProcedureDO(null);
    }

    /**
     * 폼번호를 설정한 TemplateProcedureDO 객체를 반환한다.
     *
     * @param formNo 폼번호
     * @return ITemplateProcedureDO 객체
     */
    public ITemplateProcedureDO getTemplateProcedureDO(String formNo) {
        // A new TemplateProcedureDOImpl is created per call, carrying only formNo.
        return new TemplateProcedureDOImpl(formNo);
    }

    /**
     * ISelectDO 정보를 사용해 데이타를 조회한다.
     *
     * @param selectDO 조회정보가 들어있는 ISelectDO 객체
     * @return 조회 데이타가 들어있는 FormResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
     * @throws STypeException 치명적인 오류(Connection 생성, EJB Finder)
     * @see IFormResult
     */
    public abstract IFormResult getFormResult(ISelectDO selectDO) throws STypeException;

    /**
     * ISelectDO 객체정보를 사용해 데이타를 조회한다.
     * DO 정보에 따라 SQL 또는 Query manager 기능을 사용해 조회할 것이다.
     *
     * @param selectDO 조회정보가 들어있는 ISelectDO 객체
     * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
     * @throws STypeException 치명적인 오류(Connection 생성, EJB Finder)
     */
    public abstract ISelectResult getQueryResult(ISelectDO selectDO) throws STypeException;

    /**
     * Connection Id 를 명시적으로 지정하여 SQL 을 사용하여 데이타를 조회한다.
     *
     * @param connectionId JNDI Context 에서 Lookup 할 수 있는 인티티파이어(ConnectionId)
     * @param query        쿼리문
     * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
     * @throws STypeException 치명적인 오류(Connection 생성, EJB Finder)
     */
    public abstract ISelectResult getQueryResult(String connectionId, String query) throws STypeException;

    /**
     * 표준폼 정보를 구출한다.
     *
     * @param formInfo IStandardFormInfo 구현 객체
     * @return IStandardFormInfo
     * @throws STypeException
     */
    public abstract IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo) throws STypeException;

    /**
     * 데이타를 조회한다.
     *
     * @param procDO IProcedureDO 객체정보
     * @return FormResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
     * @throws STypeException 치명적인 오류(Connection 생성, EJB Finder)
     */
    public abstract IFormResult getFormResult(IProcedureDO procDO) throws STypeException;

    /**
     * IProcedureDO 정보를 사용해 데이타를 조회한다.
     *
     * @param procDO IProcedureDO 객체정보
     * @return SelectResult 핸들러
     */
    public abstract ISelectResult getQueryResult(IProcedureDO procDO) throws STypeException;

    /**
     * ITemplateProcedureDO 정보를 사용해 데이타를 조회한다.
     *
     * @param procDO ITemplateProcedureDO 객체정보
     * @return SelectResult 핸들러
     */
    public abstract ISelectResult getTemplateQueryResult(ITemplateProcedureDO procDO) throws STypeException;
}

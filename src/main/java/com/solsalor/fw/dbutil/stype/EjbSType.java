package com.solsalor.fw.dbutil.stype;

import java.rmi.RemoteException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.transaction.TransactionRolledbackException;

/**
 * This is the remote-backed SType. It looks up the home under the JNDI name RFormatter once,
 * creates a remote object per call, and maps remote failures to STypeException codes.
 */
public class EjbSType extends AbstractSType {
    // constants
    private static final String JNDI_RFORMATTER = "RFormatter";

    /**
     * The home is filled lazily by getHome and reused afterwards.
     */
    private STypeHome home;

    /**
     * 메시지 제목과 페이지 링크 객체를 설정해 생성한다.
     * <p/>
     *
     * @param title   메시지제목
     * @param builder 페이지 링크 객체
     */
    public EjbSType(String title, IPageLinkBuilder builder) {
        super.setMessageTitle(title);
        setPageLinkBuilder(builder);
    }

    /**
     * STypeHome Lookup 을 수행해 Home interface 를 반환한다.
     * <p/>
     *
     * @return STypeHome 객체
     * @throws STypeException 이곳에서 발생하는 exception 은 100 번 오류코드를 가진다.
     */
    private STypeHome getHome() throws STypeException {
        try {
            // The fast path returns the cached home without locking. The second null check inside
            // the lock stops concurrent first callers from each repeating the lookup.
            if (home != null) return home;
            // synchronize lookup
            synchronized (this) {
                if (home == null) {
                    Context ctx = new InitialContext();
                    Object reference = ctx.lookup(JNDI_RFORMATTER);
                    // PortableRemoteObject.narrow is needed for RMI-IIOP references, where a plain
                    // cast can fail.
                    home = (STypeHome) PortableRemoteObject.narrow(reference,
                            STypeHome.class);
                }
            }
        }
        // System 관련 오류 발생
        catch (Exception e) {
            // Any failure, including NamingException or a failed narrow, becomes ERROR_COMMON.
            // home stays null, so the next call retries the lookup.
            throw new STypeException(RConstant.ERROR_COMMON, "Home interface lookup error", e);
        }

        return home;
    }

    /**
     * STypeHome.create() 를 호출해 STypeRemote 객체(RFormatter)를 생서화한다.
     * <p/>
     *
     * @return STypeRemote 객체
     * @throws STypeException 이곳에서 발생하는 exception 은 100 번 오류코드를 가진다.
     */
    private SType getRemote() throws STypeException {
        STypeHome home = getHome();
        try {
            // A new remote object is created on every call. None is cached here.
            return home.create();
        }
        // STypeRemote 생성 오류 발생
        catch (Exception e) {
            throw new STypeException(RConstant.ERROR_COMMON, "Remote interface creation error", e);
        }
    }

    /**
     * 결과 정보인 FormResult 핸들러를 반환한다.
     * <p/>
     *
     * @return FormResult 핸들러
     * @throws STypeException 원격 객체 생성 또는 실행 오류
     */
    public IFormResult getFormResult(ISelectDO selDO) throws STypeException {
        // TransactionRolledbackException extends RemoteException, so it must be caught first. In
        // the reverse order the second catch would be unreachable and would not compile.
        SType formatter = getRemote();
        try {
            IFormResult formResult = formatter.getFormResult(selDO);
            // FormResultImpl.getHtmlPageLink dereferences this builder, so a result returned
            // without it cannot render page links.
            formResult.setPageLinkBuilder(getPageLinkBuilder());
            return formResult;
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            // Rollbacks keep their own message under ERROR_DATABASE. Other remote failures get the
            // generic common message.
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    /**
     * 결과 정보인 SelectResult 핸들러를 반환한다.
     * <p/>
     *
     * @return SelectResult 핸들러
     * @throws STypeException 원격 객체 생성 또는 실행 오류
     */
    public ISelectResult getQueryResult(ISelectDO selDO) throws STypeException {
        SType formatter = getRemote();
        try {
            return formatter.getQueryResult(selDO);
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    /**
     * 결과 정보인 SelectResult 핸들러를 반환한다.
     * Query manager 기능을 사용해 질의문을 조회한다.
     * <p/>
     *
     * @param query 질의문
     * @return SelectResult 핸들러
     * @throws STypeException 원격 객체 생성 또는 실행 오류
     */
    public ISelectResult getQueryResult(String query) throws STypeException {
        // This is a convenience overload that passes a null connection id.
        return getQueryResult(null, query);
    }

    /**
     * 결과 정보인 SelectResult 핸들러를 반환한다.
     * Query manager 기능을 사용해 질의문을 조회한다.
     * <p/>
     *
     * @param connectionId 데이터베이스 접근을 위한 identifier
     * @param query        질의문
     * @return SelectResult 핸들러
     * @throws STypeException 원격 객체 생성 또는 실행 오류
     */
    public ISelectResult getQueryResult(String connectionId, String query) throws STypeException {
        SType formatter = getRemote();
        try {
            return formatter.getQueryResult(connectionId, query);
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    /**
     * 표준폼 정보를 구출한다.
     *
     * @param formInfo IStandardFormInfo 구현 객체
     * @return IStandardFormInfo
     * @throws STypeException
     */
    public IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo) throws STypeException {
        SType formatter = getRemote();
        try {
            return formatter.getStandardFormInfo(formInfo);
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    public IFormResult getFormResult(IProcedureDO procDO) throws STypeException {
        SType formatter = getRemote();
        try {
            IFormResult formResult = formatter.getFormResult(procDO);
            formResult.setPageLinkBuilder(getPageLinkBuilder());
            return formResult;
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    public ISelectResult getQueryResult(IProcedureDO procDO) throws STypeException {
        SType formatter = getRemote();
        try {
            return formatter.getQueryResult(procDO);
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    /**
     * This method is not declared in AbstractSType. It is reachable only through an EjbSType
     * reference.
     */
    public IFormResult getTemplateFormResult(ITemplateProcedureDO procDO) throws STypeException {
        SType formatter = getRemote();
        try {
            IFormResult formResult = formatter.getTemplateFormResult(procDO);
            formResult.setPageLinkBuilder(getPageLinkBuilder());
            return formResult;
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }

    /**
     * ITemplateProcedureDO 정보를 사용해 데이타를 조회한다.
     *
     * @param procDO ITemplateProcedureDO 객체정보
     * @return SelectResult 핸들러
     */
    public ISelectResult getTemplateQueryResult(ITemplateProcedureDO procDO) throws STypeException {
        SType formatter = getRemote();
        try {
            return formatter.getTemplateQueryResult(procDO);
        }
        // 실행중 SQL 구문 에러 발생
        catch (TransactionRolledbackException te) {
            throw new STypeException(RConstant.ERROR_DATABASE, te.getMessage(), te);
        }
        // 실행중 오류 발생
        catch (RemoteException e) {
            throw new STypeException(RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
        }
    }
}

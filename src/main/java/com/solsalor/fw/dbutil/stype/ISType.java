package com.solsalor.fw.dbutil.stype;

import java.io.Serializable;

/**
 * This is the client-facing SType contract. Its query methods declare no checked STypeException
 * (only getStandardFormInfo does), so failures come back through the returned handler's getState,
 * getErrorCode and getMessage. AbstractSType and EjbSType do not implement this interface and
 * throw STypeException instead. getQueryResult(IFormResult) and getHtmlPageLink(IFormResult) exist
 * only here. The interface is Serializable, so implementation fields must be serializable or
 * transient.
 */
public interface ISType extends Serializable {

	/**
	 * 데이타 조회를 위한 ISelectDO 객체를 반환한다.
	 * <p/>
	 * 
	 * @return ISelectDO 객체
	 * @see ISelectDO
	 */
	ISelectDO getSelectDO();

	/**
	 * 데이타 조회를 위한 ISelectDO 객체를 반환한다. 조회 프로그램번호(폼번호)를 사용해 쿼리나 폼을 검색해 셋팅한다.
	 * <p/>
	 * 
	 * @param formNo
	 *            폼번호
	 * @return ISelectDO 객체
	 * @see ISelectDO
	 */
	ISelectDO getSelectDO(String formNo);

	/**
	 * ISelectDO 정보를 사용해 데이타를 조회한다.
	 * 
	 * @param selectDO
	 *            조회정보가 들어있는 ISelectDO 객체
	 * @return 조회 데이타가 들어있는 FormResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 * @see IFormResult
	 */
	IFormResult getFormResult(ISelectDO selectDO);

	/**
	 * ISelectDO 객체정보를 사용해 데이타를 조회한다. DO 정보에 따라 SQL 또는 Query manager 기능을 사용해 조회할 것이다.
	 * 
	 * @param selectDO
	 *            조회정보가 들어있는 ISelectDO 객체
	 * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 */
	ISelectResult getQueryResult(ISelectDO selectDO);

	/**
	 * 여러 recordset 을 가지는 IFormResult 객체를 넘겨 받아 내부 레코드셋정보로 쿼리 결과 객체를
	 * 생성해 반환한다.
	 * 
	 * @param formResult
	 *            FormResult 객체
	 * @return 쿼리 결과 정보를 가지고 있는 SelectResult 객체
	 */
	ISelectResult getQueryResult(IFormResult formResult);

	/**
	 * Query manager 기능을 사용해 질의문을 조회한다.
	 * 
	 * @param query
	 *            질의문
	 * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 */
	ISelectResult getQueryResult(String query);

	/**
	 * Query manager 기능을 사용해 질의문을 조회한다.
	 * 
	 * @param connectionId
	 *            데이터베이스 접근을 위한 identifier
	 * @param query
	 *            질의문
	 * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 */
	ISelectResult getQueryResult(String connectionId, String query);

	/**
	 * 폼의 페이지 링크를 만들어 낸다.
	 * <p/>
	 * 
	 * @param formResult
	 *            form 관련된 정보가 들어있는 폼핸들러
	 * @return html 문자열
	 */
	String getHtmlPageLink(IFormResult formResult);

	/**
	 * 표준폼 정보를 구출한다.
	 * 
	 * @param formInfo
	 *            IStandardFormInfo 구현 객체
	 * @return IStandardFormInfo
	 * @throws STypeException
	 */
	IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo) throws STypeException;

	/**
	 * 데이타 조회를 위한 IProcedureDO 객체를 반환한다. 생성과 동시에 폼번호를 넘겨준다.
	 * <p/>
	 * 
	 * @param formNo
	 *            폼번호
	 * @return IProcedureDO 객체
	 * @see IProcedureDO
	 */
	IProcedureDO getProcedureDO(String formNo);
	
	/**
	 * String formNo 넘기지 않을 경우 null 값으로 입력됨
	 * @return IProcedureDO 객체
	 */
	IProcedureDO getProcedureDO();
	
	/**
	 * ProcedureDO 정보를 사용해 데이타를 조회한다.
	 * 
	 * @param procDO
	 *            조회정보가 들어있는 IProcedureDO 객체
	 * @return 조회 데이타가 들어있는 FormResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 * @see IFormResult
	 */
	IFormResult getFormResult(IProcedureDO procDO);

	/**
	 * IProcedureDO 객체정보를 사용해 데이타를 조회한다.
	 * 
	 * @param procDO
	 *            조회정보가 들어있는 IProcedureDO 객체
	 * @return 조회 데이타가 들어있는 SelectResult 핸들러, 실패가 발생했을 경우도 핸들러를 반환한다.
	 */
	ISelectResult getQueryResult(IProcedureDO procDO);

	/**
	 * 데이타 조회를 위한 ITemplateProcedureDO 객체를 반환한다.
	 * String formNo 넘기지 않을 경우 null 값으로 입력됨
	 * <p/>
	 * 
	 * @return ITemplateProcedureDO 객체
	 * @see ITemplateProcedureDO
	 */
	ITemplateProcedureDO getTemplateProcedureDO();
	
	/**
	 * 폼번호를 지정해 ITemplateProcedureDO 객체를 반환한다.
	 * @param formNo 폼번호
	 * @return ITemplateProcedureDO 객체
	 */
	ITemplateProcedureDO getTemplateProcedureDO(String formNo);
	
	/**
	 * TemplateProcedureDO 정보를 사용해 데이타를 조회한다.
	 * @param procDO 조회정보가 들어있는 ITemplateProcedureDO 객체
	 * @return 조회 데이타가 들어있는 SelectResult 핸들러
	 */
	ISelectResult getTemplateQueryResult(ITemplateProcedureDO procDO);
}

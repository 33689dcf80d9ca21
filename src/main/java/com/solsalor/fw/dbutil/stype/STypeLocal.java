package com.solsalor.fw.dbutil.stype;

import javax.ejb.EJBLocalObject;

/**
 * This is the local counterpart of SType: it has the same methods without RemoteException. Any
 * change to one interface should be made to the other.
 */
public interface STypeLocal extends EJBLocalObject {

	/**
	 * 쿼리를 실행하고, 그 결과를 리턴한다.
	 * @param selectDO 쿼리실행에 필요한 정보
	 * @return ISelectResult 쿼리 실행 결과
	 * @throws STypeException
	 */
	public ISelectResult getQueryResult(ISelectDO selectDO)
			throws STypeException;

	/**
	 * 쿼리를 실행하고, 그 결과를 IFormResult 형식으로 리턴한다.
	 * 
	 * @param selectDO 쿼리실행에 필요한 정보
	 * @return IFormResult 쿼리 실행 결과
	 * @throws STypeException
	 */
	public IFormResult getFormResult(ISelectDO selectDO)
			throws STypeException;

	/**
	 * 화면을 구성하기 위해 필요한 메타데이타를 formInfo 에 채워 리턴한다.
	 * 
	 * @param formInfo 메타데이타 조회 조건
	 * @return IStandardFormInfo
	 * @throws STypeException
	 */
	public IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo)
			throws STypeException;

	/**
	 * 주어진 connectionId 로 SQL 문을 실행하고, 그 결과를 리턴한다.
	 * 
	 * @param connectionId 회사 ID
	 * @param sqlStmt 실행할 SQL 문
	 * @return ISelectResult
	 * @throws STypeException
	 */
	public ISelectResult getQueryResult(String connectionId, String sqlStmt)
			throws STypeException;

	/**
	 * IProcedureDO 의 정보로 쿼리/프로시저를 실행하고
	 * 그 결과를 IFormResult 객체로 리턴한다.
	 * 
	 * @param procDO
	 * @return IFormResult
	 * @throws STypeException
	 */
	public IFormResult getFormResult(IProcedureDO procDO)
			throws STypeException;

	/**
	 * IProcedureDO 의 정보로 쿼리/프로시저를 실행하고, 그 결과를 리턴한다.
	 * 
	 * @param procDO
	 * @return ISelectResult
	 * @throws STypeException
	 */
	public ISelectResult getQueryResult(IProcedureDO procDO)
			throws STypeException;


	/**
	 * ITemplateProcedureDO 의 정보로 템플릿 쿼리를 실행하고
	 * 그 결과를 IFormResult 객체로 리턴한다.
	 * 
	 * @param tmplDO
	 * @return IFormResult
	 * @throws STypeException
	 */
	public IFormResult getTemplateFormResult( ITemplateProcedureDO tmplDO )
					throws STypeException;
	
	/**
	 * ITemplateProcedureDO 의 정보로 템플릿 쿼리를 실행하고, 그 결과를 리턴한다.
	 * 
	 * @param tmplDO
	 * @return ISelectResult
	 * @throws STypeException
	 */
	public ISelectResult getTemplateQueryResult( ITemplateProcedureDO tmplDO ) throws STypeException;
	
}

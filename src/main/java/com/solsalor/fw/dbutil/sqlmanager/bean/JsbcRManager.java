package com.solsalor.fw.dbutil.sqlmanager.bean;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.RMetaObj;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlParam;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableResult;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.ITemplateProcedureDO;
import com.solsalor.fw.dbutil.stype.STypeMetadataNotFoundException;

import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

/**
 * Reporting Query를 수행하고 그 결과를 반환한다.
 * 
 */
public class JsbcRManager {
	/**
	 * Shared by all instances. It numbers each getSelectObj call so the timing log line can be
	 * matched to a request.
	 */
	static int m_nRequestNo = 0;

	/**
	 * FW 버전에서는 아무 일도 수행하지 않는다.
	 * 
	 */
	public boolean setServerName(String serverUrl, String sDB) {
		// Both arguments are ignored, and the result is always true.
		return true;
	}

	/**
	 * 에러정보를 설정한다.
	 */
	public Object checkErrMsg(Object obj, ErrMsg em) {
		// An ErrMsg result is copied into em and replaced by null, so the casts in the typed
		// getters below never fail on a logical error. With a null em the error details are lost
		// and the caller only sees null.
		if (obj instanceof ErrMsg) {
			if (em != null) {
				em.setErrMsg((ErrMsg) obj);
			}
			return null;
		}
		return obj;
	}

	/**
	 * 폼번호를 이용하여 미리 정의된 템플릿에 따라 SQL문을 생성하여 수행하고 그 결과 객체를
	 * 반환한다. DB실행중에 발생하는 에러는 SQLException을 발생시키고, 논리적인 에러는 ErrMsg를 통해서
	 * 메세지를 얻을 수 있다.
	 * 
	 * @param selDO
	 *            선택한 Form에 따른 인자값을 가지고 있다.
	 * @param nExeType
	 *            처리모드를 지정한다. (rcSelect, rcTable, rcMain, rcSqlParam, rcSqlQ)
	 * @param em
	 *            DB와 관계없는 에러메세지를 받기 위한 변수이다.
	 */
	public Object getSelectObj(SelectDO selDO, int nExeType, ErrMsg em)
			throws SQLException {
		Object obj = null;
		long nStart;
		nStart = SqlGenUtil.getCurTimeTick();
		// The number is assigned before the query runs, so RMetaObj sees the same number that the
		// log line prints.
		selDO.nRequestNo = m_nRequestNo++;
		obj = RMetaObj.getSelectObj(selDO, nExeType);
		// nStart is reused to hold the elapsed ticks of the query alone.
		nStart = SqlGenUtil.getCurTimeTick() - nStart;
		ErrMsg.dumpMsg(em, "RMng\uc2dc\uac04[" + selDO.nRequestNo + "]:\t"
				+ selDO.sFormNo + "\t" + nStart);
		return checkErrMsg(obj, em);
	}

	/**
	 * SQL Template을 수행하고, 그 결과를 SelectResult로 반환한다.
	 * 
	 * @param selDO
	 *            사용자가 쿼리의 인자, 결과 레코드 갯수범위를 지정한다.
	 * @param em
	 *            DB와 관계없는 에러메세지를 받기 위한 변수이다.
	 * @return 쿼리 결과를 반환한다.
	 */
	protected SelectResult getQueryResult(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return (SelectResult) getSelectObj(selDO, Const.ET_LIST, em);
	}

	/**
	 * Table Display를 수행하고, 그 결과를 TableResult로 반환한다.
	 * 
	 * @param selDO
	 *            사용자가 쿼리의 인자, 결과 레코드 갯수범위를 지정한다.
	 * @param em
	 *            DB와 관계없는 에러메세지를 받기 위한 변수이다.
	 * @return 쿼리 결과를 반환한다.
	 */
	protected TableResult getTableResult(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return (TableResult) getSelectObj(selDO, Const.ET_TABLE, em);
	}

	/**
	 * 입력데이타 FormResult에 해당하는 모든 쿼리를 한번에 수행한다.
	 * 
	 */
	protected FormResult getFormResult(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return (FormResult) getSelectObj(selDO, Const.ET_FORM, em);
	}

	/**
	 * getFormResult의 배열 버전 유틸리티. 첫번째 SelectDO만 사용한다.
	 * 
	 */
	protected FormResult getFormResult(SelectDO[] selDO, ErrMsg em)
			throws SQLException {
		// Only the first element is used. An empty array throws ArrayIndexOutOfBoundsException.
		return (FormResult) getSelectObj(selDO[0], Const.ET_FORM, em);
	}

	/**
	 * SqlTemplate 인자정보를 반환한다.
	 */
	protected SqlParam getQueryParam(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return (SqlParam) getSelectObj(selDO, Const.ET_PARAM, em);
	}

	/**
	 * SQL을 선언한 전체 SELECT 쿼리문을 수행한다.
	 * 
	 */
	protected SelectResult getSqlQuery(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return (SelectResult) getSelectObj(selDO, Const.ET_QUERY, em);
	}

	public ErrMsg runCUD(Vector vtFtParam) throws SQLException {
		return RMetaObj.commonCRUD(vtFtParam);
	}

	public boolean setCacheName(String sCacheName) {
		RMetaObj.setCacheName(sCacheName);
		// Always returns true, whatever setCacheName did.
		return true;
	}

	/**
	 * DB에 정의된 쿼리양식 정보(STEMPLATE, STBLMASTER, STBLINFO, STBLCOL)를 반환한다.
	 */
	public TemplateMeta getTemplateMeta(String connectionId, String sFormNo,
			String langCd, ErrMsg em) throws STypeMetadataNotFoundException {

		return RMetaObj.getTemplateMeta(connectionId, sFormNo, langCd, em);
	}

	public TemplateMeta getTemplateMeta(String connectionId,
			Map conditionMap , ErrMsg em)
			throws STypeMetadataNotFoundException {
		return RMetaObj.getTemplateMeta(connectionId, conditionMap, em);
	}

	public FormResult getFormResult(IProcedureDO procDO) throws SQLException {
		return RMetaObj.getFormResult(procDO );
	}

	public SelectResult getQueryResult(IProcedureDO procDO) {
		return RMetaObj.getQueryResult(procDO );
	}

	public SelectResult getTemplateQueryResult(ITemplateProcedureDO procDO) {
		return RMetaObj.getTemplateQueryResult(procDO );
	}

}

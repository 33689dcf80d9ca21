package com.solsalor.fw.dbutil.sqlmanager.bean;

import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;

import java.sql.SQLException;
import java.util.Vector;

/**
 * 결과쿼리에 대한 Table Display를 수행한다.
 * 
 */
public class TableView extends RManager {
	FormResult m_frForm;
	SelectResult m_qrList;

	/**
	 * 폼번호에 대응되는 정의된 템플릿의 쿼리 결과를 구해내어 결과 레코드셋 리스트에 저장한다. DB실행중에 발생하는
	 * 에러는 SQLException을 발생시킨다.
	 * 
	 * @param sRptCode
	 *            폼번호
	 * @param vtArgList
	 *            쿼리의 인자 리스트
	 * @param nFrom
	 *            결과 레코드셋 리스트의 시작 위치
	 * @param nTo
	 *            결과 레코드셋 리스트의 끝 위치
	 */
	public SelectResult getResultList(String sRptCode, Vector vtArgList,
			int nFrom, int nTo) throws SQLException {
		// Stores the result in m_qrList so getResultRowCount and makeHTMLPage can use it. The call
		// goes to super because the overridden getQueryResult below calls back into this method
		// and would otherwise recurse.
		return m_qrList = super.getQueryResult(sRptCode, vtArgList, nFrom, nTo);
	}

	/**
	 * 결과 레코드셋 리스트 구한다.
	 * 
	 * @param selectDO
	 *            폼번호와 인자 리스트를 가진다.
	 * @param nFrom
	 *            결과 레코드셋 리스트의 시작 위치
	 * @param nTo
	 *            결과 레코드셋 리스트의 끝 위치
	 */
	public SelectResult getResultList(SelectDO selectDO, int nFrom, int nTo)
			throws SQLException {
		// Only the form number and arguments are taken from selectDO. Its table number, result
		// type and own range are replaced by the nFrom and nTo given here.
		return getResultList(selectDO.sFormNo, selectDO.vtParam, nFrom, nTo);
	}

	/**
	 * 결과레코드셋의 내부정보를 읽어들인다.
	 * 
	 * @param sRptCode
	 *            폼번호
	 * @param vtArgList
	 *            쿼리의 인자 리스트
	 * @param nFrom
	 *            결과 레코드셋 리스트의 시작 위치
	 * @param nTo
	 *            결과 레코드셋 리스트의 끝 위치
	 */
	@Override
	public SelectResult getQueryResult(String sRptCode, Vector vtArgList,
			int nFrom, int nTo) throws SQLException {
		// Overridden so that callers using the RManager signature also fill m_qrList.
		return getResultList(sRptCode, vtArgList, nFrom, nTo);
	}

	/**
	 * 결과레코드셋의 내부정보를 읽어들인다. 두번째 버전
	 */
	public SelectResult getQueryResult(SelectDO selectDO, int nFrom, int nTo)
			throws SQLException {
		return getResultList(selectDO, nFrom, nTo);
	}

	/**
	 * 결과레코드셋의 결과 레코드 갯수를 반환한다.
	 * 
	 */
	public int getResultRowCount() {
		// A cached list result takes precedence. Otherwise the count comes from table 1 of
		// m_frForm, which is 0 when m_frForm is null.
		if (m_qrList != null)
			return m_qrList.getTotalCnt();
		return RManager.getResultRowCount(m_frForm, 1);
	}

	/**
	 * 결과 레코드셋에 대한 페이지 Navigation HTML을 구성한다.
	 */
	public String makeHTMLPage() {
		if (m_qrList != null) {
			return RManager.makeHTMLPage(1, m_qrList.getTotalCnt(),
					m_qrList.m_nFrom, m_qrList.m_nTo);
		}
		return RManager.makeHTMLPage(m_frForm, 1);
	}

	/**
	 * 결과 레코드셋에 대한 페이지 Navigation HTML을 구성한다.
	 * 
	 * @param nImageDirLevel
	 *            GIF이미지 레벨위치
	 */
	public String makeHTMLPage(int nImageDirLevel) {
		if (m_qrList != null) {
			return RManager.makeHTMLPage(nImageDirLevel,
					m_qrList.getTotalCnt(), m_qrList.m_nFrom, m_qrList.m_nTo);
		}
		// The argument order differs from the static overload: form, table number, then image
		// level.
		return RManager.makeHTMLPage(m_frForm, 1, nImageDirLevel);
	}

	/**
	 * 인자 문자열을 벡터 객체로 반환한다.
	 * 
	 */
	public static Vector getArgList(String sArguString) {
		return SqlGenUtil.getArgList(sArguString);
	}

}

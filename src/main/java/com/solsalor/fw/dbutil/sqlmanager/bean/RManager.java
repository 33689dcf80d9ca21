package com.solsalor.fw.dbutil.sqlmanager.bean;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SearchViewInfo;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlParam;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableResult;
import com.solsalor.fw.dbutil.sqlmanager.log.MsgLogger;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.ITemplateProcedureDO;
import com.solsalor.fw.dbutil.stype.STypeMetadataNotFoundException;

import java.applet.Applet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

/**
 * Reporting Query를 수행하고 그 결과를 반환한다.
 * 
 */
public class RManager {
	final static String m_sJavaVMLink = "'http://downloads.example/ui/cm/bm/printlayout/jre-1_2_2_008-win.exe'";
	JsbcRManager m_jsbc;

	public RManager() {
		this(false);
	}

	/**
	 * 빈을 초기화 한다. 로거는 항상 Dummy 로거를 사용한다.
	 * 
	 */
	public RManager(boolean bLogMessage) {
		// Each construction replaces the global MsgLogger instance with a dummy logger.
		// bLogMessage is ignored.
		MsgLogger.createInstance(MsgLogger.createDummyLogger());

		long nStart;
		nStart = SqlGenUtil.getCurTimeTick();
		m_jsbc = new JsbcRManager();
		nStart = SqlGenUtil.getCurTimeTick() - nStart;
		ErrMsg.dumpMsg(null, "RMngConn:\t" + nStart);
	}

	/**
	 * 폼번호를 이용하여 미리 정의된 템플릿에 따라 SQL문을 생성하여 수행하고 그 결과를 SelectResult로
	 * 반환한다. DB실행중에 발생하는 에러는 SQLException을 발생시킨다.
	 * 
	 * @param sRptCode
	 *            Form번호
	 * @param vtArgList
	 *            문자열 형태로된 쿼리 인자값을 구성하는 벡터를 의미한다.
	 * @param nFrom
	 *            결과 레코드셋의 시작번호
	 * @param nTo
	 *            결과 레코드셋의 끝번호
	 * 
	 * @return 쿼리 결과를 반환한다.
	 */
	public SelectResult getQueryResult(String sRptCode, Vector vtArgList,
			int nFrom, int nTo) throws SQLException {
		// Always queries table 1 as a list result.
		SelectDO selDO = new SelectDO(sRptCode, 1, Const.RT_LIST);
		selDO.setVarNameList(null, vtArgList);
		selDO.setFromTo(nFrom, nTo);
		return m_jsbc.getQueryResult(selDO, null);
	}

	/**
	 * 폼번호를 사용하여 미리 정의된 템플릿 쿼리의 인자정보를 반환한다.
	 * 
	 * @param selDO
	 *            모든 인자정보와 결과 레코드 갯수범위를 지정한다.
	 * @param em
	 *            DB와 관계없는 에러메세지를 받기 위한 변수
	 * 
	 * @return 템플릿 쿼리의 인자정보를 반환한다.
	 */
	public SqlParam getQueryParam(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return m_jsbc.getQueryParam(selDO, em);
	}

	/**
	 * 폼 번호와 그 쿼리를 수행하기 위한 SQL구문을 전달하고 그 결과를 SelectResult로 반환한다.
	 * DB실행중에 발생하는 에러는 SQLException을 발생시키고, 논리적인 에러는 ErrMsg를 통해서 메세지를
	 * 얻을 수 있다.
	 * 
	 * @param selDO
	 *            보고서 번호, 쿼리 수행을 위한 SQL 구문, 레코드 세트의 범위를 가진다.
	 * @param em
	 *            DB와 관계없는 에러메세지를 받기 위한 변수이다.
	 * @return 쿼리 결과를 반환한다.
	 * 
	 */
	public SelectResult getSqlQuery(SelectDO selDO, ErrMsg em)
			throws SQLException {
		return m_jsbc.getSqlQuery(selDO, em);
	}

	/**
	 * 폼번호와 대응되 정의된 SQL템플릿을 수행하고, 그 결과를 SelectResult로 반환한다.
	 * 
	 * @param selDO
	 *            폼번호, 사용자가 쿼리의 인자, 결과 레코드 갯수범위를 지정한다.
	 * @return 쿼리 결과를 반환한다.
	 */
	public SelectResult getQueryResult(SelectDO selDO) throws SQLException {
		return m_jsbc.getQueryResult(selDO, null);
	}

	/**
	 * 입력데이타 FormResult에 해당하는 모든 쿼리를 한번에 수행한다.
	 * 
	 */
	public FormResult getFormResult(SelectDO selDO) throws SQLException {
		return m_jsbc.getFormResult(selDO, null);
	}

	/**
	 * getFormResult의 배열 버전 유틸리티다.
	 * 
	 */
	public FormResult getFormResult(SelectDO[] selDO) throws SQLException {
		return m_jsbc.getFormResult(selDO, null);
	}

	/**
	 * 폼번호를 사용하여 미리 정의된 템플릿 쿼리의 인자정보를 반환한다.
	 * 
	 * @param selDO
	 *            모든 인자정보와 결과 레코드 갯수범위를 지정한다.
	 * 
	 * @return 템플릿 쿼리의 인자정보를 반환한다.
	 */
	public SqlParam getQueryParam(SelectDO selDO) throws SQLException {
		return m_jsbc.getQueryParam(selDO, null);
	}

	/**
	 * 인자 리스트에 따라 CUD 작업을 수행한다.
	 * 
	 * @param vtArgList
	 *            CUD 수행을 위한 인자 리스트
	 * 
	 * @return 수행 결과 에러정보를 반환한다.
	 */
	public ErrMsg runCUD(Vector vtArgList) throws SQLException {
		return m_jsbc.runCUD(vtArgList);
	}

	/**
	 * 폼번호와 대응되는 SearchViewInfo 정보를 반환한다.
	 */
	public SearchViewInfo getSearchViewInfo(String sFormNo, ErrMsg em)
			throws SQLException {
		SelectDO selDO = new SelectDO(sFormNo, 1, Const.RT_SEARCHVIEWINFO);
		FormResult fr = getFormResult(selDO);

		// A null result here comes from a logical error that was swallowed, because getFormResult
		// passes no ErrMsg.
		if (fr == null) {
			return null;
		}
		return fr.m_svi;
	}

	/**
	 * 덤프 메세지를 반환한다.
	 * 
	 * @param rr
	 *            멀티 쿼리 결과 보고서
	 */
	public static String getDumpMsg(FormResult rr) {
		// rr is ignored, and the dump comes from FormResult's shared state.
		return FormResult.getDumpMsg();
	}

	/**
	 * 쿼리 결과집합 저장된 벡터에 주어진 테이블번호의 결과와 일치하는 레코드셋을 검색한다.
	 * 
	 * @param nTableNo
	 *            테이블번호
	 */
	static TableResult searchTableResult(FormResult fr, int nTableNo) {
		// m_ti and m_tr are parallel arrays. The index of the first m_ti entry with a matching
		// table number selects the m_tr entry, so m_tr must be at least that long.
		if ((fr == null) || (fr.m_ti == null) || (fr.m_ti.length == 0)) {
			return null;
		}
		if ((fr.m_tr == null) || (fr.m_tr.length == 0)) {
			return null;
		}
		for (int i = 0; i < fr.m_ti.length; i++) {
			if (fr.m_ti[i].m_nTableNo == nTableNo) {
				return fr.m_tr[i];
			}
		}
		return null;
	}

	/**
	 * Main 쿼리의 결과 레코드셋을 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static SelectResult getQueryResult(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlMain == null)) {
			return null;
		}
		return tr.m_rlMain;
	}

	/**
	 * Count 쿼리의 결과 레코드셋을 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static SelectResult getCountQueryResult(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlCnt == null)) {
			return null;
		}
		return tr.m_rlCnt;
	}

	/**
	 * 레코드셋 결과레코드 갯수를 반환한다. Count 쿼리 결과가 있는 경우, 그 결과 값을 반환하고, 그렇지
	 * 않는 경우에는 Main 레코드셋의 갯수를 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static int getQueryCount(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);

		if (tr == null) {
			return 0;
		}
		if (tr.m_rlCnt != null) {
			// The first cell of the count query, column 0 and row 0, takes precedence over the
			// number of rows in the main result.
			return tr.m_rlCnt.getCellInt(0, 0);
		} else if (tr.m_rlMain != null) {
			return tr.m_rlMain.getTotalCnt();
		}
		return 0;
	}

	/**
	 * Cnt 쿼리의 주어진 컬럼 값을 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static long getQuerySum(FormResult fr, int nTableNo, int nColNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlCnt == null)) {
			return 0;
		}
		// getCellLong takes the column first and the row second. Row 0 is the single summary row.
		return tr.m_rlCnt.getCellLong(nColNo, 0);
	}

	/**
	 * Cnt 쿼리의 주어진 컬럼 값을 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static long getQuerySum(FormResult fr, int nTableNo,
			String sColumnName) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlCnt == null)) {
			return 0;
		}
		return tr.m_rlCnt.getCellLong(tr.m_rlCnt.getColumnIndex(sColumnName),
				0);
	}

	/**
	 * 컬럼 정보에 대한 문자열 정보를 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static String getQuerySumStr(FormResult fr, int nTableNo, int nColNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlCnt == null)) {
			return null;
		}
		return tr.m_rlCnt.getCellData(nColNo, 0);
	}

	/**
	 * 컬럼 정보에 대한 문자열 정보를 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 */
	public static String getQuerySumStr(FormResult fr, int nTableNo,
			String sColumnName) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlCnt == null)) {
			return null;
		}
		return tr.m_rlCnt.getCellData(tr.m_rlCnt.getColumnIndex(sColumnName), 0);
	}

	/**
	 * 입력받은 TableNo에 대한 TableResult를 화면표시 프로그램에서 사용할수 있는 GridTable버전으로
	 * 변환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 * @param nTableNo
	 *            테이블번호
	 */
	public static GridTable getGridTable(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if (tr == null) {
			return null;
		}
		if (tr.m_rlMain == null) {
			return null;
		}
		GridTable gt = new GridTable();
		if (!gt.makeTableResult(tr)) {
			return null;
		}
		return gt;
	}

	/**
	 * 결과 테이블의 레코드 갯수를 반환한다.
	 * 
	 * @param fr
	 *            멀티 쿼리 결과 보고서
	 * @param nTableNo
	 *            테이블번호
	 */
	public static int getResultRowCount(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);

		if ((tr == null) || (tr.m_rlMain == null)) {
			return 0;
		}
		return tr.m_rlMain.getTotalCnt();
	}

	/**
	 * 주어진 TableNo의 결과 테이블에 대한 페이지 Navigation HTML을 구성한다. 이미지 디렉토리 레벨은 1을
	 * 사용한다.
	 */
	public static String makeHTMLPage(FormResult fr, int nTableNo) {
		return makeHTMLPage(fr, nTableNo, 1);
	}

	/**
	 * 주어진 TableNo의 결과 테이블에 대한 전체 페이지 갯수를 반환한다. 결과가 없으면 0, 범위가 지정되지
	 * 않았으면 1을 반환한다.
	 */
	public static int getHtmlPageCount(FormResult fr, int nTableNo) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlMain == null)) {
			return 0;
		}
		// A zero bound means no paging was requested, so everything counts as one page.
		if ((tr.m_rlMain.m_nTo == 0) || (tr.m_rlMain.m_nFrom == 0)) {
			return 1;
		}

		int nTotalCount = tr.m_rlMain.getTotalCnt();
		if (tr.m_rlCnt != null) {
			nTotalCount = tr.m_rlCnt.getCellInt(0, 0);
		}

		// For example, rows 11 to 20 give 10 lines per page. The zero check catches nTo == nFrom -
		// 1.
		int nLinePerPage = tr.m_rlMain.m_nTo - tr.m_rlMain.m_nFrom + 1;
		if (nLinePerPage == 0) {
			return 1;
		}
		return calcPage(nTotalCount, nLinePerPage);

	}

	/**
	 * 주어진 TableNo의 결과 테이블에 대한 페이지 Navigation HTML을 구성한다.
	 * 
	 * @param nImageDirLevel
	 *            GIF이미지 레벨위치
	 */
	public static String makeHTMLPage(FormResult fr, int nTableNo,
			int nImageDirLevel) {
		TableResult tr = searchTableResult(fr, nTableNo);
		if ((tr == null) || (tr.m_rlMain == null)) {
			return GridHtml.makeHTMLPageCount(0, 0, 0);
		}

		int nTotalCount = tr.m_rlMain.getTotalCnt();
		if (tr.m_rlCnt != null) {
			nTotalCount = tr.m_rlCnt.getCellInt(0, 0);
		}
		return makeHTMLPage(nImageDirLevel, nTotalCount, tr.m_rlMain.m_nFrom,
				tr.m_rlMain.m_nTo);
	}

	/**
	 * 총 레코드셋의 갯수를 페이지당 출력되는레코드셋의 갯수로 나눠서 페이지의 전체 갯수를
	 * 구한다. 페이지의 갯수가 전체 갯수를 출력되는 레코드셋의 갯수로 나눴을때 나머지가 나오면 페이지의 갯수에 1를
	 * 더한다.
	 */
	public static int calcPage(int nCount, int nLinePerPage) {
		// Integer ceiling division, for example 25 records at 10 per page gives 3, and 0 records
		// gives 0. nLinePerPage must be positive, and nCount + nLinePerPage - 1 must stay within
		// int range.
		return ((nCount + nLinePerPage - 1) / nLinePerPage);
	}

	/**
	 * 페이지 Navigation Bar를 구성한다.
	 * 
	 * @param nImageDirLevel
	 *            GIF이미지 레벨위치
	 * @param nTotCnt
	 *            전체 레코드셋의 갯수
	 * @param nFrom
	 *            결과 레코드셋의 시작번호
	 * @param nTo
	 *            결과 레코드셋의 끝번호
	 */
	public static String makeHTMLPage(int nImageDirLevel, int nTotCnt,
			int nFrom, int nTo) {
		String sHtml = "";

		// A range of one row or a reversed range gives an empty string, with not even the count
		// line.
		if ((nTo - nFrom) <= 0) {
			return sHtml;
		}
		final int nPageButtonCount = 10;
		int nLinePerPage = nTo - nFrom + 1;
		int nTotPage = calcPage(nTotCnt, nLinePerPage);
		// nFrom is 1-based. For example, nFrom 11 with 10 lines per page gives page 2.
		int nCurPage = calcPage(nFrom, nLinePerPage);
		// A start row past the last record is clamped to the last page.
		if (nCurPage > nTotPage) {
			nCurPage = nTotPage;
		}
		sHtml = GridHtml.makeHTMLPageCount(nCurPage, nTotPage, nTotCnt);

		if (nTotPage < 2) {
			return sHtml;
		}

		// 시작 페이지와 끝 페이지 설정
		int nStartPage = nCurPage - nPageButtonCount / 2;
		if (nStartPage < 1) {
			nStartPage = 1;
		}
		int nEndPage = nStartPage + nPageButtonCount - 1;
		if (nEndPage > nTotPage) {
			nEndPage = nTotPage;
		}

		sHtml += GridHtml.makeHTMLPageList(nImageDirLevel, nStartPage, nEndPage,
				nCurPage, nTotPage);
		return sHtml;
	}

	public static String putHtmlParameter(boolean bNative, String sParamName,
			String sParamValue) {
		if (bNative) {
			// The value is HTML-escaped first, so a quote in it becomes &#39; and cannot end the
			// \' delimiters. Backslashes are doubled afterwards so the script string keeps them. A
			// null value is written as the text "null".
			return "\\'" + sParamName + "\\' = \\'"
					+ String.valueOf(escapeHtmlAttribute(sParamValue)).replace("\\", "\\\\") + "\\'"; // 스크립트 문자열 안의 속성값
		} else {
			return "<param name='" + sParamName + "'\tvalue=\""
					+ escapeHtmlAttribute(sParamValue) + "\">";
		}
	}

	/**
	 * Escapes the five characters that are special in HTML attributes. A null input comes back as
	 * null.
	 */
	private static String escapeHtmlAttribute(String sValue) {
		if (sValue == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(sValue.length());
		for (int i = 0; i < sValue.length(); i++) {
			char c = sValue.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String putHtmlParameter(boolean bNative, String sParamName,
			int nParamValue) {
		if (bNative) {
			// Integers need no escaping.
			return "\\'" + sParamName + "\\' = \\'" + nParamValue + "\\'";
		} else {
			return "<param name='" + sParamName + "'\tvalue=\"" + nParamValue
					+ "\">";
		}
	}

	/**
	 * Applet Parameter를 구성하기 위해서, SelectDO가 가지고 있는 인자정보를 문자열 형태로 반환한다.
	 * 
	 */
	public static String putHtmlSelectDoParameter(boolean bNative,
			SelectDO selDO, int nTab) {
		return putHtmlSelectDoParameter(bNative, new SelectDO[] { selDO }, nTab);
	}

	/**
	 * Applet Parameter를 구성하기 위해서, SelectDO가 가지고 있는 인자정보를 문자열 형태로 반환한다.
	 * 
	 */
	public static String putHtmlSelectDoParameter(boolean bNative,
			SelectDO[] selDO, int nTab) {
		HtmlString hsHtml = new HtmlString();
		hsHtml.initString();
		// SelDOCount is written first, and getHtmlSelectDoParameterArray reads it back to size its
		// array.
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "SelDOCount",
				"" + selDO.length));
		String sSelectDOScript = hsHtml.getString();

		for (int nPos = 0; nPos < selDO.length; nPos++) {
			sSelectDOScript += putHtmlSelectDoParameter(bNative, selDO[nPos],
					nPos, nTab);
		}
		return sSelectDOScript;
	}

	/**
	 * Applet Parameter를 구성하기 위해서, SelectDO가 가지고 있는 인자정보를 문자열 형태로 반환한다.
	 * 
	 */
	public static String putHtmlSelectDoParameter(boolean bNative,
			SelectDO selDO, int nPos, int nTab) {
		HtmlString hsHtml = new HtmlString();
		hsHtml.initString();
		// The names are suffixed with the position, and they must match those read in
		// getHtmlSelectDoParameter.
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "FormNo" + nPos,
				selDO.sFormNo));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "TableNo" + nPos,
				selDO.nTableNo));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "ResultType" + nPos,
				selDO.nResultType));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "Page" + nPos,
				selDO.nPage));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "From" + nPos,
				selDO.nFrom));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "To" + nPos,
				selDO.nTo));
		hsHtml.WriteStrLn(nTab, putHtmlParameter(bNative, "ArguCnt" + nPos,
				selDO.vtParam.size()));
		// vtVarName must hold at least as many entries as vtParam, and both must hold Strings.
		for (int i = 0; i < selDO.vtParam.size(); i++) {
			hsHtml.WriteStrLn(nTab + 1, putHtmlParameter(bNative, "Argu" + nPos
					+ "_" + i, (String) selDO.vtParam.elementAt(i)));
			hsHtml.WriteStrLn(nTab + 1, putHtmlParameter(bNative, "Name" + nPos
					+ "_" + i, (String) selDO.vtVarName.elementAt(i)));
		}
		return hsHtml.getString();
	}

	/**
	 * Applet에서 셋팅된 Parameter 정보로부터 SelectDO를 복원해 낸다.
	 * 
	 */
	public static SelectDO getHtmlSelectDoParameter(Applet app) {
		return getHtmlSelectDoParameter(app, 0);
	}

	/**
	 * Applet에서 셋팅된 Parameter 정보로부터 SelectDO 배열을 복원해 낸다.
	 * 
	 */
	public static SelectDO[] getHtmlSelectDoParameterArray(Applet app) {
		// A missing SelDOCount makes parseInt throw NumberFormatException.
		int nCount = Integer.parseInt(app.getParameter("SelDOCount"));
		SelectDO[] aSelDO = new SelectDO[nCount];
		// An entry is null wherever its FormNo was empty.
		for (int nPos = 0; nPos < nCount; nPos++) {
			aSelDO[nPos] = getHtmlSelectDoParameter(app, nPos);
		}
		return aSelDO;
	}

	/**
	 * Applet에서 셋팅된 Parameter 정보로부터 주어진 위치의 SelectDO를 복원해 낸다.
	 * 
	 */
	public static SelectDO getHtmlSelectDoParameter(Applet app, int nPos) {
		String sRptCode = app.getParameter("FormNo" + nPos);
		// TableNo and ResultType are parsed before the FormNo check, so missing values throw even
		// for an empty form number.
		int nTableNo = Integer
				.parseInt(app.getParameter("TableNo" + nPos));
		int nResultType = Integer.parseInt(app.getParameter("ResultType"
				+ nPos));
		if ((sRptCode == null) || (sRptCode.length() == 0)) {
			return null;
		}
		SelectDO selDO = new SelectDO(sRptCode, nTableNo, nResultType);
		selDO.nPage = Integer.parseInt(app.getParameter("Page" + nPos));
		selDO.nFrom = Integer.parseInt(app.getParameter("From" + nPos));
		selDO.nTo = Integer.parseInt(app.getParameter("To" + nPos));

		int nArguCnt = Integer.parseInt(app.getParameter("ArguCnt" + nPos));
		for (int i = 0; i < nArguCnt; i++) {
			String sParameterName = app.getParameter("Name" + nPos + "_" + i);
			String sParameterValue = app.getParameter("Argu" + nPos + "_" + i);
			// Arguments with a null value are skipped, so fewer parameters than ArguCnt may be
			// added. The name may still be null.
			if (sParameterValue != null) {
				selDO.addParam(sParameterName, sParameterValue);
			}
		}

		return selDO;
	}

	/**
	 * DB에 정의된 쿼리양식 정보(STEMPLATE, STBLMASTER, STBLINFO, STBLCOL)를 반환한다.
	 */
	public TemplateMeta getTemplateMeta(String connectionId, String sFormNo,
			String langCd, ErrMsg em) throws STypeMetadataNotFoundException {
		return m_jsbc.getTemplateMeta(connectionId, sFormNo, langCd, em);
	}

	/**
	 * DB에 정의된 쿼리양식 정보(STEMPLATE, STBLMASTER, STBLINFO, STBLCOL)를 반환한다.
	 */
	public TemplateMeta getTemplateMeta(String connectionId, Map conditionMap,
			ErrMsg em) throws STypeMetadataNotFoundException {
		return m_jsbc.getTemplateMeta(connectionId, conditionMap, em);
	}

	/**
	 * 프로시저 DO에 해당하는 FormResult를 반환한다.
	 * 
	 */
	public FormResult getFormResult(IProcedureDO procDO) throws SQLException {
		return m_jsbc.getFormResult(procDO);
	}

	/**
	 * 프로시저 DO에 해당하는 쿼리를 수행하고 그 결과를 반환한다.
	 * 
	 * @return 쿼리 결과를 반환한다.
	 */
	public SelectResult getQueryResult(IProcedureDO procDO) throws SQLException {
		return m_jsbc.getQueryResult(procDO);
	}

	/**
	 * 템플릿 프로시저 DO에 해당하는 템플릿 쿼리를 수행한다.
	 * 
	 * @return 쿼리 결과를 반환한다.
	 */
	public SelectResult getTemplateQueryResult(ITemplateProcedureDO procDO) {
		return m_jsbc.getTemplateQueryResult(procDO);
	}

}

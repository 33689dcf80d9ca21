/*
 * Runs SType requests through RMetaObj's static calls and wraps what comes back in FormResultImpl
 * or SelectResultImpl. Select requests are unwrapped to their internal SelectDO, which is changed
 * in place with the result type (Const.RT_HTMLVIEW for form results, Const.RT_LIST for query
 * results) before the call. Form results carry the page link builder given to the constructor.
 * Procedure and template queries fold an exception into the returned result, while standard form
 * lookup turns every failure into an STypeException.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.RMetaObj;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;

public class JdbcSType extends AbstractSType {
	public JdbcSType(String messageTitle, IPageLinkBuilder pageLinkBuilder) {
		super.setMessageTitle(messageTitle);
		setPageLinkBuilder(pageLinkBuilder);
	}

	@Override
	public IFormResult getFormResult(ISelectDO selDO)
			throws STypeException {
		FormResultImpl frm = null;
		// The cast needs getInternal to return a SelectDO, and that same object is then changed,
		// so the caller sees the new result type afterwards.
		SelectDO sdo = (SelectDO) selDO.getInternal();
		sdo.setResultType(Const.RT_HTMLVIEW);
		return new FormResultImpl(RMetaObj.getFormResult(sdo),
				getPageLinkBuilder());
	}

	@Override
	public ISelectResult getQueryResult(ISelectDO selDO)
			throws STypeException {
		ISelectResult iqr = null;
		SelectDO sel = (SelectDO) selDO.getInternal();
		// A table number below 1 is raised to 1 on the caller's object, so 0 or -3 both query
		// table 1.
		if (sel.nTableNo < 1) {
			sel.nTableNo = 1;
		}
		sel.setResultType(Const.RT_LIST);
		SelectResult qr = RMetaObj.getQueryResult(sel);
		iqr = new SelectResultImpl(qr);
		return iqr;
	}

	public ISelectResult getQueryResult(String sqlStmt)
			throws STypeException {
		return getQueryResult(null, sqlStmt);
	}

	@Override
	public ISelectResult getQueryResult(String connectionId, String sqlStmt)
			throws STypeException {
		SelectDO sel = new SelectDO();
		sel.setConnectionId(connectionId);
		// The whole SQL text goes in as a single parameter under an empty name.
		sel.addParam("", sqlStmt);
		sel.setResultType(Const.RT_LIST);
		SelectResult qr = RMetaObj.getSqlQuery(sel);

		return new SelectResultImpl(qr);
	}

	@Override
	public IStandardFormInfo getStandardFormInfo(IStandardFormInfo sFormInfo)
			throws STypeException {
		try {
			ErrMsg em = new ErrMsg();
			String connectionId = sFormInfo.getConnectionId();
			String programNo = sFormInfo.getProgramNo();
			String langCode = sFormInfo.getLangCode();

			TemplateMeta meta = RMetaObj.getTemplateMeta(connectionId, sFormInfo
					.getConditionMap(), em);
			ISelectResult qrMeta = new SelectResultImpl(meta.getMetaResult());

			sFormInfo.setMetaResult(qrMeta);
			sFormInfo.setCodeMap(meta.getCodeMap());
			// When build fails, the message is the not-found text followed by the three lookup
			// keys in parentheses: company id, program number and language code.
			if (!sFormInfo.build()) {
				// 주어진 조건으로 메타데이타를 찾을 수 없습니다.
				StringBuffer sbuf = new StringBuffer(200);
				sbuf.append(RConstant.MSG_META_NOTFOUND).append("(회사ID:").append(
						connectionId).append(", 프로그램번호:").append(programNo)
						.append(", 언어코드:").append(langCode).append(")");

				throw new STypeException(
						RConstant.ERROR_META, sbuf.toString());
			}
		} catch (STypeException e) {
			// Rethrown as is, so the catch below does not rewrap a metadata error as ERROR_COMMON.
			throw e;
		} catch (Exception e) {
			throw new STypeException(
					RConstant.ERROR_COMMON, RConstant.MSG_COMMON_ERROR, e);
		}

		return sFormInfo;
	}

	@Override
	public IFormResult getFormResult(IProcedureDO procDO)
			throws STypeException {
		FormResult formResult = RMetaObj.getFormResult(procDO);
		return new FormResultImpl(formResult, getPageLinkBuilder());
	}

	@Override
	public ISelectResult getQueryResult(IProcedureDO procDO)
			throws STypeException {
		ISelectResult iqr = null;
		try {
			SelectResult qr = RMetaObj.getQueryResult(procDO);
			iqr = new SelectResultImpl(qr);
		} catch (Exception e) {
			// Any exception is kept inside the result instead of being thrown, so callers check
			// the returned result for an error.
			iqr = new SelectResultImpl(e);
		}
		return iqr;
	}

	@Override
	public ISelectResult getTemplateQueryResult(ITemplateProcedureDO procDO)
			throws STypeException {
		ISelectResult iqr = null;
		try {
			SelectResult qr = RMetaObj.getTemplateQueryResult(procDO);
			iqr = new SelectResultImpl(qr);
		} catch (Exception e) {
			iqr = new SelectResultImpl(e);
		}
		return iqr;
	}

}

/*
 * Bridges request objects to RMetaObj and wraps what comes back in SelectResultImpl or
 * FormResultImpl. Select requests are unwrapped with getInternal and changed in place: query calls
 * get list results and form calls get HTML-view results before the call is made. Template requests
 * are first copied into a new SelectDO. Form results also carry the bean's pageLinkBuilder.
 * Failures reach callers as STypeException.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.RMetaObj;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class STypeSBean implements SessionBean
{
	IPageLinkBuilder						pageLinkBuilder			= null;
	
	SessionContext mySessionCtx;

	public void ejbCreate()
	{
	}

	public void ejbActivate()
	{
	}

	public void ejbPassivate()
	{
	}

	public void ejbRemove()
	{
	}

	public void setSessionContext(SessionContext sessionContext)
	{
		mySessionCtx = sessionContext;
	}

	public ISelectResult getQueryResult(ISelectDO selDO) throws STypeException
	{
		// getInternal must return a SelectDO, or the cast throws ClassCastException. The caller's
		// object is changed in place, so its table number and result type stay changed after this
		// call.
		SelectDO sel = (SelectDO) selDO.getInternal();

		// Table numbers below 1 are raised to 1, so a request for table 0 or -2 is run as table 1.
		if( sel.nTableNo < 1 )
			sel.nTableNo = 1;
			
		sel.setResultType(Const.RT_LIST);
			
		SelectResult qr = RMetaObj.getQueryResult(sel);
		ISelectResult iqr = new SelectResultImpl(qr);
		return iqr;
	}

	public IFormResult getFormResult(ISelectDO selDO) throws STypeException
	{
		SelectDO sdo = (SelectDO) selDO.getInternal();
		sdo.setResultType(Const.RT_HTMLVIEW);
		FormResult fr = RMetaObj.getFormResult(sdo);
		return new FormResultImpl( fr, pageLinkBuilder );
	}

	public IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo) throws STypeException
	{
		try
		{
			String connId = formInfo.getConnectionId();
			String progNo = formInfo.getProgramNo();
			String langCode = formInfo.getLangCode();
	
			// The template is chosen by the form info's condition map. Connection id, program
			// number and language code are read above but not passed here.
			TemplateMeta meta = RMetaObj.getTemplateMeta( connId, formInfo.getConditionMap(), null );
			ISelectResult qrMeta = new SelectResultImpl(meta.getMetaResult());
			formInfo.setMetaResult( qrMeta );
			formInfo.setCodeMap( meta.getCodeMap() );
			
			// build() has to run after the meta result and code map are set. It returns false when
			// no template matched.
			if( !formInfo.build() )
				throw new STypeException( RConstant.ERROR_TMPL_NOTFOUND, RConstant.MSG_TMPL_NOTFOUND );					
		}
		catch(Exception e)
		{
			// This catch also receives the not-found exception thrown just above, so every
			// failure, that one included, leaves with ERROR_COMMON and the original message.
			throw new STypeException( RConstant.ERROR_COMMON, e.getMessage() );
		}
		
		return formInfo;
	}

	public ISelectResult getQueryResult(String connectionId, String query )
	throws STypeException
	{
		SelectDO sel = new SelectDO();
		sel.setConnectionId(connectionId);
		// The raw SQL goes in as the only parameter, under an empty variable name.
		sel.addParam( "", query );
		sel.setResultType(Const.RT_LIST);
		SelectResult qr = RMetaObj.getSqlQuery(sel);
		ISelectResult iqr = new SelectResultImpl(qr);
		return iqr;
	}

	public IFormResult getFormResult(IProcedureDO procDO) throws STypeException
	{
		FormResult formResult = RMetaObj.getFormResult(procDO);
		return new FormResultImpl(formResult, pageLinkBuilder);
	}

	public ISelectResult getQueryResult(IProcedureDO procDO) throws STypeException
	{
		SelectResult qr = RMetaObj.getQueryResult(procDO);
		ISelectResult iqr = new SelectResultImpl(qr);
		return iqr;
	}

	public IFormResult getTemplateFormResult(ITemplateProcedureDO tmplDO) throws STypeException
	{
		// 템플릿 DO 의 폼, 테이블, 페이지와 이름 붙은 파라미터로 폼 결과를 만든다.
		SelectDO sdo = new SelectDO(tmplDO.getFormNo(), tmplDO.getTableNo(), Const.RT_HTMLVIEW);
		// Only connection, page and the from/to range are copied. The template DO's page size and
		// transaction are not carried into the SelectDO.
		sdo.setConnectionId(tmplDO.getConnectionId());
		sdo.setPage(tmplDO.getPage());
		sdo.setFromTo(tmplDO.getFrom(), tmplDO.getTo());
		// Each key and value is cast to String, so a non-String entry throws ClassCastException.
		// Parameters are added in the map's iteration order.
		for (java.util.Iterator it = tmplDO.getParams().entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry param = (java.util.Map.Entry) it.next();
			sdo.addParam((String) param.getKey(), (String) param.getValue());
		}
		FormResult fr = RMetaObj.getFormResult(sdo);
		return new FormResultImpl( fr, pageLinkBuilder );
	}

	public ISelectResult getTemplateQueryResult(ITemplateProcedureDO procDO)
		throws STypeException
	{
		SelectResult qr = RMetaObj.getTemplateQueryResult(procDO);
		ISelectResult iqr = new SelectResultImpl(qr);
		return iqr;
	}

}

package com.solsalor.fw.web.action;

import com.solsalor.fw.log.WebLogger;
import com.solsalor.fw.web.ResourceManager;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.actions.DispatchAction;

/**
 * 프레임워크 Action 의 부모: 리소스, SC 레지스트리(ActionManager)와 프로그램 로그를 제공한다.
 */
public abstract class BaseAction extends DispatchAction {

	/** 리소스 관리자 */
	protected ResourceManager resourceManager;

	/** SC 레지스트리 */
	private ActionManager actionManager = new ActionManager();

	/**
	 * Struts 가 Action 을 만들 때 servlet 을 설정하면서 리소스를 적재한다.
	 * @param servlet ActionServlet
	 */
	public void setServlet(ActionServlet servlet) {
		super.setServlet(servlet);
		if (servlet != null) {
			resourceManager = ResourceManager.getInstance(servlet.getServletContext());
			actionManager.init(resourceManager);
		}
	}

	/**
	 * SC 레지스트리를 다시 읽는다.
	 */
	protected void updateSC() throws ActionException {
		actionManager.load();
	}

	/**
	 * @param classId 프로그램 번호
	 * @return 등록된 SC 정보
	 */
	protected Action actionFind(String classId) throws ActionException {
		return actionManager.getAction(classId);
	}

	/**
	 * 프로그램 시작/종료 로그
	 */
	protected void prgmLog(HttpSession session, String prgmNo, String userAgent, String ip, String clsYn) {
		new WebLogger().doProgramLog(session, prgmNo, userAgent, ip, clsYn);
	}
}

package com.solsalor.fw.web.action;

import com.solsalor.fw.web.ResourceManager;

import java.util.Map;

public class ActionManager{

	Map actionMap;
	ResourceManager resourceManager;

	// ActionDAO object
	private ActionDAO scDao = new ActionDAO();

	public ActionManager() {}
	
	/**
	 * Call this before load or getAction; it supplies both the queries and the message texts.
	 */
	public void setResourceManager(ResourceManager resourceMng){
		resourceManager = resourceMng;
		this.scDao.setResourceManager(resourceMng);
	}
	
	/**
	 * Service Class Repository 를 Loading 하여 SC정보 객체를 관리
	 * @throws ActionException
	 */

	public void load() throws ActionException {

		this.actionMap = this.scDao.searchActionAll();
		
		// A query failure (null) and an empty table both count as a load error.
		if(this.actionMap == null || this.actionMap.isEmpty()) {
			throw new ActionException("ESC9999^"+resourceManager.getProperty("ACTION_LOAD_ERROR"));
		}
	}

	/**
	 * 프로그램 번호에 해당하는 서비스 클래스 정보를 보관함으로부터 가져 온다
	 * @param prgmNo
	 * @return Action
	 * @throws ActionException
	 */
	public Action getAction(String prgmNo) throws ActionException {

		if(prgmNo == null || "".equals(prgmNo)) {
			throw new ActionException("ESC9999^"+resourceManager.getProperty("ACTION_NO_INPUT_PRGM_NO"));
		}

		// Loads on first lookup. After a query failure the map stays null, so the next call
		// retries the load, but an empty result is kept.
		if(this.actionMap == null) {
			this.load();
		}

		Action action = (Action)this.actionMap.get(prgmNo);

		if(action == null) {
			throw new ActionException("ESC9999^"+resourceManager.getProperty("ACTION_NOT_FOUND_SC"));
		}

		return action;
	}
	
	public void init(ResourceManager resourceMng){
		this.setResourceManager(resourceMng);
	}

}

/*
 * Fetches a user's menu and favourites through its own MenuDAO; setResourceManager, or init, must
 * run first, since it configures the DAO and supplies the error text.
 */
package com.solsalor.fw.web.menu;

import com.solsalor.fw.web.ResourceManager;
import com.solsalor.fw.web.login.LoginException;

import java.util.List;

public class MenuManager {
	private MenuDAO menuDAO;
	
	ResourceManager resourceManager;

	public MenuManager() {
		super();
		menuDAO = new MenuDAO();
	}
	
	public void init(ResourceManager resourceMng) {
		this.setResourceManager(resourceMng);
	}
	
	public void setResourceManager(ResourceManager resourceMng) {
		menuDAO.setResourceManager(resourceMng);
		resourceManager = resourceMng;
	}
	
	public List getMenu(String userNo) throws LoginException {
		List result = menuDAO.searchMenu(userNo);

		// A null or empty menu fails the login with "ESC9999^" followed by the MENU_NOT_FOUND_PRGM
		// property.
		if (result == null || result.size() < 1) {
			throw new LoginException(new StringBuilder("ESC9999^")
					.append(resourceManager.getProperty("MENU_NOT_FOUND_PRGM"))
					.toString());
		}

		return result;
	}

	/**
	 * There is no empty check here, so a null or empty result passes straight through.
	 */
	public List getFvrt(String userNo) throws LoginException {
		List result = menuDAO.searchFvrt(userNo);

		return result;
	}
}

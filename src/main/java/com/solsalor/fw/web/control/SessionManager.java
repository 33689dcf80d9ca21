/*
 * Listens for servlet context and HTTP session lifecycle events so that a session ending also ends
 * its login. At context start, init creates a WebLogger, fetches the ResourceManager, builds its
 * own LoginManager and stores this object in the context under SESSION_MANAGER, where getInstance
 * finds it. When a session is destroyed, a logout log entry is written if
 * WebLogConfigurator.USE_CONNECT_LOG_YN is on. The login is then released by user number and
 * session id, or by session id alone when the session holds no user.
 */
package com.solsalor.fw.web.control;

import com.solsalor.fw.log.TimeOutLogger;
import com.solsalor.fw.log.WebLogConfigurator;
import com.solsalor.fw.log.WebLogger;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;
import com.solsalor.fw.web.login.LoginManager;
import com.solsalor.fw.web.user.User;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class SessionManager implements HttpSessionListener, ServletContextListener, Serializable{
	
	private static final long serialVersionUID = 2050421577428282910L;
	
	/**
	 * <p>로그인 관리자</p>
	 */
	private LoginManager loginMng;
	
	/**
	 * <p>리소스 관련해서</p>
	 */
	private ResourceManager resourceManager;
	
	/**
	 * flag = true : 초기화가 된 상태 <br>
	 * flag = false : 초기화가 되지 않은 상태<br>
	 */
	private boolean isInit = false;
	
	private WebLogger webLogger = null;
	
	private Logger logger = Logger.getLogger(SessionManager.class);
	
	/**
	 * Returns the instance already stored in the context; only when none is there is a new one
	 * created, initialized and stored.
	 */
	public static SessionManager getInstance(ServletContext servletContext) {
		SessionManager sessionMng = (SessionManager) servletContext.getAttribute(ICbcFwConstant.SESSION_MANAGER);
		if (sessionMng == null) { 
			sessionMng = new SessionManager();
			if(!sessionMng.isInit()) {
				sessionMng.init(servletContext);
			}
			servletContext.setAttribute(ICbcFwConstant.SESSION_MANAGER, sessionMng); 
		}
		return sessionMng;
	}
	
	public SessionManager() {
		this.isInit = false;
	}
	
	/**
	 * <p>Flag리턴</p>
	 * @return flag
	 */
	public boolean isInit() {
		return this.isInit;
	}	
	
	/**
	 * <p>어플리케이션 시작시 환경 정보를 세팅한다</p>
	 * @param context
	 */
	public void init(ServletContext context) {
		// Runs before the isInit check, so every init call replaces the WebLogger even when the
		// rest of the setup is skipped.
		webLogger = new WebLogger();
		if(this.isInit()) { return; }
		logger = Logger.getLogger(SessionManager.class);	
		this.resourceManager = ResourceManager.getInstance(context);
		// A LoginManager is constructed and initialized here rather than fetched by context, as
		// SecurityGuardian does.
		this.loginMng = new LoginManager();
		this.loginMng.init(this.resourceManager);
		this.isInit = true;
		context.setAttribute(ICbcFwConstant.SESSION_MANAGER, this);
		logger.info("##############################################################");
		logger.info("########### SessionManager Initial...        #################");	
		logger.info("##############################################################");		
	}
	
	public WebLogger getWebLogger() {
		return webLogger;
	}

	/**
	 * <p>세션 종료시 로그아웃 처리한다</p>
	 * 
	 * @param sEvent
	 */
	public void sessionDestroyed(HttpSessionEvent sEvent) {
		try {
			// The logout log is written before logout, while the session still carries its
			// attributes; "0" is passed as the end flag.
			if(logger.isDebugEnabled())
				logger.debug("KILL:" + sEvent.getSession());
			
			// 로그인아웃 로그 사용 여부
			if(WebLogConfigurator.USE_CONNECT_LOG_YN)
				this.loggingLogOut(sEvent.getSession(),"0");
			logout(sEvent.getSession());
		} catch(Exception e) {
			 e.printStackTrace();
		}
	}
	
	public void sessionCreated(HttpSessionEvent sEvent) {
	}
	
	private void logout(HttpSession session) {
		// If CUSER holds a user numbered 1001, logout(1001, sessionId) runs; with no user, only
		// the session id is passed.
		String userNo = getUserNo(session);
		if(userNo != null) {
			loginMng.logout(userNo, session.getId());
		} else {
			loginMng.logout(session.getId());
		}
	}

	private String getUserNo(HttpSession session) {
		if(session == null) return null; 
		String userNo = null;
		// Throwable is caught because reading an attribute from an invalidated session throws
		// IllegalStateException; userNo then stays null.
		try {
			User logonUser = (User) session.getAttribute(ICbcFwConstant.CUSER);
			if(logonUser != null) {
				userNo = logonUser.getUserNo();
			}
		} catch(Throwable e) {
			logger.info("에러~>>>" + e.getMessage());
		}
		
		return userNo;
	}		
	
	// 로그아웃로그
	public void loggingLogOut(HttpSession session, String endYn){
		try{
			this.webLogger.doLogOutLog(session,endYn);
		}catch(IllegalStateException ie) {
 			logger.error("sloggingException:" + ie.getMessage());
 			TimeOutLogger toLogger = new TimeOutLogger();
 			toLogger.writeTimeOutLog(session.getId());
		}catch(NullPointerException ne) {
			//nothing
		}		 
	}
	
	/**
	 * <p> 어플리케이션 시작시 세션체커 초기화 </p>
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
	public void contextInitialized(ServletContextEvent event) {
		// Failures are printed and not rethrown, so the application still starts but isInit stays
		// false.
		try {
			ServletContext fwContext = event.getServletContext();
			this.init(fwContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p> 어플리케이션 종료시 세션체커 종료 </p>
	 */
	public void contextDestroyed(ServletContextEvent event) {
		ServletContext fwContext = event.getServletContext();
		fwContext = null;
	}
}

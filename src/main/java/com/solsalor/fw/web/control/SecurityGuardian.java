/*
 * A servlet filter that routes each request by its URI against three URLs read from the
 * ResourceManager. The login URL is answered directly with the User that LoginManager.logIn
 * returns, and the logout URL ends the login and answers with a success code. The password-change
 * URL passes down the chain without a session check, and every other URL must pass
 * LoginManager.chkUserSession before the chain runs. init must run before doFilter, since it sets
 * up the logger and fetches both managers from the servlet context; the three caught login
 * exceptions become error responses through the shared writer instead of propagating.
 */
package com.solsalor.fw.web.control;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.log.WebLogConfigurator;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;
import com.solsalor.fw.web.comm.OutputWriterForMiPlaform;
import com.solsalor.fw.web.login.AlreadyLoggonUserException;
import com.solsalor.fw.web.login.InvalidSessionUserException;
import com.solsalor.fw.web.login.LoginException;
import com.solsalor.fw.web.login.LoginManager;
import com.solsalor.fw.web.user.User;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class SecurityGuardian implements Filter, Serializable{
	
	private static final long serialVersionUID = -1601062101124149972L;
	
	private FilterConfig baseFilterConfig;
	
	private ServletContext servletContext;
	
	private ResourceManager resourceManager;
	
	private LoginManager loginManager;
	
  	/**
  	 * One writer instance serves every request that passes through this filter, so it is shared
  	 * across concurrent requests.
  	 */
  	private OutputWriterForMiPlaform writer = new OutputWriterForMiPlaform();	
  	
	/**
	 * Set once init has completed; guards against a second init replacing the managers already
	 * fetched.
	 */
	private boolean isInit = false;
	
	private Logger logger;
	
	/**
	 * <p>초기화시 필요한 리소스를 적재한다</p>
	 * 
	 * @param config
	 */
	public void init(FilterConfig config) throws ServletException {
		// A repeated init call returns here, keeping the first config and managers.
		if (isInit){ return;	}
		
		// log4j is configured from the path in ConfigInfo before the logger is obtained, so the
		// info lines below use that configuration.
		PropertyConfigurator.configure(ConfigInfo.getLogConfigPath());
		logger = Logger.getLogger(FilterConfig.class);			

		this.baseFilterConfig = config;
		this.servletContext = baseFilterConfig.getServletContext();
		// Both managers are looked up by servlet context, so this filter works with whatever the
		// context-scoped getInstance calls hand back.
		this.resourceManager = ResourceManager.getInstance(servletContext);
		this.loginManager = LoginManager.getInstance(servletContext);
		this.isInit = true;
		logger.info("##############################################################");
		logger.info("########### SecurityGuardian Initial...      #################");
		logger.info("##############################################################");		
	}

	/**
	 * <p>로그인 로그 아웃 처리</p> 
	 * 로그인 시 로그인 사용자를 request의 attribute(CUSER)로 설정하고 응답으로 출력한다.<br>
	 * 
	 * @param request
	 * @param response
	 * @param chain
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		String reqUrl = httpRequest.getRequestURI();
		System.out.print("########## reqUrl= ########" + reqUrl);
		// A null or blank URI gets an error response and the chain is never called.
		if(reqUrl == null || "".equals(reqUrl.trim())) {
			writer.write(ICbcFwConstant.ERROR, "요청 URL이 없습니다.", httpResponse);
			return;
		}
		String LOGIN_ACTION = resourceManager.getProperty(ICbcFwConstant.LOGIN_ACTION);
		System.out.print("########## LOGIN_ACTION= ########" + LOGIN_ACTION);
		String LOGOUT_ACTION = resourceManager.getProperty(ICbcFwConstant.LOGOUT_ACTION);
		System.out.print("########## LOGOUT_ACTION= ########" + LOGOUT_ACTION);
		String CHNG_PSWD_ACTION = resourceManager.getProperty(ICbcFwConstant.CHNG_PSWD_ACTION);
		System.out.print("########## CHNG_PSWD_ACTION= ########" + CHNG_PSWD_ACTION);

		try {
			// An exact string match on getRequestURI, which includes the context path and excludes
			// the query string; with the app at /app, the property must be /app/login.do for a
			// request to /app/login.do?x=1 to match.
			if(reqUrl.equals(resourceManager.getProperty(ICbcFwConstant.LOGIN_ACTION))) {		
				// Login ends here without calling the chain: the user goes into request attribute
				// CUSER, the program number is cleared to an empty string, and the user itself is
				// written as the response.
				User user = loginManager.logIn(httpRequest);
				httpRequest.setAttribute(ICbcFwConstant.CUSER, user);
				httpRequest.setAttribute(WebLogConfigurator.CUR_PROG_NO,"");

				writer.write(user,httpResponse);
				return;
			}
			if(reqUrl.equals(resourceManager.getProperty(ICbcFwConstant.LOGOUT_ACTION))) {
				loginManager.logout(httpRequest);
				writer.write(ICbcFwConstant.SUCCESS,"", httpResponse);
				return;
			}
			// Password change is the only URL that reaches the chain without chkUserSession.
			if(reqUrl.equals(resourceManager.getProperty(ICbcFwConstant.CHNG_PSWD_ACTION))) {				
				chain.doFilter(request, response);
				return;
			}
			// chkUserSession signals failure by throwing, which skips the chain and lands in one
			// of the catch blocks below.
			loginManager.chkUserSession(httpRequest);
			chain.doFilter(request, response);
			return;
		} catch(InvalidSessionUserException e) {			
			writer.write(ICbcFwConstant.ERROR, e.getMessage(), httpResponse);
			return;
		} catch(AlreadyLoggonUserException e) {			
			writer.write(ICbcFwConstant.ERROR, e.getMessage(), httpResponse);
			return;
		} catch(LoginException e) {			
			writer.write(ICbcFwConstant.ERROR, e.getMessage(), httpResponse);
			return;
		} 
	}

	
	/**
	 * <p> 페이지를 포워딩 처리한다</p> 
	 * 
	 * @param url
	 */
	private void forwardPage(String url, ServletRequest request, ServletResponse response) {
		try {
			servletContext.getRequestDispatcher(url).forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} 
	}

	/**
	 * <p>자원을 해제한다</p> 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		this.baseFilterConfig = null;
		this.resourceManager = null;
		this.loginManager = null;
	}

	public FilterConfig getFilterConfig() {
		return baseFilterConfig;
	}


	/**
	 * Replaces only the stored config; servletContext and the managers keep the values init
	 * fetched.
	 */
	public void setFilterConfig(FilterConfig filterConfig) {
		this.baseFilterConfig = filterConfig;
	}	

}

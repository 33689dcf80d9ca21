/*
 * Handles login and logout for the web framework. logIn builds an Event from the request and
 * verifies a certificate unless the cert flag is "0". It then checks the user's records through
 * login, stores the User in the session and records a login row. The login table reached through
 * LoginDAO, keyed by user number and session id, is the shared state: logIn creates or takes over
 * a row, chkUserSession compares it with the current session, and the logout methods delete it.
 * getInstance caches one instance in the ServletContext, and setResourceManager must run before
 * any DAO call.
 */
package com.solsalor.fw.web.login;

import com.solsalor.fw.common.CertDAO;
import com.solsalor.fw.entity.Event;
import com.solsalor.fw.log.TimeOutLogger;
import com.solsalor.fw.log.WebLogConfigurator;
import com.solsalor.fw.log.WebLogger;
import com.solsalor.fw.util.CutUtil;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.ResourceManager;
import com.solsalor.fw.web.menu.MenuDAO;
import com.solsalor.fw.web.user.User;
import com.solsalor.fw.web.user.UserDAO;

import crosscert.Base64;
import crosscert.Certificate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/** 
 * 로그인 처리
 */
public class LoginManager {

	/**
	 * The three DAOs are created with the instance but receive the ResourceManager only through
	 * setResourceManager, so that call must come before they are used.
	 */
	private UserDAO userDAO = new UserDAO();
	private MenuDAO menuDAO = new MenuDAO();
	private LoginDAO loginDAO = new LoginDAO();
	/**
	 * Package-private; it is also handed to the CertDAO built in certificate and read for the
	 * message texts in login.
	 */
	ResourceManager resourceManager;
	/**
	 * Stays null until setResourceManager creates it; used for the connect log in logIn and the
	 * logout log in loggingLogOut.
	 */
	private WebLogger webLogger= null;
	
	/** Log4j */
	private Logger logger =  Logger.getLogger(LoginManager.class);

	/**
	 * @param resourceMng
	 */
	public void init(ResourceManager resourceMng){
		setResourceManager(resourceMng);
	}
	
	/**
	 * @param resourceMng
	 */
	public void setResourceManager(ResourceManager resourceMng){
		userDAO.setResourceManager(resourceMng);
		loginDAO.setResourceManager(resourceMng);
		menuDAO.setResourceManager(resourceMng);
		this.resourceManager = resourceMng;
		// A new WebLogger replaces the previous one on every call, so calling this again discards
		// the earlier logger.
		webLogger= new WebLogger();
	}
	
	/**
	 * @param servletContext
	 * @return 컨텍스트에 보관된 LoginManager (없으면 생성하여 보관)
	 */
	public static LoginManager getInstance(ServletContext servletContext){
		// Lazily creates the shared instance. The first call with no LOGIN_MANAGER attribute
		// builds a LoginManager, wires it and stores it; later calls return that stored one.
		LoginManager loginManger = (LoginManager) servletContext.getAttribute(ICbcFwConstant.LOGIN_MANAGER);
		if(loginManger==null){
			loginManger = new LoginManager();
			loginManger.setResourceManager(ResourceManager.getInstance(servletContext));
			servletContext.setAttribute(ICbcFwConstant.LOGIN_MANAGER, loginManger);
		}
		return loginManger;
	}
	
	/**
	 * @return WebLogger 
	 */
	public WebLogger getWebLogger(){
		return this.webLogger;
	}	
	
	/**
	 * 요청 정보로 로그인하고 세션에 사용자를 등록한다.
	 * @param request
	 * @return 로그인한 사용자
	 * @throws LoginException
	 * @throws AlreadyLoggonUserException
	 */
	public User logIn(HttpServletRequest request) throws LoginException,AlreadyLoggonUserException{
		Event event = new Event(request);
		// Certificate verification runs first, so a failed certificate throws before any session
		// work. For password login it just returns the USER_NO parameter.
		String userNo = certificate(event);
		String pswd = event.getVariableValue2S(ICbcFwConstant.USER_PSWD);
		String reqIp = request.getRemoteAddr();
		System.out.print("########## userNo = ########"+userNo);
		System.out.print("########## reqIp = ########"+reqIp);
		logger.debug("강제로그인여부 : "+event.getVariableValue2S(ICbcFwConstant.FORCED_FG));
		HttpSession session = request.getSession();
		request.changeSessionId(); // 로그인 전에 만든 세션 id 를 로그인에 쓰지 않는다
		logger.info("사용자세션 : "+session);
		logger.info("사용자세션id : "+session.getId());
		// Forced login is chosen only when FORCED_FG is exactly "1"; any other value, including
		// null, means a normal login that fails if the user already has a login row.
		User user = login("1".equals(event.getVariableValue2S(ICbcFwConstant.FORCED_FG)), userNo, pswd, session, event.getVariableValue2S(ICbcFwConstant.CERT_FG));
		logger.info("로긴유저 : "+user);
		session.setAttribute(ICbcFwConstant.CUSER, user);
		// A forced login already moved the existing row to this session inside login through
		// updateUser, so a new row is created only for normal logins.
		if(!"1".equals(event.getVariableValue2S(ICbcFwConstant.FORCED_FG))){
			addUser(userNo, reqIp, session.getId());
		}
		if(WebLogConfigurator.USE_CONNECT_LOG_YN){
			logger.info("접속로그 : "+user);
			webLogger.doConnectLog(request.getHeader("User-Agent"), request.getRemoteAddr(), session);
		}
		return user;
	}
	
	private boolean ipCheck(HttpServletRequest request){
		String ipAddr=request.getRemoteAddr();
		String ip2sub=ipAddr.substring(0,6);
		String ip3sub="";
		int ii=0;
		ii=ipAddr.length();
		if(ii>=11){
			ip3sub=ipAddr.substring(0,11);
		}
		// 접근 허용 IP (앞자리 또는 전체 주소)
		List ipList=new ArrayList();
		ipList.add("172.18");
		ipList.add("203.0.113.1");
		ipList.add("203.0.113.2");
		ipList.add("203.0.113.3");
		ipList.add("203.0.113.4");
		ipList.add("203.0.113.5");
		ipList.add("203.0.113.6");
		ipList.add("203.0.113.7");
		ipList.add("203.0.113.8");
		ipList.add("203.0.113.9");
		ipList.add("203.0.113.10");
		ipList.add("203.0.113.11");
		ipList.add("203.0.113.12");
		ipList.add("203.0.113.13");
		ipList.add("203.0.113.14");
		ipList.add("203.0.113.15");
		ipList.add("203.0.113.16");
		ipList.add("203.0.113.17");
		ipList.add("203.0.113.18");
		ipList.add("203.0.113.19");
		ipList.add("203.0.113.20");
		ipList.add("203.0.113.21");
		ipList.add("203.0.113.22");
		ipList.add("100.100.248.78");
		ipList.add("192.168.1.41");
		ipList.add("203.0.113.23");
		ipList.add("203.0.113.24");
		ipList.add("203.0.113.25");
		ipList.add("203.0.113.26");
		ipList.add("203.0.113.27");
		ipList.add("203.0.113.28");
		ipList.add("203.0.113.25");
		ipList.add("203.0.113.29");
		ipList.add("203.0.113.30");
		ipList.add("203.0.113.31");
		ipList.add("203.0.113.32");
		ipList.add("203.0.113.33");
		ipList.add("203.0.113.34");
		if(!(ipList.contains(ip2sub)||ipList.contains(ip3sub)||ipList.contains(ipAddr))){
			return false;
		}   
		return true;
	}

	/*
	 * 공인인증서 로그인 검증
	 */
	private String certificate(Event event)throws LoginException{
		// Returns the user number to log in as. With CERT_FG "0" it returns USER_NO unchecked and
		// leaves the password check to login. Otherwise the certificate in USER_CERT must pass
		// every check below or a LoginException is thrown; a null CERT_FG also takes this
		// certificate path.
		String certFg = event.getVariableValue2S(ICbcFwConstant.CERT_FG);
		String userCert = event.getVariableValue2S(ICbcFwConstant.USER_CERT);
		String getR = event.getVariableValue2S(ICbcFwConstant.GET_R);
		String userNo = "";
		String jNO = "";
		//비밀번호 로그인 구현
		if( certFg != null && certFg.equals("0")){
			userNo = event.getVariableValue2S(ICbcFwConstant.USER_NO);
			return userNo;
		}
		
		userNo = event.getVariableValue2S(ICbcFwConstant.USER_NO);
	      
	      // getCertLogin must find a row for the user; a null result rejects certificate login for
	      // this user.
	      Map certLogin =  getCertLogin(userNo);
	      
	      // 1. 영업직군 여부 확인
	      if(certLogin == null || certLogin.equals(""))
			throw new LoginException("ESC9999^영업직군외에는 공인인증으로 로그인할 수 없습니다.");
	      int nPrilen = 0;
	      int nCertlen = 0;
	      byte[] DecUserCert = null;
	      int DecUserCertLen = 0;
	      CertDAO certDAO = new CertDAO();
	      certDAO.setResourceManager(resourceManager);
	      // The number looked up here is later matched against the certificate in VerifyVID, so a
	      // user without one is refused here.
	      jNO = certDAO.getResNo(userNo);
	      logger.info("주민번호 조회>>>"+(jNO == null || jNO.equals("") ? "없음" : "있음"));
	      if(jNO == null || jNO.equals(""))
				throw new LoginException("ESC9999^주민번호가 없습니다.");
	      Base64 CBase64 = new Base64();
	      // Decode returns 0 on success and leaves the decoded bytes in contentbuf, with their
	      // length in contentlen.
	      int nRet = CBase64.Decode(userCert.getBytes(),userCert.getBytes().length);
	      
	      if( nRet  ==  0 ) {
	          DecUserCert = new byte[CBase64.contentlen];
	          // Copies exactly contentlen bytes, so the later certificate calls get an array
	          // holding only the decoded certificate.
	          System.arraycopy(CBase64.contentbuf,0,DecUserCert,0,CBase64.contentlen);
	          DecUserCertLen = CBase64.contentlen;
	      } else {
	          logger.error(( "인증서 Base64 Decode 결과 : 실패<br>" ));
	          logger.error(( "에러내용 : " +  CBase64.errmessage  +  "<br>" ));
	          logger.error(( "에러코드 : " +  CBase64.errcode  +  "<br>" ));
	          // As with the other errors here, the message is a code and '^' followed by the text,
	          // in this case the decoder's own error message.
	          throw new LoginException("ESC9999^" + CBase64.errmessage);
	      }
	      
	      Certificate CCertificate = new Certificate();	
	      String policies ="";

          // Parses the decoded certificate so its fields are available for the log lines that
          // follow.
          nRet = CCertificate.ExtractCertInfo(DecUserCert, DecUserCertLen);

          logger.info(("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++<br>"));
          logger.info(("version;          " +  CCertificate.version  +  "<br>"));
          logger.info(("serial;           " +  CCertificate.serial  +  "<br>"));
          logger.info(("issuer;           " +  CCertificate.issuer  +  "<br>"));
          logger.info(("subject;          " +  CCertificate.subject  +  "<br>"));
          logger.info(("subjectAlgId;     " +  CCertificate.subjectAlgId  +  "<br>"));
          logger.info(("from;             " +  CCertificate.from  +  "<br>"));
          logger.info(("to;               " +  CCertificate.to  +  "<br>"));
          logger.info(("signatureAlgId;   " +  CCertificate.signatureAlgId  +  "<br>"));
          logger.info(("pubkey;           " +  CCertificate.pubkey  +  "<br>"));
          logger.info(("signature;        " +  CCertificate.signature  +  "<br>"));
          logger.info(("issuerAltName;    " +  CCertificate.issuerAltName  +  "<br>"));
          logger.info(("subjectAltName;   " +  CCertificate.subjectAltName  +  "<br>"));
          logger.info(("keyusage;         " +  CCertificate.keyusage  +  "<br>"));
          logger.info(("policy;           " +  CCertificate.policy  +  "<br>"));
          logger.info(("basicConstraint;  " +  CCertificate.basicConstraint  +  "<br>"));
          logger.info(("policyConstraint; " +  CCertificate.policyConstraint  +  "<br>"));
          logger.info(("distributionPoint;" +  CCertificate.distributionPoint  +  "<br>"));
          logger.info(("authorityKeyId;   " +  CCertificate.authorityKeyId  +  "<br>"));
          logger.info(("subjectKeyId;     " +  CCertificate.subjectKeyId  +  "<br>"));

          // 허용 인증서 정책ID ('|' 구분)
          policies = policies + "1.2.410.200004.5.2.1.2|";
          // Each policy ID is appended with a trailing '|', so the finished string ends in '|' and
          // is passed whole to ValidateCert.
          policies = policies + "1.2.410.200004.5.1.1.5|";
          policies = policies + "1.2.410.200005.1.1.1|";
          policies = policies + "1.2.410.200004.5.3.1.4|";
          policies = policies + "1.2.410.200004.5.4.1.1|";
          policies = policies + "1.2.410.200012.1.1.1|";
          policies = policies + "1.2.410.200004.5.4.1.101|";
          policies = policies + "1.2.410.200004.5.4.1.102|";
          policies = policies + "1.2.410.200004.5.4.1.103|";
          policies = policies + "1.2.410.200004.5.4.1.104|";
          policies = policies + "1.2.410.200004.5.2.1.7.1|";
          policies = policies + "1.2.410.200004.5.2.1.7.2|";
          policies = policies + "1.2.410.200004.5.2.1.7.3|";
          policies = policies + "1.2.410.200004.5.1.1.9|";
          policies = policies + "1.2.410.200004.5.1.1.9.2|";
          policies = policies + "1.2.410.200005.1.1.4|";
          policies = policies + "1.2.410.200005.1.1.6.2|";
          policies = policies + "1.2.410.200012.1.1.101|";
          policies = policies + "1.2.410.200012.1.1.103|";
          policies = policies + "1.2.410.200012.1.1.105|";
          policies = policies + "1.2.410.200004.5.2.1.1|";
          policies = policies + "1.2.410.200004.5.1.1.7|";
          policies = policies + "1.2.410.200005.1.1.5|";
          policies = policies + "1.2.410.200004.5.3.1.1|";
          policies = policies + "1.2.410.200004.5.3.1.2|";
          policies = policies + "1.2.410.200004.5.4.1.2|";
          policies = policies + "1.2.410.200012.1.1.3|";

          // 6. 인증서 유효성 검증 
          nRet = CCertificate.ValidateCert(DecUserCert, DecUserCertLen, policies, 1);
          // ValidateCert returns 0 when the certificate passes with the policy list above; any
          // other code throws with the library's error message.
          if( nRet ==  0 ) {
              logger.info( "인증서 검증 결과 : 성공<br>" );
          } else {
              logger.error(( "인증서 검증 결과 : 실패<br>" ));
              logger.error( "에러내용 : " + CCertificate.errmessage + "<br>" );
              logger.error(( "에러코드 : " + CCertificate.errcode + "<br>" ));
              throw new LoginException("ESC9999^" + CCertificate.errmessage);
          }
          // 7. 식별번호 검증
          nRet = CCertificate.VerifyVID(DecUserCert, DecUserCertLen,
         		 getR.getBytes(), getR.length(), jNO);

          // VerifyVID checks the certificate against the GET_R request value and the number from
          // CertDAO. Only a result of 0 lets the user number be returned.
          if( nRet == 0 ) {
       	     logger.info( "식별번호 검증 결과 : 성공<br>" );
          } else {
       	     logger.info( "식별번호 검증 결과 : 실패<br>" );
       	     logger.info( "인증서 로그인 실패~!!@@@@" );
       		 throw new LoginException("ESC9999^" + CCertificate.errmessage);
          }
		return userNo;
	}
	
	/**
	 * @param forcedFg
	 * @param userNo
	 * @param pswd
	 * @param sesn
	 * @param certFg
	 * @return
	 * @throws LoginException
	 * @throws AlreadyLoggonUserException
	 */
	public User login(boolean forcedFg, String userNo,String pswd ,HttpSession sesn, String certFg ) throws LoginException,AlreadyLoggonUserException{
		//중복접속 정책을 확인해서,
		Map userLogin = getUserLogin(userNo);
		
		System.out.print("#### userLogin = #####"+userLogin);
		System.out.print("#### forcedFg = #####"+forcedFg);

		// A non-null userLogin means a login row already exists for this user number. A normal
		// login then fails with AlreadyLoggonUserException, while a forced one continues and takes
		// the row over at the end.
		if(userLogin != null){
			if(forcedFg){ //중복접속::로그아웃처리
				logger.warn("강제로 로그인을 한다.["+userNo+"]");
				}else{
					if(logger.isDebugEnabled()){
						logger.debug("## DUPLICATE ## :"+userLogin.get("sesnId") );
					}
					throw new AlreadyLoggonUserException("ESC9997^" +resourceManager.getProperty("LOGIN_DUP_USER"));
				}
			}
		
			// The checks run in a fixed order, each throwing LoginException: user exists, password
			// rules (password login only), use flag, menus, roles, access roles. The existing
			// login row is taken over only after all of them pass.
			User user = userDAO.searchUser(userNo);
			System.out.println("############ userNo ##############"+userNo);
			int mm=0;
			if(user == null){
				throw new LoginException("ESC9999^"+resourceManager.getProperty("LOGIN_NOT_FOUND_USER"));
			}
			//비밀번호 로그인일 경우 비밀번호 체크
			if( certFg != null && certFg.equals("0")){
				if(!user.getPswd().equals(pswd)){
					throw new LoginException("ESC9999^"+resourceManager.getProperty("LOGIN_NO_EQUAL_PSWD"));
				}else if(user.getPswd().equals(userNo)){
					throw new LoginException("ESC9999^"+"최초 등록된 임시 패스워드입니다. 비밀번호를 변경하여 주십시요.\n\n개인의 사원번호는 비밀번호로 사용할 수 없습니다. ");
				}
				// The password-change month count is parsed as an integer. 0 passes, while 1 or
				// more refuses login; for example "2" gives mm=2, so the user must change the
				// password first.
				mm=Integer.parseInt(user.getPswdChngMm());
				if(mm>=1){
					throw new LoginException("ESC9999^"+"비밀번호 변경하신지 1개월이 지나셨습니다. 비밀번호를 변경해 주세요.");
				}
			}
			// Only a use flag of exactly "1" may log in; null or any other value is refused.
			if(!"1".equals(user.getUseFg())){
				throw new LoginException("ESC9999^"+resourceManager.getProperty("LOGIN_NO_USE_AUTH"));
			}
			List menuList = null;
			//로그인한 사용자의 메뉴 조회
			menuList = menuDAO.searchMenu(userNo);
			// A user without menus cannot log in; otherwise the menu list and the favourites from
			// searchFvrt are attached to the User.
			if(menuList == null || menuList.size() < 1){
				throw new LoginException("ESC9999^"+resourceManager.getProperty("MENU_NOT_FOUND_PRGM"));
			}else{
				//메뉴목록 설정
				user.setMenuList(menuList);
				//즐겨찾기 프로그램 조회 및 설정
				user.setFvrtList(menuDAO.searchFvrt(userNo));
			}
			//역활 목록 조회및 설정
			List userRollList = userDAO.searchUserRole(userNo);
			// Role and access lists follow the same rule as menus: null or empty stops the login,
			// and a non-empty list is stored on the User.
			if(userRollList == null || userRollList.size() < 1){
				throw new LoginException("ESC9999^" + resourceManager.getProperty("LOGIN_NOT_FOUND_USER_ROLE"));
			}else{
				user.setUserRoleList(userRollList);
			}
			//액세스 목록 조회 및설정
			List accessRoleList = userDAO.searchAccessRole(userNo);
			if(accessRoleList == null || accessRoleList.size() < 1){
				throw new LoginException("ESC9999^" + resourceManager.getProperty("LOGIN_NOT_FOUND_ACCESS_ROLE"));
			}else{
				user.setAccessRoleList(accessRoleList);
			}
			if(userLogin != null && forcedFg){ //비밀번호와 사용자를 확인한 뒤에 기존 로그인을 이 세션으로 넘겨받는다
				// With connect logging on, a normal logout ("0") is recorded for the user before
				// the row is pointed at this session id.
				if(WebLogConfigurator.USE_CONNECT_LOG_YN) loggingLogOut(sesn,userNo,"0");//"0":일반로그아웃//로그
				updateUser(userNo, sesn.getId());
			}

		return user;
		}

	/**
	 * @param request
	 */
	public void logout(HttpServletRequest request){
		// Uses the USER_NO request parameter rather than the session's User. When the parameter is
		// absent, nothing is logged or deleted.
		Event event = new Event(request);
		String userNo = "";
		userNo = event.getVariableValue2S(ICbcFwConstant.USER_NO);
		if(userNo != null){
			if(WebLogConfigurator.USE_CONNECT_LOG_YN){
				loggingLogOut(request.getSession(),userNo,"0");//"0":일반로그아웃//로그
			}
			logout(userNo, request.getSession().getId()); // 이 세션의 로그인 정보만 지운다
		}
	}
	
	/**
	 * Deletes by user number alone. A LoginDaoException is printed and swallowed, unlike in
	 * addUser, removeUser and updateUser, which wrap it in LoginException.
	 */
	public void logoutuser(String userNo){
		if(userNo != null){
			try{
				if(logger.isDebugEnabled()){
					logger.debug("LOG OUT USER:"+userNo);
				}
				loginDAO.deleteLoginUser(userNo);
			}catch (LoginDaoException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * session kill
	 * @param sesnId
	 */
	public void logout(String sesnId){
		// Deletes by session id alone; a null id skips the call, and failures are printed, not
		// thrown.
		if(sesnId != null){
			try{
				if(logger.isDebugEnabled()){
					logger.debug("TIME OUT SESSION:"+sesnId);
				}
				loginDAO.deleteLoginSession(sesnId);
			}catch (LoginDaoException e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Passes both user number and session id to deleteLogin. A null user number skips the call,
	 * and failures are printed, not thrown.
	 */
	public void logout(String userNo,String sesnId){
		if(userNo != null){
			try{
				if(logger.isDebugEnabled()){
					logger.debug("TIME OUT USER SESSION:"+sesnId);
				}
				loginDAO.deleteLogin(userNo,sesnId);
			}catch (LoginDaoException e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * @param request
	 * @throws InvalidSessionUserException
	 * @throws LoginException
	 */
	public void chkUserSession(HttpServletRequest request) throws InvalidSessionUserException,LoginException{
		// getSession(false) never creates a session, so a request without one is refused instead
		// of starting a new session.
		HttpSession session = request.getSession(false);
		if(session == null){
			throw new InvalidSessionUserException("ESC9998^" + "이미 접속이 끊겼거나 요청이 확인되지 않는 사용자요청입니다.\n\n다시 재로그인하여 사용하세요!");
		}
		
		User user = (User) session.getAttribute(ICbcFwConstant.CUSER);
		
		if(user == null){
			throw new InvalidSessionUserException("ESC9998^" + "이미 접속이 끊겼거나 요청이 확인되지 않는 사용자요청입니다.\n\n다시 재로그인하여 사용하세요!");
		}
		 
		// The session must hold a User, and that user must still have a login row.
		Map userLogin = getUserLogin(user.getUserNo());
		if(userLogin == null){
			throw new InvalidSessionUserException("ESC9998^" + "이미 접속이 끊겼거나 요청이 확인되지 않는 사용자요청입니다.\n\n다시 재로그인하여 사용하세요!");
		}
		if(userLogin != null && session != null){
			// The row's session id must equal CutUtil.cutSess of this session's id. Once a forced
			// login elsewhere has moved the row to another session through updateUser, this
			// session no longer matches and is refused.
			if(!userLogin.get("sesnId").equals(CutUtil.cutSess(session.getId()))){
				throw new InvalidSessionUserException("ESC9998^" + "이미 접속이 끊겼거나 요청이 확인되지 않는 사용자요청입니다.\n\n다시 재로그인하여 사용하세요!");
			}
		}
	}
	
	/**
	 * User의 연결정보를 가져옴(DB)
	 * @param userNo
	 * @throws LoginException
	 */
	private Map getUserLogin(String userNo) throws LoginException{
		try{
			// Callers treat a null result as no login row for the user; DAO failures are rethrown
			// as LoginException.
			return loginDAO.getLogin(userNo);
		}catch (LoginDaoException e){
			throw new LoginException(e);
		}
	}
	
	/**
	 * @param userNo
	 * @param ip
	 * @param sesnId
	 * @throws LoginException
	 */
	public void addUser(String userNo, String ip, String sesnId)throws LoginException{
		try{
			// Called from logIn with the session id taken after changeSessionId, so the row holds
			// the post-login id.
			loginDAO.createLogin(userNo, ip, sesnId);
		}catch (LoginDaoException e){
			throw new LoginException(e);
		}
	}
	
	/**
	 * @param userNo
	 * @param sesnId
	 * @throws LoginException
	 */
	public void removeUser(String userNo, String sesnId) throws LoginException{
		try{
			loginDAO.deleteLogin(userNo, sesnId);
		}catch (LoginDaoException e){
			throw new LoginException(e);
		}
	}
	
	/**
	 * @param userNo
	 * @param sesnId
	 * @throws LoginException
	 */
	public void updateUser(String userNo, String sesnId) throws LoginException{
		try{
			// Points the user's existing row at the given session id; login calls it only for a
			// forced login after all checks pass.
			loginDAO.updateLogin(userNo, sesnId);
		} catch (LoginDaoException e){
			throw new LoginException(e);
		}
	}
	
	/**
	 * 로그 아웃 처리
	 * @param session
	 * @param userNo
	 * @param endYn
	 */
	public void loggingLogOut(HttpSession session, String userNo,String endYn){
		try{
			// Writes the logout record with endYn ("0" is passed for a normal logout). An
			// IllegalStateException instead sends the session id to TimeOutLogger, and a
			// NullPointerException is ignored.
			webLogger.doLogOutLog1( userNo,endYn);
		} catch(IllegalStateException ie) { 
			logger.error("loggingException:"+ie.getMessage() );
			TimeOutLogger toLogger = new TimeOutLogger();
			toLogger.writeTimeOutLog(session.getId());
		} catch(NullPointerException e) { 
			// 무시
		}
	}
	//공인인증 로그인 확인
	private Map getCertLogin(String userNo) throws LoginException{
		try{
			// The certificate path in certificate requires a non-null result from this lookup.
			return loginDAO.getCertLogin(userNo);
		} catch(LoginDaoException e){
			throw new LoginException(e);
		}
	}

}

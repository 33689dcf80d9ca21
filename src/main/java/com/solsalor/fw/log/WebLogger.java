/*
 * Writes usage rows to CBSCOMM.CT_SYS_USE_LOG and Excel download rows to CBSCOMM.CT_EXCEL_USE_LOG,
 * using SQL built as text with quoted values. Login and program-start methods insert rows keyed by
 * a number from getLogNo and store it in the session under CONN_LOG_NO or PROG_LOG_NO; CUR_PROG_NO
 * remembers the current program. Logout and program-end methods close rows by filling END_DT and
 * END_TM, and a row counts as open while those are empty. Each write runs on its own bridge
 * connection, commits on success and rolls back with an error log when the state is -1; nothing is
 * thrown to the caller. Most methods need a User stored in the session under CUSER.
 */
package com.solsalor.fw.log;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.IDBBridge;
import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.user.User;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/** CBSCOMM.CT_SYS_USE_LOG 테이블에 로그시점을 기록
 *  로그의 시점은 접속(로그인) 시점이며 로그 아웃시점은 세션이 종료되는시점이거나 로그인을 초기화하는 시점이다.
 **/ 
public class WebLogger implements Serializable {

    private Logger log = Logger.getLogger(this.getClass().getName());  
    private ServletContext context = null;
	
    public WebLogger() { }
    
    /**
     * 사용자 접속(로그인)을 기록하는 메소드
     * @param userAgent 접속한 사용자의 프로그램 정보 (브라우저)
     * @param ip 접속한 사용자의 아이피
     */	    	
    public void doConnectLog(String userAgent, String ip, HttpSession session){
        // The same log number becomes the inserted row's key and is saved in the session, which is
        // how doLogOutLog later finds this row.
        String logNo = getLogNo(session);
        doLoginLog(logNo, userAgent, ip, session);
        session.setAttribute(WebLogConfigurator.CONN_LOG_NO, logNo);
    }    
    /**
     * 사용자 프로그램 사용유무를 기록하는 메소드
     * @param cls_yn 프로그램 사용유무 (N:사용 , Y:사용종료)
     */        
    public void doProgramLog(HttpSession session, String programNo, String userAgent, String ip, String cls_yn){
    	String oldPrgNo = (String)session.getAttribute(WebLogConfigurator.CUR_PROG_NO);
    	// When the session has no current program yet, any non-empty program number starts a new
    	// program row, whatever cls_yn holds.
    	if((oldPrgNo == null||oldPrgNo.length()==0)&&programNo!=null&&programNo.length() >0 ){
    		String logNo = getLogNo(session);
        	doStartProgramLog(logNo, programNo, userAgent, ip, session);
        	session.setAttribute(WebLogConfigurator.PROG_LOG_NO, logNo);
        	session.setAttribute(WebLogConfigurator.CUR_PROG_NO, programNo);
        	return;
        } 
    	//프로그램 시작
        if((oldPrgNo != null&&oldPrgNo.length()>0)&&programNo!=null&&programNo.length() >0 && cls_yn!=null && cls_yn.equals("N")){
            String logNo = getLogNo(session);
        	doStartProgramLog(logNo, programNo, userAgent, ip, session);
        	session.setAttribute(WebLogConfigurator.PROG_LOG_NO, logNo); 	
        	session.setAttribute(WebLogConfigurator.CUR_PROG_NO, programNo);
        	return;
        }
        //프로그램 종료
        if((oldPrgNo != null&&oldPrgNo.length()>0)&&programNo!=null&&programNo.length() >0 && cls_yn!=null && cls_yn.equals("Y")){ 
        	System.out.println("로그ㅇㅇㅇㅇ>>>>>"+oldPrgNo);
        	doEndProgramLog(session, oldPrgNo);	
        }
    } 

    /**
     * 사용자 프로그램 사용유무를 기록하는 메소드
     * @param cls_yn 프로그램 사용유무 (N:사용 , Y:사용종료)
     */        
    public void doProgramLog1(HttpSession session, String programNo, String userAgent, String ip, String cls_yn){
    	//프로그램 시작
        if(programNo!=null&&programNo.length() >0 && cls_yn!=null && cls_yn.equals("N")){
            String logNo = getLogNo(session);
        	doStartProgramLog(logNo, programNo, userAgent, ip, session);
        	session.setAttribute(WebLogConfigurator.PROG_LOG_NO, logNo); 	
        	session.setAttribute(WebLogConfigurator.CUR_PROG_NO, programNo);
        	return;
        }
        //프로그램 종료
        if(programNo!=null&&programNo.length() >0 && cls_yn!=null && cls_yn.equals("Y")){ 
        	log.info("로그>>>>>");
        	doEndProgramLog(session, programNo);
        }
    } 
    /**
     * 사용자 접속(로그인)을 기록하는 메소드
     * @param log_no 현재 접속한 사용자의 로그번호
     * @param browswerInfo 접속한 사용자의 프로그램 정보 (브라우저)
     * @param ip 접속한 사용자의 아이피
     */	
    public void doLoginLog(String log_no, String browswerInfo, String ip, HttpSession session){
	    User user = (User)session.getAttribute(ICbcFwConstant.CUSER);
	    // The user agent is split on ';', the first part taken as the browser and the second as
	    // the OS, e.g. "A; B; C" gives browser A and OS B; absent parts and a null agent give
	    // empty strings.
	    StringTokenizer st = new StringTokenizer(browswerInfo == null ? "" : browswerInfo, ";"); // 항목이 셋보다 적은 브라우저도 있다
	    String browser = st.hasMoreTokens() ? st.nextToken().trim() : "";
	    String op_sys = st.hasMoreTokens() ? st.nextToken().trim() : "";
	    IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
	    StringBuffer sqlinfo = new StringBuffer();
	    sqlinfo.append("INSERT INTO CBSCOMM.CT_SYS_USE_LOG ");
	    sqlinfo.append("( LOG_NO, USER_NO,  CNCT_DT, CNCT_TM, SESN_ID, IP_ADDR, OS_VER, BRWS_VER, AUTH_DOC_NO ) "); 
	    // AUTH_DOC_NO is always written empty; if no User is in the session, user.getUserNo()
	    // throws before anything is written.
	    sqlinfo.append("VALUES ( '"+escapeSql(log_no)+"', '"+escapeSql(String.valueOf(user.getUserNo()))+"','"+getDay()+"', '"+getTime()+"', '"+escapeSql(session.getId())+"', '"+escapeSql(ip)+"', '"+escapeSql(op_sys)+"', '"+escapeSql(browser)+"', '' ) ");
	    connector.begin();
	    ISqlResult result = connector.execute(sqlinfo.toString(), true);
	    if (result.getState() == -1){
	        connector.rollback();
	        log.error(result.getMessage());
	    }
	    else{
	        connector.commit();
	    }
	}  
    /**
     * 사용자 로그아웃을 기록하는 메소드
     * @param endYn 세션 종료 구분값
     */	
	public void doLogOutLog(HttpSession session, String endYn){
	   // Works only after doConnectLog has stored CONN_LOG_NO; without it the call just writes a
	   // debug line.
	   String logNo  = (String)session.getAttribute(WebLogConfigurator.CONN_LOG_NO);
	   if(logNo != null && !logNo.equals("")){
    	   IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
    	   StringBuffer sqlinfo = new StringBuffer();
    	   sqlinfo.append("UPDATE CBSCOMM.CT_SYS_USE_LOG SET END_DT = '"+getDay()+"' ");
    	   sqlinfo.append(", END_TM = '"+ getTime() + "', SESN_END_FG = '"+escapeSql(endYn)+"' ");
    	   // The match is by log number alone, so an already closed row gets its end day, time and
    	   // flag overwritten.
    	   sqlinfo.append("WHERE LOG_NO = '"+escapeSql(logNo)+"' ");
    	   connector.begin();
    	   ISqlResult result = connector.execute(sqlinfo.toString(), true);
    	   if (result.getState() == -1){
    	       connector.rollback();
    	       log.error(result.getMessage());
    	   }
    	   else{
    	       connector.commit();
    	   }
       }else{
    	   log.debug("Web Log : 로그 번호가 없으므로 프로그램 종료 로그를 남기지 않습니다.");        	
       }
    }
	
	public void doLogOutLog1(String userNo, String endYn){
	   if(userNo != null && !userNo.equals("")){
    	   IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
    	   StringBuffer sqlinfo = new StringBuffer();
    	   sqlinfo.append("UPDATE CBSCOMM.CT_SYS_USE_LOG SET END_DT = '"+getDay()+"' ");
    	   sqlinfo.append(", END_TM = '"+ getTime() + "', SESN_END_FG = '"+escapeSql(endYn)+"' ");
    	   sqlinfo.append("WHERE USER_NO = '"+escapeSql(userNo)+"' ");
    	   // Closes every open row of the user connected today, login and program rows alike; open
    	   // rows from earlier days keep their empty end fields.
    	   sqlinfo.append(" AND END_DT = '' AND END_TM = '' AND CNCT_DT = '"+getDay()+"'");
    	   connector.begin();
    	   ISqlResult result = connector.execute(sqlinfo.toString(), true);
    	   if (result.getState() == -1){
    	       connector.rollback();
    	       log.error(result.getMessage());
    	   }
    	   else{
    	       connector.commit();
    	   }
       }else{
    	   log.debug("Web Log : 사용자 번호가 없으므로 프로그램 종료 로그를 남기지 않습니다.");        	
       }
    }	
    /**
     * 프로그램 시작 시점을 기록하는 메소드
     * @param log_no 현재 접속한 사용자의 로그번호
     * @param prg_no 현재 접속한 프로그램의 프로그램 번호
     * @param browswerInfo 접속한 사용자의 프로그램 정보 (브라우저)
     * @param ip 접속한 사용자의 아이피
     */	    	
    public void doStartProgramLog(String log_no, String prg_no, String browswerInfo, String ip, HttpSession session){
	    User user = (User)session.getAttribute(ICbcFwConstant.CUSER);
	    StringTokenizer st = new StringTokenizer(browswerInfo == null ? "" : browswerInfo, ";"); // 항목이 셋보다 적은 브라우저도 있다
	    String browser = st.hasMoreTokens() ? st.nextToken().trim() : "";
	    String op_sys = st.hasMoreTokens() ? st.nextToken().trim() : "";
	    IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
	    StringBuffer sqlinfo = new StringBuffer();
	    sqlinfo.append("INSERT INTO CBSCOMM.CT_SYS_USE_LOG ");
	    sqlinfo.append("( LOG_NO, USER_NO, PRGM_NO, CNCT_DT, CNCT_TM, SESN_ID, IP_ADDR, OS_VER, BRWS_VER, AUTH_DOC_NO ) "); 
	    sqlinfo.append("VALUES ( '"+escapeSql(log_no)+"', '"+escapeSql(String.valueOf(user.getUserNo()))+"', '"+escapeSql(prg_no)+"', '"+getDay()+"', '"+getTime()+"', '"+escapeSql(session.getId())+"', '"+escapeSql(ip)+"', '"+escapeSql(op_sys)+"', '"+escapeSql(browser)+"', '') ");
	    connector.begin();
	    ISqlResult result = connector.execute(sqlinfo.toString(), true);
	    if (result.getState() == -1){
	        connector.rollback();
	        log.error(result.getMessage());
	    }
	    else{
	        connector.commit();
	    }	    
	}   
	
    /**
     * 프로그램 종료 시점을 기록하는 메소드
     * @param prg_no 종료할 프로그램의 프로그램 번호
     */	    	
    public void doEndProgramLog(HttpSession session,String prg_no){
	    // An empty or null program number writes nothing but a debug line.
	    if(prg_no != null && !prg_no.equals("")){
		    User user = (User)session.getAttribute(ICbcFwConstant.CUSER);
		    IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
		    StringBuffer sqlinfo = new StringBuffer();
		    sqlinfo.append("UPDATE CBSCOMM.CT_SYS_USE_LOG SET END_DT = '"+getDay()+"', END_TM = '"+getTime()+"' ");
		    // Every still-open row of this program for the same session and user is closed, so
		    // repeated starts of one program are all ended together.
		    sqlinfo.append("   WHERE PRGM_NO= '"+escapeSql(prg_no)+"' AND SESN_ID = '"+escapeSql(session.getId())+"' AND USER_NO = '"+escapeSql(String.valueOf(user.getUserNo()))+"' AND END_DT = '' AND END_TM = ''");
		    connector.begin();
		    ISqlResult result = connector.execute(sqlinfo.toString(), true);
		    if (result.getState() == -1){
		        connector.rollback();
		        log.error(result.getMessage());
		    }
		    else{
		        connector.commit();
		    }
		}else{
    	   log.debug("Web Log : 프로그램 번호가 없으므로 프로그램 종료 로그를 남기지 않습니다.");        	
        } 
    }      
	/**
	 * @Description: Excel Download log
 	 * @param prgmNo 엑셀다운로드사용프로그램
	 * @param etc 비고
	 * @param ip 엑셀다운로드사용자아이피
	 */
	public void excelLog(String prgmNo, String etc, String ip, HttpSession session){
	    // Each call inserts one row; Excel rows have no open or closed state and are never updated
	    // here.
	    User user = (User)session.getAttribute(ICbcFwConstant.CUSER);
	    IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge();
	    StringBuffer sqlinfo = new StringBuffer();
	    sqlinfo.append("INSERT INTO CBSCOMM.CT_EXCEL_USE_LOG ");
	    sqlinfo.append("( USER_NO, PRGM_NO,  USE_DT, USE_TM, IP_ADDR, ETC ) "); 
	    sqlinfo.append("VALUES ( '"+escapeSql(String.valueOf(user.getUserNo()))+"','"+escapeSql(prgmNo)+"','"+getDay()+"', '"+getTime()+"','"+escapeSql(ip)+"','"+escapeSql(etc)+"' ) ");
	    connector.begin();
	    ISqlResult result = connector.execute(sqlinfo.toString(), true);
	    if (result.getState() == -1){
	        connector.rollback();
	        log.error(result.getMessage());
	    }
	    else{
	        connector.commit();
	    }
	}	
	/**
	 * @Description: 로그번호 가져오는 메소드 (사번 + 현재시각 밀리초)
	 */
    public String getLogNo(HttpSession session){

        User user = (User)session.getAttribute(ICbcFwConstant.CUSER);        
        String log_no = "";
        // The employee number is followed directly by the millisecond clock, so two calls for one
        // employee in the same millisecond return the same number.
        log_no = user.getEmpNo() + "" +  System.currentTimeMillis(); 
        return log_no;
    }

    /**
     * SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다.
     */
    private String escapeSql(String value){
        // Doubling single quotes keeps a value inside its SQL literal, e.g. O'Neil becomes
        // O''Neil; null is returned as is and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 현재 날짜 문자열 yyyymmdd를 가져오는 메소드
     * @return String
     */    
    private String getDay(){
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        String retVal = "";
        // Timestamp.toString starts with yyyy-mm-dd; removing the '-' separators from those ten
        // characters gives yyyymmdd.
        String temp = timestamp.toString().substring(0, 10);
        StringTokenizer st = new StringTokenizer(temp, "- :");
        while(st.hasMoreElements()){
            retVal += st.nextElement();
        }
        return retVal;
    }

    /**
     * 현재 시간 문자열 hhmmss를 가져오는 메소드
     * @return String
     */    
    private String getTime(){
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        String retVal = "";
        // Characters 11 to 18 hold hh:mm:ss in 24-hour form, so 13:45:09 becomes 134509 once the
        // ':' separators are removed.
        String temp = timestamp.toString().substring(11, 19);
        StringTokenizer st = new StringTokenizer(temp, "- :");
        while(st.hasMoreElements()){
            retVal += st.nextElement();
        } 
        return retVal;
    }
    @Override
    public void finalize(){
    }

}

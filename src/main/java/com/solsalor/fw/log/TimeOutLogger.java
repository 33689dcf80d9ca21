/*
 * Closes a session's open rows in CBSCOMM.CT_SYS_USE_LOG when the session ends. writeTimeOutLog
 * stamps the current day and time into rows still open for that session ID, first the login row
 * and then any program rows. getDay and getTime turn the JDBC Timestamp text into compact yyyymmdd
 * and hhmmss strings.
 */
package com.solsalor.fw.log;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.IDBBridge;
import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;

import java.sql.Timestamp;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/** CBSCOMM.CT_SYS_USE_LOG 테이블에 로그시점을 기록
 *  로그의 시점은 접속(로그인) 시점이며 로그 아웃시점은 세션이 종료되는시점이거나 로그인을 초기화하는 시점이다.
 **/ 


public class TimeOutLogger {
	
    ConnMng cm = ConnMng.getInstance("WebLogger");
    private Logger log = Logger.getLogger(this.getClass().getName());  
    	
    /** 
    * 세션 종료 시 로그아웃 시점을 기록하는 메소드
    */     	
    public void writeTimeOutLog(String sessionId){
	    // Single quotes are doubled so the ID stays inside its SQL literal, e.g. a'b becomes a''b;
	    // a null ID is concatenated as the text null.
	    String sesnId = escapeSql(sessionId);
	    StringBuffer connectBuff = new StringBuffer(120);
	    connectBuff.append("UPDATE CBSCOMM.CT_SYS_USE_LOG SET END_DT = '"+getDay()+"', ");
	    connectBuff.append("END_TM = '"+getTime()+"', SESN_END_FG = '0' ");
	    // A row counts as open while END_DT and END_TM are empty; an empty PRGM_NO marks the login
	    // row, which alone also gets SESN_END_FG '0'.
	    connectBuff.append("WHERE SESN_ID = '"+sesnId+"' AND END_DT = '' ");
	    connectBuff.append("AND PRGM_NO = '' AND END_TM = ''");
	    
	    StringBuffer programBuff = new StringBuffer(120);
	    programBuff.append("UPDATE CBSCOMM.CT_SYS_USE_LOG SET END_DT = '"+getDay()+"', ");
	    programBuff.append("END_TM = '"+getTime()+"' ");
	    programBuff.append("WHERE SESN_ID = '"+sesnId+"' AND END_DT = '' ");
	    // PRGM_NO NOT IN ('') picks every program row of the session, which are closed without
	    // setting the end flag.
	    programBuff.append("AND PRGM_NO NOT IN ('') AND END_TM = ''");
	    IDBBridge connector1 = DBBridgeFactory.getInstance().getDBBridge();
	    		connector1.begin();
	    		ISqlResult connectRslt = connector1.execute(connectBuff.toString(), true);
	    		if (connectRslt.getState() == -1){
	    			log.error(connectRslt.getMessage());
	    			connector1.rollback();
	    		}
	    		else{
	    			connector1.commit();
	    		}    	
	    // Each update runs on its own connection and commits or rolls back on its own, so a failed
	    // first update does not stop the second.
	    IDBBridge connector2 = DBBridgeFactory.getInstance().getDBBridge();
    			connector2.begin();
    			ISqlResult programRslt = connector2.execute(programBuff.toString(), true);
    			if (programRslt.getState() == -1){
    				log.error(programRslt.getMessage());
    				connector2.rollback();
    			}
    			else{
    				connector2.commit();
    			}	    	
    }

    /**
     * SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다.
     */
    private String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }

    private String getDay(){
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        String retVal = "";
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f...; characters 0 to 9 are the date, and
        // dropping the '-' separators gives yyyymmdd.
        String temp = timestamp.toString().substring(0, 10);
        StringTokenizer st = new StringTokenizer(temp, "- :");
        while(st.hasMoreElements()){
            retVal += st.nextElement();
        }
        return retVal;
    }
    private String getTime(){
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        String retVal = "";
        // Characters 11 to 18 are hh:mm:ss in 24-hour form, e.g. 13:45:09 becomes 134509.
        String temp = timestamp.toString().substring(11, 19);
        StringTokenizer st = new StringTokenizer(temp, "- :");
        while(st.hasMoreElements()){
            retVal += st.nextElement();
        } 
        return retVal;
    }
}

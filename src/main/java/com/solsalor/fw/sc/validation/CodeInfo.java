/*
 * Runs one UNION ALL query and maps its rows back onto table positions, giving one code name per
 * table, or null where that table returned no row. Any failure while running the query, including
 * a result whose state is -1, comes out as ValidationEnvException with code 990.
 */
package com.solsalor.fw.sc.validation;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.IDBBridge;
import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;

import org.apache.log4j.Logger;

public class CodeInfo implements ICodeInfo {
	
	static Logger log = Logger.getLogger(CodeInfo.class.getName());

	public String[] executeQueryName(String query, int cnt) throws ValidationEnvException {
		log.info("executeQueryName() start.......");
        IDBBridge connector = DBBridgeFactory.getInstance().getDBBridge(); //DB에 Connection 하기 위하여...
        ISqlResult cr = null;
        try {
            cr = connector.execute( query, false ,null ); //query 실행
            if (cr.getState() == -1) {
                log.info(cr.getMessage());
                log.info(cr.getErrorCode());
                throw new ValidationEnvException(cr.getMessage(), 990);
            }
            log.info(query);
            log.info("되라.." + cr + "eee----->" + cnt);
        } catch( Exception e ) {
        	throw new ValidationEnvException(e.getMessage(), 990);
        }
        //결과값 저장 (첫번째 column의 index와 일치하는 row가 없으면 null)
        String[] queryCodeName = new String[cnt];
        int nullChecker = 0;
        String queryRsltStr = null;
        // nullChecker is the row cursor and advances only when a row's first column equals the
        // current index, so rows must be sorted by that column. Example with cnt 3 and rows
        // (0,A),(2,C): index 0 takes A, index 1 reads 2 and gets null without moving, and index 2
        // takes C.
        for(int index = 0 ; index < cnt ; index++) {
        	try {
            	queryRsltStr = cr.getQueryString(nullChecker, 0);
            } catch(DBBridgeException de) {
            	queryRsltStr = null;
            }
        	if(queryRsltStr != null && !queryRsltStr.equals("") && Integer.parseInt(queryRsltStr) == index) {
        		queryCodeName[index] = cr.getQueryString(nullChecker, 1);
        	} else {
        		queryCodeName[index] = null;
        		nullChecker--;
        	}
        	nullChecker++;
        }
        log.info("executeQueryName() end.......");
		return queryCodeName;
	}
}

/*
 * Unchecked data-access exception, since it extends EJBException. It carries an optional nested
 * exception whose text is folded into getMessage. The MSG_ constants are shared message texts for
 * callers.
 */
package com.solsalor.fw.dbutil.dbmanager.exception;

import javax.ejb.EJBException;

public class DBBridgeException extends EJBException
{
    public static final String MSG_EXECTYPE = "DBBridge 실행타입이 잘못되었습니다.";
    public static final String MSG_NOTNULL  = "NOT NULL 에 NULL을 넣을 수 없습니다";
    public static final String MSG_PARAMETER= "PARAMETER가 충분하지 않습니다.";
    public static final String MSG_TYPE     = "IN파라미터 타입이 잘못되었습니다.";
    public static final String MSG_REMOTE   = "REMOTE 오류";
    public static final String MSG_META     = "DBBridge 메타정보를 찾을 수가 없습니다.";

    private Exception detailException;
    private String message;

    public DBBridgeException(String message) {
    super(message);
    setMessage(message);
    }

    public DBBridgeException(String message, Exception detail) {
    super(message);
    setDetailException(detail);
    }

    protected void setDetailException(Exception detail) {
    detailException=detail;
    }

    public Exception getDetailException() {
    return detailException;
    }

    public void setMessage(String message) {
    this.message=message;
    }

    /**
     * With a nested exception the result is the own message plus the nested one. For example,
     * "failed" with a nested SQLException gives "failed; nested exception is: \n\t" followed by
     * that exception's toString.
     */
    public String getMessage() {
    Exception e=getDetailException();
    if(e==null) {
        return super.getMessage();
    }
    return super.getMessage()+"; nested exception is: \n\t" + e.toString();
    }
}

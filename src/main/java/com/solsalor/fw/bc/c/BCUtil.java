package com.solsalor.fw.bc.c;

import com.solsalor.fw.dbutil.dbmanager.ISqlResult;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Business Component Util
 */
public class BCUtil {
	static Logger logger = Logger.getLogger(BCUtil.class);
	/**
	 * Filled once by the static initializer; maps a trimmed DB error code to a fixed user message.
	 */
	private static Map msgTable = new Hashtable();

	static {
		init();
	}

	private static void init() {
		msgTable.put("23505", "입력하려는 자료가 중복되었습니다");
		msgTable.put("42703", "바르지않은 칼럼명이 사용되었습니다");
		msgTable.put("22001", "너무 큰 값이 입력되었습니다");
		msgTable.put("23502", "필수항목이 입력되지 않았습니다");

	}
	/**
	 * transaction 처리중 발생한 변경처리 오류 처리
	 * ISqlResult의 State값이 -1일 경우 BCException을 throw한다
	 *
	 * @param result
	 * @param aMsg : location 및 message
	 * @throws BCException
	 */
	public static void processCrudError(ISqlResult result, String aMsg)
	throws BCException {

		if (result == null){
			logger.debug("result 결과가 없습니다.");
			return;
		}

		if (result.getState() == -1) {
			String msg = null;
			// Codes not in the table fall back to the result's own message.
			Object aObject = msgTable.get(result.getErrorCode().trim());
			if (aObject instanceof String) {
				msg = (String) aObject;
			}
			if (msg == null) {
				msg = result.getMessage();
			}
			msg = "[DB에러 : " + result.getErrorCode() + "] " + msg;
			logger.error(msg);
			// The text after aMsg reads "^[DB에러 : code] ...", so BCException takes the DB code as
			// errocode when aMsg has no ':' or ']'.
			throw new BCException("ESC9999" + aMsg + "^" + msg);
		}
	}
	/**
	 * transaction 처리중 발생한 변경처리 오류 처리
	 * result가 null이 아니고 "null"도 아닐 경우 BCException을 throw한다
	 *
	 * @param result
	 * @param aMsg : location 및 message
	 * @throws BCException
	 */
	public static void processCrudError(String result, String aMsg)
	throws BCException {

		// The text "null" counts as no error, the same as a null reference.
		if (result != null && !result.equals("null")) {
			logger.warn(aMsg + "^" + result);
			throw new BCException("ESC9999" + aMsg + "^" + result);
		}
	}
	/**
	 * transaction 처리중 발생한 변경처리 오류 처리
	 * ISqlResult의 State값이 -1일 경우 BCException을 throw한다
	 * 처리 메시지 수정
	 *
	 * @param result
	 * @param aMsg : location 및 message
	 * @throws BCException
	 */
	public static void processCrudErrorNz(ISqlResult result, String aMsg)
	throws BCException {

		if (result == null){
			logger.debug("result 결과가 없습니다.");
			return;
		}

		if (result.getState() == -1) {
			String msg = null;
			Object aObject = msgTable.get(result.getErrorCode().trim());
			if (aObject instanceof String) {
				msg = (String) aObject;
			}
			if (msg == null) {
				msg = result.getMessage();
			}
			int i = 0;
			int j = 0;
			// Keeps only the text between the first '^' and the first ';', also dropping the
			// character right after '^': "X^ dup key;more" gives "dup key". Without '^', i is 0
			// and the first character is dropped.
			i = msg.indexOf("^")+1;
			j = msg.indexOf(";");

			if ( i >= 0 && j >= 0 && i < j ) {
				msg = msg.substring(i+1, j);
			}

			msg = "[DB에러 : " + result.getErrorCode() + "] " + msg;
			logger.error(msg);
			throw new BCException("ESC9999" + aMsg + "^" + msg);
		}
	}

	public static void main(String[] args) {
		// With a null result the check only logs at debug level and returns, so nothing is
		// printed.
		ISqlResult result = null;
		String path = "111";
		try {
			BCUtil.processCrudError(result,path);
		} catch (BCException ee) {
			System.out.println(">>>>>>>>>"+ee.getMessage());
		}
	}
}

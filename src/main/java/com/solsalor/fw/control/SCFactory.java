/*
 * Runs one client request inside a database transaction. process chooses a data source by whether
 * the event carries a transaction code, begins the transaction, stores it on the event so the
 * service class shares it, then loads and runs the service class named by the event. A result with
 * error code "0" is committed; a null result, any other code or any throwable rolls back. The
 * transaction is released in finally on every path, and failures come back as a Result with code
 * "-1" and a message from getMsg.
 */
package com.solsalor.fw.control;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.util.ConnMng;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.dbutil.transaction.Transaction;
import com.solsalor.fw.dbutil.transaction.TransactionException;
import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;
import com.solsalor.fw.sc.ISC;
import com.solsalor.fw.sc.SCException;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 스크린 컨트롤러 팩토리를 구현한 클래스
 * 
 */
public class SCFactory {

	/**
	 * One shared instance. process keeps all per-request state in locals.
	 */
	private static SCFactory instance = new SCFactory();
	/**
	 * Connection manager shared by every call.
	 */
	private static ConnMng cm = ConnMng.getInstance("SCFactory");
	private static Logger logger = Logger.getLogger(SCFactory.class);

	public static SCFactory getInstance() {
		return instance;
	}

	/**
	 * 실제 클라이언트의 요청사항을 처리하는 단계
	 * 
	 * @param event
	 * @return
	 * @throws SCException
	 */
	public Result process(Event event) throws SCException {

		Result result = null; // 최종 결과

		String progNo = null;

		ITransaction tx = null;
		
		// [1] 트랜잭션 구분 코드
		String txGubunCd = null;
		
		try {
	
			// [2] SC 서비스를 위한 event 정보 획득
			progNo = event.getClassId();
			txGubunCd = event.getTxGubunCd();

			// Any non-null code, even an empty one, selects the Nz data source.
			if (txGubunCd != null){
				tx = getNzTransaction();
			} else {
				tx = getTransaction();
			} 
			
			tx.begin();
				
			// SC 서비스가 동일한 트랜잭션을 사용하도록 event에 설정함.
			event.setTransaction(tx);
							
			result = performAction(event);
			
			// A missing result counts as a failure and is rolled back.
			if (result == null) {
				rollback(tx);
				return makeRslt(getMsg(progNo, "처리결과가 없습니다.", null));
			} else {
				// A null code trims to "" and so also counts as an error. In that case the
				// service's own result is returned unchanged after rollback.
				String errocode = StringUtils.trimToEmpty(result.getErrorCode());
				if (!errocode.equals("0")) {
					logger.warn("[" + progNo + "]" + "erroCode : " + errocode);
					logger.warn("[" + progNo + "]" + "erroMessage:" + result.getErrorMessage());
					logger.warn("[" + progNo + "]" + "rollback!!");
					rollback(tx);
					return result;
				} else {

					logger.info("[" + progNo + "]commit");

					// commit rethrows TransactionException, which is caught below and rolled back,
					// so a failed commit is never reported as success.
					commit(tx);
				}
			}


		} catch (TransactionException te) {
			// Also covers connection failures, where tx is still null and rollback and release
			// skip it.
			rollback(tx);
			logger.error("", te);
			result = makeRslt(getMsg(progNo, "DB연결(처리중) 에러발생[" + te.getMessage() + "]", null));

			return result;
		} catch (SCException e) {
			rollback(tx);
			logger.error("", e);
			String msg = StringUtils.trimToEmpty(e.getMessage());
			if (msg.equals("")) {
				msg = "처리결과가 없습니다"; // 에러 메시지 발생
			}
			result = makeRslt(getMsg(progNo, msg, null));

			return result;

		} catch (Throwable e) {
			// Catches everything else, including runtime errors from the service.
			rollback(tx);
			logger.error("", e);
			result = makeRslt(getMsg(progNo, "", e));
			return result;
	    } finally {
			// Runs after every return above, so the connection is always handed back.
			release(tx);		
		}
		// Reached only after a successful commit.
		return result;
	}

	private void release(ITransaction tx) {
		try {
			// Logs before the null check, so a null tx is logged but not released.
			logger.info("CON DIS : " + tx);
			if (tx != null)
				tx.release();
		} catch (TransactionException e) {
			e.printStackTrace();
		}
	}

	private void rollback(ITransaction tx) {

		try {
			if (tx != null)
				tx.rollback();
		} catch (TransactionException e) {
			e.printStackTrace();
		}
	}

	private void commit(ITransaction tx) throws TransactionException {

		try {
			if (tx != null)
				tx.commit();
		} catch (TransactionException e) {
			e.printStackTrace();
			throw e; // 커밋하지 못했으면 성공으로 답하지 않는다
		}
	}

	/**
	 * 이벤트에 해당하는 sc 서비스를 호출하고 결과를 리턴
	 * 
	 * @param event
	 * @return
	 * @throws SCException
	 */
	private Result performAction(Event event) throws SCException {

		// [1] event에 선언된 처리 서비스를 콜 함.
		String scClassName = ""; // Service Class Name
		ISC sc = null; // Service Controller

		Result result = null;
		// An empty name fails in loadClass and ends in the ClassNotFoundException branch.
		scClassName = StringUtils.trimToEmpty(event.getclassName());
		try {
			Class<?> scClass = this.getClass().getClassLoader().loadClass(scClassName);
			// A loaded class that does not implement ISC yields an error Result with code -1,
			// which process rolls back.
			if (!ISC.class.isAssignableFrom(scClass)) {
				return makeRslt(getMsg(scClassName, "SC를 찾을수 없습니다.", null));
			}
			sc = (ISC) scClass.newInstance();
		} catch (InstantiationException e) {
			return makeRslt(getMsg(scClassName, "SC생성오류", e));
		} catch (IllegalAccessException e) {
			return makeRslt(getMsg(scClassName, "SC접근오류", e));
		} catch (ClassNotFoundException e) {
			return makeRslt(getMsg(scClassName, "SC를 찾을수 없습니다.", e));
		}
		// [5] SC 생명주기에 맞게 서비스 호출 전처리 로직 실행
		sc.doBegin();
		// [6] Screen Controller 요청 처리
		result = sc.perform(event);
		// [7] SC 생명주기에 맞게 서비스 호출 후처리 로직 실행
		sc.doEnd();

		return result;
	}

	/**
	 * Wraps any failure in getting the connection in a TransactionException, which process
	 * catches.
	 */
	private ITransaction getTransaction() throws TransactionException {

		ITransaction tx = new Transaction();
		try {
			Connection con = null;

			con = cm.getConnection(ConfigInfo.getDataSourceName());
			tx.setConnection(con);

		} catch (Throwable e) {
			throw new TransactionException("[DB연결실패] - " + getMsgByException(e));
		}

		return tx;
	}

	/**
	 * Same as getTransaction, but uses the Nz data source and also records its name on the
	 * transaction.
	 */
	private ITransaction getNzTransaction() throws TransactionException {

		ITransaction tx = new Transaction();
		try {
			Connection con = null;

			con = cm.getConnection(ConfigInfo.getNzDataSourceName());
			tx.setConnection(con);
			tx.setConnectionNm(ConfigInfo.getNzDataSourceName());

		} catch (Throwable e) {
			throw new TransactionException("[DB연결실패] - " + getMsgByException(e));
		}

		return tx;
	}

	/**
	 * Produces "[prgNo]-appendMsg " followed by the numbered cause chain, for example "[P01]-text
	 * (1) [outer]\n(2) [inner]".
	 */
	private String getMsg(String prgNo, String appendMsg, Throwable te) {
		if (te != null)
			te.printStackTrace();
		StringBuffer msg = new StringBuffer(1024);

		msg.append("[");
		msg.append(prgNo);
		msg.append("]");
		msg.append("-");
		msg.append(appendMsg);
		msg.append(" ");
		msg.append(getMsgByException(te));

		return msg.toString();
	}

	/**
	 * Numbers each throwable along the getCause chain, one per line. A null argument yields an
	 * empty string.
	 */
	private String getMsgByException(Throwable te) {
		StringBuffer msg = new StringBuffer(1024);
		int i = 1;
		while (te != null) {
			if (i != 1) {
				msg.append("\n");
			}
			msg.append('(');
			msg.append(String.valueOf(i));
			msg.append(") [");
			msg.append(te.getMessage());
			msg.append(']');
			te = te.getCause();
			i++;
		}
		return msg.toString();
	}

	/**
	 * Error code "-1" marks a failure.
	 */
	private Result makeRslt(String msg) {
		Result rslt = new Result();
		rslt.setErrorCode("-1");
		rslt.setErrorMessage(msg);
		return rslt;
	}
}

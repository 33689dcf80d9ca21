/*
 * Holds the error state of one request as a message type, ID and name, together with per-request
 * database timing counters, an optional DB cache connection and a base month. The instance setters
 * record only the first error: once the type is not ERR_NO, later setUserErr, setSysErr and
 * setSqlErr calls leave it unchanged until clearErrMsg resets it. The static helpers skip
 * recording when the ErrMsg passed in is null.
 */
package com.solsalor.fw.dbutil.common;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Config;
import com.solsalor.fw.dbutil.sqlmanager.ejb.DBCache;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlGenUtil;
import com.solsalor.fw.dbutil.sqlmanager.log.MsgLogger;

import java.io.Serializable;
import java.sql.SQLException;

public class ErrMsg implements Serializable
{
	/**
	 * Transient fields are not serialized, so a deserialized copy has null and zero in them.
	 */
	public transient DBCache dbCache = null;
	transient int m_nRequestNo = 0;
	transient int m_nCntQuery = 0;
	transient long m_nTimeDB = 0;
	transient long m_nTick = 0;
	public transient String m_sBaseMonth = null;

	public static final int ERR_NO = 0,
			ERR_USER = 1,
			ERR_SYS = 2,
			ERR_SQL = 3;
	int errorCode = 0;

	int nMsgType;

	String sJobArea;

	public static final int ENU_DBCache = 1000,
	ENU_DBNotCon = 1001,
	ENU_NotExeType = 1100;

	public static final int ENU_NotFormInfo = 1101;

	public static final int ENU_NotTableInfo = 1102;

	public static final int ENU_NotSql = 1103;

	public static final int ENU_NotSearchView = 1104;

	public static final int ENU_ColDispCnt = 1105;

	public ErrMsg() {
		this(false, -1);
	}

	public ErrMsg(boolean bDbCon, int nRequestNo) {
		m_nRequestNo = nRequestNo;
		if (MsgLogger.isCreated())
			dumpMsg(this, "요청번호 : " + nRequestNo);
		clearErrMsg();

		// A failure to obtain the cache is ignored and leaves dbCache null.
		try {
			if (bDbCon) {
				dbCache = DBCache.getCache(Config.m_sCacheName, null);
			}
		} catch (Exception e) {
		}

	}

 
	public ErrMsg(String sJob) {
		clearErrMsg();
		// Only a two-character code replaces the default job area "CM" set by clearErrMsg.
		if (sJob.length() == 2)
			sJobArea = sJob;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int value) {
		this.errorCode = value;
	}

	public void startDB() {
		m_nTick = SqlGenUtil.getCurTimeTick();
	}

	public void endDB() {
		// Measures from the last startDB call, and each call adds one query and its elapsed ticks
		// to the totals.
		long nTimeDB = SqlGenUtil.getCurTimeTick() - m_nTick;
		m_nTimeDB += nTimeDB;
		m_nCntQuery += 1;
		dumpMsg(this, "DB Time : " + nTimeDB);
	}

	public long getTimeDB() {
		return m_nTimeDB;
	}

	public int getCntQuery() {
		return m_nCntQuery;
	}

	public void setBaseMonth(String sBaseMonth) {
		if (sBaseMonth == null || sBaseMonth.length() < 6)
			return;
		m_sBaseMonth = sBaseMonth;
	}

	public String getBaseMonth() {
		if (m_sBaseMonth == null)
			return "99991231";
		return m_sBaseMonth;
	}

	public void closeDbCache() {
		try {
			if (dbCache != null) {
				dbCache.closeConnection();
				dbCache = null;
			}
		} catch (Exception e) {
		}
	}

	public void clearErrMsg() {
		nMsgType = 0;
		sMsgID = null;
		sMsgName = null;
		sJobArea = "CM";
	}

	public String getErrMsg() {
		String sMsg = "", sMsgType[] = { "Success", "User", "System", "SQL" };

		// The type indexes this array, so it must be one of ERR_NO to ERR_SQL. A SQL error 942
		// with message "m" reads "SQL : 942 : m".
		sMsg = sMsgType[nMsgType];

		if (nMsgType != ERR_NO) {
			if (sMsgID != null)
				sMsg += " : " + sMsgID;
			if (sMsgName != null)
				sMsg += " : " + sMsgName;
		}

		return sMsg;
	}

 
	public void println() {
	}

	String sMsgID,
			sMsgName;

 
	public int getMsgType() {
		return nMsgType;
	}

	public String getMsgID() {
		return sMsgID;
	}

	public String getMsgName() {
		return sMsgName;
	}

	public void setMsgType(int nType) {
		nMsgType = nType;
	}

	public void setMsgID(String sID) {
		sMsgID = sID;
	}

	public void setMsgName(String sName) {
		sMsgName = sName;
	}

	public void setErrMsg(ErrMsg msg) {
		this.setErrMsg(msg.nMsgType, msg.sMsgID, msg.sMsgName);
	}


	public void setErrMsg(int nType, String sID, String sName) {
		nMsgType = nType;
		sMsgID = sID;
		sMsgName = sName;
	}

	public void setUserErr(int nErrNo) {
		if (nMsgType != ERR_NO)
			return;

		// With the default job area, error 1101 gets the ID "MGCM1101", and numbers without a
		// matching case below keep a null name.
		String sID = "MG" + sJobArea + nErrNo;
		setErrMsg(ERR_USER, sID, null);

		   if (nErrNo == ENU_NotFormInfo)
		   sMsgName = "해당하는 폼 정보가 없읍니다.";
		   if (nErrNo == ENU_NotTableInfo)
		   sMsgName = "해당하는 목록정보가 없읍니다.";
		   
		   if (nErrNo == ENU_NotSql)
			   sMsgName = "SQL문이 없습니다.";
		   
		   if(nErrNo == ENU_ColDispCnt)
		   sMsgName = "BM_COLUMN_INFO의 수가 틀림니다.";

		if (sMsgName != null)
			dumpMsg(this, sMsgName);
	}

	public void setSysErr(String sMsg) {
		if (nMsgType != ERR_NO)
			return;


		setErrMsg(ERR_SYS, null, sMsg);
	}

	public void setSqlErr(int nCode, String sMsg) {
		// The connection is closed before the first-error check, so a later SQL error releases it
		// too.
		closeDbCache();
		if (nMsgType != ERR_NO)
			return;
		setErrMsg(ERR_SQL, nCode + "", sMsg);
	}

 

	public static void setUserErr(ErrMsg em, int nErrNo) {
		if (em != null)
			em.setUserErr(nErrNo);
	}

	public static void setSysErr(ErrMsg em, Exception e) {
		e.printStackTrace();

		if (em != null)
			em.setSysErr(e.getMessage());
	}

	public static void setSqlErr(ErrMsg em, SQLException se) {
		se.printStackTrace();

		if (em != null) {
			// The numeric code is set before the first-error check, so it reflects the latest SQL
			// error even when the kept message is from an earlier one.
			em.setErrorCode(se.getErrorCode());
			em.setSqlErr(se.getErrorCode(), se.getMessage() + "("
					+ se.getSQLState() + ")");
		}
	}

  
	public static void dumpMsg(ErrMsg em, String sMsg) {
	}



}

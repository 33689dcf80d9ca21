package com.solsalor.fw.web.control;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * [프로그램명] : 세션 Table<br>
 * [프로그램 설명]<br>
 * 1. HashTable을 상속받으며, 세션관리를 위한 기능을 구현한다 <br>
 */
public class SessionTable extends Hashtable{
	private static final long serialVersionUID = -4413833123068117530L;
	
	/**
	 * Keys are table keys and values are HttpSession objects. putSession uses the session id as
	 * the key, and replaceKey can change it.
	 */
	private Logger logger = Logger.getLogger(SessionTable.class);

	public SessionTable() {
		super();
	}

	public SessionTable(int tableSize) {
		super(tableSize);
	}
	
	/**
	 * <p>Key값에 해당하는 세션을 반환한다</p>
	 * @param key
	 * @return
	 */
	public HttpSession getSessionByTableKey(String key) {
		if(key == null) { 
			return null; 
		}
		return (HttpSession) this.get(key);
	}
	
	/**
	 * <p>세션 객체로 테이블 key값을 반환한다</p>
	 * Map의 entry로 session의 id와 비교해서 맞는 세션의 key값을 반환 한다
	 * @param session
	 * @return
	 */
	public String getKey2String(HttpSession session) {
		if(session == null) {
			return null;
		}
		
		// Linear scan comparing session ids. The first matching entry wins. A non-session value
		// makes the cast throw.
		Iterator i = this.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry e = (Map.Entry)i.next(); 
			if(session.getId().equals(((HttpSession) e.getValue()).getId())) {
				if(logger.isDebugEnabled()) {
					logger.debug(session.getId() + " 와 일치하는 key : " + e.getKey());
				}
				trace();
				return (String) e.getKey();
			}					
		}
		return null;
	}
	
	/**
	 * <p>테이블에 세션을 삽입한다</p>
	 * @param session
	 * @return
	 */
	public boolean putSession(HttpSession session) {
		if(session == null) {
			return false;
		}
		// A session with an id already in the table replaces the earlier entry. The method returns
		// true whenever the session is non-null.
		HttpSession crashSession = (HttpSession) put(session.getId(), session);
		return true;
	}
	
	/**
	 * <p>키를 바꾼다</p>
	 * 새로운 키값으로 세션을 다시 삽입한다 
	 * @param orgKey
	 * @param chngKey
	 * @return
	 */
	public boolean replaceKey(String orgKey, String chngKey) {
		if(orgKey == null || chngKey == null){
			return false;
		}
		// Removing before putting keeps the session under one key only. An entry already at
		// chngKey is overwritten.
		HttpSession aSession = (HttpSession) remove(orgKey);
		
		if(aSession == null) {
			return false;
		}
		
		if(logger.isDebugEnabled()) {
			logger.debug("키가 바뀐다. original : " + orgKey + ", after key : " + chngKey);
		}
		put(chngKey, aSession);
		return true;
	}
	
	/**
	 * <p>테이블 key값에 해당하는 세션을 찾아서 삭제한다</p>
	 * @param key
	 * @return
	 */
	public boolean removeSessionByTableKey(String key) {
		if(key == null) {
			return false;
		}
		
		// The entry is removed first. A failing invalidate, for example on an already invalidated
		// session, is ignored, and the method still returns true.
		HttpSession session = (HttpSession) remove(key);
		
		if(session == null) {
			return false;
		}
		
		try {
			session.invalidate();
			session = null;
		} catch(Exception e){
			session = null;
			//nothing
		} finally {
			session = null;
		}		
		return true;
	}

	/**
	 * <p>세션을 삭제한다</p>
	 * @param session
	 * @return
	 */
	public boolean removeSession(HttpSession session) {
		if(session == null) {
			return false;
		}
		// The key is null when no entry has this session id, so the call below returns false.
		String key = getKey2String(session);
		if(logger.isDebugEnabled()) {
			logger.debug("세션이 삭제됩니다. >>> table key : " + key + ", session id : " + session.getId());
		}
		return removeSessionByTableKey(key);
	}
	
	public int getSize() {
		return this.size();
	}
	
	public void trace() {
		boolean isLogging = logger.isDebugEnabled();		
		try {
			Iterator i = this.entrySet().iterator();
			int snum = 1; 
			// Nothing is iterated unless debug is on. Numbers are left-padded to width 4, e.g. 1
			// gives "(   1)".
			while(i.hasNext() && isLogging) {
				Map.Entry e = (Map.Entry)i.next(); 
				logger.debug("(" + StringUtils.leftPad(String.valueOf(snum),4) + ")" + "  [" + e.getKey() + "] - " + ((HttpSession) e.getValue()).getId());
				snum++;
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

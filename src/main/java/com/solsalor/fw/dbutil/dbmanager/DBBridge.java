/*
 * Runs SQL through a SqlRunner that each instance creates and keeps for its lifetime. The begin,
 * commit and rollback calls toggle a transaction flag that every execute call passes to the
 * runner, along with an optional ITransaction. A DBBridgeException is printed and returned wrapped
 * in a SqlResultImpl, so callers receive a result object rather than that exception.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import org.apache.log4j.Logger;

public class DBBridge implements IDBBridge {
	
	private static Logger logger = Logger.getLogger(DBBridge.class);
	private SqlRunner sqlRunner = null;	
	private boolean isTransaction = false;
	private boolean debugFg = false;
	/**
	 * Logs only when debugFg is true; nothing in this class sets it.
	 */
	private void trace(Object o) {
		if (debugFg) {			
			logger.debug(o);
		}
	}

	public DBBridge() {
		trace("start DBBridge");
		sqlRunner = new SqlRunner();
	}

	public SqlMeta getCrudData(int sqlType) {
		return new SqlMeta(sqlType);
	}

	/**
	 * Same as the two-argument form with no ITransaction.
	 */
	public ISqlResult execute(ISqlMeta crudData) {
		ISqlResult result = null;
		try {
			result = execute(crudData, null);
		} catch (DBBridgeException e) {
			e.printStackTrace();
			result = new SqlResultImpl(e);
		}
		return result;
	}

	public ISqlResult execute(ISqlMeta crudData, ITransaction tx) {
		ISqlResult result = null;
		try {
			result = sqlRunner.execute(crudData, isTransaction, tx);
		} catch (DBBridgeException e) {
			e.printStackTrace();
			result = new SqlResultImpl(e);
		}
		return result;
	}

	public ISqlResult execute(String sql, boolean isUpdate) {
		ISqlResult result = null;
		try {
			result = execute(sql, isUpdate, null);
		} catch (DBBridgeException e) {
			e.printStackTrace();
			result = new SqlResultImpl(e);
		}
		return result;
	}
	
	public ISqlResult execute(String sql, boolean isUpdate, ITransaction tx) {
		ISqlResult result = null;
		try {
			result = sqlRunner.execute(sql, isUpdate, isTransaction, tx);
		} catch (DBBridgeException e) {
			e.printStackTrace();
			result = new SqlResultImpl(e);
		}
		return result;
	}
	private void throwDBBridgeException(Exception e) {
		throw new DBBridgeException(e.getMessage(), e);
	}
	
	public void begin() {
		this.isTransaction = true;
	}
	public void commit() {
		// The flag is cleared before the runner is called, so it is off even if the commit fails.
		this.isTransaction = false;
		this.sqlRunner.commit();
	}
	public void rollback() {
		this.isTransaction = false;
		this.sqlRunner.rollback();
	}
	public void release() {
		throw new UnsupportedOperationException();
	}
}

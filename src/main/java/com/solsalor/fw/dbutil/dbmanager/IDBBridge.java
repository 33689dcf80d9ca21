/*
 * Contract for issuing SQL: building a SqlMeta for a statement type, executing it or raw SQL with
 * an optional transaction, and the begin, commit, rollback and release calls.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Serializable;

public interface IDBBridge extends Serializable {

	public abstract SqlMeta getCrudData(int sqlType);
	public abstract ISqlResult execute(ISqlMeta crudData);		
	public abstract ISqlResult execute(ISqlMeta crudData, ITransaction tx);
	
	public abstract ISqlResult execute(String sql, boolean isUpdate);
	public abstract ISqlResult execute(String sql, boolean isUpdate, ITransaction tx);	
	
	public void begin();
	public void commit();
	public void rollback();
	public void release();
	
}

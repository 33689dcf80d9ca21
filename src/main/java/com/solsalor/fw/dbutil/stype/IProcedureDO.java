/*
 * Describes one stored-procedure call as a serializable object: connection id, form number, table
 * and query numbers, paging window, total count, parameters and the transaction to join.
 * AbstractSType.getProcedureDO creates it from a form number. EjbSType passes it to the remote
 * formatter's getFormResult or getQueryResult.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Serializable;
import java.util.List;

/**
 * 프로시저 호출 및 결과 조회 인터페이스
 */
public interface IProcedureDO extends Serializable {

	/**
	 * Interface fields are implicitly static and final, so these three codes are constants even
	 * without the final keyword.
	 */
	public static int IN = 1;
	public static int OUT = 2;
	public static int INOUT = 3;

	void clear();
	
	void setConnectionId(String connectionId);

	void setFormNo(String formNo);
	void setTableNo(int tableNo);
	void setQueryNo(int queryNo);

	void setPage(int page);
	void setPageSize(int pageSize);
	
	void setFrom(int from);
	void setTo(int to);
	void setTotalCount(int totalCount);

	
	String getConnectionId();
	
	String getFormNo();
	int getTableNo();
	int getQueryNo();
	
	int getPage();
	int getPageSize();
	
	int getFrom();
	int getTo();
	int getTotalCount();
	
	void addParam(String param);
	void addParam(String name, String value);
	
	List getParams();
	List getTypes();
	
	void setParams(List params);
	
	// transaction
	void setTransaction(ITransaction transaction);
	ITransaction getTransaction();
}

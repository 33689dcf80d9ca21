package com.solsalor.fw.dbutil.transaction;

import java.io.Serializable;
import java.sql.Connection;

import javax.transaction.UserTransaction;

// 트랜잭션 정의 인터페이스

public interface ITransaction extends Serializable {
	// Serialization ID
	static final long serialVersionUID = 7249051552832815289L;

	//DB Connection 등록

	/**
	 * Set DB Connection at Transaction Bean
	 * @param con DB Connection
	 */
	public void setConnection(Connection con) throws TransactionException;

	//DB Connection 반환

	/**
	 * Get DB Connection at Transaction Bean
	 * @return DB Connection
	 */
	public Connection getConnection();

	/**
	 * Transaction Prepare
	 */
	public void prepare() throws TransactionException;

	/**
	 * Transaction Begin
	 */
	public void begin() throws TransactionException;

	/**
	 * Transaction Commit
	 */
	public void commit() throws TransactionException;

	/**
	 * Transaction Rollback
	 */
	public void rollback() throws TransactionException;

	/**
	 * get Transaction unique ID
	 * @return Connection ID
	 */
	public String getConnectionId();

	/**
	 * set Transaction unique ID
	 * @param id unique ID
	 */
	public void setConnectionId(String id);

	/**
	 * Transaction Release
	 */
	public void release() throws TransactionException;

	/**
	 * @param tran 전달받은 트랜잭션 세팅
	 */
	public void setUserTransaction(UserTransaction tran);

	/**
	 * set log String
	 * @param logString log string
	 */
	public void setLogString(String logString);

	/**
	 * get log String
	 * @return String log string
	 */
	public String getLogString();

    /**
     * set DB Connection Name
     * @param connectionNm Connection Name
     */
    public void setConnectionNm(String connectionNm);

    /**
     * get DB Connection Name
     * @return String Connection Name
     */
    public String getConnectionNm();

}

package com.solsalor.fw.dbutil.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.transaction.UserTransaction;

/**
 * 거래 시작에서 거래 종료 사이의 DB Connection과
 * Connection ID를 보관하는 트랜잭션 클래스.
 */
public class Transaction implements ITransaction, Serializable {

    // Serialization ID
    static final long serialVersionUID = 801406246408456416L;

    /**
     * DB Connection
     */
    private Connection con;

    /**
     * Connection ID
     */
    private String connectionId;
    
    /**
     * autoCommit flag
     */	
    private boolean autoCommit;
	
	/**
	 * LogString
	 */
	private String logString;

	/**
	 * PoolName
	 */
    private String connectionNm; 
    

    /**
     * 생성자 선언
     */
    public Transaction() {
    }

    /**
     * set Transaction unique ID at Transaction Bean
     * @param connectionId unique ID
     */
    public Transaction(String connectionId) {
        setConnectionId(connectionId);
    }

    //DB Connection 등록

    /**
     * Set DB Connection at Transaction Bean
     * @param con DB Connection
     */
    public void setConnection(Connection con) throws TransactionException {
        this.con = con;
    }

    //DB Connection 반환

    /**
     * Get DB Connection at Transaction Bean
     * @return DB Connection
     */
    public Connection getConnection() {
        return con;
    }

    /**
     * Transaction Prepare
     */
    public void prepare() throws TransactionException {
    }

    /**
     * Transaction resource release
     */
    public void release() throws TransactionException {
        // Order matters: restore the auto-commit mode saved by begin, then close. The finally
        // still closes the connection if the restore throws, and nulling it makes a second release
        // a no-op.
        try {
            if (con != null) {
                try {
                    // If begin was never called, autoCommit is still false, so the connection is
                    // closed with auto-commit off.
                    con.setAutoCommit(autoCommit);
                } finally { // 자동 커밋을 되돌리지 못해도 접속은 돌려준다
                    con.close();
                    con = null;
                }
            }
        } catch (SQLException sqle) {
            throw new TransactionException("트랜잭션을 종료할 수 없습니다.", sqle);
        }
    }

    /**
     * Transaction Begin
     */
    public void begin() throws TransactionException {
        try {
            // Requires setConnection first. The original mode is kept so release can put it back
            // before closing.
            this.autoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
        } catch (SQLException sqle) {
            throw new TransactionException("트랜잭션을 시작할 수 없습니다.", sqle);
        }
    }

    /**
     * Transaction Commit
     */
    public void commit() throws TransactionException {
        try {
            // commit and rollback use the connection as is, so begin must have turned auto-commit
            // off for them to cover more than one statement.
            con.commit();
        } catch (SQLException sqle) {
            throw new TransactionException("트랜잭션을 커밋할 수 없습니다.", sqle);
        }
    }

    /**
     * Transaction Rollback
     */
    public void rollback() throws TransactionException {
        try {
            con.rollback();
        } catch (SQLException sqle) {
            throw new TransactionException("트랜잭션을 롤백할 수 없습니다.", sqle);
        }
    }

    /**
     * get Transaction unique ID
     * @return Connection ID
     */
    public String getConnectionId() {
        return connectionId;
    }

    /**
     * set Transaction unique ID
     * @param id unique ID
     */
    public void setConnectionId(String id) {
        connectionId = id;
    }

    /**
     * This JDBC-based class keeps no UserTransaction, so the argument is ignored.
     */
    public void setUserTransaction(UserTransaction tran) {
    }

	public void setLogString(String logString) { this.logString = logString; }
	
	public String getLogString() { 
		// Never returns null: an unset log string is replaced by "" and kept.
		if (logString == null) { logString = ""; }
		return logString; 
	}

    /**
     * set DB Connection Name
     * @param connectionNm Connection Name
     */
    public void setConnectionNm(String connectionNm) { this.connectionNm = connectionNm; }

    /**
     * get DB Connection Name
     * @return String Connection Name
     */
	public String getConnectionNm() { return connectionNm; }

	
}

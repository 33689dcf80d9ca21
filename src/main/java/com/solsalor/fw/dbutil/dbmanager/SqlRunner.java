/*
 * Runs one SQL statement through a SqlExecutor. execute opens or borrows a connection, prepares
 * the stored statement named by program and list number (or takes raw SQL text), dispatches on the
 * execution type, and wraps any failure in DBBridgeException. The finally block closes the
 * connection only when the call is not transactional and the transaction holds no connection.
 * Otherwise the caller finishes the work with commit, rollback and release, which pass straight to
 * the same executor. listNo, execType and processorItems are overwritten on every call, so an
 * instance handles one call at a time.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;
import com.solsalor.fw.dbutil.stype.ISType;
import com.solsalor.fw.dbutil.stype.ISelectResult;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.stype.SelectResultImpl;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class SqlRunner
{
    private static Logger logger = Logger.getLogger(SqlRunner.class);
    private SqlExecutor executor;
    private int listNo;
    private int execType;
    private List processorItems;

    private ISType fmt;


    public SqlRunner()
    {
        executor = new SqlExecutor();
    }

    public ISqlResult execute(ISqlMeta inData,
                            boolean isTransaction, ITransaction tx) throws DBBridgeException
    {
        // True when the transaction already carries a connection, which must stay open after this
        // call.
        boolean isCon	= false;
        if (inData == null)	throw new DBBridgeException("ISqlMeta 파라미터가 NULL입니다.");

        if (tx != null)
        {
            if (tx.getConnection() != null)
            {
                isCon = true;
            }
        }

        ISqlResult result = null;

        listNo = inData.getListNo();
        execType = inData.getExecType();
        // Prefix for the three info lines; stays empty when there is no transaction or it has no
        // log string.
        String logString = "";

        if (tx != null)
        {
            if (tx.getLogString() != null)
            {
                logString = tx.getLogString(); 
            }
        }

        logger.info(logString + "BC_NO     : " + inData.getProgNo()); 
        logger.info(logString + "LIST_NO   : " + inData.getListNo()); 
        logger.info(logString + "EXEC_TYPE : " + inData.getExecType()); 

        try
        {
            executor.connectDB(isTransaction,tx);

            if (tx != null)
            {
                // A transaction that names a connection uses the alternate prepare method; every
                // other case, including a null transaction, uses prepareSql.
                if (tx.getConnectionNm() != null)
                    executor.prepareSqlNetezza(inData.getProgNo(), listNo);
                else
                    executor.prepareSql(inData.getProgNo(), listNo);
            }
            else
                executor.prepareSql(inData.getProgNo(), listNo);

            boolean isBatch = false;
            // Only SELECT, FORMATTER and the remaining CUD types collect their rows here;
            // procedure, the NF types and QUERY hand inData to the executor instead. addBatch runs
            // before getValue so the current row is included. More than one row routes CUD work to
            // executeBatch, e.g. three collected rows give isBatch true.
            if (execType != SqlConst.PROCEDURE && execType != SqlConst.NFINSERT && execType != SqlConst.NFUPDATE && execType != SqlConst.NFDELETE && execType != SqlConst.QUERY)
            {
                inData.addBatch();
                processorItems = inData.getValue();

                isBatch = processorItems.size() > 1;
            }

            if (execType == SqlConst.PROCEDURE)
            {
                result = executor.executeProcedure(inData);
            }
            else if (execType == SqlConst.SELECT)
            {
                result = executor.executeSelect(processorItems, inData.getPage(), inData.getPageSize());
            }
            else if (execType == SqlConst.FORMATTER)
            {
                result = executor.executeFormSelect(processorItems, inData.getPage(), inData.getPageSize());
                // The form-select result is wrapped and stored back into itself so callers can
                // read it as an ISelectResult.
                ISelectResult sr = new SelectResultImpl(result);
                result.setResult(sr);
            }
            else if (execType == SqlConst.NFINSERT || execType == SqlConst.NFUPDATE || execType == SqlConst.NFDELETE || execType == SqlConst.QUERY)
            {
                result = executor.runNF(inData);
            }
            else
            {
                if (isBatch)
                    result = executor.executeBatch(processorItems);
                else
                    result = executor.executeCUD(processorItems);
            }
        }
        catch (SQLException se)
        {
            throw new DBBridgeException(se.getMessage(), se);

        }
        catch (STypeException re)
        {
            throw new DBBridgeException(re.getMessage(), re);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new DBBridgeException(e.getMessage(), e);
        }
        finally
        {
            // Example: isTransaction false with tx null closes the connection here; isTransaction
            // true leaves it open for commit or rollback.
            if (!isTransaction && !isCon) executor.disConnectDB();
        }

        return result;
    }

    public ISqlResult execute(String sql, boolean isUpdate, boolean isTransaction, ITransaction tx) throws DBBridgeException
    {
        boolean isCon				= false;
        if (sql == null)	throw new DBBridgeException("SQL문이 NULL입니다.");
        if (tx != null)
        {
            if (tx.getConnection() != null)	isCon = true;
        }

        ISqlResult result = null;
        try
        {
            executor.connectDB(isTransaction,tx);
            // isUpdate false runs the text as a query; true runs it as an insert, update or
            // delete.
            if (!isUpdate)
            {
                result = executor.executeSelect(sql);
            }
            else
            {
                result = executor.runCUD(sql);
            }
        }
        catch (SQLException se)
        {
            throw new DBBridgeException(se.getMessage(), se);
        }
        catch (Exception e)
        {
            throw new DBBridgeException(e.getMessage(), e);
        }
        finally
        {
            if (!isTransaction && !isCon) executor.disConnectDB();
        }
        return result;
    }

    public void commit()
    {
        executor.commit();
    }

    public void rollback()
    {
        executor.rollback();
    }

    public void release()
    {
        executor.release();
    }
}

/*
 * Contract for business components: insert, update, delete, search and process a data object, or
 * search by type and list, within a caller-supplied ITransaction, reporting failures as
 * BCException.
 */
package com.solsalor.fw.bc.c;

import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.entity.c.DOList;
import com.solsalor.fw.entity.c.IDO;

import java.util.List;

public interface IBizBC {
	public void insert(IDO inData, ITransaction tran) throws BCException;
	public void update(IDO inData, ITransaction tran) throws BCException;
	public void delete(IDO inData, ITransaction tran) throws BCException;
	public DOList search(IDO inData, ITransaction tran) throws BCException;
	public DOList search(int aSearchType,java.util.List aList, ITransaction tran)throws BCException;
	public void process(IDO inData, ITransaction tran) throws BCException;
}

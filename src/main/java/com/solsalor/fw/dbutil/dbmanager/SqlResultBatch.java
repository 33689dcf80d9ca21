/*
 * Batch result that keeps the single update count and the per-statement count array passed to
 * setResult and returns them as stored; the array is kept by reference, not copied.
 */
package com.solsalor.fw.dbutil.dbmanager;

import org.apache.log4j.Logger;

public class SqlResultBatch extends SqlResultImpl {

	private static Logger logger = Logger.getLogger(SqlResultBatch.class);

	private int updateCnt;
	private int[] updateCntArr;
	
	public SqlResultBatch() {
		
		if (logger.isDebugEnabled()) {
			logger.debug("SqlResultBatch 생성");
		}
	
	}
	
	
	public void setResult(int updateCnt) {
		this.updateCnt = updateCnt;
	}
	public void setResult(int[] updateCntArr) {
		this.updateCntArr = updateCntArr;
	}

	public int getUpdateCount() {
		return updateCnt;
	}
	public int[] getBatchCount() {
		return updateCntArr;
	}
	
	
	
}

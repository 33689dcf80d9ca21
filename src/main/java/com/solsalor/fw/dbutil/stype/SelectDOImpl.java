/*
 * Implements ISelectDO by forwarding each call to one wrapped SelectDO, which STypeSBean takes
 * back out with getInternal. After the no-argument constructor or removeInternal the wrapped
 * object is null, and every forwarding method throws NullPointerException until setSelectDO or
 * clear supplies a new one.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.util.Vector;

public class SelectDOImpl implements ISelectDO
{
	private SelectDO selDO = null;

	/**
	 * Leaves selDO null. Call setSelectDO or clear before any other method.
	 */
	public SelectDOImpl()
	{
		super();
	}

	public SelectDOImpl(SelectDO selDO)
	{
		super();
		setSelectDO(selDO);
	}

	public SelectDOImpl(String sFormNo, int nTableNo, int nResultType)
	{
		super();
		setSelectDO(new SelectDO(sFormNo, nTableNo, nResultType));
	}

	public Object getInternal()
	{
		return selDO;
	}

	public void removeInternal()
	{
		selDO = null;
	}

	public void clear()
	{
		// The old object's name and value vectors are emptied before it is dropped. Anyone still
		// holding that SelectDO or its vectors sees them empty afterwards.
		if( selDO != null )
		{
			selDO.vtVarName.removeAllElements();
			selDO.vtParam.removeAllElements();
			selDO = null;
		}
		// The replacement has no form number, table 1 and list results.
		selDO = new SelectDO(null, 1, Const.RT_LIST);
	}

	public void setSelectDO(SelectDO selDO)
	{
		this.selDO = selDO;
	}

	public void setConnectionId(String id)
	{
		selDO.setConnectionId(id);
	}

	public String getConnectionId()
	{
		return selDO.getConnectionId();
	}
	
	/**
	 * Despite its name, this sets the form number.
	 */
	public void setProgNo(String sFormNo)
	{
		selDO.setFormNo(sFormNo);
	}
	
	public void setTableNo(int nTableNo)
	{
		selDO.setTableNo(nTableNo);
	}

	/**
	 * Query number and table number are the same field, so setQueryNo(3) then getTableNo-style
	 * reads all see 3.
	 */
	public void setQueryNo(int queryNo)
	{
		selDO.setTableNo(queryNo);
	}

	public int getQueryNo()
	{
		// Reads the public field directly, not through a getter.
		return selDO.nTableNo;
	}
	
	public void setResultType(int nResultType)
	{
		selDO.setResultType(nResultType);
	}

	public void setPage(int nPage)
	{
		selDO.setPage(nPage);
	}

	public void setFromTo(int nFrom, int nTo)
	{
		selDO.setFromTo(nFrom, nTo);
	}

	public Vector getVarNameList()
	{
		return selDO.getVarNameList();
	}

	public Vector getParamList()
	{
		return selDO.getParamList();
	}

	public void addParam(String sVarName, String sParam)
	{
		selDO.addParam(sVarName, sParam);
	}
	
	public void setVarNameList(String[] arVarNameList, String[] arParamList)
	{
		selDO.setVarNameList(arVarNameList, arParamList);
	}

	public void setVarNameList(Vector vtVarNameList, Vector vtParamList)
	{
		selDO.setVarNameList(vtVarNameList, vtParamList);
	}

	public String getParamValue(int nPos)
	{
		return selDO.getParamValue(nPos);
	}

	public String getVarName(int nPos)
	{
		return selDO.getVarName(nPos);
	}

	public String getParamValue(String sVarName)
	{
		return selDO.getParamValue(sVarName);
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISelectDO#setPageSize(int)
	 */
	public void setPageSize(int size)
	{
		selDO.setPageSize(size);
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISelectDO#getPageSize()
	 */
	public int getPageSize()
	{
		return selDO.getPageSize();
	}
	
	public void setTransaction(ITransaction tx)
	{
		selDO.setTransaction(tx);
	}
	
	public ITransaction getTransaction()
	{
		return selDO.getTransaction();
	}
}

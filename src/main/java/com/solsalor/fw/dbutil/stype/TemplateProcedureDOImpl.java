/*
 * Holds the inputs for a template-based query: form number, connection id, table or query number,
 * paging (page, page size, from/to), named String parameters, a total count and a transaction.
 * STypeSBean.getTemplateFormResult reads the form, table, connection, page, from/to and parameters
 * from it into a SelectDO. Table number and query number share one field, which starts at 1, while
 * the other ints start at 0.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.util.HashMap;
import java.util.Map;

public class TemplateProcedureDOImpl implements ITemplateProcedureDO
{
	private String formNo;
	private String connectionId;
	private int tableNo;
	private int page;
	private int pageSize;

	/**
	 * A HashMap, so adding the same name twice keeps only the later value, and iteration order is
	 * unspecified.
	 */
	private Map params = new HashMap();
	private int from;
	private int to;
	private int totalCount;
	private ITransaction tx;
		
	public TemplateProcedureDOImpl()
	{
		// Delegates with a null form number so the table number still defaults to 1.
		this( null );
	}

	public TemplateProcedureDOImpl(String formNo)
	{
		setFormNo( formNo );
		tableNo = 1;
	}

	public void clear()
	{
		// Only form number, connection and parameters are reset. Table number, paging, from/to,
		// total count and transaction keep their values across clear().
		this.formNo = null;
		this.connectionId = null;

		if( params != null )
		{
			params.clear(); // 다시 쓸 수 있게 빈 목록으로 둔다
		}
	}
	
	public void setConnectionId(String id)
	{
		connectionId = id;
	}

	public String getConnectionId()
	{
		return connectionId;
	}
	
	public void setFormNo(String formNo)
	{
		this.formNo = formNo;
	}

	public String getFormNo()
	{
		return formNo;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setTableNo(int)
	 */
	public void setTableNo(int tableNo)
	{
		this.tableNo = tableNo;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getTableNo()
	 */
	public int getTableNo()
	{
		return tableNo;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setQueryNo(int)
	 */
	public void setQueryNo(int queryNo)
	{
		// Writes the same field as setTableNo: setQueryNo(2) makes getTableNo() return 2.
		this.tableNo = queryNo;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getQueryNo()
	 */
	public int getQueryNo()
	{
		return tableNo;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setPage(int)
	 */
	public void setPage(int page)
	{
		this.page = page;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getPage()
	 */
	public int getPage()
	{
		return page;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setPageSize(int)
	 */
	public void setPageSize(int size)
	{
		this.pageSize = size;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getPageSize()
	 */
	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * 파라미터 등록
	 * @param name
	 * @param value
	 */
	public void addParam(String name, String value)
	{
		// A second call with the same name replaces the earlier value.
		params.put(name, value);		
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getParams()
	 */
	public Map getParams()
	{
		return params;
	}

	public void setParams( Map params )
	{
		// Stores the caller's map itself, not a copy. Later addParam or clear() calls change that
		// same map.
		this.params = params;
	}
	
	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setFrom(int)
	 */
	public void setFrom(int from)
	{
		this.from = from;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getFrom()
	 */
	public int getFrom()
	{
		return from;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setTo(int)
	 */
	public void setTo(int to)
	{
		this.to = to;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getTo()
	 */
	public int getTo()
	{
		return to;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setTotalCount(int)
	 */
	public void setTotalCount(int count)
	{
		// Only stored here; nothing in this class computes it.
		totalCount = count;
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getTotalCount()
	 */
	public int getTotalCount()
	{
		return totalCount;
	}

	/* (non-Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#setTransaction( com.solsalor.fw.dbutil.transaction.ITransaction )
	 */
	public void setTransaction( ITransaction tx )
	{
		this.tx = tx;
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ITemplateProcedureDO#getTransaction()
	 */
	public ITransaction getTransaction()
	{
		return tx;
	}}

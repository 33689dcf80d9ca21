/*
 * Single shared entry point that hands out request objects and runs queries through one JdbcSType
 * formatter, created when the class loads. Each query and form method catches failures from the
 * formatter and returns a result object holding the error, so callers check its state and error
 * code rather than catch. getStandardFormInfo is the exception and lets STypeException through.
 * The catch width differs between methods, so some runtime exceptions still propagate.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.ConfigInfo;

/**
 *	STypeFactory
 *
 *	싱글톤 패턴으로 생성된다.
 *
 */
public class TypeFactory implements ISType
{
	/**
	 * Must be declared before instance: static fields initialise in order, and the constructor
	 * below passes this builder to JdbcSType, which would otherwise receive null.
	 */
	private static IPageLinkBuilder							pageLinkBuilder						= PageLinkBuilderFactory.getBuilder();

	private static TypeFactory										instance										= new TypeFactory();
	private AbstractSType															formatter;

	private TypeFactory()
	{
		// The formatter gets the "JDBC:" prefix and the shared page link builder. It then takes
		// the configured data source name as its default connection, read once, when the class
		// loads.
		formatter = new JdbcSType("JDBC:" , pageLinkBuilder);
		trace("JdbcRFormatter create");
		
		// datasource connection
		formatter.setConnectionId(ConfigInfo.getDataSourceName());
	}

	public static ISType getFactory()
	{
		return getFactory(false);
	}
	
	/**
	 * The flag is ignored; both overloads return the same instance.
	 */
	public static ISType getFactory(boolean bOutputLog)
	{
		return instance;
	}
		
	/**
	 * Does nothing, so messages passed here, such as the error message in getQueryResult, are
	 * dropped.
	 */
	void trace(Object msg)
	{
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISType#getSelectDO()
	 */
	public ISelectDO getSelectDO()
	{
		return formatter.getSelectDO(null);
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISType#getSelectDO(java.lang.String)
	 */
	public ISelectDO getSelectDO(String formNo)
	{
		return formatter.getSelectDO(formNo);
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISType#getProcedureDO()
	 */
	public IProcedureDO getProcedureDO()
	{
		return formatter.getProcedureDO();
	}

	/* (비Javadoc)
	 * @see com.solsalor.fw.dbutil.stype.ISType#getProcedureDO(java.lang.String)
	 */
	public IProcedureDO getProcedureDO(String formNo)
	{
		return formatter.getProcedureDO(formNo);
	}

	public ITemplateProcedureDO getTemplateProcedureDO()
	{
		return formatter.getTemplateProcedureDO();
	}

	/**
	 * @param formNo
	 */
	public ITemplateProcedureDO getTemplateProcedureDO(String formNo)
	{
		return formatter.getTemplateProcedureDO(formNo);
	}

	/**
	 * getFormResult (ISelectDO selDO)
	 * @param selDO
	 * @return IFormResult
	 */
	public IFormResult getFormResult(ISelectDO selDO)
	{
		IFormResult result = null;
		try
		{
			result = formatter.getFormResult(selDO);
		}
		catch(STypeException e)
		{
			// Both the error path and the normal path return a non-null result object.
			result = new FormResultImpl(e);
		}
		return result;
	}

	/**
	 * getQueryResult (ISelectDO selDO)
	 * @param selDO
	 * @return ISelectResult
	 */
	public ISelectResult getQueryResult(ISelectDO selDO)
	{
		ISelectResult result = null;
		try
		{
			result = formatter.getQueryResult(selDO);
		}
		catch(Exception e)
		{
			trace( e.getMessage() );
			result = new SelectResultImpl(e);
		}
		return result;
	}

	/**
	 * getQueryResult (IFormResult ifr)
	 * @param ifr
	 * @return ISelectResult
	 */
	public ISelectResult getQueryResult(IFormResult ifr)
	{
		return ifr.getQueryResult();
	}

	/**
	 * getHtmlPageLink()
	 * @param ifr
	 * @return String
	 */
	public String getHtmlPageLink(IFormResult ifr)
	{
		// Both page-link methods return the same string from the form result.
		return getHtmlPageList(ifr);
	}

	/**
	 * getHtmlPageList()
	 * @param ifr
	 */
	public String getHtmlPageList(IFormResult ifr)
	{
		return ifr.getHtmlPageLink();
	}

	/**
	 * @return StandardFormInfo
	 */
	public IStandardFormInfo getStandardFormInfo(IStandardFormInfo formInfo)
	throws STypeException
	{
		return formatter.getStandardFormInfo(formInfo);
	}

	/**
	 * Raw qurery 만을 사용
	 */
	public ISelectResult getQueryResult(String query)
	{
		return getQueryResult( null, query );
	}
	
	public ISelectResult getQueryResult(String connectionId, String query)
	{
		ISelectResult result = null;
		try
		{
			result = formatter.getQueryResult(connectionId, query);
		}
		catch(STypeException e)
		{
			result = new SelectResultImpl(e);
		}
		return result;
	}

	public IFormResult getFormResult(IProcedureDO procDO)
	{
		IFormResult result = null;
		try
		{
			result = formatter.getFormResult(procDO);
		}
		catch(STypeException e)
		{
			result = new FormResultImpl(e);
		}
		return result;
	}

	public ISelectResult getQueryResult(IProcedureDO procDO)
	{
		ISelectResult result = null;
		try
		{
			result = formatter.getQueryResult(procDO);
		}
		catch(STypeException e)
		{
			result = new SelectResultImpl(e);
		}
		return result;
	}

	/**
	 * getTemplateQueryResult()
	 * @param procDO
	 * @return ISelectResult
	 */
	public ISelectResult getTemplateQueryResult( ITemplateProcedureDO procDO )
	{
		ISelectResult result = null;
		
		try
		{
			result = formatter.getTemplateQueryResult( procDO );
		}
		catch( Exception e )
		{
			result = new SelectResultImpl( e );
		}
		
		return result;
	}
}

/*
 * Looks up JNDI DataSources under java:comp/env by name and caches each one in a map, so later
 * calls for the same name skip the lookup. Every getConnection call asks the cached DataSource for
 * a new connection. getInstance returns the one instance built when the class loads, whatever name
 * is passed.
 */
package com.solsalor.fw.dbutil.dbmanager.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnMng implements Serializable
{
static final long serialVersionUID = 4474339811433418515L;

	private static ConnMng instance = new ConnMng(null);

	private String name;
	private Map dataSourceMap;

	private ConnMng(String name)
	{
		this.name = name;
		dataSourceMap = new HashMap();
	}

	public static ConnMng getInstance(String name)
	{
		return instance;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Connection getConnection(String dataSourceName) throws SQLException,
		NamingException
	{
		DataSource dataSource = getDataSource(dataSourceName);
		Connection con = dataSource.getConnection();
		return con;
	}

	private DataSource getDataSource(String dataSourceName)
		throws NamingException
	{
		DataSource dataSource = (DataSource)dataSourceMap.get(dataSourceName);
		if (dataSource == null)
		{
			// The map read above happens outside this lock, so two threads can both miss and both
			// look up the same name; the later put replaces the earlier entry.
			synchronized (this)
			{
				Context context =
					(Context)new InitialContext().lookup("java:comp/env");
				dataSource = (DataSource)context.lookup(dataSourceName);
				dataSourceMap.put(dataSourceName, dataSource);
			}
		}

		return dataSource;
	}
}

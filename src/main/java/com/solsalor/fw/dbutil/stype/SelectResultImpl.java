package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;

import java.sql.SQLException;

public class SelectResultImpl implements ISelectResult
{
	private static String						DATE_SEPARATOR						= ".";
	
	ISqlResult qr;

	public SelectResultImpl(Throwable e)
	{
		if( e instanceof STypeException )
		{
			STypeException te = (STypeException)e;
			int errCode = te.getErrorCode();
		}
		else if( e instanceof SQLException )
		{
			int errCode = 200;
		}
		else
		{
			int errCode = 100;
		}		
	}
	public SelectResultImpl(SQLException e)
	{
	}
	public SelectResultImpl(ISqlResult qr)
	{
		this.qr = qr;
	}
	public SelectResultImpl(SelectResult qr)
	{
	}
	public Object getInternal()
	{
		return qr;
	}

	public void removeInternal()
	{
		qr = null;
	}

	public String[] getColumnNames()
	{
		int cols = qr.getColumnCount();
		String[] colNames = new String[cols];
		for(int i=0; i<cols; i++)
		{
			colNames[i] = qr.getColumnName(i);
		}
		return colNames;
	}

	public String getColumnName(int column)
	{
		return qr.getColumnName(column);
	}

	public int getRowCount()
	{
		return qr.getRowCount();
	}

	public int getColumnCount()
	{
		return qr.getColumnCount();
	}

	public static void setDateSeparator(String sep)
	{
		DATE_SEPARATOR = sep;
	}

	public Object getObject(int row, int col)
	{
		return qr.getQueryString(row, col);
	}
	
	public String getString(int row, String colName)
	{
		return null;
	}
	
	public String getString(int row, int col)
	{
		return qr.getQueryString(row, col);
	}

	public char getChar(int row, int col)
	{
		return '0';
	}

	public int getInt(int row, int col)
	{
		return qr.getInt( row, col );
	}

	public long getLong(int row, int col)
	{
		return qr.getLong( row, col );
	}

	public boolean getBoolean(int row, int col)
	{
		return false;
	}

	public double getDouble(int row, int col)
	{
		return qr.getDouble( row, col );
	}

	public String getDate(int row, int col)
	{
		return getDate( row, col, false );
	}

	public String getDate(int row, int col, boolean bFormatting)
	{
		return null;
	}

	public String getDateFmt(int row, int col)
	{
		return getDate( row, col );
	}
	
	public String toDateFmt(String s, String separator)
	{
		if( s == null || s.length() < 8 )
			return null;

		StringBuffer sb = new StringBuffer(12);

		sb.append(s.substring(0,4));
		sb.append(separator);
		sb.append(s.substring(4,6));
		sb.append(separator);
		sb.append(s.substring(6,8));

		return sb.toString();
	}
	
	public boolean getState()
	{
		if( qr == null )
		{
			return true;
		}

		return false;
	}
	
	public void setState(boolean state)
	{
		if( qr == null )
		{
			return;
		}
	}

	public int getErrorCode()
	{
		if( qr == null )
		{
			return 0;
		}
		
		return 0;
	}
	
	public String getMessage()
	{
		if( qr == null )
		{
			return null;
		}
		
		return qr.getMessage();
	}
}

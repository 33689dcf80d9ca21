/*
 * Read-only view over one of two result kinds: a SelectResult from the report manager, or an
 * ISqlResult from the database manager. Each accessor uses sr when it is non-null and otherwise
 * falls back on qr. Accessors with no ISqlResult counterpart return fixed values there: null, '0',
 * false or 0. The error constructors build an empty SelectResult that holds an error code and
 * message, so failures reach callers as a result whose state they check instead of as an
 * exception.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;

import java.sql.SQLException;

public class SelectResultImpl implements ISelectResult
{
	/**
	 * Static, so setDateSeparator changes date formatting for every instance in the JVM.
	 */
	private static String						DATE_SEPARATOR						= ".";
	
	ISqlResult qr;

	/** 리포트 관리자(SqlManager, RMetaObj)의 조회 결과 */
	SelectResult sr;

	public SelectResultImpl(Throwable e)
	{
		if( e instanceof STypeException )
		{
			STypeException te = (STypeException)e;
			int errCode = te.getErrorCode();
		}
		else if( e instanceof SQLException )
		{
			int errCode = RConstant.ERROR_DATABASE;
		}
		else
		{
			int errCode = RConstant.ERROR_COMMON;
		}		
		// 오류도 결과의 상태로 알린다
		sr = new SelectResult();
		// STypeException keeps its own code, SQLException maps to ERROR_DATABASE, and anything
		// else maps to ERROR_COMMON. The message can be null.
		sr.setError(e instanceof STypeException ? ((STypeException)e).getErrorCode() : e instanceof SQLException ? RConstant.ERROR_DATABASE : RConstant.ERROR_COMMON, e.getMessage());
	}
	public SelectResultImpl(SQLException e)
	{
		// The cast selects the Throwable constructor. Without it this call would resolve to this
		// constructor itself.
		this((Throwable)e);
	}
	public SelectResultImpl(ISqlResult qr)
	{
		this.qr = qr;
	}
	public SelectResultImpl(SelectResult qr)
	{
		this.sr = qr;
	}
	public Object getInternal()
	{
		// Each constructor sets at most one of the two fields, and sr takes precedence.
		if( sr != null ) return sr;
		return qr;
	}

	public void removeInternal()
	{
		sr = null;
		qr = null;
	}

	public String[] getColumnNames()
	{
		int cols = getColumnCount();
		// Names are collected for indexes 0 to count-1, through the same sr-or-qr choice as
		// getColumnName.
		String[] colNames = new String[cols];
		for(int i=0; i<cols; i++)
		{
			colNames[i] = getColumnName(i);
		}
		return colNames;
	}

	public String getColumnName(int column)
	{
		if( sr != null ) return sr.getGridCol(column).getColName();
		return qr.getColumnName(column);
	}

	public int getRowCount()
	{
		if( sr != null ) return sr.getRowCnt();
		return qr.getRowCount();
	}

	public int getColumnCount()
	{
		if( sr != null ) return sr.getColCnt();
		return qr.getColumnCount();
	}

	public static void setDateSeparator(String sep)
	{
		DATE_SEPARATOR = sep;
	}

	public Object getObject(int row, int col)
	{
		// SelectResult takes (col, row), the reverse of this method's (row, col). The ISqlResult
		// path returns the string value.
		if( sr != null ) return sr.getCellObj(col, row);
		return qr.getQueryString(row, col);
	}
	
	public String getString(int row, String colName)
	{
		if( sr != null ) return sr.getCellData(colName, row);
		// Lookup by column name exists only for SelectResult.
		return null;
	}
	
	public String getString(int row, int col)
	{
		if( sr != null ) return sr.getCellData(col, row);
		return qr.getQueryString(row, col);
	}

	public char getChar(int row, int col)
	{
		if( sr != null ) return sr.getCellChar(col, row);
		return '0';
	}

	public int getInt(int row, int col)
	{
		if( sr != null ) return sr.getCellInt(col, row);
		return qr.getInt( row, col );
	}

	public long getLong(int row, int col)
	{
		if( sr != null ) return sr.getCellLong(col, row);
		return qr.getLong( row, col );
	}

	public boolean getBoolean(int row, int col)
	{
		if( sr != null ) return sr.getCellBool(col, row);
		return false;
	}

	public double getDouble(int row, int col)
	{
		if( sr != null ) return sr.getCellDouble(col, row);
		return qr.getDouble( row, col );
	}

	public String getDate(int row, int col)
	{
		return getDate( row, col, false );
	}

	public String getDate(int row, int col, boolean bFormatting)
	{
		// With formatting on and the default separator, cell "12345678" becomes "1234.56.78". On
		// the ISqlResult path the result is always null.
		if( sr != null ) return bFormatting ? toDateFmt(sr.getCellData(col, row), DATE_SEPARATOR) : sr.getCellData(col, row);
		return null;
	}

	public String getDateFmt(int row, int col)
	{
		// Delegates to the two-argument getDate, which passes false, so the value comes back
		// unformatted.
		return getDate( row, col );
	}
	
	public String toDateFmt(String s, String separator)
	{
		// Null, or fewer than 8 characters, gives null. Characters after the eighth are dropped
		// and nothing checks for digits: "123456789" with "-" gives "1234-56-78".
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
		if( sr != null ) return sr.getState();
		// Without a SelectResult, the state is true only when qr is also null. Any
		// ISqlResult-backed result reports false.
		if( qr == null )
		{
			return true;
		}

		return false;
	}
	
	public void setState(boolean state)
	{
		// Only a SelectResult records the state. For ISqlResult it is ignored.
		if( sr != null ) sr.setState(state);
		if( qr == null )
		{
			return;
		}
	}

	public int getErrorCode()
	{
		if( sr != null ) return sr.getErrorCode();
		if( qr == null )
		{
			return 0;
		}
		
		return 0;
	}
	
	public String getMessage()
	{
		if( sr != null ) return sr.getMessage();
		if( qr == null )
		{
			return null;
		}
		
		return qr.getMessage();
	}
}

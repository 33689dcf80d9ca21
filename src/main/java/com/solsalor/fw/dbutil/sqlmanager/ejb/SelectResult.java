/*
 * Fills a grid with the rows of a JDBC result set, as text cells or byte-array cells, and can keep
 * only a 1-based window of rows. The runSQL, runProcedure and runTemplateProcedure methods open a
 * RecordSet, run the statement and pass the ResultSet to getResultData. getResultData calls
 * getResultMetaData to build or align the columns, then calls loadRecord once per kept row.
 * initList, which every constructor calls, must run first because it sets the column-layout flag
 * and the window that later steps read. The state, errorCode and errorMessage fields hold an error
 * status kept apart from the grid data and are changed through setError and its setters.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGrid;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCol;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCol;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.RConstant;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.util.format.IDateFormatter;
import com.solsalor.fw.util.format.SqlDateTimeFormatter;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class SelectResult extends DefaultGrid
{
	/**
	 * Passed to rsRecord.runProcedure when runProcedure takes the non-paged path.
	 */
	public ErrMsg	em = null;
	/**
	 * Counts every row read from the cursor, including rows skipped by the window; the procedure
	 * path starts it from procDO.getTotalCount().
	 */
	int m_nTotCnt;
	/**
	 * 1-based inclusive window start; getResultData(ResultSet) filters rows only when both m_nFrom
	 * and m_nTo are above zero.
	 */
	public int m_nFrom;
	public int m_nTo;
	/**
	 * Column count from the result set metadata, written by getResultMetaData.
	 */
	transient int m_nColCntDB;
	/**
	 * True only when initList received a non-null layout; getResultMetaData then aligns database
	 * columns to it, and loadRecord maps grid columns through getGrid2DB.
	 */
	transient boolean m_bUseColInfoMeta;

	/**
	 * Starts true and becomes false through setErrorCode or setError.
	 */
	private boolean state = true;
	private int errorCode;
	private String errorMessage;

	public SelectResult()
	{
		initList(null, 0, 0);
	}

	public SelectResult(int iFrom, int iTo)
	{
		initList(null, iFrom, iTo);
	}

	public SelectResult(TableColInfo[] colInfo, int iFrom, int iTo)
	{
		initList(colInfo, iFrom, iTo);
	}

	public int getTotalCnt()
	{
		return m_nTotCnt;
	}

	public int getFromPos()
	{
	    return m_nFrom;
	}

	public int getToPos()
	{
		return m_nTo;
	}

    public int getXHeaderCnt()
    {
        return 1;
    }

    /**
     * Resets the total and the database column count but leaves any rows already in the grid
     * alone.
     */
    public void initList(TableColInfo[] colInfo, int iFrom, int iTo)
	{
	    m_nTotCnt = 0;
	    m_nColCntDB = 0;

		m_bUseColInfoMeta = false;
		if (colInfo != null)
		{
		    m_bUseColInfoMeta = true;
		    setGridCol(colInfo);
		}
	    m_nFrom = iFrom;
	    m_nTo = iTo;
	}

    /**
     * Only sizes the grid with initGrid and always returns true.
     */
    public boolean getResultData(int nCols, int nRows)
    {
        initGrid(nCols, nRows);

        return true;
    }

    /**
     * A grid column whose getColNo() is 0 is bound to no database column and counts as virtual.
     */
    int getVirtualColumnCnt()
    {
        int nVirtualColCnt = 0;
        int nColCnt = m_arCol.length;

        for(int nCol = 0; nCol < nColCnt; nCol++)
        {
            if (m_arCol[nCol].getColNo() == 0)
                nVirtualColCnt++;
        }

        return nVirtualColCnt;
    }

    /**
     *
     * 실제 칼럼 정보를 가져와서 자리에 채우고, 설정자료를 복사하고, 가상 칼럼을 추가해준다.
     */
    void setVirtualColumnInfo(IGridCol[] gridCol, int[] nTypeDB, String[] sNameDB)
    {
        // Copies the old layout into the first gridCol.length slots, and for each bound column
        // with an empty name takes its type and name from metadata index colNo-1. nColOffset
        // counts the bound columns.
        int nColCnt = gridCol.length;
        int nColOffset = 0;

        for (int nCol = 0; nCol < nColCnt; nCol++)
        {
            m_arCol[nCol] = gridCol[nCol];
            if (m_arCol[nCol].getColNo() > 0)
            {
                // 칼럼명을 기록해야 함.
                if(m_arCol[nCol].getColName().length() == 0)
                {
                    m_arCol[nCol].setDataType(nTypeDB[m_arCol[nCol].getColNo() - 1]);
                    m_arCol[nCol].setColName(sNameDB[m_arCol[nCol].getColNo() - 1]);
                }
                
                nColOffset++;
            }
        }

        // The slots after the copied layout take the next database columns in order. Example: a
        // layout of 3 with 2 bound columns and a database of 4 gives a grid of 5. Slot 3 gets
        // colNo 3-3+2+1=3 with metadata index 2, and slot 4 gets colNo 4 with index 3.
        nColCnt = m_arCol.length;
        for (int nCol = gridCol.length; nCol < nColCnt; nCol++)
        {
            m_arCol[nCol].setOrder(m_arCol[nCol - 1].getOrder() + 1);
            // 설정된 DB 칼럼(nColOffset개) 다음의 DB 칼럼
            m_arCol[nCol].setColNo(nCol - gridCol.length + nColOffset + 1);
            m_arCol[nCol].setDataType(nTypeDB[nCol - gridCol.length + nColOffset]);
            m_arCol[nCol].setColName(sNameDB[nCol - gridCol.length + nColOffset]);
        }
    }

	// Maps a java.sql.Types value to the grid's internal data type.
	int getInternalDataType(int nSqlDataType)
	{
		// Maps BIT, TINYINT and BIGINT to DT_LONG, and SMALLINT, INTEGER, NUMERIC and DECIMAL to
		// DT_INT. Binary, LOB and structured types are logged and become DT_BIN. Any code not
		// listed is returned unchanged, so loadRecord handles it by its raw number.
		switch(nSqlDataType)
		{
		case java.sql.Types.BIT:
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
			return Const.DT_LONG;

		case java.sql.Types.LONGVARBINARY:
			ErrMsg.dumpMsg(null, "java.sql.Types.LONGVARBINARY:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.VARBINARY:
			ErrMsg.dumpMsg(null, "java.sql.Types.VARBINARY:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.BINARY:
			ErrMsg.dumpMsg(null, "java.sql.Types.BINARY:" + nSqlDataType);
			return Const.DT_BIN;

		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.NULL:
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			return Const.DT_STR;

		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
			return Const.DT_INT;

		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			return Const.DT_FLOAT;

		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			return Const.DT_DATE;

		case java.sql.Types.OTHER:
			ErrMsg.dumpMsg(null, "java.sql.Types.OTHER:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.JAVA_OBJECT:
			ErrMsg.dumpMsg(null, "java.sql.Types.JAVA_OBJECT:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.DISTINCT:
			ErrMsg.dumpMsg(null, "java.sql.Types.DISTINCT:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.STRUCT:
			ErrMsg.dumpMsg(null, "java.sql.Types.STRUCT:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.ARRAY:
			ErrMsg.dumpMsg(null, "java.sql.Types.ARRAY:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.BLOB:
			ErrMsg.dumpMsg(null, "java.sql.Types.BLOB:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.CLOB:
			ErrMsg.dumpMsg(null, "java.sql.Types.CLOB:" + nSqlDataType);
			return Const.DT_BIN;
		case java.sql.Types.REF:
			ErrMsg.dumpMsg(null, "java.sql.Types.REF:" + nSqlDataType);
		    return Const.DT_BIN;

		default:
		    return nSqlDataType;
		}
	}

	/**
	 * Reads the type and name of each column, converts the types with getInternalDataType, and
	 * returns the internal types indexed from zero. It then takes one of three paths depending on
	 * the layout set in initList.
	 */
	public int[] getResultMetaData(ResultSet rs) throws SQLException, STypeException
	{
        ResultSetMetaData rsMeta = rs.getMetaData();
        m_nColCntDB = rsMeta.getColumnCount();

        int[] nTypeDB = new int[m_nColCntDB];
        String[] sNameDB = new String[m_nColCntDB];

        for (int nCol = 0; nCol < m_nColCntDB; nCol++)
        {
            nTypeDB[nCol] = rsMeta.getColumnType(nCol + 1);
            sNameDB[nCol] = rsMeta.getColumnName(nCol + 1);
            nTypeDB[nCol] = getInternalDataType(nTypeDB[nCol]);
        }

        // With no layout, the grid is rebuilt with exactly one column per database column, named
        // and typed from the metadata.
        if (m_bUseColInfoMeta == false)
        {
            initGrid(m_nColCntDB, 0);
            for (int nCol = 0; nCol < m_nColCntDB; nCol++)
            {
                m_arCol[nCol].setDataType(nTypeDB[nCol]);
                m_arCol[nCol].setColName(sNameDB[nCol]);
            }
            return nTypeDB;
        }
        
        // When the layout is at least as wide as the result, its bound columns must match the
        // database count. Example: 5 layout columns with 1 virtual fit 4 database columns, while 3
        // database columns cause an STypeException.
        if (m_nColCnt >= m_nColCntDB)
        {
            if(m_nColCnt - getVirtualColumnCnt() != m_nColCntDB)
                throw new STypeException(RConstant.ERROR_COMMON, "칼럼표시 갯수가 올바르지 않습니다.");
            
            for (int nCol = 1; nCol <= m_nColCntDB; nCol++)
        	{
                // getDB2Grid gives the grid index for the 1-based database column; a name or type
                // already set in the layout is kept.
                int nGridCol = getDB2Grid(nCol);
                
                IGridCol gridCol = m_arCol[nGridCol];
            	if(gridCol.getColName() == null || gridCol.getColName().length() == 0)
            	    gridCol.setColName(sNameDB[nCol - 1]);

                // 입력된 데이터타입 우선.
                if(gridCol.getDataType() == Const.DT_DEF)
                    gridCol.setDataType(nTypeDB[nCol - 1]);
        	}

            return nTypeDB;
        }
        
        // The layout is narrower than the result, so the configured columns are kept and the
        // remaining database columns are appended after them.
        setGridColClass(GridCol.class);
        
        int nVirtualCnt = getVirtualColumnCnt();
        IGridCol[] arColInfo = m_arCol; // 설정된 칼럼 정보를 새 그리드로 옮긴다
        // initGrid gives m_arCol a new array, so the configured columns have to be held in
        // arColInfo before this call for setVirtualColumnInfo to copy them back.
        initGrid(nVirtualCnt + m_nColCntDB, 0);

        setVirtualColumnInfo(arColInfo, nTypeDB, sNameDB);

        return nTypeDB;
	}

	/**
	 * Writes one cursor row into grid row nLoadRowPos. nTypeDB must be the array that
	 * getResultMetaData returned for the same result set.
	 */
	public boolean loadRecord(ResultSet rs, int[] nTypeDB, int nLoadRowPos) throws SQLException
	{
        for (int nColGrid = 0; nColGrid < m_nColCnt; nColGrid++)
        {
            Object objValue = null;

            // Without a layout, grid column n reads database column n+1.
            int nDBCol = nColGrid+1;

            // With a layout, a getGrid2DB result of 0 marks a virtual column, which is skipped and
            // keeps its current cell value.
            if(m_bUseColInfoMeta == false || (nDBCol = getGrid2DB(nColGrid)) != 0)
            {
                // Type 8 reads the column as a binary stream wrapped in ArrayByte, type 6 passes
                // the text through convertDateTimeString, and every other type stores the text as
                // it is. A SQL NULL in a text column is stored as an empty string.
                switch(nTypeDB[nDBCol - 1])
                {
                case 8:
                {
                    byte[] arData = SqlGenUtil.getBytes(rs.getBinaryStream(nDBCol));
                    objValue = new ArrayByte(arData);
                    break;
                }
                case 6:
                {
                    String sColumn = rs.getString(nDBCol);
                    if (sColumn == null)
                        sColumn = "";
                    else
                        sColumn = convertDateTimeString(sColumn, getGridCol(nColGrid));

                    objValue = sColumn;
                    break;
                }
                default:
                {
                    String sColumn = rs.getString(nDBCol);
                    if (sColumn == null)
                        sColumn = "";

                    objValue = sColumn;
                    break;
                }
                }

                if (objValue != null)
                    setCellData(nColGrid, nLoadRowPos, objValue);
            }
        }

        return true;
	}
	
	/**
	 * col is not used; each call creates a new SqlDateTimeFormatter and returns its unformat
	 * result for the value.
	 */
	String convertDateTimeString(String value, IGridCol col)
	{
	    IDateFormatter fmt = new SqlDateTimeFormatter();
	    
	    return fmt.unformat(value);
	}
	
    /**
     * Moves the cursor to its end while counting, so the same ResultSet cannot be loaded
     * afterwards. Any exception returns 0, which cannot be told apart from an empty result.
     */
    public int getResultDataCnt(ResultSet rs)
    {
        try
        {
            int nLoadCnt = 0;
            while (rs.next())
            {
                nLoadCnt++;
            }
            return nLoadCnt;
        } catch (SQLException e)
        {
        } catch (Exception e)
        {
        }
        return 0;
    }

    public boolean getResultData(ResultSet rs) throws SQLException, STypeException
	{
        int[] nTypeDB = getResultMetaData(rs);
        if (nTypeDB == null)
            return false;

        // Rows are added in blocks of 10, or of the window width when from is less than to.
        // Example: 21 to 30 gives 10, and 5 to 5 keeps the default 10.
        int nRowBlock = 10;
        if (m_nFrom > 0 && m_nTo > 0 && m_nFrom < m_nTo)
            nRowBlock = m_nTo - m_nFrom + 1;

        addRow(nRowBlock);

        int nLoadRec = 0;
        while(rs.next())
        {
        	m_nTotCnt++;
            // Rows outside the window are skipped but still counted in m_nTotCnt, so after the
            // loop it holds the full row count.
            if (m_nFrom > 0 && m_nTo > 0 && (m_nTotCnt < m_nFrom || m_nTotCnt > m_nTo))
                continue;

            // Adds another block when the loaded rows reach the allocated rows.
            if (m_nRowCnt <= nLoadRec)
                addRow(nRowBlock);

            if (!loadRecord(rs, nTypeDB, nLoadRec++))
                return false;
        }
        // Trims the row count to the rows loaded, because the last block may be only partly
        // filled.
        m_nRowCnt = nLoadRec;

        return true;
	}

	/**
	 * No window is applied here: from, to and the starting total come from procDO, and every
	 * returned row is loaded. Example: a total of 100 with 10 returned rows leaves m_nTotCnt at
	 * 110.
	 */
	public boolean getResultData(ResultSet rs, IProcedureDO procDO) throws SQLException, STypeException
	{
        int[] nTypeDB = getResultMetaData(rs);
        if(nTypeDB == null)
            return false;

        int nRowBlock = 10;
        // A page size above zero replaces the default block of 10 rows.
        if (procDO.getPageSize() > 0)
            nRowBlock = procDO.getPageSize();

        m_nFrom = procDO.getFrom();
        m_nTo = procDO.getTo();
        m_nTotCnt = procDO.getTotalCount();

        addRow(nRowBlock);

        int nLoadRec = 0;
        while(rs.next())
        {
        	m_nTotCnt++;

            if(m_nRowCnt <= nLoadRec)
                addRow(nRowBlock);

            if(!loadRecord(rs, nTypeDB, nLoadRec++))
                return false;
        }
        m_nRowCnt = nLoadRec;

        return true;
    }

	public boolean runSQL(String sQuery) throws STypeException
	{
		// Uses no cache name, no transaction and no bind values.
		return runSQL(sQuery, null, null);
	}

	public boolean runSQL(String sQuery, String cacheName, ITransaction tx) throws STypeException
	{
		return runSQL(sQuery, cacheName, tx, null);
	}

	/**
	 * vtBind 의 값을 sQuery 의 ? 자리에 바인드해 실행한다.
	 */
	public boolean runSQL(String sQuery, String cacheName, ITransaction tx, Vector vtBind) throws STypeException
	{
		RecordSet rsRecord = null;

		try
		{
			rsRecord = new RecordSet();
			// A failed open returns false without raising an exception.
			if (!rsRecord.openDB(cacheName, tx))
				return false;

			ResultSet rs = rsRecord.runQuery(sQuery, vtBind);

			// On success the RecordSet is closed with closeDB(). On SQLException or STypeException
			// it is closed with closeDB(false), and any error from closing is ignored so the first
			// exception is the one that propagates.
			boolean bResult = getResultData(rs);
			rsRecord.closeDB();
			return bResult;
		}
		catch (SQLException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

            // Wraps the driver error as a database STypeException and keeps the SQLException as
            // its cause.
            throw new STypeException(RConstant.ERROR_DATABASE, RConstant.MSG_DATABASE_ERROR, e);
		}
		catch (STypeException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

            throw e;			
		}
	}

	public boolean runProcedure(String procedureName, IProcedureDO procDO, String cacheName) throws STypeException
	{
		RecordSet rsRecord = null;

		try
		{
			rsRecord = new RecordSet();
			if (!rsRecord.openDB(cacheName, procDO.getTransaction()))
				return false;

            ResultSet rs = null;
            
            // A page above zero uses the template call, which returns data for that page;
            // otherwise the plain procedure call runs with em.
            if(procDO.getPage() > 0)
                rs = rsRecord.runTemplateProcedure(procedureName, procDO);
            else 
                rs = rsRecord.runProcedure(procedureName, procDO, em);

			boolean bResult = getResultData(rs, procDO);
			rsRecord.closeDB();
			return bResult;
		}
		catch (SQLException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

			throw new STypeException(RConstant.ERROR_DATABASE, RConstant.MSG_DATABASE_ERROR, e);
		}
		catch (STypeException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

            throw e;
		}
	}

	/**
	 * Always uses the template procedure call, with the same open, close and error handling as
	 * runProcedure.
	 */
	public boolean runTemplateProcedure(String procedureName, IProcedureDO procDO, String cacheName) throws STypeException
	{
		RecordSet rsRecord = null;

		try
		{
			rsRecord = new RecordSet();
			if (!rsRecord.openDB(cacheName, procDO.getTransaction()))
				return false;
			
			ResultSet rs = rsRecord.runTemplateProcedure(procedureName, procDO);
			
			boolean bResult = getResultData(rs, procDO);
			rsRecord.closeDB();
			return bResult;
		}
		catch (SQLException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

            throw new STypeException(RConstant.ERROR_DATABASE, RConstant.MSG_DATABASE_ERROR, e);
		}
		catch (STypeException e)
		{
            try
            {
    			if (rsRecord != null)
    				rsRecord.closeDB(false);
            }
            catch (Exception e2)
            {
            }

            throw e;			
		}
	}

	/**
	 * Returns the text form of the cell through getCellText.
	 */
	public String getCellData(int nCol, int nRow)
	{
		return getCellText(nCol, nRow);
	}

	public String getCellData(String sField, int nRow)
	{
		return getCellText(sField, nRow);
	}

	public void setCellData(int nCol, int nRow, Object obj)
	{
		// Stores the object as it is, so byte cells keep their ArrayByte value.
		setCellObj(nCol, nRow, obj);
	}

	public void dumpQueryResult()
	{
	    dumpGridData();
	}

	/**
     * Returns the state.
     * @return boolean
     */
    public boolean getState()
    {
        return state;
    }

    /**
     * Sets the state.
     * @param state The state to set
     */
    public void setState(boolean state)
    {
        this.state = state;
    }

    /**
     * Returns the errorcode.
     * @return int
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Sets the errorcode.
     * @param code The errorcode to set
     */
    public void setErrorCode(int code)
    {
        // Setting any code, 0 included, also marks the state as failed.
        this.errorCode = code;
        setState(false);
    }

    /**
     * Returns the message.
     * @return String
     */
    public String getMessage()
    {
        return errorMessage;
    }

    /**
     * Keeps only the text before the first line break; a null message becomes a fixed notice.
     */
    private String cutMessage(String message)
    {
        if (message == null)
            return "에러 메세지가 존재하지 않습니다!";
            
        int i = message.indexOf('\n');
        if (i >= 0)
        {
            return message.substring(0, i);
        } else
        {
            return message;
        }
    }

    /**
     * Sets the message.
     * @param value The message to set
     */
    public void setMessage(String value)
    {
        this.errorMessage = value;
    }

    /**
     * Marks failure and records the code and the message; the message is stored unchanged and is
     * not shortened by cutMessage.
     */
    public void setError(int code, String message)
    {
        setState(false);
        setErrorCode(code);
        setMessage(message);
    }
}

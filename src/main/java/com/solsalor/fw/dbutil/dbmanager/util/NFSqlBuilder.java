/*
 * Builds SQL text for NF operations from a SqlRowNFM row. makeNFSql reads the row's parameter and
 * condition vectors, picks a builder by execution type, and returns a finished statement string.
 * Each vector entry is a two-element String array of column name and value text. The value text
 * goes into the SQL exactly as given, so callers supply quoted literals or SQL expressions. The
 * vectors are stored in fields and replaced on every call.
 */
package com.solsalor.fw.dbutil.dbmanager.util;

import com.solsalor.fw.dbutil.dbmanager.ISqlMeta;
import com.solsalor.fw.dbutil.dbmanager.SqlConst;
import com.solsalor.fw.dbutil.dbmanager.SqlRowNFM;
import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;

import java.util.Vector;



public class NFSqlBuilder
{
    Vector vtParam;
    Vector vtWhere;

    public NFSqlBuilder(){}

    public String makeNFSql(String tableName, ISqlMeta data)
    {
    	String retVal = "";
        // When the row's system flag is set, audit columns with database-side date and time
        // expressions are appended to the parameter vector before the statement is built.
        boolean isSystem = ((SqlRowNFM) data.getCrudRow()).getSystemProp();

        vtParam = ((SqlRowNFM) data.getCrudRow()).getVtParam();
        vtWhere = ((SqlRowNFM) data.getCrudRow()).getVtWhere();

	    if(data.getExecType() == SqlConst.NFINSERT)
	    {
	        if(isSystem)
            {
                String param[];
        		param = new String[2];
        		String param2[] = new String[2];
        		String param3[] = new String[2];
        		String param4[] = new String[2];

        		param[0] = "FRST_REG_DT"; param[1] = "TO_CHAR(CURRENT_DATE,'YYYY-MM-DD')";
        		param2[0] = "FRST_REG_TM"; param2[1] = "TO_CHAR(CURRENT_DATE, 'HH24MISS')";
        		param3[0] = "LAST_PROC_DT"; param3[1] = "TO_CHAR(CURRENT_DATE,'YYYY-MM-DD')";
        		param4[0] = "LAST_PROC_TM"; param4[1] = "TO_CHAR(CURRENT_DATE, 'HH24MISS')";

		        vtParam.add(param);
		        vtParam.add(param2);
		        vtParam.add(param3);
		        vtParam.add(param4);
            }
    		retVal = makeNFInsert(tableName, vtParam);
	    }
	    else if(data.getExecType() == SqlConst.NFUPDATE)
	    {
	        if(isSystem)
            {
                String param[];
                param = new String[2];
                String param2[] = new String[2];

        		param[0] = "LAST_PROC_DT"; param[1] = "TO_CHAR(CURRENT_DATE,'YYYY-MM-DD')";
        		param2[0] = "LAST_PROC_TM"; param2[1] = "TO_CHAR(CURRENT_DATE, 'HH24MISS')";

        		vtParam.add(param);
		        vtParam.add(param2);
            }

    		retVal = makeNFUpdate(tableName, vtParam, vtWhere);
	    }
	    else if(data.getExecType() == SqlConst.NFDELETE)
	    {
    		retVal = makeNFDelete(tableName, vtWhere);
	    }
	    else
	    	retVal = makeQuery(tableName, vtParam);

        return retVal;
    }

    /**
     * Example: sql "SELECT * FROM T WHERE A=? AND B=?" with items {"A","'x'"} and {"B","2"}
     * returns "SELECT * FROM T WHERE A='x' AND B=2". Only the second element of each item is used,
     * in vector order.
     */
    private String makeQuery(String sql, Vector vtItem)
	{
		int cnt = vtItem.size();

		if(cnt==0)
			throw new DBBridgeException( "파라미터가 존재하지 않습니다." );

		int length = sql.length();
		int questionCnt = 0;
		for(int i=0; i<length; i++)
		{
			if(sql.charAt(i) == '?') questionCnt++;
		}

		StringBuffer buffer = new StringBuffer(sql);
		int bufferIndex = 0;

		// The count of ? characters must equal the item count exactly. A mismatch throws, and that
		// includes a ? inside a quoted literal of the SQL, which is also counted.
		if(questionCnt == cnt)
		{
			for(int k=0; k<questionCnt; k++)
			{
				// Each search starts at bufferIndex, which moves past the value just inserted, so
				// a ? inside a substituted value is never taken as the next marker.
				bufferIndex = buffer.toString().indexOf('?', bufferIndex);
				buffer.replace(bufferIndex, bufferIndex+1, ((String[])vtItem.elementAt(k))[1]);
				bufferIndex += ((String[])vtItem.elementAt(k))[1].length(); // 넣은 값 뒤에서 다음 ? 를 찾는다
			}
			return buffer.toString();
		}
		else
			throw new DBBridgeException( "저장된 SQL문의 ?수와 Arguments수가 일치하지 않습니다" );
	}

    /**
     * Example: items {"A","1"} and {"B","'x'"} on table T give "INSERT INTO T (A,B) VALUES
     * (1,'x')". An empty vector gives "INSERT INTO T () VALUES ()".
     */
    private String makeNFInsert(String tableName, Vector vtItem)
    {
    	StringBuffer sBuf = new StringBuffer( 1024 );

        sBuf.append("INSERT INTO ").append(tableName).append(" (");

        int itemCnt = vtItem.size();
        String param[] = null;

        for ( int i=0; i<itemCnt; i++ )
        {
            param = (String[])vtItem.elementAt(i);
            sBuf.append( param[0] );
            if ( i < itemCnt-1 )
                sBuf.append( ((char)44) );
        }

        sBuf.append(") VALUES (");

        for (int i = 0; i < itemCnt; i++)
        {
            param = (String[])vtItem.elementAt(i);

            sBuf.append(param[1]);
            if (i < itemCnt - 1)
                sBuf.append(((char) 44));
        }

        sBuf.append(((char) 41));
        return sBuf.toString();
    }

    private String makeNFUpdate(String tableName, Vector vtItem, Vector vtCond)
    {
        // An empty condition vector is rejected, so the statement never runs without a WHERE
        // clause.
        if(vtCond.size() == 0)
        {
            throw new DBBridgeException( " 비정형 수정에서는 조건을 반드시 입력해 주세요!" );
        }

        StringBuffer sBuf = new StringBuffer( 1024 );
        sBuf.append("UPDATE ").append(tableName).append(" SET ");

        int itemCnt = vtItem.size();
        int condCnt = vtCond.size();
        String param[] = null;

        // Example: set item {"A","1"} with condition {"K","'k'"} on T gives "UPDATE T SET A=1
        // WHERE K='k'". Several conditions are joined with AND.
        for ( int i=0; i<itemCnt; i++ )
        {
            param = (String[])vtItem.elementAt(i);
            sBuf.append(param[0]).append( ((char)61) );
            sBuf.append(param[1]);

            if ( i < itemCnt-1 )
                sBuf.append( ((char)44) );
        }

        sBuf.append(" WHERE ");
        for ( int i=0; i<condCnt; i++ )
        {
            param = (String[])vtCond.elementAt(i);
            sBuf.append(param[0]).append( ((char)61) ).append(param[1]);

            if (i < condCnt-1)
                sBuf.append(" AND ");
        }
        return sBuf.toString();
    }

    private String makeNFDelete(String tableName, Vector vtCond)
    {
        // Same empty-condition guard as the update, so a delete always carries a WHERE clause.
        // Conditions join as in the update, e.g. "DELETE FROM T WHERE K='k' AND J=2".
        if(vtCond.size() == 0)
        {
            throw new DBBridgeException( " 비정형 삭제에서는 조건을 반드시 입력해 주세요!" );
        }

        StringBuffer sBuf = new StringBuffer( 1024 );
        sBuf.append("DELETE FROM ").append(tableName).append(" WHERE ");

        int condCnt = vtCond.size();
        String param[] = null;

        for ( int i=0; i<condCnt; i++ )
        {
            param = (String[])vtCond.elementAt(i);
            sBuf.append(param[0]).append( ((char)61) ).append(param[1]);

            if (i < condCnt-1)
                sBuf.append(" AND ");
        }
        return sBuf.toString();
    }

}

/*
 * Carries the data for one query request: form and table numbers, result type, paging, row and
 * column authority, log info, cache name, connection id and transaction. Parameter names and
 * values sit in two vectors paired by position. Lookup by name scans the names and returns the
 * value at the same index. The vectors are handed out and taken in by reference.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.io.Serializable;
import java.util.Vector;

/**
 *	Description : 쿼리 수행을 위한 데이터
 */

public class SelectDO implements Serializable {


	/* PopupCode 번호 	*/
	public String sFormNo;

	/* 업무 번호 		*/
	public int nTableNo;

	/* 결과값의 타입 		*/
	public int nResultType;

	/* 페이지 번호 	*/
	public int nPage;

	/* 결과셋 시작 Row 번호*/
	public int nFrom;

	/* 결과셋 끝 Row 번호		*/
	public int nTo;

	/* 행 권한  		*/
	public String sRowAuth;

	/* 열 권한  		*/
	public int nColAuth;

	/* 사용자 ID 	*/
	public String sUserId;

	/* 가맹점 번호 	*/
	public String sIfNo;

	/* IP 주소 	*/
	public String sIpAddr;

	/* 검색변수 이름    	*/
	public Vector vtVarName;

	/* 검색 변수   		*/
	public Vector vtParam;

	/* 캐쉬이름     		*/
	public String sCacheName;

	/* 수행할 프로시저 번호 */
	public int nRequestNo;
    private String connectionId;
    private int pageSize;
    private ITransaction tx;


	/**
	 * Defaults to an empty form number, table number -1 and result type 0.
	 */
	public SelectDO() {
		this("");
	}
	public SelectDO( String sFormNo )
	{
		this( sFormNo, -1, 0 );
	}

	public SelectDO( String sFormNo, int nTableNo, int nResultType )
	{
		this.sFormNo = sFormNo;
		this.nTableNo = nTableNo;
		this.nResultType = nResultType;
		this.nPage = 0;
		this.nFrom = 0;
		this.nTo = 0;
		this.sIfNo = null;
		this.sIpAddr = null;
		this.sUserId = null;
		this.sRowAuth = null;
		this.nColAuth = 0;
		vtParam = new Vector();
		vtVarName = new Vector();
		this.pageSize = 0;
	}

	public void setFormNo( String sFormNo )
	{
		this.sFormNo = sFormNo;
	}

	public void setTableNo( int nTableNo )
	{
		this.nTableNo = nTableNo;
	}

	public void setResultType( int nResultType )
	{
		this.nResultType = nResultType;
	}

	public void setPage( int nPage )
	{
		this.nPage = nPage;
	}

	public void setFromTo( int nFrom, int nTo )
	{
		this.nFrom = nFrom;
		this.nTo = nTo;
	}

	public void setRowAuth( String sRowAuth )
	{
		this.sRowAuth = sRowAuth;
	}

	public void setColAuth( int nColAuth )
	{
		this.nColAuth = nColAuth;
	}

	public int getColAuth()
	{
		return this.nColAuth;
	}

	/**
	 * Does nothing for null or fewer than three elements; the elements must be Strings.
	 */
	public void setLogInfo( Vector vtInfo )
	{
		/*
		 * vtInfo Data List
		 *  0: UserId
		 *  1: IfId
		 *  2: IpAddress
		 */
		if( vtInfo == null || vtInfo.size() < 3 )
			return ;

		sUserId = (String)vtInfo.elementAt( 0 );
		sIfNo = (String)vtInfo.elementAt( 1 );
		sIpAddr = (String)vtInfo.elementAt( 2 );
	}

	public Vector getVarNameList()
	{
		return this.vtVarName;
	}

	public Vector getParamList()
	{
		return this.vtParam;
	}

	/** Add parameter
	 *  @param sVarName Parameter variable name.
	 *  @param sParam   Parameter value.
	 */
	public void addParam( String sVarName, String sParam  )
	{
		// A value is always appended but a name only when it is non-empty, so pairing by position
		// holds only while every value has a name. After addParam("", "x") and addParam("b", "y"),
		// name "b" sits at index 0 while "y" sits at index 1.
		if( sVarName != null && sVarName.length() > 0 )
			vtVarName.addElement( sVarName );
		vtParam.addElement( sParam );
	}

	/** Set parameter values by String array type.
	 *  @param arVarNameList Parameter variable name array.
	 *  @param arParamList   Parameter value array.
	 */
	public void setVarNameList( String[] arVarNameList, String[] arParamList )
	{
		// Mismatched lengths add nothing, silently. Matching arrays are appended to the existing
		// lists rather than replacing them.
		if( arVarNameList.length != arParamList.length )
			return ;

		for( int i = 0; i < arVarNameList.length; i++ )
		{
			vtVarName.addElement( arVarNameList[i] );
			vtParam.addElement( arParamList[i] );
		}
	}

	/**
	 * Unlike the array overload, this replaces the vectors themselves, and a null argument keeps
	 * the current vector.
	 */
	public void setVarNameList( Vector vtVarNameList, Vector vtParamList ) {
		if(vtVarNameList != null) {
			this.vtVarName = vtVarNameList;
		}
		if(vtParamList != null) {
			this.vtParam = vtParamList;
		}
	}

	public int getParamCount() {
		return vtParam.size();
	}

	public String getParamValue( int nPos )
	{
		// A negative nPos is not checked, so elementAt throws.
		if( nPos >= vtParam.size() )
			return null;

		return (String)vtParam.elementAt( nPos );
	}

	public String getVarName( int nPos )
	{
		if( nPos >= vtVarName.size() )
			return null;

		return (String)vtVarName.elementAt( nPos );
	}

	/**
	 * The first matching name wins when names repeat. A null sVarName throws NullPointerException,
	 * and so does a null stored name once the scan reaches it.
	 */
	public String getParamValue( String sVarName )
	{
		int nArguCount = vtVarName.size();
		if( nArguCount == 0 )
			return null;

		for( int i = 0; i < nArguCount; i++ )
		{
			String sVar = getVarName( i );
			if( sVarName.compareTo( sVar ) == 0 )
				return getParamValue( i );
		}
		return null;
	}

	public int getParamInt( String sVarName )
	{
		String sValue = getParamValue( sVarName );
		if( sValue == null )
			return 0;

		// A missing name yields 0; otherwise the number parsed by SqlGenUtil is narrowed to int by
		// the cast.
		return (int)SqlGenUtil.getNumber( sValue );
	}

	public void setCacheName(String sCacheName) {
		this.sCacheName = sCacheName;
	}

    public void setConnectionId(String connId) {
        this.connectionId = connId;
    }

    public String getConnectionId() {
        return this.connectionId;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setTransaction(ITransaction tx) {
        this.tx = tx;
    }

    public ITransaction getTransaction() {
        return this.tx;
    }
}

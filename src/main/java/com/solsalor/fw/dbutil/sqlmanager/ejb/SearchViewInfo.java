package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

/**
 *	Description : 검색 관련 자료들을 검색하는데 필요한 정보를 포함
 *				  xxx_MASTER, xxx_DETAIL
 */
public class SearchViewInfo implements Serializable {

	/* 뷰 이름		*/
	public String sViewName;
	
	/* JSP Path	*/
	public String sJspPath;

    /** Set table content as local values.
    */
    public void setData( SelectResult rl, int nRow )
    {
    	// Column 0 is the view name and column 1 is the JSP path, in the order of the select.
    	sViewName = rl.getCellData( 0, nRow );
    	sJspPath = rl.getCellData( 1, nRow );
    }
}

/*
 * Holds one row of the report header table as public string fields. setData copies columns 0 to 7
 * of row nRow from a SelectResult into them, so the query feeding it must select the columns in
 * exactly this order.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

/**
 *	Description : Report header table content
 */
public class ReportHeader 
                    implements Serializable {

    /* 사업자번호	*/
    public String m_sFinanceCd;
    
    /* 기준월		*/
    public String m_sBaseMonth;
    
    /* 보고서코드	*/
    public String m_sReportCd;
    
    /* 구분코드	*/
    public String m_sGubnCd;
    
    /* 항목명		*/
    public String m_sItemName;
    
    /* 항목값		*/
    public String m_sItemValue;
    
    /* 수정자ID	*/
    public String m_sUpdateId;
    
    /* 변경일시	*/
    public String m_sUpdateDate;
    
    /** Set table content as local values.
    */
    public void setData( SelectResult rl, int nRow )
    {
        // Column indexes are fixed positions, not names; reordering the select list shifts every
        // field.
        m_sFinanceCd = rl.getCellData( 0, nRow );
        m_sBaseMonth = rl.getCellData( 1, nRow );
        m_sReportCd = rl.getCellData( 2, nRow );
        m_sGubnCd = rl.getCellData( 3, nRow );
        m_sItemName = rl.getCellData( 4, nRow );
        m_sItemValue = rl.getCellData( 5, nRow );
        m_sUpdateId = rl.getCellData( 6, nRow );
        m_sUpdateDate = rl.getCellData( 7, nRow );
    }
}

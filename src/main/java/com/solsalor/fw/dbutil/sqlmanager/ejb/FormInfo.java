/*
 * Holds a form's report name and cache name; setData fills the name either directly or from column
 * 0 of a given result row.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class FormInfo implements Serializable {
    public String m_sRptName; //Report Title
    public String m_sCacheName;
    
    public void setData(String sRptName) {
        m_sRptName = sRptName;
    }
    public void setData(SelectResult rl, int nRow) {
        m_sRptName = rl.getCellData(0, nRow);
    }
    
}

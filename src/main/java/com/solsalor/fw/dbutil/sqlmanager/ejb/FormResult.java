/*
 * Collects the form metadata, per-table metadata and per-table query results for one form request,
 * plus paging figures and an error state. initFormResult must run first: it loads the form and
 * table info and creates one TableResult per table. A makeQueryResult overload then fills those
 * results and derives the total count and page count from the first table. A static debug message
 * is shared by every instance and is reset whenever one is constructed.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.RConstant;
import com.solsalor.fw.dbutil.stype.STypeException;

import java.io.Serializable;

public class FormResult implements Serializable {
    // add for debug error tracing
    protected static transient String m_sDumpMsg;

    public static void dumpMsg1(String sMsg) {
    }
    public static void clearMsg() {
        m_sDumpMsg = "";
    }
    public static String getDumpMsg() {
        return m_sDumpMsg;
    }
    // add for debug error tracing

    public ErrMsg em = null;
    public int      m_nResultType;
    public FormInfo m_fi;
    public SearchViewInfo m_svi;
    public TableInfo[] m_ti;
    public TableResult[] m_tr;
    public FormHeader m_fh;
    public FormPaperType m_fpt;
    int  m_pageNo;      //  요청된 페이지 번호 
    int  m_totalPageNo; //  전체 페이지 수
    int  m_totalCnt;    //  총 건수
    int  m_tableNo;     //  요청된 테이블 번호
    int  m_linesPerPage;
    /**
     * Starts true; setErrorCode and setError switch it to false.
     */
    private boolean state = true;
    private int m_errorCode;
    private String m_message;

    public FormResult() {
        m_fi = null;
        m_ti = null;
        m_tr = null;
        m_fh = null;
        clearMsg();
    }

    /**
     * Handles only a single-element request array; any other length returns false without touching
     * this object.
     */
    public boolean initFormResult(SelectDO[] selDO, ErrMsg em) throws STypeException {
        if(selDO.length==1){
            m_pageNo   = selDO[0].nPage;
            m_tableNo  = selDO[0].nTableNo;
            m_nResultType = selDO[0].nResultType;
            String sFormCode = selDO[0].sFormNo;
            // The loop below reads m_ti and m_fi, so they must be set once this lookup returns
            // true; a false result becomes a form-not-found exception naming the form code and
            // table number.
            if (SqlManager.queryFormInfo(selDO[0].getConnectionId(), this, sFormCode, selDO[0].nTableNo, selDO[0].sRowAuth, selDO[0].getTransaction()) == false) {
                throw new STypeException(RConstant.ERROR_FORM_NOTFOUND,RConstant.MSG_FORM_NOTFOUND+"("+sFormCode+","+this.m_tableNo+")");
            } 
            
            m_tr = new TableResult[m_ti.length];
            for (int i=0; i < m_ti.length; i++) {
                m_tr[i] = new TableResult();
                // Each table's cache name is resolved from the request's cache name and the form's
                // own cache name.
                m_ti[i].m_sCacheName = SysParam.getDataCacheName(selDO[0].sCacheName, m_fi.m_sCacheName);
                // List requests get empty TableResult objects only; initialisation is skipped.
                if (this.m_nResultType != Const.RT_LIST) {
                    m_tr[i].initTableResult(selDO[0], sFormCode, m_ti[i], em);
                }
            }
        }else {
            return false;
        }
        
        return true;
    }


    public boolean makeQueryResult(SelectDO[] selDO, ErrMsg em) throws STypeException {
        if(selDO.length==1){
            // Search-view requests need only the metadata, so no query runs and the paging figures
            // stay unset.
            if (m_nResultType == Const.RT_SEARCHVIEWINFO) { 
                return true;
            }
            
            for (int i=0; i < m_ti.length; i++) {
                if (m_nResultType == Const.RT_TABLEHEADER) { 
                    // Header-only requests stop at the first table whose initialisation fails.
                    if (m_tr[i].initQueryResult() == false) {
                        return false;
                    }
                } else {
                    m_tr[i].makeQueryResult(m_ti[i], selDO[0], em);
                }
            }
            // When there are exactly two tables and both are header area "H", the second table's
            // grid is merged into the first, so later reads of m_tr[0] see both.
            if (m_ti.length == 2 && m_ti[0].m_sTableArea.equals("H") && m_ti[1].m_sTableArea.equals("H")) {
                m_tr[0].m_rlMain = (SelectResult)m_tr[0].m_rlMain.mergeGrid(m_tr[1].m_rlMain);
            }
        }
        SelectResult qr = m_tr[0].m_rlMain;
        // When the first table has no main grid, em's error code and message are copied here, and
        // setErrorCode also sets the state to false.
        if (qr == null) {
            setErrorCode(em.getErrorCode());
            setMessage(em.getErrMsg());
            return false;
        }
        m_totalCnt = qr.getTotalCnt();
        m_linesPerPage = m_ti[0].m_nLPP;
        // Page count is a ceiling division: 25 rows at 10 per page gives 25/10 = 2 with remainder
        // 5, so 3 pages; 0 rows gives 0 pages. m_nLPP must be nonzero or the division throws
        // ArithmeticException.
        m_totalPageNo = (m_totalCnt / m_linesPerPage);
        if (m_totalCnt - (m_ti[0].m_nLPP * m_totalPageNo) > 0) {
            m_totalPageNo++;
        }
        
        return true;
    }
        
    public boolean makeQueryResult(IProcedureDO procDO, ErrMsg em) throws STypeException {
        if (m_nResultType == Const.RT_SEARCHVIEWINFO) { 
            return true;
        }
        
        for (int i=0; i < m_ti.length; i++) {
            if (m_nResultType == Const.RT_TABLEHEADER) { 
                if (m_tr[i].initQueryResult() == false) {
                    return false;
                }
            } else {
                m_tr[i].makeQueryResult(m_ti[i], procDO, em);
            }
        }
        if (m_ti.length == 2 && m_ti[0].m_sTableArea.equals("H") && m_ti[1].m_sTableArea.equals("H")) {
            m_tr[0].m_rlMain = (SelectResult)m_tr[0].m_rlMain.mergeGrid(m_tr[1].m_rlMain);
        }
        SelectResult qr = m_tr[0].m_rlMain;
        if (qr == null) {
            setErrorCode(em.getErrorCode());
            setMessage(em.getErrMsg());
            return false;
        }
        // Unlike the SelectDO overload, the total comes from the procedure object rather than from
        // the result grid.
        m_totalCnt = procDO.getTotalCount();
        m_linesPerPage = m_ti[0].m_nLPP;
        m_totalPageNo = (m_totalCnt / m_linesPerPage);
        if (m_totalCnt - (m_ti[0].m_nLPP * m_totalPageNo) > 0) {
            m_totalPageNo++;
        }
        return true;
    }
        
    
    public int getResultType(){
        return m_nResultType;
    }

    public int getPageNo(){
        return m_pageNo;
    }
        
    public int getTotalPageNo(){
        return m_totalPageNo;
    }
    
    public int getTotalCount(){
        return m_totalCnt;
    }

    public int getTableNo(){
        return m_tableNo;
    }
    
    public int getLinesPerPage(){
        return m_linesPerPage;
    }
        
    /**
     * Row and column counts come from the first table's main grid, which may hold the merged
     * header grid.
     */
    public int getRowCount(){
        return m_tr[0].m_rlMain.getRowCnt();
    }

    public int getColumnCount(){
        return m_tr[0].m_rlMain.getColCnt();
    }
    
    public boolean getState(){
        return this.state;
    }
    public void setState(boolean state){
        this.state = state;
    }

    public int getErrorCode(){
        return this.m_errorCode;
    }
    public String getMessage(){
        return this.m_message;
    }
    private String cutMessage(String message){
        if(message == null)
            return "에러 메세지가 존재하지 않습니다!";
        int i = message.indexOf('\n');
        if (i < 0)
            return message;

        return message.substring(0,i);
    }
    /**
     * Any error code, including 0, marks the result as failed.
     */
    public void setErrorCode(int code){
        this.m_errorCode = code;
        this.setState(false);
    }
    public void setMessage(String value){
        this.m_message = value;
    }
    public void setError(int code, String message){
        this.setState(false);
        this.setErrorCode(code);
        this.setMessage(message);
    }
    
}

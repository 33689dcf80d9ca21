/*
 * Static entry points that turn a request object, either a SelectDO or an IProcedureDO, into form,
 * table, list, parameter or raw-SQL results built through SqlManager and TableInfo. getSelectObj
 * dispatches on an execution type, times the work and logs the timings. It then attaches its
 * ErrMsg to the result, or returns that ErrMsg itself when no result was produced. The form paths
 * create a FormResult and run initFormResult, then either stop or run makeQueryResult depending on
 * the result type. Other methods run batches of write statements on one connection, read template
 * metadata, and exercise grid serialisation.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.Calculation;
import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGrid;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateQueryManager;
import com.solsalor.fw.dbutil.stype.IProcedureDO;
import com.solsalor.fw.dbutil.stype.ITemplateProcedureDO;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.stype.STypeMetadataNotFoundException;

import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

public class RMetaObj {
    /**
     * Shared by every caller; each getSelectObj(SelectDO, int) call takes the current value for
     * its ErrMsg and then increments it.
     */
    static int m_nRequestNo = 0;
    public static Object getSelectObj(Object vo) {
        return null;
    }


    public static Object getSelectObj(SelectDO selDO, int nExeType) throws SQLException {
        Object obj = null;
        long tick = SqlGenUtil.getCurTimeTick();
        ErrMsg em = new ErrMsg(false, m_nRequestNo++);
        // Time spent creating the ErrMsg; it is subtracted later, along with DB time, to isolate
        // program time.
        long cache =  SqlGenUtil.getCurTimeTick()-tick;
        em.setBaseMonth(selDO.getParamValue("rmgv_YM_BM"));
        // Only ET_TABLE and ET_PARAM receive this em; the list and form paths create their own
        // ErrMsg internally, and an unknown type records ENU_NotExeType.
        switch (nExeType) {
            case Const.ET_LIST:   
                    obj = getQueryResult(selDO);
                    break;
            case Const.ET_TABLE:    
                    obj = getTableResult(selDO, em);
                    break;
            case Const.ET_FORM:     
                    obj = getFormResult(selDO);
                    break;
            case Const.ET_PARAM:
                    obj = getQueryParam(selDO, em);
                    break;
            case Const.ET_QUERY:
                    obj = getSqlQuery(selDO);
                     break;
            default:
                    em.setUserErr(ErrMsg.ENU_NotExeType);
                    break;
        }
        em.closeDbCache();
        long allTime = SqlGenUtil.getCurTimeTick()-tick;
        // Example: allTime 120, cache 5 and DB time 80 give prgTime 35, in the units of
        // SqlGenUtil.getCurTimeTick.
        long prgTime = allTime-(cache + em.getTimeDB());

        ErrMsg.dumpMsg(em, "시간구분:\tForm No\tallTime\tCache\tprgTime\tDBTime\tSqlCnt");
        ErrMsg.dumpMsg(em, "시간["+selDO.nRequestNo+"]:\t"+selDO.sFormNo+"\t"+allTime+"\t"+cache+"\t"+prgTime+"\t"+em.getTimeDB()+"\t"+em.getCntQuery());

        // A null result, as from an unknown type or a table number of 0 or less, sends the ErrMsg
        // back instead.
        if (obj == null) {
                return em;
        }
        // ET_QUERY falls to the default branch, so its SelectResult is returned without this em
        // attached.
        switch (nExeType) {
            case Const.ET_LIST:
                    ((SelectResult)obj).em = em; break;  
            case Const.ET_TABLE:
                    ((TableResult)obj).em  = em; break;
            case Const.ET_FORM:
                    ((FormResult)obj).em   = em; break;
            case Const.ET_PARAM:
                    ((SqlParam)obj).em   = em; break;
            default:
                break;
        }
        
        return obj;
    }

    /**
     * The switch has only a default branch, so this always returns an ErrMsg carrying
     * ENU_NotExeType.
     */
    public static Object getSelectObj(String sSql, int nExeType) {
        ErrMsg em = new ErrMsg();
        
        Object obj = null;
        switch (nExeType) {
            default:
                    em.setUserErr(ErrMsg.ENU_NotExeType);
                    break;
        }
        return em;
    }

    public static FormResult getFormResult(SelectDO selDO) throws STypeException {
        ErrMsg em = new ErrMsg();
        return RMetaObj.getFormResult(new SelectDO[] {selDO}, em);
    }
        
    public static FormResult getFormResult(SelectDO[] selDO, ErrMsg em) throws STypeException {
        FormResult fr = new FormResult();
        // On init failure the error code and message from em are copied into the returned
        // FormResult rather than thrown.
        if (fr.initFormResult(selDO, em) == false) {
            fr.setError(em.getErrorCode(),em.getErrMsg());
            return fr;
        }
        // RT_METAINFO stops after the metadata. Otherwise the queries run, and the boolean from
        // makeQueryResult is not checked because a missing main grid has already been recorded as
        // an error in fr.
        if (selDO[0].nResultType == Const.RT_METAINFO) {
            return fr;
        } else {
            fr.makeQueryResult(selDO, em);
            return fr;
        }
    }


    public static SqlParam getQueryParam(SelectDO selDO, ErrMsg em) throws STypeException {
        // Table numbers of 0 or less yield null, which getSelectObj turns into an ErrMsg return.
        if (selDO.nTableNo <= 0) {
                return null;
        }

        TableInfo[]  ti;

        ti = SqlManager.queryTableInfo(selDO.getConnectionId(), selDO.sFormNo , selDO.nTableNo, selDO.sRowAuth, selDO.getTransaction());
        SqlParam qr = new SqlParam(selDO.sFormNo, selDO.nTableNo);
         
        // Parameter names are collected from the SQL template of the first table only.
        qr.addParamNameWithSqlTemplate(ti[0].m_sSql);

        return qr;
    }

    public static SelectResult getQueryResult(SelectDO selDO) {
        ErrMsg em = new ErrMsg();
        TableInfo[]  ti;

        ti = SqlManager.queryTableInfo(selDO.getConnectionId(), selDO.sFormNo , selDO.nTableNo, selDO.sRowAuth, selDO.getTransaction());

        // The row range from the request is applied to the table info before the main query is
        // built.
        ti[0].calcSelectRange(selDO);

        return ti[0].makeMainQueryResult(null, selDO, em);
    }
    
    public static SelectResult getSqlQuery(SelectDO selDO) {
        ErrMsg em = new ErrMsg();
        // The SQL text is taken from parameter 0; when it is absent, a SelectResult with error
        // code -1 is returned and nothing runs.
        String sSql = selDO.getParamValue(0);
        if (sSql == null) {
            ErrMsg.setUserErr(em, ErrMsg.ENU_NotSql);
            SelectResult qr = new SelectResult();
            qr.setError(-1,"실행할 SQL문이 없습니다.");
            return qr;
        }
        return TableInfo.makeQueryResult( selDO.getConnectionId(), 
                                          null, sSql, selDO.nFrom, selDO.nTo, em, selDO.getTransaction(), null);
    }
    
    

    public static TableResult getTableResult(SelectDO selDO, ErrMsg em) {
        if (selDO.nTableNo <= 0) {
            return null;
        }

        TableResult tr = new TableResult();      
        TableInfo[]  ti;
        // Only the first TableInfo is used; the TableResult is initialised before it is filled, in
        // the same order FormResult uses.
        ti = SqlManager.queryTableInfo(selDO.getConnectionId(), selDO.sFormNo, selDO.nTableNo, selDO.sRowAuth, selDO.getTransaction());
        tr.initTableResult(selDO, selDO.sFormNo, ti[0], em);
        tr.makeQueryResult(ti[0], selDO, em);                
        return tr;        
    }

    public static ErrMsg commonCRUD(Vector vtQuery) throws SQLException {
        FormResult.clearMsg(); // debug purpose
        RecordSet   rs = new RecordSet();
        int nQueryCnt = vtQuery.size();
        ErrMsg em = new ErrMsg();
        
        try {
            // All statements share the connection opened here; every return path, including both
            // exception handlers, closes it first.
            rs.openDB(null, null);
            for (int i=0; i<nQueryCnt; i++) {
                String sQuery = (String)vtQuery.elementAt(i);
                // The first statement that runCUD reports as failed stops the batch; later
                // statements are not run and em is returned as it stands.
                if (rs.runCUD(sQuery) == false) {
                    rs.closeDB();
                    return em;
                }
            }
            rs.closeDB();
            return em;
        }catch(SQLException se) {
            rs.closeDB();
            ErrMsg.setSqlErr(em, se);
            return em;
        }catch(Exception e) {
            rs.closeDB();
            ErrMsg.setSysErr(em, e);
            return em;
        }
    }

    public static void setCacheName(String sCacheName) {
        RecordSet.setCacheName(sCacheName);
    }

    public static void testSqlDataType() {
    }
    
    public static void testCalculation() {
        Calculation calcul = new Calculation();
        
        String sMonth = "200003";
        
        sMonth = sMonth.substring(0,4)+"년"+sMonth.substring(4, 6)+"월";
    }

    /**
     * Writes a 4x4 grid to test.obj in the working directory; testReadObject expects this file to
     * exist.
     */
    public static void testWriteObject() {
        DefaultGrid grid = new DefaultGrid();
        grid.initGrid(4,4);
        grid.dumpGrid();
        SqlGenUtil.writeObject("test.obj", grid);
    }
    
    public static void testReadObject() {
        DefaultGrid grid = (DefaultGrid)SqlGenUtil.readObject("test.obj");
        grid.dumpGrid();
    }    
    
    public static void dumpReport(SelectDO selDO) throws SQLException {
        // Prints the ErrMsg on failure, or the first table's main grid for a form result.
        Object obj = RMetaObj.getSelectObj(selDO, Const.ET_FORM);
        if (obj instanceof ErrMsg) {
            ErrMsg em = (ErrMsg)obj;
            em.println();
        } else if (obj instanceof FormResult) {
            FormResult fr = (FormResult)obj;
            TableResult tr = fr.m_tr[0];
            tr.m_rlMain.dumpGridData();
        } else if (obj instanceof SelectResult) {
            SelectResult qr = (SelectResult)obj;
            qr.dumpGridData();            
        }
        
        
    }       

    public static TemplateMeta getTemplateMeta(String connectionId, String formNo, String langCd, ErrMsg em) 
            throws STypeMetadataNotFoundException {
        TemplateQueryManager qmTmpl = TemplateQueryManager.getQueryManager();

        SelectResult qrScreen = null;
        // The metadata query runs first because the code map is built from its result; the screen
        // result is always passed as null.
        SelectResult qrMeta = qmTmpl.queryMeta(connectionId, formNo, langCd, em);
        Map codeMap = qmTmpl.queryCodeMap(connectionId, formNo, langCd, qrMeta, em);
        TemplateMeta meta = new TemplateMeta(formNo, langCd, qrScreen, qrMeta, codeMap);
        return meta;
    }
    
    public static TemplateMeta getTemplateMeta(String connectionId, Map conditionMap, ErrMsg em) 
            throws STypeMetadataNotFoundException {
        TemplateQueryManager qmTmpl = TemplateQueryManager.getQueryManager();

        SelectResult qrScreen = null;
        // Same sequence as the form-number overload, but both queries are selected by a condition
        // map, and TemplateMeta is built without a form number or language.
        SelectResult qrMeta = qmTmpl.queryMeta(connectionId, conditionMap, em);
        Map codeMap = qmTmpl.queryCodeMap(connectionId, conditionMap, qrMeta, em);
        TemplateMeta meta = new TemplateMeta(qrScreen, qrMeta, codeMap);
        return meta;
    }


    static void trace(Object msg) {
    }

    /**
     * ProcedureDO to SelectDO
     *
     * 폼 번호, 테이블 번호, 페이지, 조회 범위만 SelectDO로 옮긴다.
     */
    private static SelectDO convertToSelectDO(IProcedureDO procDO) {
        SelectDO selDO = new SelectDO(procDO.getFormNo());
        selDO.nTableNo = procDO.getTableNo();
        selDO.nPage = procDO.getPage();
        selDO.nFrom = procDO.getFrom();
        selDO.nTo = procDO.getTo();

        return selDO;
    }


    /**
     * <code>getFormResult</code> method returns the transfered result of FormDO object.
     *
     * @param procDO a ProcedureDO object wrapped for information about form properties.
     * @return a FormResult object wrapped for the query result.
     * @exception STypeException if an error occurs
     * @see getFormResult
     */
    public static FormResult getFormResult(IProcedureDO procDO) throws STypeException {
        SelectDO[] selDO = new SelectDO[1];
        selDO[0] = convertToSelectDO(procDO);
        // The result type is fixed to RT_HTMLVIEW rather than taken from the procedure object.
        selDO[0].nResultType = Const.RT_HTMLVIEW;
        // convertToSelectDO does not copy the connection id, so it is set here before
        // initFormResult looks up the form.
        selDO[0].setConnectionId(procDO.getConnectionId());
        ErrMsg em = new ErrMsg();

        FormResult fr = new FormResult();
        if (fr.initFormResult(selDO, em) == false) {
            fr.setError(em.getErrorCode(),em.getErrMsg());
            return fr;
        }
        if (selDO[0].nResultType == Const.RT_METAINFO) {
            return fr;
        } else {
            // Queries run through the procedure overload, which takes the total count from procDO.
            fr.makeQueryResult(procDO, em);
            return fr;
        }
    }

    /**
     * <code>getQueryResult</code> method returns a SelectResult object transfered from QueryDO object. The retrieved ResultSet is stored in a Selectable Resultset.
     *
     * @param procDO  a ProcedureDO object wrapped for information about query properties
     * @return  a SelectResult object
     * @see getQueryResult
     */
    public static SelectResult getQueryResult(IProcedureDO procDO) {
        ErrMsg em = new ErrMsg();
        TableInfo[]  ti;

        // Row authorisation is passed as null here, unlike the SelectDO path, which passes the
        // request's sRowAuth.
        ti = SqlManager.queryTableInfo(procDO.getConnectionId(), procDO.getFormNo() , procDO.getTableNo(), null, procDO.getTransaction());

        ti[0].calcSelectRange(procDO);

        SelectResult qr = ti[0].makeQueryResult(null, procDO, em);
        return qr;
    }


    /**
     * <code>getTemplateQueryResult</code> is not supported and always returns null.
     * 
     * @param procDO a TemplateProcedureDO object.
     * @return null
     */
    public static SelectResult getTemplateQueryResult(ITemplateProcedureDO procDO) {
        return null;
    }    
}

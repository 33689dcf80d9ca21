/*
 * Builds SQL text by joining query fragments with quoted values and runs it through
 * SelectResult.runSQL against a named cache. The fragments start as built-in strings and can be
 * replaced from the rconfig resource when the class loads. Two styles exist: fixed start, mid and
 * end fragments filled with a form number or combo code and a language code, and numbered fragment
 * and parameter lists whose values come from a condition map. Metadata rows from queryMeta feed
 * queryCodeMap, which runs one combo query per row and turns each result into a list of code and
 * name pairs. All configuration is static and set once at class load, and a single instance is
 * shared through getQueryManager.
 */
package com.solsalor.fw.dbutil.sqlmanager.template;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.stype.STypeException;
import com.solsalor.fw.dbutil.stype.STypeMetadataNotFoundException;
import com.solsalor.fw.util.resource.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * rconfig 리소스를 이용하여, 다양한 형태의 쿼리스트링을 처리할 수 있도록 한다.
 * 메타 쿼리는 forminfo, float_type, language table을 join시켜서, 한번의 쿼리로 가져온다.
 *
 */
public class TemplateQueryManager
{
  /**
   * Sole instance, created at class load; the private constructor keeps other code from creating
   * more.
   */
  private static TemplateQueryManager qm = new TemplateQueryManager();

	/**
	*	화면구성아이템들
	*/
	private static String QSTR_SCREEN_START;
	private static String QSTR_SCREEN_MID;
	private static String QSTR_SCREEN_END;


  /**
   * Fixed-shape fragments: each query is start, quoted first value, mid, quoted second value, end,
   * so every START and MID must end inside an open quoted literal.
   */
  private static String QSTR_META_START;
  private static String QSTR_META_MID;
  private static String QSTR_META_END;

  private static String QSTR_LABEL_START;
  private static String QSTR_LABEL_MID;
  private static String QSTR_LABEL_END;

  private static String QSTR_CODE_START;
  private static String QSTR_CODE_MID;
  private static String QSTR_CODE_END;


  /**
   * Column positions read from result rows: IDX_COMBO finds the combo number in each meta row, and
   * IDX_COMBO_CODE and IDX_COMBO_NAME find the code and display name in each combo row. Each can
   * be overridden from rconfig and must match the select lists actually used.
   */
  private static int IDX_COMBO = 25;
  private static int IDX_COMBO_CODE = 1;
  private static int IDX_COMBO_NAME = 2;

  /**
   * A configurable meta query with N parameters uses N fragments, or N+1 when a trailing fragment
   * closes it.
   */
  private static int META_PARAM_CNT = 0;
  private static int META_QSTRING_CNT = 0;

  private static String[] META_PARAM;
  private static String[] META_QSTRING;

  /**
   * Same layout for the configurable combo query, whose first value slot takes the combo code
   * itself rather than a map entry.
   */
  private static int CODE_PARAM_CNT = 0;
  private static int CODE_QSTRING_CNT = 0;

  private static String[] CODE_PARAM;
  private static String[] CODE_QSTRING;


  private TemplateQueryManager()
  {
  }

  /**
   * Runs once at class load. The built-in fragments are assigned first so each loader.getString
   * call below can fall back to them when rconfig lacks a key. If rconfig fails to load, the
   * defaults remain but the META_ and CODE_ arrays stay null, so the map-based overloads need a
   * successful load.
   */
  static
  {
    QSTR_META_START = "SELECT a.formno,a.masteryn,a.sheetno,a.fieldname,a.remark,a.usecolumn,a.fieldtype,a.inputtype,a.datatype,a.defaultvalue,a.fieldlength,a.maxinputlength,a.taborder,a.tooltip,a.pkyn,a.searchkeyyn,a.nullableyn,a.datadictionaryyn,a.visibleyn,a.numberyn,a.editableyn,a.decimalcode,a.mask,a.datetype,a.combono,a.objectno,b.decPart,b.fltPart,c.lang_obj_nm,a.datadictionaryno,a.datadictionaryseq FROM forminfo a, float_type b, language c WHERE a.formno='";
    QSTR_META_MID = "' AND a.decimalcode=b.fltcode AND a.objectno=c.lang_obj_no AND c.lang_cd='";
    QSTR_META_END = "'";

    QSTR_LABEL_START = "SELECT b.lang_obj_no, b.lang_obj_nm FROM form_info a, language b WHERE a.screenid='";
    QSTR_LABEL_MID = "' AND b.lang_cd='";
    QSTR_LABEL_END = "' AND a.langno=b.lang_obj_no AND a.obj_div";

    QSTR_CODE_START = "SELECT COMBOSEQ, ATTRVALUE, ATTRNAME FROM COMBO_DESC WHERE COMBONO='";
    QSTR_CODE_MID = "' AND LANG_CD='";
    QSTR_CODE_END = "'";


    ResourceLoader loader = new ResourceLoader("rconfig");
    if (loader.load() == true)
    {
      META_PARAM_CNT = loader.getInt("template.query.meta.paramCount", META_PARAM_CNT);
      staticTrace("QM:Param count:"+META_PARAM_CNT);

      // The array is sized from the count and filled from keys numbered from 1: with paramCount 2,
      // param1 and param2 go into slots 0 and 1. A missing key leaves a null slot.
      META_PARAM = new String[META_PARAM_CNT];

      String paramNameKey;
      for (int i=0; i<META_PARAM_CNT; i++)
      {
        paramNameKey = "template.query.meta.param" + (i+1);
        META_PARAM[i] = loader.getString(paramNameKey, null);
      }

      META_QSTRING_CNT = loader.getInt("template.query.meta.qstringCount", META_QSTRING_CNT);
      staticTrace("QM:QString count:"+META_QSTRING_CNT);

      META_QSTRING = new String[META_QSTRING_CNT];

      String queryStringKey;
      for (int i=0; i<META_QSTRING_CNT; i++)
      {
        queryStringKey = "template.query.meta.qstring" + (i+1);
        META_QSTRING[i] = loader.getString(queryStringKey, null);
      }

      CODE_PARAM_CNT = loader.getInt("template.query.code.paramCount", CODE_PARAM_CNT);
      staticTrace("QM:Code Param count:"+CODE_PARAM_CNT);

      CODE_PARAM = new String[CODE_PARAM_CNT];

      for (int i=0; i<CODE_PARAM_CNT; i++)
      {
        paramNameKey = "template.query.code.param" + (i+1);
        CODE_PARAM[i] = loader.getString(paramNameKey, null);
      }

      CODE_QSTRING_CNT = loader.getInt("template.query.code.qstringCount", CODE_QSTRING_CNT);
      staticTrace("QM:Code QString count:"+CODE_QSTRING_CNT);

      CODE_QSTRING = new String[CODE_QSTRING_CNT];

      for (int i=0; i<CODE_QSTRING_CNT; i++)
      {
        queryStringKey = "template.query.code.qstring" + (i+1);
        CODE_QSTRING[i] = loader.getString(queryStringKey, null);
      }

      // Any fixed-shape key absent from rconfig keeps the built-in value assigned above.
      QSTR_META_START = loader.getString("template.query.meta.start"
                , QSTR_META_START);
      staticTrace("QM:Meta-start :" + QSTR_META_START);
      QSTR_META_MID   = loader.getString("template.query.meta.mid"
                , QSTR_META_MID);
      staticTrace("QM:Meta-start :" + QSTR_META_MID);
      QSTR_META_END   = loader.getString("template.query.meta.end"
                , QSTR_META_END);
      staticTrace("QM:Meta-end   :" + QSTR_META_END);

      QSTR_LABEL_START   = loader.getString("template.query.label.start"
                , QSTR_LABEL_START);
      staticTrace("QM:label-start:" + QSTR_LABEL_START);
      QSTR_LABEL_MID   = loader.getString("template.query.label.mid"
                , QSTR_LABEL_MID);
      staticTrace("QM:label-mid  :" + QSTR_LABEL_MID);
      QSTR_LABEL_END   = loader.getString("template.query.label.end"
                , QSTR_LABEL_END);
      staticTrace("QM:label-end  :" + QSTR_LABEL_END);

      QSTR_CODE_START   = loader.getString("template.query.code.start"
                 , QSTR_CODE_START);
      staticTrace("QM:code.start :" + QSTR_CODE_START);
      QSTR_CODE_MID   = loader.getString("template.query.code.mid"
                 , QSTR_CODE_MID);
      staticTrace("QM:code.mid   :" + QSTR_CODE_MID);
      QSTR_CODE_END   = loader.getString("template.query.code.end"
                 , QSTR_CODE_END);
      staticTrace("QM:code.end   :" + QSTR_CODE_END);

      IDX_COMBO        = loader.getInt("template.queryindex.combo"
                 , IDX_COMBO);

      IDX_COMBO_CODE   = loader.getInt("template.queryindex.combocode"
                 , IDX_COMBO_CODE);

      IDX_COMBO_NAME   = loader.getInt("template.queryindex.comboname"
                 , IDX_COMBO_NAME);

    }
    else
    {
      staticTrace("QM: property load failed...");
    }

  }


  public static TemplateQueryManager getQueryManager()
  {
    return qm ;
  }

  /**
   * SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다. null은 그대로 반환한다.
   */
  private static String quote(Object value)
  {
    if (value == null)
      return null;
    // Doubles each single quote so the value stays inside its literal: O'Brien becomes O''Brien.
    // Because null is returned unchanged, StringBuffer.append writes the text null into the
    // literal.
    return value.toString().replace("'", "''");
  }

  /**
   * 화면구성 아이템들을 가져온다.
   */
  public SelectResult queryScreenList(String cacheName, String formNo, String langCd, ErrMsg em)
  {

    trace("formNO :" + formNo);
    trace("langCd:" + langCd);

    SelectResult qr = new SelectResult();
    ErrMsg.dumpMsg(em, "queryScreenList Start");

    // 실행 SQL 생성
    StringBuffer sBuf = new StringBuffer();
    sBuf.append(QSTR_SCREEN_START)
        .append(quote(formNo))
        .append(QSTR_SCREEN_MID)
        .append(quote(langCd))
        .append(QSTR_SCREEN_END);

    trace(sBuf.toString());

    // A failed run and an empty result both return null, so callers cannot tell them apart.
    if (!qr.runSQL(sBuf.toString(), cacheName, null))
    {
      return null;
    }


    if (qr.getRowCnt() == 0)
      return null;

    return qr;
  }



  /**
   * Template Meta정보를 얻어온다.
   */
  public SelectResult queryMeta(String cacheName, String formNo, String langCd, ErrMsg em)
    throws STypeMetadataNotFoundException
  {
    trace("formNO :" + formNo);
    trace("langCd:" + langCd);

    SelectResult qr = new SelectResult();
    ErrMsg.dumpMsg(em, "queryMeta Start");

    // 실행 SQL 생성
    StringBuffer sBuf = new StringBuffer();
    sBuf.append(QSTR_META_START)
        .append(quote(formNo))
        .append(QSTR_META_MID)
        .append(quote(langCd))
        .append(QSTR_META_END);

    trace(sBuf);
		
		boolean bok = qr.runSQL(sBuf.toString(), cacheName, null);
    // Unlike queryScreenList, a failed run or zero rows throws STypeMetadataNotFoundException
    // naming the form number and language code.
    if (!bok || qr.getRowCnt() == 0) 
		{
      StringBuffer sMsg = new StringBuffer(100);
      sMsg.append("템플릿 폼정보 메타데이타가 없습니다.(폼번호:")
        .append(formNo)
        .append(",언어코드:")
        .append(langCd)
        .append(")");

      throw new STypeMetadataNotFoundException(sMsg.toString());
    }

    return qr;
  }


  
  /**
   * Template Meta정보를 얻어온다.
   */
  public SelectResult queryMeta(String cacheName, Map conditionMap, ErrMsg em)
    throws STypeMetadataNotFoundException
  {
    SelectResult qr = new SelectResult();
    ErrMsg.dumpMsg(em, "queryMeta Start");

    // 실행 SQL 생성
    StringBuffer sBuf = new StringBuffer();
    // Interleaves fragment i with the quoted map value for parameter name i. With paramCount 2 and
    // qstringCount 3 the SQL is qstring1, v(param1), qstring2, v(param2), qstring3. META_QSTRING
    // needs at least META_PARAM_CNT entries.
    for (int i=0; i<META_PARAM_CNT; i++)
    {
      sBuf.append(META_QSTRING[i]);
      sBuf.append(quote(conditionMap.get(META_PARAM[i])));
    }

    // The closing fragment is added only when exactly one more fragment than parameters is
    // configured and it is non-null. With equal counts the SQL ends on the last value.
    if (META_QSTRING.length == META_PARAM_CNT + 1 
        && META_QSTRING[META_PARAM_CNT] != null) 
    {
      sBuf.append(META_QSTRING[META_PARAM_CNT]);
    }

    trace(sBuf);
		
		boolean bok = qr.runSQL(sBuf.toString(), cacheName, null);
    if (!bok || qr.getRowCnt() == 0) 
		{
      StringBuffer sMsg = new StringBuffer(100);
      sMsg.append("템플릿 폼정보 메타데이타가 없습니다. (");

      // Lists each parameter as name:value, comma-separated, and closes the parenthesis after the
      // last one.
      for (int i=0; i<META_PARAM_CNT; i++)
      {
        String paramName = META_PARAM[i];
        sMsg.append(paramName)
            .append(":")
            .append(conditionMap.get(paramName));

        if (i<META_PARAM_CNT-1)
          sMsg.append(", ");
        else
          sMsg.append(")");
      }

      throw new STypeMetadataNotFoundException(sMsg.toString());
    }

    return qr;
  }


  void trace(Object obj)
  {
  }


	/**
	* 메타 결과의 콤보번호(sCode)를 key 로 갖는 codeList map를 생성한다.
	*/
	public Map queryCodeMap(String cacheName, String formNo
                          , String langCd, SelectResult qrMeta, ErrMsg em)
	{
		// Walks every meta row and runs one combo query for each non-empty combo number, storing
		// its code list under that number. Rows whose query fails or returns no rows are skipped.
		// The map is created only on the first hit, so null is returned when no row yields codes.
		// A combo number seen twice is queried again and its entry overwritten.
		int cnt = qrMeta.getRowCnt();
		trace("meta count:"+cnt);
		Map codeMap = null;
		for (int i = 0; i < cnt; i++)
		{
			String sCode = qrMeta.getCellData(IDX_COMBO, i);
			
			if (sCode == null || sCode.length() == 0)
					continue;
	
			SelectResult qrCode = queryCode(cacheName, formNo, langCd, sCode, em);
			if (qrCode == null)
					continue;
	
			List codeList = convertCodeList(qrCode);
				
			if (codeMap == null)
				codeMap = new HashMap();
	
			codeMap.put(sCode, codeList);
		}
		return codeMap;
	}


  /**
   * Same walk as the overload above, but each combo query is built from the CODE_ fragments, with
   * conditionMap supplying the remaining values.
   */
  public Map queryCodeMap(String cacheName, Map conditionMap, SelectResult qrMeta, ErrMsg em)
  {
    int cnt = qrMeta.getRowCnt();
    trace("meta count:"+cnt);
    Map codeMap = null;

    for (int i = 0; i < cnt; i++)
    {
      String sCode = qrMeta.getCellData(IDX_COMBO, i);

      if (sCode == null || sCode.length() == 0) continue;

      SelectResult qrCode = queryCode(cacheName, conditionMap, sCode, em);
      if (qrCode == null) continue;

      List codeList = convertCodeList(qrCode);

      if (codeMap == null) codeMap = new HashMap();

      codeMap.put(sCode, codeList);
    }
    return codeMap;
  }
	
	
	/**
	 * Turns each combo row into a two-element array of code then name, keeping row order. For
	 * example, a row with code A and name Alpha yields {"A", "Alpha"}.
	 */
	List convertCodeList(SelectResult qr)
	{
		int cnt = qr.getRowCnt();
    List list = new ArrayList(cnt);
    for (int row=0; row<cnt; row++)
    {
	    String[] code = new String[2];
	    code[0] = qr.getCellData(IDX_COMBO_CODE, row);
	    code[1] = qr.getCellData(IDX_COMBO_NAME, row);
	    list.add(code);
    }

		return list;
	}

	/**
	*	콤보코드정보(code)를 가져온다.
	*/
	public SelectResult queryCode(String cacheName, String formNo, String langCd, String code, ErrMsg em)
	{
		SelectResult qr = new SelectResult();
		ErrMsg.dumpMsg(em, "queryTemplateLabel Start");

		// 실행 SQL 생성
		StringBuffer sBuf = new StringBuffer(512);
		sBuf.append(QSTR_CODE_START)
			  .append(quote(code))
				.append(QSTR_CODE_MID)
				.append(quote(langCd))
				.append(QSTR_CODE_END);

		if (!qr.runSQL(sBuf.toString(), cacheName, null))
		{
		  return null;
		}

		if (qr.getRowCnt() == 0)
		  return null;

		return qr;
	}


  /**
   *  콤보코드정보(code)를 가져온다.
   */
  public SelectResult queryCode(String cacheName, Map conditionMap, String code, ErrMsg em)
    throws STypeException
  {
    SelectResult qr = new SelectResult();
    ErrMsg.dumpMsg(em, "queryTemplateLabel Start");

    // 실행 SQL 생성
    StringBuffer sBuf = new StringBuffer(512);
    // The first fragment is always followed by the combo code, so CODE_PARAM[0] is never looked up
    // and the loop starts at 1. CODE_QSTRING needs at least one entry and at least CODE_PARAM_CNT
    // entries. With paramCount 2 the SQL is qstring1, code, qstring2, v(param2), plus qstring3 if
    // configured.
    sBuf.append(CODE_QSTRING[0])
        .append(quote(code));

    for (int i=1; i<CODE_PARAM_CNT; i++)
    {
      sBuf.append(CODE_QSTRING[i])
          .append(quote(conditionMap.get(CODE_PARAM[i])));
    }

    if (CODE_QSTRING.length == CODE_PARAM_CNT + 1
        && CODE_QSTRING[CODE_PARAM_CNT] != null)
    {
      sBuf.append(CODE_QSTRING[CODE_PARAM_CNT]);
    }

    if (!qr.runSQL(sBuf.toString(), cacheName, null))
    {
      return null;
    }

    if (qr.getRowCnt() == 0)
      return null;

    return qr;
  }

  static void staticTrace(Object obj)
  {
  }

}

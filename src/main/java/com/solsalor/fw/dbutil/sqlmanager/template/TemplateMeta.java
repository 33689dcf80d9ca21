/*
 * Holds one form's template data: the screen-item result, the field metadata result and a map of
 * combo codes, optionally tagged with the form number and language code they were fetched for.
 */
package com.solsalor.fw.dbutil.sqlmanager.template;

import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;

import java.util.Map;

/**
  * 화면템플리소스정보
  */
  
public class TemplateMeta
{
	private String formNo;
  private String langCode;
	
	/**
	*	화면구성아이템들
	*/
	SelectResult qrScreen;
	
	/**
	*	화면템플리항목정보
	*/
	SelectResult qrMeta;
	
	/**
	*	콤보코드
	*/
	Map codeMap;
	
  public TemplateMeta(SelectResult qrScreen, SelectResult qrMeta, Map codeMap)
  {
    // The three-argument form leaves formNo and langCode null, so getFormNo and getLangCode return
    // null.
    this(null, null, qrScreen, qrMeta, codeMap);
  }
  
	public TemplateMeta(String formNo, String langCd, SelectResult qrScreen, SelectResult qrMeta, Map codeMap)
	{
		this.formNo = formNo;
    this.langCode = langCd;
		this.qrScreen = qrScreen;
		this.qrMeta = qrMeta;
		this.codeMap = codeMap;
	}
	
	public String getFormNo() { return formNo; }
  public String getLangCode() { return langCode; }
	public SelectResult getMetaResult() { return qrMeta; }
	public Map getCodeMap() { return codeMap; }
}

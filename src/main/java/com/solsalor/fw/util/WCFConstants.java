/*
 * Shared constants: the UTF-8 encoding name, the data source name, and fixed page, line-per-page
 * and row-sequence values for queries that are single-row or unpaged.
 */
package com.solsalor.fw.util;

public class WCFConstants {

  public static final String ENCODE = "utf-8";

  public static final String DATASOURCE = "wcfDS";

  public static final int SINGLE_PAGE_NO = 1;
  public static final int SINGLE_LINE_PER_PAGE = 1;
  public static final int NON_PAGE_NO = 0;
  public static final int NON_LINE_PER_PAGE = 0;
  public static final String NON_ROW_SEQ = "00";

  public static final String LOGIN_NOT_EXIST_USER = "";
  public static final String PSWD_ERROR = "";

}

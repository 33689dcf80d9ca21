package com.solsalor.fw.dbutil.datatype;

/**
 * AbstractSqlFormatterFactory compares type names case-insensitively. An unknown name gives a null
 * formatter, not an exception.
 */
public interface ISqlFormatterFactory{

  public static final String STRING = "String";
  public static final String NUMBER = "Number";
  public static final String FUNCTION = "Function";
  public static final String DATE = "Date";
  public static final String YEARMONTH = "YearMonth";
  public static final String YEAR = "Year";
  public static final String TIME = "Time";
  public static final String TIMESEC = "TimeSec";
  public static final String DATETIME = "DateTime";


  /**
   * type에 해당하는 formatter 돌려주기
   * @return ISqlFormatter
   * @param type String : String, Number, Function, Date, YearMonth, Year, Time, TimeSec, DateTime
   */
  public ISqlFormatter getFormatter(String type);
}

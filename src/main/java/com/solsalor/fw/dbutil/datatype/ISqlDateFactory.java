package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;

// default 일자형식
/* Date    : yyyyMMdd
    Year    : yyyy
		Month   : yyyyMM
		Time    : hhmm
		TimeSec : hhmmss
		DateTime: yyyyMMddhhmmss
*/

public interface ISqlDateFactory{
  /**
   * These strings equal those in ISqlFormatterFactory, so one type name selects both a formatter
   * and a parser.
   */
  public static final String DATE = "Date";
  public static final String YEARMONTH = "YearMonth";
  public static final String YEAR = "Year";
  public static final String TIME = "Time";
  public static final String TIMESEC = "TimeSec";
  public static final String DATETIME = "DateTime";

  public Timestamp toDate(String date);
}

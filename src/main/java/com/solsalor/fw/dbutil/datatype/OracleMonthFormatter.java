/*
 * Renders six-digit year-month values, wrapping values in TO_DATE for SQL, wrapping columns in
 * TO_CHAR for reading, and formatting Timestamps in Java.
 */
package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class OracleMonthFormatter implements ISqlFormatter {
  /**
   * In Oracle's pattern mm is the month, matching MM in the SimpleDateFormat pattern, so both
   * sides yield the same yyyyMM layout.
   */
  static protected final String DBFORMAT = "yyyymm";
  static protected final String FORMAT = "yyyyMM";

  protected SimpleDateFormat formatter;

  OracleMonthFormatter() {
  }

  public String toSql(String date) {
    // quotes are doubled so the value stays a single literal
    return new StringBuilder("TO_DATE('").append(date == null ? null : date.replace("'", "''")).
    append("', '").append(DBFORMAT).append("')").toString();
  }
  public String toString(String col) {
    return new StringBuilder("TO_CHAR(").append(col).
    append(", '").append(DBFORMAT).append("')").toString();
  }
  /**
   * The formatter is created on first use inside the lock and then reused.
   */
  public synchronized String toString(Timestamp date) { // 공유되는 formatter
    try {
      if (formatter == null) {
        formatter = new SimpleDateFormat(FORMAT);
      }
      return formatter.format(date);

    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}

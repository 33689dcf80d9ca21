/*
 * Renders eight-digit day values: toSql builds a TO_DATE call, toString(String) builds a TO_CHAR
 * call, and toString(Timestamp) formats in Java.
 */
package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class OracleDayFormatter implements ISqlFormatter {
  /**
   * The same pattern string is sent to Oracle and given to SimpleDateFormat.
   */
  static protected final String FORMAT = "yyyyMMdd";

  protected SimpleDateFormat formatter;

  OracleDayFormatter() {
  }

  public String toSql(String value) {
    // quotes are doubled so the value stays a single literal
    return new StringBuilder("TO_DATE('").append(value == null ? null : value.replace("'", "''")).
    append("', '").append(FORMAT).append("')").toString();
  }
  public String toString(String col) {
    return new StringBuilder("TO_CHAR(").append(col).
    append(", '").append(FORMAT).append("')").toString();
  }
  /**
   * The lock guards the lazily created SimpleDateFormat, which keeps mutable state and is shared
   * by all callers of this instance; an IllegalArgumentException from formatting yields null.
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

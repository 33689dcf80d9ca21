/*
 * Lets only numeric text into SQL and reads numeric columns unchanged.
 */
package com.solsalor.fw.dbutil.datatype;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class NumberFormatter implements ISqlFormatter {
  public String toSql(String value) {
    if (value == null || value.trim().length() == 0) {
      return value;
    }
    try {
      // Parsing the trimmed text is only a check; the untrimmed value is returned, so " 12 " keeps
      // its spaces.
      new BigDecimal(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("not a number: " + value);
    }
    return value;
  }
  public String toString(String col) {
    return col;
  }
  public String toString(Timestamp date) {
    return null;
  }
}

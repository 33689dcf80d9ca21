/*
 * Passes SQL expressions through untouched for writing and reading, and returns null instead of
 * rendering a Timestamp.
 */
package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;

public class FunctionFormatter implements ISqlFormatter {
  public String toSql(String col) {
    return col;
  }
  public String toString(String col) {
    return col;
  }
  public String toString(Timestamp date) {
    return null;
  }
}

package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;

public class StringFormatter implements ISqlFormatter {
  public String toSql(String value) {
    if (value == null) {
      return NULL;
    }
    // quotes are doubled so the value stays a single literal
    return new StringBuilder("'").append(value.replace("'", "''")).append("'").toString();
  }
  public String toString(String col) {
    return col;
  }
  public String toString(Timestamp date) {
    return null;
  }
}

package com.solsalor.fw.dbutil.datatype;

import java.sql.Timestamp;

/**
 * toSql builds a literal for a statement, toString(String) wraps a column for reading, and
 * toString(Timestamp) renders a Java value.
 */
public interface ISqlFormatter{
  public static final String NULL = "null";
  /**
   * SQL문용 값의 형식 만들기
   * @param value formatting을 위한 값
   * @return String formatting된 String값
   */
  public String toSql(String value);

  /**
   * 값을 읽기 위한 형식 만들기
   * @param value column명
   * @return String formatting된 String값
   */
  public String toString(String value);

  /**
   * 값을 읽기 위한 형식 만들기
   * @param date Timestamp
   * @return String formatting된 String값
   */
  public String toString(Timestamp date);
}

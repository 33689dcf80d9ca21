/*
 * Maps a type name to one of nine formatter fields, comparing names case-insensitively; subclasses
 * fill the fields in their constructors, and getFormatter only reads them.
 */
package com.solsalor.fw.dbutil.datatype;

public class AbstractSqlFormatterFactory implements ISqlFormatterFactory {
  // data type formatter
  protected ISqlFormatter stringFormatter;
  protected ISqlFormatter numberFormatter;
  protected ISqlFormatter functionFormatter;
  protected ISqlFormatter dayFormatter;
  protected ISqlFormatter monthFormatter;
  protected ISqlFormatter yearFormatter;
  protected ISqlFormatter timeFormatter;
  protected ISqlFormatter timeSecFormatter;
  protected ISqlFormatter dateTimeFormatter;

  public AbstractSqlFormatterFactory() {
  }
  /**
   * Returns the formatter for the given data type; a null type is treated as String.
   * @return ISqlFormatter
   * @param type String
   */
  public ISqlFormatter getFormatter(String type) {
    // The null check comes first so equalsIgnoreCase is never called on null; for example "string"
    // and null both yield stringFormatter.
    if (type == null || type.equalsIgnoreCase(ISqlFormatterFactory.STRING)) {
      return stringFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.NUMBER)) {
      return numberFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.DATE)) {
      return dayFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.TIME)) {
      return timeFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.FUNCTION)) {
      return functionFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.YEARMONTH)) {
      return monthFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.TIMESEC)) {
      return timeSecFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.YEAR)) {
      return yearFormatter;
    } else if (type.equalsIgnoreCase(ISqlFormatterFactory.DATETIME)) {
      return dateTimeFormatter;
    } else {
      // Any name outside the nine constants, such as "Text", falls through to null.
      return null;
    }
  }

}

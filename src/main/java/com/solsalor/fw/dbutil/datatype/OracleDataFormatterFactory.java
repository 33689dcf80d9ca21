/*
 * Builds the Oracle set of formatters: the private constructor fills all nine inherited fields, so
 * every type constant resolves to a non-null formatter.
 */
package com.solsalor.fw.dbutil.datatype;

//Oracle전용 포맷터를 돌려주는 Factory이므로, 생성자는 private으로 정의해 놓고,
//getInstance()로만 객체 생성할 수 있도록 한다.
public class OracleDataFormatterFactory extends AbstractSqlFormatterFactory {
  private OracleDataFormatterFactory() {
    stringFormatter = new StringFormatter();
    numberFormatter = new NumberFormatter();
    functionFormatter = new FunctionFormatter();
    dayFormatter = new OracleDayFormatter();
    monthFormatter = new OracleMonthFormatter();
    yearFormatter = new OracleYearFormatter();
    timeFormatter = new OracleTimeFormatter();
    timeSecFormatter = new OracleTimeSecFormatter();
    dateTimeFormatter = new OracleDateTimeFormatter();
  }
  /**
   * Each call builds a fresh factory with fresh formatters; SqlFormatterFactory keeps one per DBMS
   * name.
   */
  public static ISqlFormatterFactory getInstance() {
    return new OracleDataFormatterFactory();
  }

}

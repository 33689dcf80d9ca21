/*
 * Hands out one ISqlFormatterFactory per DBMS name, cached for the JVM in a static map guarded by
 * synchronizing on that map.
 */
package com.solsalor.fw.dbutil.datatype;

import java.util.HashMap;
import java.util.Map;

public class SqlFormatterFactory {
  public final static String ORACLE = "ORACLE";
  public final static String SQLSERVER = "SQLSERVER";
  public final static String SYBASE = "SYBASE";
  public final static String ACCESS = "ACCESS";

  static Map factoryMap = new HashMap();

  public static ISqlFormatterFactory getFactory(String dbms) {
    // Upper-casing makes the cache key case-insensitive, so "oracle" and "Oracle" share one entry;
    // a null name throws NullPointerException.
    dbms = dbms.toUpperCase();
    synchronized (factoryMap) {
      Object fmt = factoryMap.get(dbms);
      if (fmt == null) {
        fmt = createFactory(dbms);
        // Only ORACLE produces a factory; other names return null and are not cached, so each
        // request tries again.
        if (fmt == null) {
          return null;
        } else {
          factoryMap.put(dbms, fmt);
        }
      }
      return (ISqlFormatterFactory) fmt;
    }
  }

  static ISqlFormatterFactory createFactory(String dbms) {
    if (dbms.equalsIgnoreCase(ORACLE)) {
      return OracleDataFormatterFactory.getInstance();
    } else {
      return null;
    }
  }
}

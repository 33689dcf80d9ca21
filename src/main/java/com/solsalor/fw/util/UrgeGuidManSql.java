/*
 * Holds nothing: its only member is an empty no-argument constructor.
 */
package com.solsalor.fw.util;

public class UrgeGuidManSql {

  public UrgeGuidManSql() {
	  
  }

}

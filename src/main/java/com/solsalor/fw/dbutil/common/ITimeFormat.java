/*
 * Supplies a date pattern, and Logger treats a null pattern as no timestamp.
 */
package com.solsalor.fw.dbutil.common;

public interface ITimeFormat
{
	String getFormat();
}

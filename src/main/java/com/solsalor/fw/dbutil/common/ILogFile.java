/*
 * Declares no members, so implementers take on no methods from it.
 */
package com.solsalor.fw.dbutil.common;


public interface ILogFile
{
}

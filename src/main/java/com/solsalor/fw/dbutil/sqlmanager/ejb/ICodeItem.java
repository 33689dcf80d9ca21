/*
 * Pairs a display name with a code of any object type.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

public interface ICodeItem {
    public String getName();
    public Object getCode();
}

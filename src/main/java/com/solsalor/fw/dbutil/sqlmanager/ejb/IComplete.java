/*
 * Lets an object report whether it is complete.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

public interface IComplete {
    public boolean isComplete();
}

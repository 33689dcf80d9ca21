/*
 * Class with no fields or methods.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

public class TableUI {

}

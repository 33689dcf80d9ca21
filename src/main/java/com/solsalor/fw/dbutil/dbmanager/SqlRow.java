/*
 * Provides a row whose rowItems list starts empty and whose parameter, item, condition, register
 * and index methods all throw UnsupportedOperationException, so subclasses override whichever of
 * them they support.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.util.ArrayList;
import java.util.List;

public class SqlRow extends AbstractSqlRow {

    /**
     * Constructor
     */
    public SqlRow() {
        // Created per instance, so rows never share item lists; SqlRowForm's setValue appends its
        // key and value pairs here.
        this.rowItems = new ArrayList();
    }

    /** not implements */
    public void setSystemProp() {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void setParam(String key, String value) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void setItem(String name, String value) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void setItem(String value) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void setCondition(String name, String value) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void register(int index, int sqlType) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public void register(int index, int sqlType, int scale) {
		throw new UnsupportedOperationException();
    }

    /** not implements */
    public List getIndex() {
		throw new UnsupportedOperationException();
    }

}

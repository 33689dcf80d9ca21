package com.solsalor.fw.dbutil.dbmanager;

import org.apache.log4j.Logger;

public class SqlRowForm extends SqlRow {

    private Logger logger = Logger.getLogger(SqlRowForm.class);

    /**
     * key 와 value 를 한 항목으로 rowItems 에 추가한다.
     *
     * @param key
     * @param value
     */
    public void setParam(String key, String value) {
        setValue(key, SqlConst.PARAM, value);
    }

    /**
     * @param key
     * @param dataType
     * @param value
     */
    public void setValue(String key, int dataType, String value) {
        // dataType is not stored; each item is only a key and value pair, and a repeated key adds
        // a separate entry.
        Object[] item = new Object[2];
        item[0] = key;
        item[1] = value;
        this.rowItems.add(item);
    }
}

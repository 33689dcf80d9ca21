/*
 * Collects named SQL values in two ordered Vectors, items in vtParam and conditions in vtWhere,
 * each entry a two-element name and value String array, and carries a flag set by setSystemProp.
 * The getters hand out the live Vectors, not copies.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SqlRowNFM extends SqlRow {

    private Logger logger = Logger.getLogger(SqlRowNFM.class);

    private Vector vtParam;

    private Vector vtWhere;

    private boolean isSystem = false;

    /**
     * Constructor
     */
    public SqlRowNFM() {
        if (logger.isDebugEnabled()) {
            logger.debug("start SqlRowNFM 생성");
        }
        this.vtParam = new Vector();
        this.vtWhere = new Vector();
    }

    public boolean getSystemProp() {
        return this.isSystem;
    }

    public Vector getVtParam() {
        return this.vtParam;
    }

    public Vector getVtWhere() {
        return this.vtWhere;
    }

    public void setItem(String name, String value) {
        // Null, the literal 'null' and the empty string are dropped; "NULL" and "'NULL'" are
        // stored as two single quotes.
        if (value != null && !value.equals("'null'")) {
        	if(value.equals("")) return;
        	if(value.equals("NULL") || value.equals("'NULL'")) {
        		value = "''";
        	}
            String[] param = new String[2];
            param[0] = name;
            param[1] = value;
            this.vtParam.add(param);
        }
    }

    public void setItem(String value) {
        // Uses the fixed name QU for unnamed items.
        setItem("QU",value);
    }

    public void setSystemProp() {
        isSystem = true;
    }

    public void setCondition(String name, String value) {
        // Same filtering as setItem, except that NULL spellings are stored as given.
        if (value != null && !value.equals("'null'")) {
        	if(value.equals("")) return;
            String[] param = new String[2];
            param[0] = name;
            param[1] = value;
            this.vtWhere.add(param);
        }
    }
}

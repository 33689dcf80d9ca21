/*
 * Holds a list given to setList and returns the same reference from getList; all other result
 * accessors come from SqlResultImpl.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.util.List;

public class SqlResultProcedure extends SqlResultImpl {

    /**
     * query 의 결과를 담을 List
     */
    @SuppressWarnings("unchecked")
    private List resultList;

    @SuppressWarnings("unchecked")
    public void setList(List list) {
        this.resultList = list;
    }

    @SuppressWarnings("unchecked")
    public List getList() {
        return this.resultList;
    }
}

/*
 * An ArrayList of data objects that also carries paging details for a result set: total pages,
 * current page number, page link, sheet number and total row count. The paging fields are plain
 * values that callers set and read; nothing here derives them from the list's contents.
 */
package com.solsalor.fw.entity.c;

import java.util.ArrayList;

/** 
 * @표준처리사용 DataObject List
 **/

public class DOList extends ArrayList{

    private int totalPage;

    private int pageNo;
    private String pageLink;

    private String sheetNo;

    private int totalCount;

    public DOList() {
    }

    /**
     * IDO객체를 List에 추가 
     * @param ido IDO interface를 구현한 Data Object Class 
     */ 
    public void addDO(IDO ido ){
        this.add(ido);
    }

    /**
     * List 객체에서 IDO객체를 돌려준다.
     * @return Data Object Class instance
     */
    public IDO getDO( int i ){
        // The cast means anything added through the inherited raw add other than an IDO makes this
        // call throw ClassCastException.
        return (IDO)this.get(i);
    }
    public void setTotalPage(int totalPage){
        this.totalPage = totalPage;
    }
    public int getTotalPage(){
        return totalPage;
    }

    public void setPageLink(String pageLink){
        this.pageLink = pageLink;
    }
    public String getPageLink(){
        return pageLink;
    }

    public void setPageNo(int pageNo){
        this.pageNo = pageNo;
    }
    public int getPageNo(){
        return pageNo;
    }
    public void setSheetNo(String sheetNo){
        this.sheetNo = sheetNo;
    }
    public String getSheetNo(){
        return sheetNo;
    }

    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }

    public int getTotalCount(){
        return totalCount;
    }
}

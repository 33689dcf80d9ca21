/*
 * Wraps a list of rows under a dataset id, tagged as either a dataset or a parameter, with the
 * class name of its values.
 */
package com.solsalor.fw.model;

import java.util.LinkedList;
import java.util.List;

public class XdataSet {
	/** dataSet */
	public static final int DATASET = 0;
	/** parameter */
	public static final int PARAMETER = 1;
	
	private String dsId;
	private int type;
	private List list = new LinkedList();
	private String valueObjectClass;
	
    public XdataSet() {}    
	
	public int getType() {
		return type;
	}
	
	public String getDatasetID() {
		return dsId;    
	}
	
    public List getRowList() {
        return list;
    }

    public void setDatasetID(String id) {
        this.dsId=id;
    }

    public String getValueObjectClass() {
        return valueObjectClass;
    }

    public void setClassInfo(String valueObjectClass) {
        this.valueObjectClass = valueObjectClass;
    }
    
    /**
     * Appends without clearing, unlike the other adders, and takes the class name from obj, which
     * must not be null.
     */
    public void  addDataSet(String id, Object obj) {        
        this.dsId=id;
        list.add(obj); 
        type = DATASET;
        valueObjectClass = obj.getClass().getName();
    }
    
    /**
     * Replaces the list with objList's elements in order; the class name is used as given.
     */
    public void addDataSet(String id, List objList, String valueObjectClass) {
        this.dsId=id;
        list.clear();
        for(int idx = 0 ; idx < objList.size() ; idx++) {
            list.add(objList.get(idx));            
        }
        type = DATASET;
        this.valueObjectClass = valueObjectClass;        
    }
    
    /**
     * Leaves obj as the only element; the id is kept.
     */
    public void addParameter(Object obj) {
        list.clear();    
        type = PARAMETER;
        list.add(obj); 
        valueObjectClass = obj.getClass().getName();
    }
	
}

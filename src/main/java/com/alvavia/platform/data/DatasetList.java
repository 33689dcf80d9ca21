/*
 * Keeps datasets in a map keyed by ID and moves them to and from two encodings: a line-based text
 * form and a binary DataOutputStream form. Every write sets the given charset on each dataset and
 * then lets that dataset write itself. Every read builds a new dataset, sets the charset on it and
 * lets it parse its own body. The map is a HashMap, so datasets are written in no fixed order.
 */
package com.alvavia.platform.data;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatasetList {

    private Map datasetMap =  new HashMap();

    public void addDataset(String id,Dataset ds){
        // The key overrides whatever ID the dataset already had, so the key and getDataSetID stay
        // equal; adding again under the same ID replaces the earlier dataset.
        ds.setDataSetID(id);
        datasetMap.put(id,ds);
    }

    public void deleteDataset(String id){
        datasetMap.remove(id);
    }

    public Dataset getDataset(String id){
        return (Dataset)datasetMap.get(id);
    }

    /**
     * Iterator and map are the live backing map, so changes through them change this list.
     */
    public Iterator getMapIter(){
        return datasetMap.entrySet().iterator();
    }

    public Map getDatasetMap(){
        return datasetMap;
    }

    public int size(){
        return datasetMap.size();
    }

    public void clear(){
        datasetMap.clear();
    }

    public void writeTo(Writer writer,String charset) throws IOException{
        writeTo(writer,charset,Dataset.DATASET_SAVE_NORMAL);
    }

    /**
     * Only the datasets themselves are written, one after another; no enclosing element is added
     * here.
     */
    public void writeTo(Writer writer,String charset,short type) throws IOException{
        Dataset ds;
        Iterator iter=getMapIter();
        while(iter.hasNext()){
            Map.Entry pairs=(Map.Entry)iter.next();
            ds=(Dataset)pairs.getValue();
            ds.setCharset(charset);
            ds.writeTo(writer,type);
        }
    }

    public void writeTo(DataOutputStream ostream,String charset) throws IOException{
        writeTo(ostream,charset,Dataset.DATASET_VERSION,Dataset.DATASET_SAVE_NORMAL);
    }

    public void writeTo(DataOutputStream ostream,String charset,short type) throws IOException{
        writeTo(ostream,charset,Dataset.DATASET_VERSION,type);
    }

    /**
     * No dataset count is written, so a reader must learn the count elsewhere and pass it to
     * readFrom as size.
     */
    public void writeTo(DataOutputStream ostream,String charset,short version, short type) throws IOException{
        Dataset ds;
        Iterator iter=getMapIter();
        while(iter.hasNext()){
            Map.Entry pairs=(Map.Entry)iter.next();
            ds=(Dataset)pairs.getValue();
            ds.setCharset(charset);
            ds.writeTo(ostream,version,type);
        }
    }

    /**
     * Reads one line per dataset. It stops at a "</root>" line or at the first line not starting
     * with "<dataset". The ID is the text between the first and last double quote, so <dataset
     * id="emp"> gives emp. A line that already holds "</dataset>" yields an empty dataset without
     * reading a body.
     */
    public void readFrom(Reader in,String charset) throws IOException{
        Dataset ds;
        String inputStr;
        BufferedReader input = (BufferedReader)in;
        while(true) {
            inputStr = input.readLine().trim();
            if (inputStr.equalsIgnoreCase("</root>"))
                break;
            if (!(inputStr.substring(0, 8)).equalsIgnoreCase("<dataset"))
                break;
            ds=new Dataset();
            ds.setCharset(charset);
            if (inputStr.indexOf("id") > 0) {
                ds.setDataSetID(inputStr.substring(inputStr.indexOf("\"") + 1, inputStr.lastIndexOf("\"")));
            }
            if(inputStr.indexOf("</dataset>") < 0)
                ds.readFrom(input);
            addDataset(ds.getDataSetID(),ds);
        }
    }

    public void readFrom(InputStream istream,String charset,int size) throws IOException{
        readFrom(new DataInputStream(istream),charset,size);
    }

    /**
     * Returns at once when no bytes are available. Otherwise it reads exactly size datasets and
     * keys each one by the ID that Dataset read from the stream.
     */
    public void readFrom(DataInputStream istream,String charset, int size) throws IOException{
        Dataset ds;
        int i;
        if(istream.available()<=0)
            return;
        for(i=0;i<size;i++){
            ds = new Dataset();
            ds.setCharset(charset);
            ds.readFrom(istream);
            datasetMap.put(ds.getDataSetID(),ds);
        }
    }
}

/*
 * Bundles one variable list and one dataset list with a charset to form a single payload. toString
 * renders both lists through PlatformResponse into memory and decodes the bytes with the same
 * charset. Each constructor that takes a charset falls back to the Codepage default when that
 * charset is not supported.
 */
package com.alvavia.platform.data;

import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.util.Codepage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PlatformData {
    protected VariableList vl;
    protected DatasetList dl;
    protected String charset = null;

    public PlatformData()
    {
        vl = new VariableList();
        dl = new DatasetList();
        charset = Codepage.getDefaultCharset();
    }

    public PlatformData(String charset)
    {
        vl = new VariableList();
        dl = new DatasetList();
        if (Codepage.isSupportedCharset(charset)) {
            this.charset = charset;
        } else {
            this.charset = Codepage.getDefaultCharset();
        }
    }

    /**
     * The lists are stored as given, so the caller and this object share them.
     */
    public PlatformData(VariableList vl,DatasetList dl)
    {
        this.vl = vl;
        this.dl = dl;
        charset = Codepage.getDefaultCharset();
    }

    public PlatformData(VariableList vl,DatasetList dl,String charset)
    {
        this.vl = vl;
        this.dl = dl;
        if(Codepage.isSupportedCharset(charset))
            this.charset = charset;
        else
            this.charset = Codepage.getDefaultCharset();
    }

    public void setVariableList(VariableList vl)
    {
        this.vl = vl;
    }

    public VariableList getVariableList()
    {
        return vl;
    }
    
    public void setDatasetList(DatasetList dl)
    {
        this.dl = dl;
    }
    
    public DatasetList getDatasetList()
    {
        return dl;
    }

    /**
     * A failed write gives null rather than partial text.
     */
    public String toString()
    {
        String PlatformDataString;        
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        PlatformResponse platformResponse = null;
        try
        {
            platformResponse = new PlatformResponse(ostream, 3, charset);
            // Writes both lists into the in-memory stream, using this object's charset.
            platformResponse.sendData(vl, dl);            
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        
        try {
            PlatformDataString = new String(ostream.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Reached only if the JVM rejects the charset name; the bytes are then decoded with
            // the platform default.
            PlatformDataString = new String(ostream.toByteArray());
        }
        return PlatformDataString;
    }

}

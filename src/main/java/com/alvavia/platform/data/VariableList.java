/*
 * Holds named Variant values in a HashMap and converts them to and from an XML-like text form and
 * a binary form. The typed addVariable overloads wrap each value in a Variant, and the getValueAs
 * methods convert a copy back to the requested type. The binary form is a marker, a version, an
 * optional codepage, a count and then the entries. readFrom on a binary stream records the version
 * it reads, which getPlatformVersion then reports.
 */
package com.alvavia.platform.data;

import com.alvavia.platform.util.Base64Converter;
import com.alvavia.platform.util.Codepage;
import com.alvavia.platform.util.XmlString;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VariableList{
    /**
     * Marker short that starts the binary form; a binary read rejects any other value.
     */
    static final short VARIABLE_LIST_MARK		=-240;
    static final short VARIABLE_LIST_VERSION	=2000;

    /**
     * Stays -1 until a binary readFrom stores the version read from the stream.
     */
    private short version=-1;

    /**
     * Values are Variant objects, not Variable objects; getVariable builds a Variable around the
     * stored value.
     */
    private Map variableMap = new HashMap();
    
    public short getPlatformVersion()
    {
    	return version;
    }

    public void addVariable(Variable var){
        if(var==null)return;
        // Stores only the value under the variable's ID.
        variableMap.put(var.getID(), var.getValue());
    }

    public void addVariable(String id,Variant var){
        // A null ID or null Variant is ignored. The typed overloads always pass a new Variant, so
        // a null typed value is still stored, wrapped.
        if(id==null || var==null)return;
        variableMap.put(id,var);
    }

    public void addVariable(String id,int var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,Integer var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,double var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,Double var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,byte[] var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,String var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,Date var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,Currency var){
        addVariable(id,new Variant(var));
    }

    public void addVariable(String id,Object obj){
        addVariable(id,new Variant(obj));
    }

    public void addStr(String id,String str){
        // Puts directly into the map, without the null checks of addVariable.
        variableMap.put(id,new Variant(str));
    }

    public Variable getVariable(String id){
        // Always returns a Variable; its value is null when the ID is absent.
        Variable var=new Variable();
        var.setID(id);
        var.setValue((Variant)variableMap.get(id));
        return var;
    }

    public Variant getValue(String id){
        return (Variant)variableMap.get(id);
    }

    /**
     * Missing or empty values give null. The stored value is copied first, so the conversion never
     * changes the value in the map. The same pattern is used by each getValueAs method below.
     */
    public Integer getValueAsInteger(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_INT)
            var.convertToType(Variant.VT_INT);
        return (var.getInteger());
    }

    public Double getValueAsDouble(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_DOUBLE)
            var.convertToType(Variant.VT_DOUBLE);
        return (var.getDouble());
    }

    public byte[] getValueAsByteArray(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_BINARY)
            var.convertToType(Variant.VT_BINARY);
        return var.getBinary();
    }

    public String getValueAsString(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_STRING)
            var.convertToType(Variant.VT_STRING);
        return var.getString();
    }

    public Date getValueAsDate(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_DATE)
            var.convertToType(Variant.VT_DATE);
        return var.getDate();
    }

    public Currency getValueAsCurrency(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_CURRENCY)
            var.convertToType(Variant.VT_CURRENCY);
        return var.getCurrency();
    }

    public Object getValueAsObject(String id){
        Variant value=getValue(id);
        if(value==null || value.isEmpty())return null;
        Variant var=new Variant();
        var.copy(value);
        if(var.getType()!=Variant.VT_OBJECT)
            var.convertToType(Variant.VT_OBJECT);
        return var.getObject();
    }

    public Iterator getMapIter(){
        return variableMap.entrySet().iterator();
    }

    public Map getVariableMap(){
        return variableMap;
    }

    public int size(){
        return variableMap.size();
    }

    public void clear(){
        variableMap.clear();
    }

    /**
     * The stream must be a PrintWriter. Each entry becomes one line holding its id, its type name
     * and its value. BINARY values are Base64 text and other values use toString, then the value
     * is XML-encoded; a null value leaves the element empty.
     */
    public void writeTo(Writer stream)
    {
        String value=null;
        Iterator iter;
        Map.Entry pairs;
        String id = null;
        Variant var = null;
        PrintWriter writer = (PrintWriter)stream;
        
        writer.println("\t<params>");
        for(iter=this.getMapIter();iter.hasNext();){
            pairs=(Map.Entry)iter.next();
            id=(String)pairs.getKey();
            var=(Variant)(pairs.getValue());
            writer.print("\t\t<param id=\"" + id + "\" " +  "type" + "=\"" + var.getTypeName() + "\">");
            if(var.getTypeName().equalsIgnoreCase("BINARY")){
                value=Base64Converter.encode(var.getBinary());
            }else{
                value=var.toString();
            }
            String xmlString = null;
            if(value!=null){
                xmlString=XmlString.encode(value);
            }else{
                xmlString = "";
            }
            
            writer.print(xmlString);
            writer.println("</param>");
        }
        writer.println("\t</params>");
    }
    
    public void writeTo(DataOutputStream ostream,String charset) throws IOException
    {
        writeTo(ostream,charset,VARIABLE_LIST_VERSION);
    }

    /**
     * Layout: mark, version, the codepage when version is 3100 or higher, the entry count as a
     * short, and then for each entry the ID length, the ID bytes and the Variant.
     */
    public void writeTo(DataOutputStream ostream,String charset, short version) throws IOException
    {
        short mark=VARIABLE_LIST_MARK;
        Iterator iter;
        Map.Entry pairs;
        String id = null;
        Variant var = null;

        ostream.writeShort(mark);
        
        ostream.writeShort(version);

        // the codepage is only written from format version 3100 on
        if (version >= 3100) {
            short cp = (short)Codepage.charsetToCodepage(charset);
            ostream.writeShort(cp);
        }
        
        ostream.writeShort((short)variableMap.size());
        
        for(iter=this.getMapIter();iter.hasNext();){
            pairs=(Map.Entry)iter.next();
            id=(String)pairs.getKey();
            var=(Variant)(pairs.getValue());
            byte[] idBytes = charset == null ? id.getBytes() : id.getBytes(charset); // 길이는 문자 수가 아니라 바이트 수
            ostream.writeShort((short)idBytes.length);
            ostream.write(idBytes);
			var.writeTo(ostream,charset);
        }
    }

    /**
     * Parses one parameter per line, so the value must stay on the same line as its tags. The
     * value is the text from the first ">" after the type attribute to the next "<". A line with
     * no "id" or no "type", such as the closing "</params>" written by writeTo, ends the read.
     */
    public void readFrom(Reader in) throws IOException{
        Variable var;
        BufferedReader input = (BufferedReader)in;
        int typeno;
        String inputStr;
        int start,end;

        while (true) {
            inputStr = input.readLine().trim();
            if(inputStr.equalsIgnoreCase("</param>"))
                break;

            start=inputStr.indexOf("id");
            if (start < 0) {
                return ;
            }
            // For param id="a" type="STRING" this skips to the quote after "id", so idattr becomes
            // a; the type is found after that ID in the same way.
            start = inputStr.indexOf("\"", start)+1;
            end = inputStr.indexOf("\"", start);
            String idattr = inputStr.substring(start, end);

            start=inputStr.indexOf("type", end);
            if (start < 0) {
                return ;
            }
            start = inputStr.indexOf("\"", start)+1;
            end = inputStr.indexOf("\"", start);
            String typeattr = inputStr.substring(start, end);

            start = inputStr.indexOf(">", end)+1;
            end = inputStr.indexOf("<", start);
            String value = inputStr.substring(start, end);

            String decoded = XmlString.decode(value);

            Variant variant = null;
            // Unknown type names fall through to default and are stored as strings.
            typeno = Variant.getTypeNo(typeattr);
            switch (typeno) {
                case Variant.VT_INT:
                    variant = new Variant(Integer.parseInt(decoded));
                    break;
                case Variant.VT_DOUBLE:
                    variant = new Variant(Double.parseDouble(decoded));
                    break;
                case Variant.VT_CURRENCY:
                    variant = new Variant(new Currency(decoded));
                    break;
                case Variant.VT_DATE:
                    try {
                        if(decoded.length()<=8){ // a date without time part gets a zero time appended
                            decoded=decoded+"000000";
                        }
                        // If parsing fails, the value is kept as a string Variant that holds the
                        // padded text.
                        variant = new Variant(Constants.parseDate(decoded));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        variant = new Variant(decoded);
                    }
                    break;
                case Variant.VT_STRING:
                    variant = new Variant(decoded);
                    break;
                case Variant.VT_BINARY:
                    variant = new Variant(Base64Converter.decode(decoded));
                    break;
                default:
                    variant = new Variant(decoded);
            }

            var = new Variable(idattr,variant);
            // A later line with the same ID replaces the earlier value.
            addVariable(var);
        }
    }

    public void readFrom(InputStream istream,String charset) throws IOException{
        readFrom(new DataInputStream(istream),charset);
    }

    /**
     * Returns silently when no bytes are available. The version is stored before the mark is
     * checked, so a rejected stream still changes getPlatformVersion.
     */
    public void readFrom(DataInputStream istream,String charset) throws IOException{
        short mark;
        int i,idLength,reallength,off;
        byte[] bytes;
        
        if(istream.available()<=0)
            return;
        mark=istream.readShort();
        version = istream.readShort();
        
        if(mark!=VARIABLE_LIST_MARK){
            throw new IOException("Unsupported VariableList Format");
        }
        
        // From version 3100 on, the codepage in the stream replaces the charset argument for IDs
        // and values.
        if (version >= 3100) {
	        short cp = istream.readShort();
            charset = Codepage.codepageToCharset(cp);
        }

	    short listSize=istream.readShort();
        for(i=0;i<listSize;i++){
            idLength	=istream.readShort();
            if(idLength<0){
                throw new IOException("can't not read Variable id");
            }
            bytes		=new byte[idLength];
            // Reads until the ID buffer is full or read returns 0 or less. Once the buffer is full
            // while bytes remain, read is asked for 0 bytes, returns 0 and the loop stops. A
            // zero-length ID therefore reads nothing and becomes an empty string.
            for(reallength=0,off=0;istream.available()>0 || (off< idLength);off+=reallength){
                reallength=istream.read(bytes,off,bytes.length-off);
                if(reallength<=0)
                    break;
            }
            if(off!= idLength){
                throw new IOException("can't not read Variable id");
            }
            String id=charset == null ? new String(bytes) : new String(bytes, charset);
            Variant var=new Variant();
            // The Variant reads its own encoding with the same resolved charset.
            var.readFrom(istream,charset);
            addVariable(id,var);
        }
    }


}

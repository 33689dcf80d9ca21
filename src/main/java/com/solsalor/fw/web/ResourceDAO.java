/*
 * Parses an XML stream with SAX and collects the text of each key and value pair under
 * /resources/resource into a map. setResourceMap runs the parse with this object as handler.
 * startElement appends each element name to match, characters adds text to key or value depending
 * on that path, and endElement stores the pair when a resource element closes, then pops the last
 * path segment.
 */
package com.solsalor.fw.web;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResourceDAO extends HandlerBase {

	private Logger log = Logger.getLogger(this.getClass().getName());
	private String match = "";
	private Map resourceMap;
	private String key = "";
	private String value = "";
	private String chString;
	
	//constructor
	public ResourceDAO() {
		this.resourceMap = new HashMap();
	}
	/**
	 * @param inputStream XML문서를 읽어들이는 InputStream
	 * @return key, value가 로드된 resourceMap
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Map setResourceMap(InputStream inputStream)
		throws IOException, SAXException, ParserConfigurationException {
		
		InputSource is = new InputSource(inputStream);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// do not resolve external entities
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser parser = spf.newSAXParser();
		
		parser.parse(is, this);

		return resourceMap;
	}

	public void startElement(String name, AttributeList attributes) throws SAXException {
		match += "/" + name;
	}
	
	public void characters(char[] ch, int start, int length) {
		chString = new String(ch, start, length);
		// Interning both sides makes == compare string contents; characters may be called several
		// times for one text node, so the text is appended rather than assigned.
		if ( match.intern() == "/resources/resource/key".intern()) {
			key += chString;
		} 
		else if (match.intern() == "/resources/resource/value".intern()) {
			value += chString;
		} 
	}

	public void endElement(String name) throws SAXException {
		if(match.intern() == "/resources/resource".intern()) {
			// A duplicate key replaces the earlier value, and a resource with no key element is
			// stored under the empty string.
			resourceMap.put(key, value);
			key = "";
			value = "";
		}

		int lastIndex = match.lastIndexOf('/');
		// For example "/resources/resource/key" becomes "/resources/resource", while "/resources"
		// (last slash at index 0) becomes empty.
		match = (lastIndex > 0) ? match.substring(0, lastIndex) : "";
	}
}

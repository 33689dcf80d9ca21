/*
 * Builds an in-memory model of a service class from XML whose top-level element is named class2.
 * That model holds class attributes, header text, datasets with constant columns and column infos,
 * member variables, member functions with default code, and a source block. The static parse
 * overloads build a DOM and hand it to the protected constructor. The constructor dispatches each
 * child of the class2 element to a process method. Element and attribute names match ignoring
 * case, and flag attributes are true only for YES in any case. Built objects are appended to the
 * three lists in document order, and getters return those live lists.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.Codepage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServiceInfo
{
	/*
	 * ---------------------------
	 * - Data Members			 -
	 * ---------------------------
	 */

	protected String	charset ;
	/**
	 * Read from the classname attribute of the class2 element; stays null when that attribute is
	 * absent.
	 */
	protected String 	className ;
	protected String 	template ;
	/**
	 * True only when the update attribute equals YES ignoring case, so "yes" gives true while "Y"
	 * or "true" give false.
	 */
	protected boolean 	update ;
	/**
	 * Holds the last CDATA section found in a header element; plain text inside header is not
	 * read.
	 */
	protected String 	header ;

	/**
	 * Raw lists whose getters cast entries to ServiceDataset, ServiceVariable and ServiceFunction,
	 * so a list swapped in through a setter must hold only those types or the indexed getters
	 * throw ClassCastException.
	 */
	protected List datasetList ;
	protected List variableList ;
	protected List functionList ;

	/**
	 * Holds the last non-blank text or CDATA node of a source element.
	 */
	protected String 	source ;

	/*
	 * ---------------------------
	 * - Constructor Section	 -
	 * ---------------------------
	 */

	public ServiceInfo()
	{
		this.charset = Codepage.getDefaultCharset() ;
		this.className = null ;
		this.template = null ;
		this.update = false ;

		this.header = null ;

		this.datasetList = new LinkedList() ;
		this.variableList = new LinkedList() ;
		this.functionList = new LinkedList() ;

		this.source = null ;
	}

	/**
	 * An unsupported charset silently falls back to the platform default instead of failing;
	 * setCharset instead keeps the current value.
	 */
	public ServiceInfo(String charset)
	{
		if(Codepage.isSupportedCharset(charset))
		{
			this.charset = charset ;
		}
		else
		{
			this.charset = Codepage.getDefaultCharset() ;
		}

		this.className = null ;
		this.template = null ;
		this.update = false ;

		this.header = null ;

		this.datasetList = new LinkedList() ;
		this.variableList = new LinkedList() ;
		this.functionList = new LinkedList() ;

		this.source = null ;
	}

	/**
	 * Documents built this way always use the default charset, because no charset reaches this
	 * constructor from the parse overloads.
	 */
	protected ServiceInfo(Document doc)
	{
		this.charset = Codepage.getDefaultCharset() ;
		this.className = null ;
		this.template = null ;
		this.update = false ;

		this.header = null ;

		this.datasetList = new LinkedList() ;
		this.variableList = new LinkedList() ;
		this.functionList = new LinkedList() ;

		this.source = null ;

		System.out.println("### ServiceInfo : start parsing ...") ;

		Node node = null ;
		// These are the document's top-level nodes, which can include comments or a doctype before
		// the root element, hence the name search.
		NodeList nodeList = doc.getChildNodes() ;
		for(int i = 0 ; i < nodeList.getLength() ; i++)
		{
			node = nodeList.item(i) ;
			// The loop stops at the first class2 match, leaving node pointing at it; if nothing
			// matches, node is left at the last top-level child and the next loop reads that
			// node's children instead.
			if(node.getNodeName().compareToIgnoreCase("class2") == 0)
			{
				processClass(node) ;
				break ;
			}
		}

		// Children not named header, dataset, member_var, member_func or source, including
		// whitespace text between elements, fall through every branch and are skipped. Repeated
		// header or source elements overwrite earlier ones, while repeated dataset, member_var and
		// member_func elements each add entries.
		nodeList = node.getChildNodes() ;
		for(int i = 0 ; i < nodeList.getLength() ; i++)
		{
			node = nodeList.item(i) ;
			if(node.getNodeName().compareToIgnoreCase("header") == 0)
			{
				processHeader(node) ;
			}
			else if(node.getNodeName().compareToIgnoreCase("dataset") == 0)
			{
				processDataset(node) ;
			}
			else if(node.getNodeName().compareToIgnoreCase("member_var") == 0)
			{
				processVariable(node) ;
			}
			else if(node.getNodeName().compareToIgnoreCase("member_func") == 0)
			{
				processFunction(node) ;
			}
			else if(node.getNodeName().compareToIgnoreCase("source") == 0)
			{
				processSource(node) ;
			}
		}

		System.out.println("### ServiceInfo : end") ;
	}

	/**
	 * Reads only attributes of the class2 element; its children are handled by the constructor
	 * loop. Attributes with other names are printed but otherwise ignored.
	 */
	protected void processClass(Node node)
	{
		System.out.println(">>> class") ;

		NamedNodeMap attrMap = node.getAttributes() ;

		// DOM gives no attribute order, but XML forbids duplicate attribute names, so each setter
		// runs at most once whatever the order.
		for(int i = 0 ; i < attrMap.getLength() ; i++)
		{
			Node attr = attrMap.item(i) ;
			if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
			{
				System.out.println("\t" + attr.getNodeName() + " = " + attr.getNodeValue()) ;

				if(attr.getNodeName().compareToIgnoreCase("classname") == 0)
					setClassName(attr.getNodeValue()) ;
				else if(attr.getNodeName().compareToIgnoreCase("template") == 0)
					setTemplate(attr.getNodeValue()) ;
				else if(attr.getNodeName().compareToIgnoreCase("update") == 0)
				{
					if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
						setUpdate(true) ;
					else
						setUpdate(false) ;
				}
			}
		}
	}

	/**
	 * Several CDATA sections leave the last one as the header; a header with none leaves the field
	 * unchanged.
	 */
	protected void processHeader(Node node)
	{
		System.out.println(">>> header") ;

		NodeList childList = node.getChildNodes() ;

		for(int i = 0 ; i < childList.getLength() ; i++)
		{
			Node child = childList.item(i) ;

			if(child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				System.out.println("\tvalue = " + child.getNodeValue()) ;
				setHeader(child.getNodeValue()) ;
			}
		}
	}

	/**
	 * Builds one ServiceDataset per dataset element: attributes first, then column and colinfo
	 * children in document order. The dataset is appended only after all its children are read.
	 */
	protected void processDataset(Node node)
	{
		System.out.println(">>> Dataset") ;
		ServiceDataset ds = new ServiceDataset() ;

		NamedNodeMap attrMap = node.getAttributes() ;

		for(int i = 0 ; i < attrMap.getLength() ; i++)
		{
			Node attr = attrMap.item(i) ;
			if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
			{
				System.out.println("\t" + attr.getNodeName() + " = " + attr.getNodeValue())  ;

				if(attr.getNodeName().compareToIgnoreCase("id") == 0)
					ds.setId(attr.getNodeValue()) ;
				else if(attr.getNodeName().compareToIgnoreCase("io") == 0)
					ds.setIo(attr.getNodeValue()) ;
				else if(attr.getNodeName().compareToIgnoreCase("reserved") == 0)
				{
					if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
						ds.setReserved(true) ;
					else
						ds.setReserved(false) ;
				}
				else if(attr.getNodeName().compareToIgnoreCase("comment") == 0)
					ds.setComment(attr.getNodeValue()) ;
			}
		}


		NodeList childList = node.getChildNodes() ;

		for(int i = 0 ; i < childList.getLength() ; i++)
		{
			// Reset on each child so a column built in one pass never leaks into the next.
			ServiceConstColumn constColumn = null ;
			ServiceColumnInfo columnInfo = null ;

			Node child = childList.item(i) ;
			if(child.getNodeName().compareToIgnoreCase("column") == 0)
			{
				System.out.println("\t@ const column") ;
				constColumn = new ServiceConstColumn() ;

				attrMap = child.getAttributes() ;
				for(int j = 0 ; j < attrMap.getLength() ; j++)
				{
					Node attr = attrMap.item(j) ;
					if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
					{
						System.out.println("\t\t" + attr.getNodeName() + " = " + attr.getNodeValue()) ;
						if(attr.getNodeName().compareToIgnoreCase("id") == 0)
							constColumn.setId(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("type") == 0)
							constColumn.setType(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("comment") == 0)
							constColumn.setComment(attr.getNodeValue()) ;
					}
				}

				NodeList valueList = child.getChildNodes() ;
				for(int j = 0 ; j < valueList.getLength() ; j++)
				{
					Node valueNode = valueList.item(j) ;
					// Each value node overwrites the previous one, so for x<![CDATA[y]]> the
					// column value ends as y; indentation around the CDATA is skipped by
					// isValueNode.
					if(isValueNode(valueNode))
					{
						System.out.println("\t\tvalue = " + valueNode.getNodeValue()) ;
						constColumn.setValue(new Variant(valueNode.getNodeValue())) ;
					}
				}

				// A column with no value node is still added, with whatever value
				// ServiceConstColumn starts with.
				ds.addConstColumn(constColumn) ;
			}
			else if(child.getNodeName().compareToIgnoreCase("colinfo") == 0)
			{
				System.out.println("\t@ column info") ;
				columnInfo = new ServiceColumnInfo() ;

				attrMap = child.getAttributes() ;
				for(int j = 0 ; j < attrMap.getLength() ; j++)
				{
					Node attr = attrMap.item(j) ;
					if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
					{
						System.out.println("\t\t" + attr.getNodeName() + " = " + attr.getNodeValue()) ;
						if(attr.getNodeName().compareToIgnoreCase("id") == 0)
							columnInfo.setId(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("type") == 0)
							columnInfo.setType(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("size") == 0)
							columnInfo.setSize(Integer.parseInt(attr.getNodeValue())) ;
						else if(attr.getNodeName().compareToIgnoreCase("comment") == 0)
							columnInfo.setComment(attr.getNodeValue()) ;
					}
				}

				ds.addColumnInfo(columnInfo) ;
			}
		}

		addServiceDataset(ds) ;
	}

	/**
	 * member_var is only a container: each var child becomes one ServiceVariable, and a member_var
	 * with no var children adds nothing.
	 */
	protected void processVariable(Node node)
	{
		ServiceVariable var = null ;

		NodeList varList = node.getChildNodes() ;
		for(int i = 0 ; i < varList.getLength() ; i++)
		{
			Node varNode = varList.item(i) ;
			if(varNode.getNodeName().compareToIgnoreCase("var") == 0)
			{
				System.out.println(">>> Variable") ;
				// A fresh object per var element; the shared declaration above only keeps the
				// reference between loop passes.
				var = new ServiceVariable() ;

				NamedNodeMap attrMap = varNode.getAttributes() ;
				for(int j = 0 ; j < attrMap.getLength() ; j++)
				{
					Node attr = attrMap.item(j) ;
					if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
					{
						System.out.println("\t" + attr.getNodeName() + " = " + attr.getNodeValue()) ;

						if(attr.getNodeName().compareToIgnoreCase("id") == 0)
							var.setId(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("type") == 0)
							var.setType(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("reserved") == 0)
						{
							if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
								var.setReserved(true) ;
							else
								var.setReserved(false) ;
						}
						else if(attr.getNodeName().compareToIgnoreCase("comment") == 0)
							var.setComment(attr.getNodeValue()) ;
					}
				}

				NodeList valueList = varNode.getChildNodes() ;
				for(int j = 0 ; j < valueList.getLength() ; j++)
				{
					Node value = valueList.item(j) ;
					if(isValueNode(value))
					{
						System.out.println("\tvalue = [" + value.getNodeValue() + "]") ;
						// As with dataset columns, the last value node wins when a var holds
						// several.
						var.setValue(new Variant(value.getNodeValue())) ;
					}
				}

				addServiceVariable(var) ;
			}
		}
	}

	/**
	 * Same container pattern as processVariable: each function child of member_func becomes one
	 * ServiceFunction, appended after its attributes and defaultCode children are read.
	 */
	protected void processFunction(Node node)
	{
		ServiceFunction func = null ;

		NodeList funcList = node.getChildNodes() ;
		for(int i = 0 ; i < funcList.getLength() ; i++)
		{
			Node funcNode = funcList.item(i) ;
			if(funcNode.getNodeName().compareToIgnoreCase("function") == 0)
			{
				System.out.println(">>> Function") ;
				func = new ServiceFunction() ;

				NamedNodeMap attrMap = funcNode.getAttributes() ;
				for(int j = 0 ; j < attrMap.getLength() ; j++)
				{
					Node attr = attrMap.item(j) ;
					if(attr.getNodeType() == Node.ATTRIBUTE_NODE)
					{
						System.out.println("\t" + attr.getNodeName() + " = " + attr.getNodeValue()) ;

						if(attr.getNodeName().compareToIgnoreCase("id") == 0)
							func.setId(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("needs") == 0)
						{
							if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
								func.setNeeds(true) ;
							else
								func.setNeeds(false) ;
						}
						else if(attr.getNodeName().compareToIgnoreCase("reserved") == 0)
						{
							if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
								func.setReserved(true) ;
							else
								func.setReserved(false) ;
						}
						else if(attr.getNodeName().compareToIgnoreCase("returnType") == 0)
							func.setReturnType(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("visible") == 0)
						{
							if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
								func.setVisible(true) ;
							else
								func.setVisible(false) ;
						}
						else if(attr.getNodeName().compareToIgnoreCase("defaultReturnType") == 0)
							func.setDefaultReturnType(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("codeStartPos") == 0)
							func.setCodeStartPos(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("system") == 0)
						{
							if(attr.getNodeValue().compareToIgnoreCase("YES") == 0)
								func.setSystem(true) ;
							else
								func.setSystem(false) ;
						}
						else if(attr.getNodeName().compareToIgnoreCase("state") == 0)
							func.setState(attr.getNodeValue()) ;
						else if(attr.getNodeName().compareToIgnoreCase("comment") == 0)
							func.setComment(attr.getNodeValue()) ;
					}
				}

				NodeList valueList = funcNode.getChildNodes() ;
				for(int j = 0 ; j < valueList.getLength() ; j++)
				{
					Node value = valueList.item(j) ;

					// Children other than defaultCode, such as whitespace text, are ignored.
					if(value.getNodeName().compareToIgnoreCase("defaultCode") == 0)
					{
						System.out.println("\t@ defaultcode") ;
						NodeList codeList = value.getChildNodes() ;
						for(int k = 0 ; k < codeList.getLength() ; k++)
						{
							Node code = codeList.item(k) ;

							if(isValueNode(code))
							{
								System.out.println("\t\tvalue = [" + code.getNodeValue() + "]") ;
								func.setDefaultCode(code.getNodeValue()) ;
								// Unlike the other value reads, the first value node wins here.
								// For <defaultCode><![CDATA[a]]><![CDATA[b]]></defaultCode> the
								// code is a, though a later defaultCode element still overwrites
								// it.
								break ;
							}
						}
					}
				}

				addServiceFunction(func) ;
			}
		}
	}

	/**
	 * Mixed text and CDATA in source arrive as separate nodes, so only the final non-blank piece
	 * is kept.
	 */
	protected void processSource(Node node)
	{
		System.out.println(">>> source") ;

		NodeList valueList = node.getChildNodes() ;
		for(int j = 0 ; j < valueList.getLength() ; j++)
		{
			Node value = valueList.item(j) ;

			if(isValueNode(value))
			{
				System.out.println("\tvalue = [" + value.getNodeValue() + "]") ;
				setSource(value.getNodeValue()) ;
			}
		}
	}

	// 값을 담은 텍스트나 CDATA 노드 (CDATA 앞뒤의 들여쓰기 공백은 값이 아니다)
	private static boolean isValueNode(Node node)
	{
		return node.getNodeType() == Node.CDATA_SECTION_NODE
			|| (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() > 0) ;
	}

	// Factory that does not resolve external entities or external DTDs
	private static DocumentBuilderFactory newFactory()
		throws ParserConfigurationException
	{
		// If the parser in use does not recognise one of these feature names, setFeature throws
		// ParserConfigurationException, which each parse overload passes on.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false) ;
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) ;
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) ;
		return factory ;
	}

	/**
	 * Every overload builds a new factory and builder per call, so no parser state is shared
	 * between calls.
	 */
	public static ServiceInfo parse(File file)
		throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = newFactory() ;
		DocumentBuilder builder = factory.newDocumentBuilder() ;
		return new ServiceInfo(builder.parse(file)) ;
	}

	public static ServiceInfo parse(InputStream in)
			throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = newFactory() ;
		DocumentBuilder builder = factory.newDocumentBuilder() ;
		return new ServiceInfo(builder.parse(in)) ;
	}

	public static ServiceInfo parse(InputSource in)
			throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = newFactory() ;
		DocumentBuilder builder = factory.newDocumentBuilder() ;
		return new ServiceInfo(builder.parse(in)) ;
	}

	/**
	 * The string is a URI that DocumentBuilder fetches and parses, not XML text; passing markup
	 * directly would be read as a location.
	 */
	public static ServiceInfo parse(String uri)
			throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = newFactory() ;
		DocumentBuilder builder = factory.newDocumentBuilder() ;
		return new ServiceInfo(builder.parse(uri)) ;
	}

	public String getCharset()
	{
		return charset;
	}

	/**
	 * An unsupported charset is ignored and the previous value stays.
	 */
	public void setCharset(String charset)
	{
		if(Codepage.isSupportedCharset(charset))
			this.charset = charset;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getTemplate()
	{
		return template;
	}

	public void setTemplate(String template)
	{
		this.template = template;
	}

	public boolean isUpdate()
	{
		return update;
	}

	public void setUpdate(boolean update)
	{
		this.update = update;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public List getServiceDatasetList()
	{
		return datasetList;
	}

	/**
	 * Stores the caller's list itself, so later addServiceDataset calls and the caller's own edits
	 * both change the same list.
	 */
	public void setServiceDatasetList(List datasetList)
	{
		this.datasetList = datasetList;
	}

	public List getServiceVariableList()
	{
		return variableList;
	}

	public void setServiceVariableList(List variableList)
	{
		this.variableList = variableList;
	}

	public List getServiceFunctionList()
	{
		return functionList;
	}

	public void setServiceFunctionList(List functionList)
	{
		this.functionList = functionList;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Counts are the live list sizes, so valid indexes for the matching getters run from 0 to
	 * count minus one.
	 */
	public int getServiceDatasetCount()
	{
		return datasetList.size() ;
	}

	public ServiceDataset getServiceDataset(int idx)
	{
		// Indexes outside that range throw IndexOutOfBoundsException; on a LinkedList each call
		// walks the nodes from an end.
		return (ServiceDataset)datasetList.get(idx) ;
	}

	/**
	 * Appends at the end, which keeps datasets in the order their elements appear in the XML.
	 */
	public void addServiceDataset(ServiceDataset ds)
	{
		datasetList.add(ds) ;
	}

	public int getServiceVariableCount()
	{
		return variableList.size() ;
	}

	public ServiceVariable getServiceVariable(int idx)
	{
		return (ServiceVariable)variableList.get(idx) ;
	}

	public void addServiceVariable(ServiceVariable var)
	{
		// Appends at the end, so variables keep the document order of their var elements across
		// all member_var containers.
		variableList.add(var) ;
	}

	public int getServiceFunctionCount()
	{
		return functionList.size() ;
	}

	public ServiceFunction getServiceFunction(int idx)
	{
		return (ServiceFunction)functionList.get(idx) ;
	}

	public void addServiceFunction(ServiceFunction func)
	{
		// Appends at the end, so functions keep the document order of their function elements
		// across all member_func containers.
		functionList.add(func) ;
	}

}

/*
 * Loads XML key/value resource files found under the web application's resource directory and
 * caches each parsed map by file name, with one manager per servlet context. On the first
 * getInstance call the constructor loads the properties file through getResourceMap. getInstance
 * then loads the query file named by the FW_QUERIES property and stores the manager as a context
 * attribute. loadResource relies on search to set resourcePath before it parses that file with
 * ResourceDAO.
 */
package com.solsalor.fw.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Servlet Context의 Resource Manager
 */
public class ResourceManager implements Serializable {
	
	private static final long serialVersionUID = 7171250687095111047L;

	// 변수 
	private Map resourceMap;
	private Map propertyMap;

	private String resourcePath;
	private String resourceRoot;

	private Logger log;
	
	/**
	 * Manager의 instance
	 * @param servletContext
	 * @return
	 */
	public static ResourceManager getInstance(ServletContext servletContext) {
		
		ResourceManager resourceManager = (ResourceManager) servletContext.getAttribute(ICbcFwConstant.RESOURCE_MANAGER);

		// Later calls return the manager already stored in the context instead of reloading files.
		if(resourceManager == null){
			resourceManager = new ResourceManager(servletContext.getRealPath(ICbcFwConstant.RESOURCE_ROOT_PATH));
			resourceManager.loadResource(resourceManager.getProperty(ICbcFwConstant.FW_QUERIES));
			servletContext.setAttribute(ICbcFwConstant.RESOURCE_MANAGER, resourceManager);
		}
		return resourceManager;
	}
	
	private ResourceManager() {
	}

	private ResourceManager(String resourceRootPath) {
		log = Logger.getLogger(ResourceManager.class.getName());
		if(log.isDebugEnabled()) {
		log.debug("########################################################");
		log.debug("RESOUCE MANAGER INIT~~~~~~~~~~~~~~~");
		log.debug("########################################################");
		}
		this.resourceRoot = resourceRootPath;
		this.resourceMap = new Hashtable(50);
		
		// Must come after resourceMap is created, because getResourceMap reads that map and
		// loadResource writes into it.
		this.propertyMap = getResourceMap(ICbcFwConstant.PROP_FILE);

	}

	public void loadResource(String resourceSet) {
		
		// search sets resourcePath only when it finds a match, so a value left by an earlier
		// search remains if no file matches.
		this.search(resourceRoot, resourceSet);

		Map subResource = null;
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(resourcePath);
			ResourceDAO RD = new ResourceDAO();
			
			subResource = RD.setResourceMap(fileInputStream);
			
		} catch(FileNotFoundException e) {
			log.debug(e);
		} catch(IOException ie) {
			log.debug(ie);
		} catch(SAXException se) {
			log.debug("ResourceManager:IOSAXException : " + se);
		} catch(ParserConfigurationException pe) {
			log.debug("ResourceManager:ParserConfigurationException : " + pe);
		} finally {
			try {
				// When the stream was never opened this call throws NullPointerException, which
				// the empty catch absorbs.
				fileInputStream.close();
			} catch(Exception e) {};
		}
		try
		{
			// Any parse or I/O failure leaves subResource null, so nothing is cached and a later
			// getResourceMap tries the load again.
			if(subResource != null) {
				resourceMap.put(resourceSet, subResource);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void search(String pathName, String fileName ) {
		
		File file = new File(pathName);
		File[] files= file.listFiles();
		
		// Depth-first: a match at the current level returns at once, but a match inside a
		// subdirectory does not stop this loop, so a later match in listing order overwrites
		// resourcePath.
		for (int i=0;i<files.length;i++){
			if (files[i].isFile() && files[i].getName().equals(fileName)){
				resourcePath = files[i].getPath();
				return;
			}
			else if(files[i].isDirectory()) {
				this.search(files[i].getPath(), fileName);
			}
		}
	}

	public Map getResourceMap(String resourceSet) {
		Map resource = (Map) resourceMap.get(resourceSet);
		
		// On a cache miss the file is loaded from disk; null is returned if it still could not be
		// loaded.
		if(resource == null) {
			this.loadResource(resourceSet);
			resource = (Map) resourceMap.get(resourceSet);
		}
		return resource;
	}
	
	public String getProperty(String key) {
		String value = (String) propertyMap.get(key);
		return value;
	}
	
	public String getProperty(String key, String default_value) {
		// The default is used only when the key is absent or mapped to null.
		String value = propertyMap.get(key) != null ? (String) propertyMap.get(key) : default_value;
		return value;
	}
}

/*
 * Eagerly created singleton that hands out DBBridge instances.
 */
package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class DBBridgeFactory {
	private static Logger logger = Logger.getLogger(DBBridgeFactory.class);
	private static void logConfigure() {
		PropertyConfigurator.configure(ConfigInfo.getLogConfigPath());
	}	
	
	public static Map sqlMap = new HashMap();
	private static DBBridgeFactory instance = new DBBridgeFactory();

	private DBBridgeFactory() {
		super();
	}

	public static DBBridgeFactory getInstance() {
		return instance;
	}

	/**
	 * Builds a new DBBridge, with its own SqlRunner and transaction flag, on every call, so
	 * callers never share bridge state through this factory.
	 */
	public IDBBridge getDBBridge()  throws DBBridgeException {
		DBBridge bridge = new DBBridge();
		return bridge;
	}

}

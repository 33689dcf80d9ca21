package com.solsalor.fw.util;

import javax.naming.Context;

import org.apache.log4j.Logger;

/**
 * Reads typed values from a JNDI context. A failed lookup or a wrong bound type never throws; the
 * caller gets the default instead.
 */
public class ContextLoader {
	
    private Logger log = Logger.getLogger(this.getClass().getName());
    private Context context;

    private ContextLoader(Context ctx) {
        context = ctx;
    }

    /**
     * Builds a new wrapper on every call, so nothing is shared between callers.
     */
    public static ContextLoader getInstance(Context ctx) {
        return new ContextLoader(ctx);
    }

    /**
     * Returns a String from the application context properties
     *
     * @param key the messageKey used for lookup
     * @param defaultValue the default value if key is not found
     */
    public String getString(String key, String defaultValue) {
        String returnVal;
        try {
            returnVal = (String) context.lookup(key);
        } catch (Exception e) {
            log.error(e.getMessage());
            returnVal = defaultValue;
        }
        return returnVal;
    }

    /**
     * Returns an int from the application context properties
     *
     * @param key the messageKey used for lookup
     * @param defaultValue the default value if key is not found
     */
    public int getInt(String key, int defaultValue) {
        int returnVal;
        try {
            Integer value = (Integer) context.lookup(key);
            returnVal = value.intValue();
        } catch (Exception e) {
            returnVal = defaultValue;
        }
        return returnVal;
    }

    /**
     * Returns an boolean from the application context properties
     *
     * @param key the messageKey used for lookup
     * @param defaultValue the default value if key is not found
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean returnVal;
        try {
            Boolean value = (Boolean) context.lookup(key);
            returnVal = value.booleanValue();
        } catch (Exception e) {
            returnVal = defaultValue;
        }
        return returnVal;
    }

    /**
     * Returns a String from the application context properties
     *
     * @param key the messageKey used for lookup
     */
    public String getString(String key) {
        String returnVal;
        try {
            returnVal = (String) context.lookup(key);
        } catch (Exception e) {
            returnVal = null;
        }
        return returnVal;
    }
}

/*
 * Integer codes shared by the statement classes. Statement kinds (1 to 4, 6 to 10 and 27) are
 * chosen when a SqlMeta is created. Value type codes (11 to 23 and 26, with 24 and 25 for output
 * parameters) are recorded with each bound value. All codes are distinct, so one int can carry
 * either kind.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.io.Serializable;

public class SqlConst implements Serializable {
	
    public static final int SELECT				= 1;	
    public static final int INSERT              = 2;
    public static final int UPDATE           	= 3;
    public static final int DELETE            	= 4;
    
    /**
     * SqlMeta maps these codes, unlike 1 to 4, to dedicated row classes.
     */
    public static final int PROCEDURE            	= 9;
    public static final int FORMATTER  		 	    = 7;
    public static final int NFINSERT              	= 8;
    public static final int NFUPDATE           		= 6;
    public static final int NFDELETE            	= 10;    
    
    public static final int QUERY    	        	= 27;    
    
    public static final int INT 			= 11;
    public static final int STRING 			= 12;
    public static final int LONG 			= 13;	
    public static final int DATE 			= 14;
    public static final int TIME 			= 15;
    public static final int TIMESTAMP 		= 16;	
    public static final int TEXT 			= 17;
    public static final int CLOB 			= 18;	
    public static final int BLOB 			= 19;
    public static final int DOUBLE 			= 20;
    public static final int FLOAT 			= 21;
    public static final int BOOLEAN 		= 22;
    public static final int OBJECT 		    = 23;
    public static final int PARAM 		    = 26;	
    
    public static final int OUTPARAM 		    = 24;	
    public static final int OUTPARAM_NUM 		= 25;
}

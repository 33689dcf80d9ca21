/*
 * Local EJB home whose create() hands out STypeLocal references.
 */
package com.solsalor.fw.dbutil.stype;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface STypeLocalHome extends EJBLocalHome 
{
	public STypeLocal create()
		throws CreateException;
}

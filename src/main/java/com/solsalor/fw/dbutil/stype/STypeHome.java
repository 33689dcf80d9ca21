/*
 * Remote EJB home whose create() hands out SType remote references.
 */
package com.solsalor.fw.dbutil.stype;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface STypeHome extends EJBHome 
{
	public SType create()
		throws CreateException, RemoteException;
}

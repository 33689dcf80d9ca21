/*
 * Declares the create, update and delete state codes 0 to 5, and the methods an object uses to
 * hold its state and compare it with another's.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

public interface ICUDFlag {

    public final static int NOP		= 0;
    public final static int CREATE	= 1;
    public final static int UPDATE	= 2;
    public final static int NOUSE	= 3;
    public final static int DBLOAD	= 4;	// CREATE , NOUSE 존재하는 데이터
    public final static int DELETE	= 5;	// CREATE 존재하는 데이터
    	

    public int  getCUDFlag();
    public void setCUDFlag(int nCUDFlag);
    public int  checkCUD( ICUDFlag pCUDFlag );

}

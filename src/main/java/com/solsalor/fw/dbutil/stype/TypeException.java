/*
 * Checked exception with a message and an optional root cause. The cause is kept in its own field,
 * not in Throwable's cause chain, so getCause() does not return it.
 */
package com.solsalor.fw.dbutil.stype;

/**
 *	Type Exception
 *
 *	java.lang.Exception 에서 상속
 *
 */
public class TypeException extends Exception
{
	Throwable rootCause;

	public TypeException()
	{
		super();
	}
	
	public TypeException(String msg)
	{
		super(msg);
	}

	public TypeException(String msg, Throwable rootCause)
	{
		this(msg);
		// Only this constructor sets rootCause; the others leave it null.
		this.rootCause = rootCause;
	}
	
	public Throwable getRootCause()
	{
		return rootCause;
	}
}

/*
 * Routes each IBizBC operation to a public subclass overload found by reflection, whose parameters
 * are the exact runtime class of the data object plus ITransaction, and offers helpers that build
 * SQL WHERE fragments and quoted literals. An exception thrown by the chosen overload passes
 * through with its own type. A missing or inaccessible overload is only printed to standard
 * output, so the operation does nothing and both search variants return null.
 */
package com.solsalor.fw.bc.c;

import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.entity.c.DOList;
import com.solsalor.fw.entity.c.IDO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AbstractBC implements IBizBC {

	/**
	 * getMethod matches parameter types exactly, so the subclass must declare a public insert
	 * taking the DO's own class; an overload taking its superclass or interface is not found.
	 * Because getClass never yields the IDO interface, the lookup cannot land on this method. The
	 * other DO-based methods follow the same rule.
	 */
	public void insert(IDO inDo, ITransaction tran) throws BCException {
		try {
			Method m = this.getClass().getMethod("insert", inDo.getClass(),
					ITransaction.class);
			m.invoke(this, inDo, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(insert) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("insert : 접근 제한 메소드");
		}
	}

	public void update(IDO inDo, ITransaction tran) throws BCException {
		try {
			Method m = this.getClass().getMethod("update", inDo.getClass(),
					ITransaction.class);
			m.invoke(this, inDo, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(update) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("update : 접근 제한 메소드");
		}

	}

	public void delete(IDO inDo, ITransaction tran) throws BCException {
		try {
			Method m = this.getClass().getMethod("delete", inDo.getClass(),
					ITransaction.class);
			m.invoke(this, inDo, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(delete) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("delete : 접근 제한 메소드");
		}

	}

	public DOList search(IDO aDo, ITransaction tran) throws BCException {
		try {
			Method m = this.getClass().getMethod("search", aDo.getClass(),
					ITransaction.class);
			// The overload's result is cast to DOList, and a null result stays null.
			return (DOList) m.invoke(this, aDo, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(search) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("search : 접근 제한 메소드");
		}
		return null;
	}
	public DOList search(int aSearchType,List aList, ITransaction tran) throws BCException {
		try {
			Method m = this.getClass().getMethod("search", int.class, java.util.List.class,
					ITransaction.class);
			// These parameter types equal this method's own, so without a subclass override
			// getMethod returns this method and invoking it would recurse endlessly; treating that
			// case as missing returns null instead.
			if (m.getDeclaringClass() == AbstractBC.class) { // 하위 클래스에 없으면 자신을 다시 부르게 된다
				throw new NoSuchMethodException("search");
			}
			return (DOList) m.invoke(this, new Integer(aSearchType),aList, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(search) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("search : 접근 제한 메소드");
		}
		return null;
	}


	public void process(IDO inDo, ITransaction tran)
			throws BCException {
		try {
			Method m = this.getClass().getMethod("process", inDo.getClass(),
					ITransaction.class);
			m.invoke(this, inDo, tran);
		} catch (InvocationTargetException aInvocationTargetException) {
			throw targetException(aInvocationTargetException);
		} catch (NoSuchMethodException aNoSuchMethodException) {
			trace("해당 DO객체 사용 메소드(process) 없음 ");
		} catch (IllegalAccessException aIllegalAccessException) {
			trace("process : 접근 제한 메소드");
		}

	}
	/**
	 * accumulate WHERE clause sentenses
	 *
	 * @param buffer
	 * @param aDbPropertyName
	 * @param aValueString
	 */
	protected void addWhere(StringBuffer buffer, String aDbPropertyName,
			String aValueString, String aNumericType) {
		// A null value adds nothing, so optional criteria can be passed unchecked, and clauses
		// after the first are joined with AND. Example: an empty buffer with ("NAME", "O'Neil",
		// null) gets NAME = 'O''Neil' , then ("AGE", " 30 ", "1") appends AND AGE = 30.
		if (aValueString != null) {
			if (buffer.length() > 0) {
				buffer.append(" AND ");
			}
			// Only the exact string "1" selects an unquoted number; any other value, including
			// null, quotes the value as text.
			if ((aNumericType != null) && aNumericType.equals("1")) {
				buffer.append(aDbPropertyName + " = " + numericLiteral(aValueString));
			} else {
				buffer.append(aDbPropertyName + " = " + "'" + escapeQuotes(aValueString)
						+ "' ");
			}
		}
	}
	/**
	 * accumulate WHERE clause sentenses
	 *
	 * @param buffer
	 * @param aDbPropertyName
	 * @param aValueString
	 */
	protected void addWhere(StringBuffer buffer, String aDbPropertyName,
			String aValueString, String operator, String aOperatorType,
			String aNumericType) {
		if (aValueString != null) {
			if (buffer.length() > 0) {
				// The joining keyword comes from the caller, such as AND or OR, and goes only
				// between clauses.
				buffer.append(" " + operator + " ");
			}
			// LIKE is matched case-insensitively, wraps the value in % wildcards for a contains
			// match and wins over the numeric flag. aOperatorType must not be null here.
			if (aOperatorType.toUpperCase().equals("LIKE")) {
				buffer.append(aDbPropertyName + " " + aOperatorType + " '%"
						+ escapeQuotes(aValueString) + "%' ");
			} else if ((aNumericType != null) && aNumericType.equals("1")) {
				buffer.append(aDbPropertyName + " " + aOperatorType + " "
						+ numericLiteral(aValueString));
			} else {
				buffer.append(aDbPropertyName + " " + aOperatorType + " '"
						+ escapeQuotes(aValueString) + "' ");
			}
		}
	}
	/**
	 * empty string to null
	 *
	 * @param aOriString
	 * @return
	 */
	protected String stringToNull(String aOriString) {
		String result = null;
		result = aOriString.equals("") ? null : aOriString;
		return result;
	}
	/**
	 * null to empty string
	 *
	 * @param aOriString
	 * @return
	 */
	protected String nullToString(String aOriString) {
		String result = null;
		result = aOriString == null ? "" : aOriString;
		return result;
	}

	protected String addSingle(String aOriString) {
		String result = null;
		if (aOriString != null)
			result = "'" + escapeQuotes(aOriString) + "'";
		else
			result = aOriString;
		return result;

	}


	private static String escapeQuotes(String aValue) {
		// Doubles each single quote, the SQL way to embed one in a literal: O'Neil becomes
		// O''Neil.
		return aValue.replace("'", "''");
	}

	private static String numericLiteral(String aValue) {
		String trimmed = aValue.trim();
		// Parsing only validates: text that is not a decimal number throws NumberFormatException
		// out of addWhere before reaching SQL, and the trimmed text itself is returned.
		new java.math.BigDecimal(trimmed);
		return trimmed;
	}

	/**
	 * 호출한 메소드가 던진 예외를 원래 타입대로 넘긴다.
	 */
	private static BCException targetException(InvocationTargetException e) {
		// Runtime exceptions and errors are thrown here directly; anything else is cast to
		// BCException, the checked exception the IBizBC methods declare, and returned so callers
		// can write throw targetException(...).
		Throwable target = e.getTargetException();
		if (target instanceof RuntimeException) {
			throw (RuntimeException) target;
		}
		if (target instanceof Error) {
			throw (Error) target;
		}
		return (BCException) target;
	}

	private void trace(Object aMsg) {
		System.out.println("AbstractBC:" + aMsg);
	}
}

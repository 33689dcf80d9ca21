/*
 * Runs an event by reflectively calling the public method of this object named by the event, which
 * must take one Event and return a Result. Every failure becomes an error Result rather than an
 * exception; only a null event throws. validate always accepts, and the begin and end hooks do
 * nothing.
 */
package com.solsalor.fw.sc;

import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

public class CommonSC implements ISC {

	private static final long serialVersionUID = 2027430675443299443L;

	/**
	 * validation check (생략가능함)
	 */
	@Override
	public boolean validate(Event event) {
		return true;
	}

	/**
	 * 실질적으로 해당 메소드 호출
	 */
	@Override
	public Result perform(Event event) throws SCException {
		
		if ( event == null ) {
			throw new SCException("요청정보가 잘못입력되었습니다.[EVENT=NULL]");
		}
		
		String methodName = StringUtils.trimToEmpty(event.getMethodName());
		String progNo = StringUtils.trimToEmpty(event.getClassId());
		
		Result result = null;
		
		try{
			// getMethod finds public methods only, inherited ones included; an unknown name throws
			// NoSuchMethodException.
			Method scMethod = getClass().getMethod(methodName, new Class[]{Event.class});
			result = (Result)scMethod.invoke(this, new Object[]{ event });
		} catch ( Throwable e ) {
			result = makeRslt(getMsg(progNo, "SC호출실패", e));
		}
		
		return result;
	}

	@Override
	public void doBegin() {

	}

	@Override
	public void doEnd() {

	}
	
	private String getMsg(String prgNo, String appendMsg, Throwable te) {
		if ( te != null ) te.printStackTrace();
		
		StringBuffer msg = new StringBuffer(1024).append("[").append(prgNo).append("]").append("-").append(appendMsg).append(" ");
		
		int i = 1;
		// Each cause gets a numbered entry, e.g. (1) [outer] then (2) [inner] on a new line.
		while ( te != null ) {			
			if ( i != 1 ) msg.append("\n");		
			msg.append('(').append(String.valueOf(i)).append(") [").append(te.getMessage()).append(']');
			te = te.getCause();
			i++;
		}
		
		return msg.toString();
	}
	
	private Result makeRslt(String msg) {
		Result rslt = new Result();
		rslt.setErrorCode("-1");
		rslt.setErrorMessage(msg);
		
		return rslt;
	}
}

/*
 * Service component contract: begin and end hooks, event validation, and performing an event into
 * a Result.
 */
package com.solsalor.fw.sc;

import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;

import java.io.Serializable;

public interface ISC extends Serializable {
	public void doBegin();
	public boolean validate(Event event);
	public Result perform(Event event) throws SCException;
	public void doEnd();
}

/*
 * Answers every request with only ErrorCode 0 and ErrorMsg "OK", in the request's own encoding and
 * charset, after decoding and ignoring its content, and logs the input time.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.util.ElapsedTime;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JAPITest_IN extends JAPITest 
{
	public JAPITest_IN() 
	{
		super();
	}
	
	public void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{		
		ElapsedTime input_time = proc_input(request);
		
		setResultMessage(0, "OK");
		
		// The output time is not kept; only the input time is printed.
		proc_output(response);
		
		System.out.println("### JAPI INPUT TEST (" + input_time.toString() + ")");
	}
}

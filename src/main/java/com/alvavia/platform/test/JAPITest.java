/*
 * Serves as an abstract servlet base that decodes a platform request into input variable and
 * dataset lists and lets a subclass's process fill the output lists. It then encodes those lists
 * back, either as one whole response or as a first part followed by chunked rows. proc_input must
 * run before any output method, because it replaces default_encode_method and default_charset with
 * what the request reports, and the output methods read both. The four list fields are instance
 * state shared by all calls on one servlet object. Each proc_ method times its transfer and prints
 * the encoding, charset and elapsed time to standard output.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.PlatformFRResponse;
import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.ElapsedTime;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class JAPITest extends HttpServlet 
{	
	/**
	 * Charset used until proc_input replaces it with the one the request reports.
	 */
	public String default_charset			= "utf-8";
	// 1 = LZSS, 2 = ZLIB, 3 = XML, otherwise TOBE BINARY
	public int default_encode_method 		= 2;
	
	/**
	 * Filled by proc_input from the decoded request and left null until then.
	 */
	public VariableList in_vl			= null;
	public DatasetList in_dl			= null;
	
	/**
	 * Filled by the subclass; the output methods create empty lists when these are still null, so
	 * sending never gets a null list.
	 */
	public VariableList out_vl			= null;
	public DatasetList out_dl			= null;
	
	public JAPITest() 
	{
		
	}
	
	/**
	 * Adds the ErrorCode and ErrorMsg variables to out_vl, creating the list if needed. A subclass
	 * that assigns a new out_vl after this call loses the message, so call it once the output list
	 * is final.
	 */
	protected void setResultMessage(int code, String msg)
	{
		if(out_vl == null) out_vl = new VariableList();
			
		out_vl.addVariable("ErrorCode", new Variant(code));
		out_vl.addVariable("ErrorMsg", new Variant(msg));
	}
	
	/**
	 * Decodes the request and stores its variable and dataset lists in in_vl and in_dl. The
	 * returned timer covers only receiveData, not construction or logging.
	 */
	protected ElapsedTime proc_input(HttpServletRequest request) throws ServletException, IOException 
	{
		PlatformRequest platformRequest = new PlatformRequest(request, default_charset);
		ElapsedTime et = new ElapsedTime();
		
		et.start();
		
        platformRequest.receiveData();
        
        et.end();
        
        // Takes the compression method the client used, so a later proc_output answers in that
        // same encoding.
        default_encode_method = platformRequest.getCompressMethod();
        
        switch(default_encode_method)
        {
        	    case 1:
        	    	System.out.println(">>> [REQ]: LZSS encoding");
        	      break;
        	    case 2:
        	    	System.out.println(">>> [REQ]: ZLIB encoding");
        	      break;
        	    case 3:
        	    	System.out.println(">>> [REQ]: XML encoding");
        	      break;
        	    default:
        	      System.out.println(">>> [REQ]: TOBE BINARY encoding");
        	      break;
        }
        
        // The charset is replaced from the request as well; every later Dataset or response built
        // in this instance uses it.
        this.default_charset = platformRequest.getCharset();
        
        System.out.println(">>> [REQ]: Charset <" + default_charset + ">");
        System.out.println(">>> [REQ]: Version <" + platformRequest.getPlatformVersion() + ">");
        System.out.println("=== [REQ]: Elapsed time <" + et.toString() + ">");
        
		this.in_vl = platformRequest.getVariableList();
		this.in_dl = platformRequest.getDatasetList();
		
		return et;
	}
	
	/**
	 * Encodes out_vl and out_dl with the encode method and charset left by proc_input, or with the
	 * defaults if proc_input was not called.
	 */
	protected ElapsedTime proc_output(HttpServletResponse response) throws ServletException, IOException
	{ 
		PlatformResponse platformResponse = new PlatformResponse(response, this.default_encode_method, this.default_charset);
		ElapsedTime et = new ElapsedTime();
		
		if(out_vl == null) out_vl = new VariableList();
		if(out_dl == null) out_dl = new DatasetList();
		
		// Only sendData is timed, so the logged time excludes building the lists.
		et.start();
        
        platformResponse.sendData(out_vl, out_dl);
        
        et.end();
        
        switch(default_encode_method)
        {
        	    case 1:
        	    	System.out.println(">>> [RES]: LZSS encoding");
        	      break;
        	    case 2:
        	    	System.out.println(">>> [RES]: ZLIB encoding");
        	      break;
        	    case 3:
        	    	System.out.println(">>> [RES]: XML encoding");
        	      break;
        	    default:
        	      System.out.println(">>> [RES]: TOBE BINARY encoding");
        	      break;
        }
        
        System.out.println(">>> [RES]: Charset <" + default_charset + ">");
        System.out.println(">>> [RES]: Version <" + platformResponse.getPlatformVersion() + ">");
        System.out.println("=== [RES]: Elapsed time <" + et.toString() + ">");
        
        return et;
	}
	
	/**
	 * Sends the current variables and datasets as the first part of a first-row response. The
	 * PlatformFRResponse constructor takes only the charset, not the encode method.
	 */
	protected ElapsedTime proc_firstrow_output_start(HttpServletResponse response) throws ServletException, IOException
	{ 
		PlatformFRResponse platformResponse = new PlatformFRResponse(response, default_charset);
		ElapsedTime et = new ElapsedTime();
		
		if(out_vl == null) out_vl = new VariableList();
		if(out_dl == null) out_dl = new DatasetList();
		
		et.start();
        
        platformResponse.sendFirstData(out_vl, out_dl);
        
        et.end();
        
        // Commits what has been written so the client receives this first part before any chunk
        // from proc_firstrow_output_next.
        response.flushBuffer();
        
        switch(default_encode_method)
        {
        	    case 1:
        	    	System.out.println(">>> [RES-FR]: LZSS encoding");
        	      break;
        	    case 2:
        	    	System.out.println(">>> [RES-FR]: ZLIB encoding");
        	      break;
        	    case 3:
        	    	System.out.println(">>> [RES-FR]: XML encoding");
        	      break;
        	    default:
        	      System.out.println(">>> [RES-FR]: TOBE BINARY encoding");
        	      break;
        }
        
        System.out.println(">>> [RES-FR]: Charset <" + default_charset + ">");
        System.out.println("=== [RES-FR]: Elapsed time(START) <" + et.toString() + ">");
        
        return et;
	}
	
	/**
	 * Streams the rows of the dataset named datasetId in chunks of size rows, flushing after each
	 * chunk. If the dataset is missing, an empty one is added under that id, which has zero rows,
	 * so nothing is sent. size must be greater than zero, otherwise offset never advances.
	 */
	protected ElapsedTime proc_firstrow_output_next(HttpServletResponse response, String datasetId, int size) throws ServletException, IOException
	{
		PlatformFRResponse platformResponse = new PlatformFRResponse(response, default_charset);
		ElapsedTime et = new ElapsedTime();
		
		if(out_vl == null) out_vl = new VariableList();
		if(out_dl == null) out_dl = new DatasetList();
		
		Dataset dsOutput = out_dl.getDataset(datasetId);
		if(dsOutput == null)
		{
			dsOutput = new Dataset(datasetId, default_charset);
			out_dl.addDataset(datasetId, dsOutput);
		}
		
		et.start();
		
		int rcnt = dsOutput.getRowCount();
		// send the rows in chunks of 'size', marking the final chunk as last
		for(int offset = 0; offset < rcnt; offset = (offset + size)) 
		{
			// Example: with rcnt 25 and size 10, chunks go out at offset 0 (10 rows, not last),
			// offset 10 (10 rows, not last) and offset 20 (5 rows, last). With rcnt 20, offset 10
			// leaves exactly 10 rows, so that chunk is the last one.
			if((rcnt - offset) <= size) 
			{
				platformResponse.sendNextData(dsOutput, offset, (rcnt - offset), true);
				response.flushBuffer();
			}
			else
			{
				platformResponse.sendNextData(dsOutput, offset, size, false);
				response.flushBuffer();
			}
		}
		
		et.end();
		
	    switch(default_encode_method)
	    {
	    	    case 1:
	    	    	System.out.println(">>> [RES-FR]: LZSS encoding");
	    	      break;
	    	    case 2:
	    	    	System.out.println(">>> [RES-FR]: ZLIB encoding");
	    	      break;
	    	    case 3:
	    	    	System.out.println(">>> [RES-FR]: XML encoding");
	    	      break;
	    	    default:
	    	      System.out.println(">>> [RES-FR]: TOBE BINARY encoding");
	    	      break;
	    }
	    
	    System.out.println(">>> [RES-FR]: Charset <" + default_charset + ">");
	    System.out.println("=== [RES-FR]: Elapsed time(NEXT) <" + et.toString() + ">");
	    
		return et;
	}
	
	/**
	 * Hook where each subclass reads input through proc_input, builds output and sends it through
	 * one of the proc_ output methods.
	 */
	public abstract void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

	/**
	 * Synchronized on the servlet instance, so only one request at a time touches the shared in
	 * and out list fields.
	 */
	protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
	    // reads input and prepare output
		process(request, response);
	}

	/**
	 * POST runs the same process as GET, under the same lock.
	 */
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
	    // reads input and prepare output
		process(request, response);
	}
	
}

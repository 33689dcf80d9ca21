/*
 * Tests first-row streaming. After decoding the request, it builds a four-column "output" dataset
 * with 10 rows and sends it as the first part. It then refills the same dataset with 10000 rows
 * and streams them 10 rows at a time before closing the output stream.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.data.Currency;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.util.ElapsedTime;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JAPITest_FR extends JAPITest 
{
	public JAPITest_FR()
	{
		
	}
	
	public void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		ElapsedTime		et = null;
		
		et = proc_input(request);
		
		out_dl = new DatasetList();
		out_vl = new VariableList();
				
		Dataset dsOutput = new Dataset("output", "utf-8");

		dsOutput.addColumn("COL1", (short) 1, 255);
		dsOutput.addColumn("COL2", (short) 1, 255);
		dsOutput.addColumn("COL3", (short) 8, 8);
		dsOutput.addColumn("COL4", (short) 5, 8);
		
		for(int i = 0; i < 10; i++)
		{
			int cr = dsOutput.appendRow();
			dsOutput.setColumn(cr, "COL1", Integer.toString(cr));
			
			String var = new String("COL2_" + Integer.toString(cr));
			dsOutput.setColumn(cr, "COL2", var);
			
			Date now = new Date(System.currentTimeMillis());
			dsOutput.setColumn(cr, "COL3", now);
			
			Currency cur = new Currency(cr);
			dsOutput.setColumn(cr, "COL4", cur);
		}
		
		out_dl.addDataset("output", dsOutput);

		// The 10 rows are written and flushed here, before the dataset is emptied below.
		et = proc_firstrow_output_start(response);
		
		// Empties the rows so the new batch starts again at row index 0. Adding 10 to each index
		// continues the numbering, so COL1 runs from "10" to "10009".
		dsOutput.deleteAll();

		for(int i = 0; i < 10000; i++)
		{
			int cr = dsOutput.appendRow();
			dsOutput.setColumn(cr, "COL1", Integer.toString(cr + 10));
			dsOutput.setColumn(cr, "COL2", new String("COL2_" + Integer.toString(cr + 10)));
			dsOutput.setColumn(cr, "COL3", new Date(System.currentTimeMillis()));
			dsOutput.setColumn(cr, "COL4", new Currency(cr + 10));
		}
		
		// Leaves out_dl holding only this dataset under "output", the id that
		// proc_firstrow_output_next looks up.
		out_dl.clear();
		out_dl.addDataset("output", dsOutput);
		
		// 10000 rows in chunks of 10 make 1000 sendNextData calls, and only the last is flagged as
		// final.
		et = proc_firstrow_output_next(response, "output", 10);
		response.getOutputStream().flush();
		response.getOutputStream().close();

	  System.out.println("END...");
	}

}

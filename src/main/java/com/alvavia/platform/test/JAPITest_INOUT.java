/*
 * Echoes the request. It decodes the input, prints every input variable and dataset, and sends the
 * same lists back with a result message added, logging input and output times.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.ElapsedTime;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JAPITest_INOUT extends JAPITest 
{
	public JAPITest_INOUT() 
	{
		super();
	}
	
	/**
	 * Prints the column and row counts, then each row's type and current values. For rows whose
	 * type is not normal it also prints the original values, and afterwards the values of deleted
	 * rows. A null dataset prints nothing.
	 */
	public static void dsDump(Dataset ds) 
	{
		Variant var = null;
		
		if (ds == null)
			return;
		
		int colcnt = ds.getColumnCount();
		int rowcnt = ds.getRowCount();
		
		System.out.println("column count = " + colcnt);
		System.out.println("row(record) count = " + rowcnt);
		
		System.out.println("row(record) --->");
		for(int ridx = 0; ridx < rowcnt; ridx++) 
		{
			System.out.println("\trow[" + ridx + "]");
		
			System.out.println("\t\trow type = " + ds.getRowType(ridx));
			
			for ( int cidx = 0; cidx < colcnt; cidx++ ) 
			{
				var = ds.getColumn(ridx, ds.getColumnID(cidx));
				if ( var == null )
					System.out.println("\t\tcol[" + cidx + "] = NULL");
				else
					System.out.println("\t\tcol[" + cidx + "] = " + var.toString());
			}

			// a normal row has no original values
			if ( ds.getRowType(ridx) != Dataset.CY_ROWTYPE_NORMAL ) 
			{
				for ( int cidx = 0; cidx < colcnt; cidx++ ) 
				{
					// Reads the value the column held before the row was changed.
					var = ds.getOrgBuffColumn(ridx, ds.getColumnID(cidx));
					if ( var == null )
						System.out.println("\t\t\torg col[" + cidx + "] = NULL");
					else 
						System.out.println("\t\t\torg col[" + cidx + "] = " + var.toString());
				}
			}
		}

		int delrowcnt = ds.getDeleteRowCount();
		// Deleted rows are indexed separately from the live rows, starting again at 0.
		if ( delrowcnt > 0 ) 
		{
			System.out.println("delete row(record) count = " + delrowcnt);
			for ( int ridx = 0; ridx < delrowcnt; ridx++ ) 
			{
				System.out.println("\trow[" + ridx + "]");
				for ( int cidx = 0; cidx < colcnt; cidx++ ) 
				{
					String colID = ds.getColumnID(cidx);
					var = ds.getDeleteColumn(ridx, colID);
					// Only non-null values of deleted rows are printed, unlike the live rows,
					// which print NULL.
					if ( var != null )
					{
						System.out.println("\t\torg col[" + cidx + "] = " + var.toString());
					}
				}
			}
		}
	}
	
	public void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{		
		ElapsedTime input_time = proc_input(request);

      // The output lists refer to the same objects as the input lists, so the ErrorCode and
      // ErrorMsg added later go into the received VariableList itself. If in_vl is null,
      // setResultMessage creates a new list instead.
      out_vl = in_vl;
      out_dl = in_dl;

		if(in_vl != null)
		{
			Iterator iter = in_vl.getMapIter();
			while ( iter.hasNext() ) 
			{
				@SuppressWarnings("rawtypes")
				Map.Entry pairs = (Map.Entry)iter.next();
				String id = (String)pairs.getKey();
				Variant var = (Variant)pairs.getValue();
				System.out.println("Variable ID=[" + id + "], ");
				var.dump();
			}
		}
		// Each dataset is printed twice: once by its own dump and once by dsDump, which also shows
		// original and deleted values.
		Iterator iter = in_dl.getMapIter();
		while ( iter.hasNext() ) 
		{
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = (Map.Entry)iter.next();
			String  id = (String)pairs.getKey();
			Dataset ds = (Dataset)pairs.getValue();
			System.out.println("Dataset ID=[" + id + "], ");
			ds.dump();
			
			dsDump(ds);
		}
		
		new PlatformData(out_vl, out_dl, default_charset);
		
		setResultMessage(0, "OK");
		
		// The output contains everything received, plus the two result variables.
		ElapsedTime output_time = proc_output(response);
		
		System.out.println("### JAPI IN/OUT TEST (" + input_time.toString() + "/" + output_time.toString() + ")");
	}
}

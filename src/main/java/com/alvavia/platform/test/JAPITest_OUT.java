/*
 * Load-tests output generation. It reads V_CNT, D_CNT and R_CNT from the request variables,
 * falling back to 30, 1 and 500. It builds that many string variables and datasets of ten string
 * columns, then sends them and logs generation and output times.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.Variable;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.ElapsedTime;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JAPITest_OUT extends JAPITest 
{
	public JAPITest_OUT() 
	{
		super();
	}
	
	/**
	 * Replaces out_vl and out_dl with new lists. Variable VARi holds the alphabet followed by i.
	 * Dataset outputi gets r_cnt rows, and every cell holds the alphabet followed by the dataset
	 * index, not the row index. Example: d_cnt 2 and r_cnt 3 give output0 and output1 with 3 rows
	 * of 10 cells each, 60 cells in all. The returned timer covers only this generation.
	 */
	protected ElapsedTime generateOutputData(int v_cnt, int d_cnt, int r_cnt)
	{
		String tmp_var = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		
		ElapsedTime et = new ElapsedTime();
		
		et.start();
		
		out_vl = new VariableList();
		out_dl = new DatasetList();
		
		Dataset ds;
		
		for ( int i = 0; i < v_cnt; i++ )
		{
			out_vl.addStr("VAR" + i, tmp_var+i);
		}

		for ( int i = 0; i < d_cnt; i++ )
		{
			ds =  new Dataset("output"+i, this.default_charset);
			ds.addColumn("COL0", (short) 1, 255);
			ds.addColumn("COL1", (short) 1, 255);
			ds.addColumn("COL2", (short) 1, 255);
			ds.addColumn("COL3", (short) 1, 255);
			ds.addColumn("COL4", (short) 1, 255);
			
			ds.addColumn("COL5", (short) 1, 255);
			ds.addColumn("COL6", (short) 1, 255);
			ds.addColumn("COL7", (short) 1, 255);
			ds.addColumn("COL8", (short) 1, 255);
			ds.addColumn("COL9", (short) 1, 255);
			
			for ( int j = 0; j < r_cnt; j++ ) 
			{
				int cr = ds.appendRow();
				ds.setColumn(cr, "COL0", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL1", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL2", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL3", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL4", new Variant(tmp_var+i));
				
				ds.setColumn(cr, "COL5", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL6", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL7", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL8", new Variant(tmp_var+i));
				ds.setColumn(cr, "COL9", new Variant(tmp_var+i));
			}
			
			out_dl.addDataset("output"+i, ds);
		}
		
		et.end();
		
		return et;
	}
	
	public void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{	
		proc_input(request);
		
		// default numbers of variables, datasets and rows
		int v_cnt = 30;
		int d_cnt = 1;
		int r_cnt = 500;
		
		if(in_vl != null)
		{
			Variable var = null;
			
			// A count keeps its default only when the variable exists but holds no value; the
			// variable itself is used without a null test.
			var = in_vl.getVariable("V_CNT");
			if(var.getValue() != null) v_cnt = var.getValue().getInteger();
			
			var = in_vl.getVariable("D_CNT");
			if(var.getValue() != null) d_cnt = var.getValue().getInteger();
			
			var = in_vl.getVariable("R_CNT");
			if(var.getValue() != null) r_cnt = var.getValue().getInteger();
		}
		
		ElapsedTime gen_time = generateOutputData(v_cnt, d_cnt, r_cnt);
		
		// Called after generateOutputData, because that method replaces out_vl and would drop a
		// message added earlier.
		setResultMessage(0, "OK");
		
		ElapsedTime output_time = proc_output(response);
		
		System.out.println("### JAPI GEN/OUT TEST (" + gen_time.toString() + "/" + output_time.toString() + ")");
	}
}

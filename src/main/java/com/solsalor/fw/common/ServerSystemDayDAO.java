/*
 * Builds a one-row DS_SERVERDATE dataset with three date and time strings from ServerSysDate and
 * returns it in a Result; the incoming event is not read.
 */
package com.solsalor.fw.common;

import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;
import com.solsalor.fw.util.format.ServerSysDate;
import com.alvavia.platform.data.Dataset;

/**
 * Returns the server's current date and time as a dataset.
 */
public class ServerSystemDayDAO {
	
	public ServerSystemDayDAO() {
	}

	public Result getServerSysDay(Event event) {
		
	    Result rs = new Result();
	    // On any failure the stack trace is printed and the Result comes back without the dataset,
	    // so callers never see an exception.
	    try {	    	
	    	rs.put( "DS_SERVERDATE", makeDataset("DS_SERVERDATE") );	    	
	    } catch (Exception ee) { ee.printStackTrace(); }
	    
		return rs;
	}
	
	private Dataset makeDataset(String ds_name) throws Exception {
		
    	Dataset ds = new Dataset(ds_name, "utf-8");
		
		ds.addColumn("today"           , (short) 1, 20);
		ds.addColumn("todayfull"       , (short) 1, 20);
		ds.addColumn("timefull"        , (short) 1, 20);


		// appendRow creates row 0, which the three setColumn calls below fill.
		ds.appendRow();
		ds.setColumn(0,"today",ServerSysDate.getServerDate(4));
		ds.setColumn(0,"todayfull",ServerSysDate.getServerDate(10));
		ds.setColumn(0,"timefull",ServerSysDate.getServerDate(9));
		
		return ds;
    }
	
} // end class ServerSystemDayDAO

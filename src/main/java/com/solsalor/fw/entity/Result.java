/*
 * Collects a request's outputs as a map keyed by name, plus an error code that defaults to 0 and
 * an empty error message. copyToDatasetVariable then moves those outputs into the response's
 * dataset and variable lists.
 */
package com.solsalor.fw.entity;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <pre>요청결과 클래스</pre>
 */
public class Result extends HashMap {
	private String errorCode = "0";
	private String errorMessage = "";
	public Result() {}
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public String getErrorCode() { return this.errorCode; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public String getErrorMessage() { return this.errorMessage; }
	/**
	 * Dataset values go into dl and String values into vl under their own key; null values and
	 * other types are skipped.
	 */
	public void copyToDatasetVariable(DatasetList dl, VariableList vl) {
		Iterator l = keySet().iterator();
		String s = null;
		while(l.hasNext()) {
			s = (String)l.next();
			if (get(s) != null && get(s) instanceof Dataset) {
				dl.addDataset(s, (Dataset)get(s));
			}
			if (get(s) != null && get(s) instanceof String) {
				vl.addStr(s, (String)get(s));
			}
		}
	}
}

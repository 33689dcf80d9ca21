/*
 * Listing filter that accepts only the entry named exactly as the last setFileName value; used to
 * test whether a generated name is taken.
 */
package com.solsalor.fw.util.file;

import java.io.File;
import java.io.FilenameFilter;

class FileNameFilter implements FilenameFilter {
	String sFileName = null;	
	public void setFileName(String sFileName)
	{
		this.sFileName = sFileName;
	}
	@Override
	public boolean accept(File directory, String name)
	{
		if (name.equals(sFileName)) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
  
}

/*
 * Builds a dataset with three string columns, one binary column and a constant column, fills three
 * rows, and changes one of them with update mode on. It prints the resulting PlatformData text,
 * then writes three variables and the dataset, XML-encoded, to a file.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JavaApiDatasetTest 
{
	public static void main(String[] args) throws IOException 
	{
		String colid1 = new String("EMAIL");
		String colid2 = new String("PHONE");
		String colid3 = new String("NAME");
		String colid4 = new String("DATA");
		String data = new String("binary data contents...slkdfjlksadjflaksdjflkasdjflkasdjflkasdjflasdkfjsalkdjflkasdjflkasdjflkasdjflsadkjflskdajflkasdjflkdjflkasdjflaskdfjlk");
		Variant bin_data = new Variant();
		// getBytes uses the platform default charset, so the stored bytes depend on the machine
		// running the program.
		bin_data.setBinary(data.getBytes());
		
		// dataset generation
		Dataset ds = new Dataset(new String("output"));
		
		// generate columns for the dataset
		ds.addColumn(colid1, (short) 1, 255);
		ds.addColumn(colid2, (short) 1, 255);
		ds.addColumn(colid3, (short) 1, 255);
		ds.addColumn(colid4, (short) 9, 255);

		// generate constant columns for the dataset
		ds.addConstColumn("CONST_COL", new Variant("const column value"));
		
		int rowidx = ds.appendRow();
		ds.setColumn(rowidx, colid1, new Variant(new String("tester@mail.example")));
		ds.setColumn(rowidx, colid3, new Variant(new String("tester")));
		ds.setColumn(rowidx, colid2, new Variant(new String("000-000-0000")));
		// Every row receives the same binary Variant object.
		ds.setColumn(rowidx, colid4, bin_data);

		rowidx = ds.appendRow();
		ds.setColumn(rowidx, colid1, new Variant(new String("2tester@mail.example")));
		ds.setColumn(rowidx, colid3, new Variant(new String("2tester")));
		ds.setColumn(rowidx, colid2, new Variant(new String("2000-000-0000")));
		ds.setColumn(rowidx, colid4, bin_data);

		rowidx = ds.appendRow();
		ds.setColumn(rowidx, colid1, new Variant(new String("3tester@mail.example")));
		ds.setColumn(rowidx, colid3, new Variant(new String("3tester")));
		ds.setColumn(rowidx, colid2, new Variant(new String("3000-000-0000")));
		ds.setColumn(rowidx, colid4, bin_data);

		// Update mode is switched on only after the three rows are appended. The edit to the
		// second row (rowidx - 1) is therefore the only change made while it is on.
		ds.setUpdate(true);    
		ds.setColumn(rowidx-1, colid1, new Variant(new String("updated_email")));

		VariableList vl = new VariableList();
		DatasetList dl = new DatasetList();
		
		vl.addStr("VAR1", "VAR1_VALUE");
		vl.addStr("VAR2", "VAR2_VALUE");
		vl.addStr("VAR3", "VAR3_VALUE");
		// The dataset is stored under its own id, "output".
		dl.addDataset(ds.getDataSetID(),ds);
		
		PlatformData platformData = new PlatformData(vl, dl, "utf-8");
		System.out.println(platformData.toString());
		
		// The directory must already exist, otherwise FileOutputStream throws
		// FileNotFoundException, which main passes on as an IOException.
		File outfile = new File("D:\\TMP\\java_output.xml");
		FileOutputStream fostream = new FileOutputStream(outfile);
		// 3 = XML encoding
		PlatformResponse platform = new PlatformResponse(fostream, 3);
		platform.sendData(vl, dl);
		fostream.flush();
		fostream.close();
		
		System.out.println("program terminated...");
	}
}

/*
 * Builds a small sample PlatformData, writes it to a file through PlatformResponse, reads the same
 * file back through PlatformRequest and prints the loaded contents, timing each phase. In main,
 * control runs makeTestData, then save_bin_test → save_file → writeToOutputStream, then
 * load_bin_test → load_file → readFromInputStream. Every stream uses DEFAULT_CHARSET. Because each
 * input file name equals its output file name, a save followed by a load of the same kind reads
 * back exactly what was just written.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.ElapsedTime;
import com.alvavia.platform.util.PlatformHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TestMain {
	/**
	 * Test-level selectors for the output format, translated into PlatformResponse method codes in
	 * writeToOutputStream.
	 */
	public final static int STREAM_METHOD_XML = 0;
	public final static int STREAM_METHOD_BIN = 1;
	public final static int STREAM_METHOD_LZSS = 2;
	public final static int STREAM_METHOD_ZLIB = 3;
	public final static String DEFAULT_CHARSET = "utf-8";
	
	/**
	 * Paths are relative to the working directory, and each input/output pair names the same file,
	 * so the round trip in main needs no copying.
	 */
	public final static String INPUT_XML_FILE_NAME = "." + PlatformHelper.separator + "test_file.xml";
	public final static String OUTPUT_XML_FILE_NAME = "." + PlatformHelper.separator + "test_file.xml";
	public final static String INPUT_BIN_FILE_NAME = "." + PlatformHelper.separator + "test_file.bin";
	public final static String OUTPUT_BIN_FILE_NAME = "." + PlatformHelper.separator + "test_file.bin";

	/**
	 * The flag goes unchanged to readData, which picks the parsing format; the caller must pass
	 * the flag matching how the file was written.
	 */
	public static PlatformData readFromInputStream(InputStream in, boolean bXml) throws IOException {
		PlatformRequest req = new PlatformRequest(in, DEFAULT_CHARSET);
		req.readData(bXml);
		return req.getPlatformData();
	}
	
	public static void writeToOutputStream(OutputStream out, PlatformData data, int streamMethod) throws IOException {
		// map the test's stream method to the PlatformResponse method code
		int method;
		// The default label shares the XML case, so any unknown selector, e.g. 7, is written with
		// method 3. BIN and LZSS both map to method 1 and differ only in the disableCompress step
		// below.
		switch(streamMethod) {
			default:
			case STREAM_METHOD_XML : method = 3; break;
			case STREAM_METHOD_BIN : method = 1; break;
			case STREAM_METHOD_LZSS : method = 1; break;
			case STREAM_METHOD_ZLIB : method = 2; break;
		}
		PlatformResponse res = new PlatformResponse(out, method, DEFAULT_CHARSET);
		
		// Only the BIN selector turns compression off; LZSS keeps PlatformResponse's default
		// compression setting with the same method code.
		if( streamMethod == STREAM_METHOD_BIN ) res.disableCompress();
		res.sendData(data);
	}
	
	/**
	 * The file must exist, or FileInputStream throws FileNotFoundException before any parsing.
	 */
	public static PlatformData load_file(String filename, boolean bXml) throws IOException {
		File file = new File(filename);
		
		FileInputStream fistream = new FileInputStream(file);
		return readFromInputStream(fistream, bXml);
	}
	
	/**
	 * FileOutputStream creates the file or truncates an existing one before the data is written.
	 */
	public static void save_file(String filename, PlatformData data, int streamMethod) throws IOException {
		File file = new File(filename);
		
		FileOutputStream fostream = new FileOutputStream(file);
		writeToOutputStream(fostream, data, streamMethod);
	}
	
	public static PlatformData load_xml_test() throws IOException {
		return load_file(INPUT_XML_FILE_NAME, true);
	}
	
	public static void save_xml_test(PlatformData data) throws IOException {
		save_file(OUTPUT_XML_FILE_NAME, data, STREAM_METHOD_XML);
	}
	
	public static PlatformData load_bin_test() throws IOException {
		return load_file(INPUT_BIN_FILE_NAME, false);
	}
	
	public static void save_bin_test(PlatformData data, int streamMethod) throws IOException {
		save_file(OUTPUT_BIN_FILE_NAME, data, streamMethod);
	}
	
	public static PlatformData makeTestData() {
		PlatformData data = new PlatformData(DEFAULT_CHARSET);
		data.getVariableList();
		DatasetList dl = data.getDatasetList();
		
		// The dataset is built under the name "SAMPLE" but registered in the list under "sample"
		// below.
		Dataset dsSample = new Dataset("SAMPLE", DEFAULT_CHARSET);

		// All ten columns are added with the same type argument and size 255.
		dsSample.addColumn("COL0", (short) 1, 255); 
		dsSample.addColumn("COL1", (short) 1, 255);
		dsSample.addColumn("COL2", (short) 1, 255);
		dsSample.addColumn("COL3", (short) 1, 255);
		dsSample.addColumn("COL4", (short) 1, 255);
		dsSample.addColumn("COL5", (short) 1, 255);
		dsSample.addColumn("COL6", (short) 1, 255);
		dsSample.addColumn("COL7", (short) 1, 255);
		dsSample.addColumn("COL8", (short) 1, 255);
		dsSample.addColumn("COL9", (short) 1, 255);
		
    	// Appends three rows; appendRow returns the new row's index, which addresses that row's
    	// cells. Each cell gets its column ID, an underscore and the row index, so if column 3's
    	// ID is "COL3", row 2 holds "COL3_2".
    	for( int i = 0; i < 3; i++) {
        	int cr = dsSample.appendRow();
        	for( int j = 0; j < dsSample.getColumnCount(); j++) {
        		dsSample.setColumn(cr, dsSample.getColumnID(j), new Variant(dsSample.getColumnID(j) + "_" + i));
        	}
    	}
    	dl.addDataset("sample", dsSample);
    	return data;
	}
	
	public static void main(String[] argv) throws IOException {
		// One ElapsedTime is reused; each start/end pair brackets a single phase, and its text is
		// printed before the next start.
		ElapsedTime et = new ElapsedTime();
		et.start();
		PlatformData data = makeTestData();
		et.end();
		System.out.println(">>> make (" + et.toString() + ")");
		
		et.start();
		// Saving with the BIN selector means method 1 with compression disabled, and load_bin_test
		// then reads with the XML flag false.
		save_bin_test(data, STREAM_METHOD_BIN);
		et.end();
		System.out.println(">>> save (" + et.toString() + ")");
		
		et.start();
		// The built data is replaced by what was read back, so the printed contents show the
		// result of the round trip.
		data = load_bin_test();
		et.end();
		System.out.println("contents = [" + data.toString() + "]");
		System.out.println(">>> load (" + et.toString() + ")");
		System.out.println(">>> end ...");
	}
}

/*
 * Exercises the platform data layer end to end. Datasets and variable lists are built in memory,
 * written by the binary, LZSS, zlib and XML writers, read back through PlatformRequest and
 * compared field by field. captureMain swaps System.out around a command-line main so its printed
 * XML can be searched. roundTrip pairs each stream method with the compress method the reader must
 * report for it. Other tests cover row states and original values in both formats, XML records
 * matched by element name, and the ZipTest file compressor with its CRC check, with written files
 * deleted in finally blocks.
 */
package com.alvavia.platform;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;
import java.util.Random;

import org.junit.Test;

import com.alvavia.platform.data.Currency;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.test.JavaApiDatasetTest;
import com.alvavia.platform.test.TestMain;
import com.alvavia.platform.test.ZipTest;

public class PlatformDataTest {

	/**
	 * Runs main with System.out pointed at an in-memory buffer and returns what it printed. The
	 * finally restores the previous stream even when main throws, so later tests still print to
	 * the console. The true argument turns on autoflush so printed lines reach the buffer.
	 */
	private static String captureMain(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void datasetAndVariablesAsXml() throws Exception {
		// The test expects JavaApiDatasetTest.main to write its XML to this path as well as
		// printing it; the file is read below and removed in finally.
		File written = new File("D:\\TMP\\java_output.xml");
		String out = captureMain(() -> {
			try {
				// main declares checked exceptions and Runnable cannot, so they are wrapped in
				// RuntimeException and still fail the test.
				JavaApiDatasetTest.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		try {
			assertTrue(out, out.contains("<param id=\"VAR1\" type=\"STRING\">VAR1_VALUE</param>"));
			assertTrue(out, out.contains("<column id=\"CONST_COL\" type=\"STRING\">const column value</column>"));
			assertTrue(out, out.contains("<colinfo id=\"DATA\" type=\"BLOB\" size=\"255\"/>"));
			assertTrue(out, out.contains("<EMAIL>updated_email</EMAIL>"));
			assertTrue(out, out.contains("<PHONE>000-000-0000</PHONE>"));
			// 바이너리 컬럼은 Base64 로 쓴다
			assertTrue(out, out.contains("<DATA>YmluYXJ5IGRhdGEgY29udGVudHMuLi"));
			assertTrue(new String(Files.readAllBytes(written.toPath()), "utf-8").contains("<EMAIL>3tester@mail.example</EMAIL>"));
		} finally {
			written.delete();
		}
	}

	/**
	 * Writes data with the given stream method through TestMain, then parses the bytes as UTF-8
	 * with PlatformRequest. It asserts the compress method the reader detected before returning
	 * the decoded data. receiveData is called first so both getters see the parsed stream.
	 */
	private static PlatformData roundTrip(PlatformData data, int streamMethod, int expectedCompress) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TestMain.writeToOutputStream(out, data, streamMethod);
		PlatformRequest req = new PlatformRequest(new ByteArrayInputStream(out.toByteArray()), "utf-8");
		req.receiveData();
		assertEquals(expectedCompress, req.getCompressMethod());
		return req.getPlatformData();
	}

	@Test
	public void binaryRoundTripUncompressedLzssAndZlib() throws Exception {
		// Starts from TestMain's sample data, whose dataset "sample" is checked below, and adds a
		// dataset with a non-ASCII id that must survive every format.
		PlatformData data = TestMain.makeTestData();
		Dataset ds = new Dataset("형식", "utf-8");
		data.getDatasetList().addDataset("형식", ds);
		ds.addColumn("NUM", (short) 2, 4);
		ds.addColumn("AMT", (short) 5, 8);
		ds.addColumn("DT", (short) 8, 8);
		// Two rows are appended but only row 1 is filled, so row 0 checks that an unset integer
		// column comes back as null rather than zero.
		ds.appendRow();
		ds.appendRow();
		ds.setColumn(1, "NUM", 42);
		ds.setColumn(1, "AMT", new Currency("1234.5678"));
		// The assertion below compares whole seconds, so a format that keeps only second precision
		// still passes.
		Date when = new Date(1700000000000L);
		ds.setColumn(1, "DT", when);
		VariableList vl = data.getVariableList();
		// The value carries XML special characters and a newline, so the XML writer's escaping and
		// the reader's unescaping are both exercised; BIN includes the bytes 0 and 0xff.
		vl.addVariable("글", "값 <&>\n둘째 줄");
		vl.addVariable("N", 7);
		vl.addVariable("BIN", new byte[] {0, 1, (byte) 0xff});

		// Each pair is a TestMain stream method and the compress method PlatformRequest must
		// report after reading it: binary 0, LZSS 1, zlib 2, XML 3.
		int[][] methods = { {TestMain.STREAM_METHOD_BIN, 0}, {TestMain.STREAM_METHOD_LZSS, 1}, {TestMain.STREAM_METHOD_ZLIB, 2}, {TestMain.STREAM_METHOD_XML, 3} };
		for (int[] m : methods) {
			PlatformData back = roundTrip(data, m[0], m[1]);
			Dataset sample = back.getDatasetList().getDataset("sample");
			// The row count of 3 and COL9_2 at row 2 come from makeTestData, proving the existing
			// dataset survives alongside the added one.
			assertEquals(3, sample.getRowCount());
			assertEquals("COL9_2", sample.getColumnAsString(2, "COL9"));
			Dataset bds = back.getDatasetList().getDataset("형식");
			assertEquals(Integer.valueOf(42), bds.getColumnAsInteger(1, "NUM"));
			assertNull(bds.getColumnAsInteger(0, "NUM"));
			assertEquals(new Currency("1234.5678"), bds.getColumnAsCurrency(1, "AMT"));
			assertEquals(when.getTime() / 1000, bds.getColumnAsDate(1, "DT").getTime() / 1000);
			assertEquals("값 <&>\n둘째 줄", back.getVariableList().getValueAsString("글"));
			assertEquals(Integer.valueOf(7), back.getVariableList().getValueAsInteger("N"));
			assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, back.getVariableList().getValueAsByteArray("BIN"));
		}
	}

	@Test
	public void testMainWritesAndReadsItsFile() throws Exception {
		// TestMain.main writes this binary file and prints XML; the file is removed in finally
		// whether or not main succeeds.
		File file = new File(TestMain.OUTPUT_BIN_FILE_NAME);
		try {
			String out = captureMain(() -> {
				try {
					TestMain.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertTrue(file.exists());
			assertTrue(out, out.contains("<COL5>COL5_1</COL5>"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void xmlRoundTripKeepsRowTypesAndOriginals() throws Exception {
		Dataset ds = new Dataset("ds", "utf-8");
		ds.addColumn("ID", (short) 2, 4);
		ds.addColumn("NAME", (short) 1, 20);
		// The four rows are added before setUpdate(true), so they start as normal rows and only
		// the edits after it are tracked.
		for (int i = 0; i < 4; i++) {
			int r = ds.appendRow();
			ds.setColumn(r, "ID", i);
			ds.setColumn(r, "NAME", "n" + i);
		}
		ds.setUpdate(true);
		ds.setColumn(1, "NAME", "n1");         // 같은 값이면 바뀌지 않는다
		assertEquals(Dataset.CY_ROWTYPE_NORMAL, ds.getRowType(1));
		ds.setColumn(1, "NAME", "changed");
		ds.setColumn(1, "NAME", "n1");         // 원래 값으로 되돌리면 수정이 아니다
		assertEquals(Dataset.CY_ROWTYPE_NORMAL, ds.getRowType(1));
		// Trace: row 1 becomes an update holding the original n1. Deleting row 2 (n2) moves it to
		// the delete list and shifts old row 3 to index 2. The appended row lands at index 3 as an
		// insert.
		ds.setColumn(1, "NAME", "changed");
		ds.deleteRow(2);
		int r = ds.appendRow();
		ds.setColumn(r, "NAME", "new");        // ID 는 null

		VariableList vl = new VariableList();
		vl.addVariable("V", "v");
		vl.addVariable("datatype", new byte[] {1, 2});
		DatasetList dl = new DatasetList();
		dl.addDataset("ds", ds);

		// The document is assembled by hand: a root element around the variable list and the
		// dataset list written with DATASET_SAVE_ALL, whose output carries the original values and
		// deleted rows read back below.
		StringWriter xml = new StringWriter();
		PrintWriter writer = new PrintWriter(xml);
		writer.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		writer.println("<root>");
		vl.writeTo(writer);
		dl.writeTo(writer, "utf-8", Dataset.DATASET_SAVE_ALL);
		writer.println("</root>");
		writer.flush();

		PlatformRequest req = new PlatformRequest(new ByteArrayInputStream(xml.toString().getBytes("utf-8")), "utf-8");
		req.receiveData();
		// 3 is the compress method reported for XML input, as in the roundTrip pairs.
		assertEquals(3, req.getCompressMethod());
		assertEquals("v", req.getVariableList().getValueAsString("V"));
		assertArrayEquals(new byte[] {1, 2}, req.getVariableList().getValueAsByteArray("datatype"));
		Dataset back = req.getDatasetList().getDataset("ds");
		assertEquals(ds.getRowCount(), back.getRowCount());
		assertEquals("update", back.getRowStatus(1));
		assertEquals("changed", back.getColumnAsString(1, "NAME"));
		assertEquals("n1", back.getOrgColumn(1, "NAME").getString());
		assertEquals("insert", back.getRowStatus(3));
		// The inserted row never had ID set, so it reads back as an empty variant.
		assertTrue(back.getColumn(3, "ID").isEmpty());
		assertEquals(1, back.getDeleteRowCount());
		assertEquals("n2", back.getDeleteColumn(0, "NAME").getString());

		// DATASET_SAVE_UPDATE 는 추가/수정된 행만 쓴다
		StringWriter upd = new StringWriter();
		PrintWriter uw = new PrintWriter(upd);
		ds.writeTo(uw, Dataset.DATASET_SAVE_UPDATE);
		uw.flush();
		// n0 belongs to an untouched normal row, so the update-only output must not contain it.
		assertFalse(upd.toString(), upd.toString().contains("<NAME>n0</NAME>"));
		assertTrue(upd.toString().contains("<NAME>changed</NAME>"));
	}

	/**
	 * Writes one dataset in the binary format at DATASET_VERSION with the given save method and
	 * reads it into a fresh Dataset, without the request envelope that roundTrip uses.
	 */
	private static Dataset binaryRoundTrip(Dataset ds, short method) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ds.writeTo(new DataOutputStream(out), Dataset.DATASET_VERSION, method);
		Dataset back = new Dataset();
		back.readFrom(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		return back;
	}

	@Test
	public void binaryKeepsRowStatesOriginalsAndDeletes() throws Exception {
		// The value café puts a non-ASCII character through the single-byte cp1252 charset given
		// to the dataset.
		Dataset ds = new Dataset("ds", "cp1252");
		ds.addColumn("NAME", (short) 1, 20);
		for (String name : new String[] {"café", "b", "c"}) {
			ds.setColumn(ds.appendRow(), "NAME", name);
		}
		ds.setUpdate(true);
		// With tracking on, row 2 (c) goes to the delete list and row 1 (b) becomes an update with
		// b as its original.
		ds.deleteRow(2);
		ds.setColumn(1, "NAME", "changed");

		Dataset all = binaryRoundTrip(ds, Dataset.DATASET_SAVE_ALL);
		assertEquals("café", all.getColumnAsString(0, "NAME"));
		assertEquals("b", all.getOrgColumn(1, "NAME").getString());
		assertEquals(1, all.getDeleteRowCount());

		binaryRoundTrip(ds, Dataset.DATASET_SAVE_NORMAL);
		assertEquals("update", ds.getRowStatus(1));   // 보내도 상태는 남는다

		// Setting row 1 back to b makes it a normal row again, so DATASET_SAVE_UPDATE writes no
		// rows and only the deleted c.
		ds.setColumn(1, "NAME", "b");
		Dataset deletes = binaryRoundTrip(ds, Dataset.DATASET_SAVE_UPDATE);
		assertEquals(0, deletes.getRowCount());
		assertEquals("c", deletes.getDeleteColumn(0, "NAME").getString());
	}

	@Test
	public void xmlRecordColumnsAreMatchedByName() throws Exception {
		// The record lists B before A, so the reader must assign values by element name, not by
		// colinfo order.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n\t<params>\n\t</params>\n"
			+ "\t<dataset id=\"d\">\n\t\t<colinfo id=\"A\" type=\"STRING\" size=\"5\"/>\n\t\t<colinfo id=\"B\" type=\"INT\" size=\"4\"/>\n"
			+ "\t\t<record>\n\t\t\t<B>5</B>\n\t\t\t<A>x</A>\n\t\t</record>\n\t</dataset>\n</root>\n";
		PlatformRequest req = new PlatformRequest(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
		req.receiveData();
		Dataset ds = req.getDatasetList().getDataset("d");
		assertEquals("x", ds.getColumnAsString(0, "A"));
		assertEquals(Integer.valueOf(5), ds.getColumnAsInteger(0, "B"));
	}

	@Test
	public void zipTestCompressesAndRestoresAFile() throws Exception {
		File dir = Files.createTempDirectory("lzss").toFile();
		File in = new File(dir, "input.txt");
		StringBuilder sb = new StringBuilder();
		// A fixed seed gives the same 20000 repetitive "line N" tokens on every run, repetitive
		// enough that the packed file must be under half the original size.
		Random random = new Random(1);
		for (int i = 0; i < 20000; i++) {
			sb.append("line ").append(random.nextInt(100)).append(i % 7 == 0 ? "\n" : " ");
		}
		byte[] original = sb.toString().getBytes("utf-8");
		Files.write(in.toPath(), original);
		File packed = new File(dir, "output");
		File restored = new File(dir, "output.txt");
		ZipTest.compress(in.getPath(), packed.getPath());
		assertTrue(packed.length() < original.length / 2);
		ZipTest.decompress(packed.getPath(), restored.getPath());
		assertArrayEquals(original, Files.readAllBytes(restored.toPath()));

		// CRC 가 맞지 않으면 풀지 않는다
		byte[] broken = Files.readAllBytes(packed.toPath());
		// Flipping the low bit of the last byte corrupts the packed data, and decompress must then
		// leave no content; File.length is 0 also when the output file does not exist.
		broken[broken.length - 1] ^= 1;
		Files.write(packed.toPath(), broken);
		restored.delete();
		ZipTest.decompress(packed.getPath(), restored.getPath());
		assertEquals(0, restored.length());
	}
}

/*
 * Posts requests to test servlets through WebApp.Client and checks the PlatformRequest each reply
 * becomes. The IN servlet answers in the compress method the request used, with ErrorCode 0 and
 * ErrorMsg OK. OUT generates as many variables, datasets and rows as V_CNT, D_CNT and R_CNT ask
 * for, plus two more variables. INOUT echoes what it receives. The FR test parses the raw binary
 * reply by hand: a header, a first block of ten rows, then row chunks ended by a zero count.
 */
package com.alvavia.platform.test;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;
import com.solsalor.fw.web.WebApp;

/**
 * 웹 어플리케이션에 올라간 플랫폼 API 테스트 서블릿
 */
public class JAPITestServletsTest {

	private final WebApp.Client client = new WebApp.Client();

	@Test
	public void inAnswersOkInTheRequestFormat() throws Exception {
		// Covers LZSS, zlib, XML and uncompressed binary, using the compress method codes
		// PlatformRequest reports.
		for (int method : new int[] {1, 2, 3, 0}) {
			VariableList vl = new VariableList();
			vl.addVariable("A", "a");
			PlatformRequest answer = client.post("/test/JAPITest_IN", vl, null, method);
			assertEquals(method, answer.getCompressMethod());
			assertEquals(Integer.valueOf(0), answer.getVariableList().getValueAsInteger("ErrorCode"));
			assertEquals("OK", answer.getVariableList().getValueAsString("ErrorMsg"));
		}
	}

	@Test
	public void outSendsTheAskedVariablesDatasetsAndRows() throws Exception {
		VariableList vl = new VariableList();
		vl.addVariable("V_CNT", 4);
		vl.addVariable("D_CNT", 2);
		vl.addVariable("R_CNT", 3);
		PlatformRequest answer = client.post("/test/JAPITest_OUT", vl, null, 1);
		// Four requested variables plus the two the servlet always adds.
		assertEquals(4 + 2, answer.getVariableList().size());
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ3", answer.getVariableList().getValueAsString("VAR3"));
		assertEquals(2, answer.getDatasetList().size());
		// Datasets are named output0, output1 and so on, so output1 is the second of the two
		// requested.
		Dataset ds = answer.getDatasetList().getDataset("output1");
		assertEquals(3, ds.getRowCount());
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ1", ds.getColumnAsString(2, "COL9"));

		// 개수를 주지 않으면 기본값 (변수 30, 데이터셋 1, 행 500)
		answer = client.post("/test/JAPITest_OUT", new VariableList(), null, 1);
		assertEquals(30 + 2, answer.getVariableList().size());
		assertEquals(1, answer.getDatasetList().size());
		assertEquals(500, answer.getDatasetList().getDataset("output0").getRowCount());
	}

	@Test
	public void inOutEchoesVariablesAndDatasets() throws Exception {
		VariableList vl = new VariableList();
		vl.addVariable("NUM", 12);
		vl.addVariable("TXT", "가나다");
		Dataset ds = new Dataset("in", "utf-8");
		ds.addColumn("C", (short) 1, 10);
		ds.addColumn("N", (short) 4, 10);
		ds.setColumn(ds.appendRow(), "C", "x");
		// N holds 1.5 and must come back unchanged through the XML (method 3) request and reply.
		ds.setColumn(0, "N", 1.5);
		DatasetList dl = new DatasetList();
		dl.addDataset("in", ds);
		PlatformRequest answer = client.post("/test/JAPITest_INOUT", vl, dl, 3);
		assertEquals(Integer.valueOf(12), answer.getVariableList().getValueAsInteger("NUM"));
		assertEquals("가나다", answer.getVariableList().getValueAsString("TXT"));
		assertEquals(Integer.valueOf(0), answer.getVariableList().getValueAsInteger("ErrorCode"));
		Dataset back = answer.getDatasetList().getDataset("in");
		assertEquals("x", back.getColumnAsString(0, "C"));
		assertEquals(Double.valueOf(1.5), back.getColumnAsDouble(0, "N"));
	}

	@Test
	public void firstRowResponseSendsTheFirstBlockThenAllRowsInChunks() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// An empty, uncompressed binary request body is built with PlatformResponse and posted
		// raw, so the reply can be read field by field instead of through PlatformRequest.
		new PlatformResponse(body, 0, "utf-8").sendData(new VariableList(), new DatasetList());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(client.send("/test/JAPITest_FR", body.toByteArray())));

		// The reply opens with BINARY_MARK and a zero short, then a variable list and a dataset
		// list whose count is the next int.
		assertEquals(PlatformResponse.BINARY_MARK, in.readShort());
		assertEquals(0, in.readShort());
		new VariableList().readFrom(in, "utf-8");
		DatasetList first = new DatasetList();
		first.readFrom(in, "utf-8", in.readInt());
		Dataset ds = first.getDataset("output");
		assertEquals(10, ds.getRowCount());
		assertEquals("COL2_9", ds.getColumnAsString(9, "COL2"));

		int rows = 0;
		int chunks = 0;
		String lastCol1 = null;
		// Each later chunk starts with its row count, and a count of 0 ends the stream. Each row
		// gives its column count and two shorts skipped here, then one Variant per column. 10000
		// rows in 1000 chunks means ten rows per chunk.
		for (int count; (count = in.readInt()) != 0; chunks++) {
			for (int r = 0; r < count; r++, rows++) {
				int colSize = in.readShort();
				in.readShort();
				in.readShort();
				for (int c = 0; c < colSize; c++) {
					Variant var = new Variant();
					var.readFrom(in, "utf-8");
					if (c == 0) {
						lastCol1 = var.getString();
					}
				}
			}
		}
		assertEquals(10000, rows);
		assertEquals(1000, chunks);
		assertEquals("10009", lastCol1);
	}
}

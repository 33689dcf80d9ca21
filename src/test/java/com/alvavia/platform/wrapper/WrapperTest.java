/*
 * Drives the older MiXmlData and DataSetImpl API and the Codepage lookup. A MiXmlData built for a
 * response is filled with parameters and a dataset and serialized as XML and by two further
 * methods. A receiver built on a stub request reads each byte array back and must see the same
 * values. DataSetImpl is checked for range aggregates, column type names, update tracking and
 * delete counts.
 */
package com.alvavia.platform.wrapper;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.alvavia.platform.util.Codepage;

/**
 * 예전 API (MiXmlData, DataSetImpl) 와 코드페이지
 */
public class WrapperTest {

	/**
	 * The request is a dynamic proxy on which every method returns null, so the data reaches the
	 * receiver only through setBytes.
	 */
	private static MiXmlData receiver() throws Exception {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(WrapperTest.class.getClassLoader(),
			new Class[] {HttpServletRequest.class}, (proxy, method, args) -> null);
		return new MiXmlData(request);
	}

	@Test
	public void parametersAndDatasetsGoOutAsBytesAndComeBack() throws Exception {
		// A null response suffices because this object is only serialized to byte arrays.
		MiXmlData out = new MiXmlData((HttpServletResponse) null);
		out.setCodepage("utf-8");
		assertEquals(0, out.addParameterStr("name", "홍길동"));
		out.addParameterInt("count", 3);
		out.addParameterDbl("rate", 1.25);
		out.addParameterBin("bin", new byte[] {1, 2});
		DataSet ds = out.createDataSet("list");
		ds.addColumn("CD", (short) 1);
		ds.addColumn("AMT", (short) 2);
		int row = ds.addRow();
		ds.setColumnStr(row, "CD", "A");
		ds.setColumnInt(row, "AMT", 100);
		assertEquals(4, out.getParamCount());
		assertEquals(1, out.getDataSetCount());

		// The same content is serialized three ways: XML, then getBytesF after setMethod(2) and
		// after setMethod(1); each must decode identically.
		for (byte[] bytes : new byte[][] {out.getBytes("xml"), bytesIn(out, 2), bytesIn(out, 1)}) {
			MiXmlData in = receiver();
			in.setBytes(bytes);
			assertEquals(4, in.getParamCount());
			assertEquals("홍길동", in.getParameterStr("name"));
			assertEquals(3, in.getParameterInt("count"));
			assertEquals(1.25, in.getParameterDbl("rate"), 0);
			assertArrayEquals(new byte[] {1, 2}, in.getParameterBin("bin"));
			assertEquals("list", in.getDataSetID(0));
			DataSet back = in.getDataSet("list");
			assertEquals("A", back.getColumnStr(0, "CD"));
			assertEquals(100, back.getColumnInt(0, "AMT"));
			assertEquals(4, in.getParameterList().size());
		}
		assertTrue(new String(out.getBytes("xml"), "utf-8").startsWith("<?xml"));
	}

	/**
	 * setMethod is applied to the shared object before getBytesF, so the chosen method stays set
	 * on data afterwards.
	 */
	private static byte[] bytesIn(MiXmlData data, int method) {
		data.setMethod(method);
		return data.getBytesF();
	}

	@Test
	public void dataSetRowsTypedValuesAndAggregates() {
		DataSetImpl ds = new DataSetImpl();
		ds.setDataSetID("amounts");
		ds.addColumn("NM", (short) 1);
		ds.addColumn("AMT", (short) 4);
		String[] names = {"b", "d", "a", "c"};
		double[] amounts = {10, 40, 20.5, 5};
		for (int i = 0; i < names.length; i++) {
			int row = ds.addRow();
			ds.setColumnStr(row, "NM", names[i]);
			ds.setColumnDbl(row, "AMT", amounts[i]);
		}
		// End indexes are inclusive and -1 means the last row: rows 0..2 give 10 + 40 + 20.5 =
		// 70.5, all four give 75.5.
		assertEquals(75.5, ds.getSum("AMT", 0, -1), 0);
		assertEquals(70.5, ds.getSum("AMT", 0, 2), 0);
		assertEquals(75.5 / 4, ds.getAvg("AMT", 0, 3), 0);
		assertEquals(40, ds.getMax("AMT", 0, -1), 0);
		assertEquals(5, ds.getMin("AMT", 0, -1), 0);
		// Rows 2..3 hold 20.5 and 5, so the integer maximum is 20 with the fraction dropped.
		assertEquals(20, ds.getMaxInt("AMT", 2, 3));
		assertEquals(5, ds.getMinInt("AMT", 2, 3));
		// String max and min compare lexically over b, d, a, c, giving d and a.
		assertEquals("d", ds.getMaxStr("NM", 0, -1));
		assertEquals("a", ds.getMinStr("NM", 0, -1));
		assertEquals("DECIMAL", ds.getColType("AMT"));

		ds.setUpdate(true);
		ds.setColumnStr(2, "NM", "z");
		// Row 2 (a) was changed to z before row 0 was deleted, so it now sits at index 1, reports
		// update and keeps a as its original.
		ds.deleteRow(0);
		assertEquals("update", ds.getRowStatus(1));
		assertEquals("a", ds.getOrgColumnStr(1, "NM"));
		assertEquals(1, ds.getIndexByOrg(0));
		// getIndexByOrg returns -1 when no row matches the given index.
		assertEquals(-1, ds.getIndexByOrg(5));
		assertEquals(1, ds.getDelRowCount());
	}

	@Test
	public void codepageOfACharsetAndBack() {
		// Upper-case names are accepted, while codepageToCharset returns lower-case names: EUC-KR
		// gives 949 and 949 gives euc-kr.
		assertEquals(949, Codepage.charsetToCodepage("EUC-KR"));
		assertEquals("euc-kr", Codepage.codepageToCharset(949));
		assertEquals(65001, Codepage.charsetToCodepage("utf-8"));
		assertEquals("utf-8", Codepage.codepageToCharset(65001));
		assertFalse(Codepage.isSupportedCharset("no-such-charset"));
		assertFalse(Codepage.isSupportedCodepage(12345));
	}
}

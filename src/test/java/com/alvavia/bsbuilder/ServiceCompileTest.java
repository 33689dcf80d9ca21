/*
 * Saves service definitions through dbm_svc_save_svc, compiles them with dbm_svc_compile into
 * pages under /service/, and posts input rows to those pages. The single test runs its steps in
 * order against the TSVC_PAGE table. The Transaction page inserts rows, later pages update and
 * read them, and the row counts assume the earlier steps succeeded.
 */
package com.alvavia.bsbuilder;

import static com.alvavia.bsbuilder.DefaultServiceTest.call;
import static com.alvavia.bsbuilder.DefaultServiceTest.errorCode;
import static org.junit.Assert.*;

import org.junit.Test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.solsalor.fw.web.WebApp;

/**
 * dbm_svc_compile 이 만든 페이지를 웹 어플리케이션에서 실행한다.
 */
public class ServiceCompileTest {

	/**
	 * Builds a minimal service definition: the given class name, an input and an output dataset,
	 * an sql member variable holding the statement in CDATA, one function entry and a small source
	 * method.
	 */
	private static String serviceXml(String className, String sql) {
		return "<class2 classname=\"" + className + "\" update=\"NO\">"
			+ "<dataset id=\"input\" io=\"in\" reserved=\"YES\"/>"
			+ "<dataset id=\"output\" io=\"out\"/>"
			+ "<member_var><var id=\"sql\" type=\"Sql\"><![CDATA[" + sql + "]]></var></member_var>"
			+ "<member_func><function id=\"unused()\" state=\"RES_NOT_FUNC\"/></member_func>"
			+ "<source><![CDATA[int twice(int n) { return n * 2; }]]></source>"
			+ "</class2>";
	}

	/**
	 * Saving and compiling must both return 0 before the page is called.
	 */
	private static void compile(String name, String className, String sql) throws Exception {
		assertEquals(0, errorCode(call("dbm_svc_save_svc", new String[] {"name", "value"}, new Object[] {name, serviceXml(className, sql)}, null)));
		assertEquals(0, errorCode(call("dbm_svc_compile", new String[] {"SERVICENAME", "classname"}, new Object[] {name, className}, null)));
	}

	/**
	 * Every input column is a string of size 100. Each entry of rows appends one row, with values
	 * taken in column order.
	 */
	private static PlatformRequest run(String name, VariableList vl, String[] columns, String[][] rows) throws Exception {
		Dataset input = new Dataset("input", "utf-8");
		for (String col : columns) {
			input.addColumn(col, (short) 1, 100);
		}
		for (String[] values : rows) {
			int row = input.appendRow();
			for (int i = 0; i < columns.length; i++) {
				input.setColumn(row, columns[i], values[i]);
			}
		}
		DatasetList dl = new DatasetList();
		dl.addDataset("input", input);
		return new WebApp.Client().post("/service/" + name + ".jsp", vl, dl, 3);
	}

	@Test
	public void compiledPagesSelectAndWriteThroughTheDatabase() throws Exception {
		call("dbm_svc_exec_sql", new String[] {"SQLSTMT"}, new Object[] {"CREATE TABLE IF NOT EXISTS TSVC_PAGE ( ID INTEGER, NAME VARCHAR(20) )"}, null);
		call("dbm_svc_exec_sql", new String[] {"SQLSTMT"}, new Object[] {"DELETE FROM TSVC_PAGE"}, null);

		compile("svc_tx", "Transaction", "INSERT INTO TSVC_PAGE ( ID, NAME ) VALUES ( :ID, :NAME )");
		// Two input rows must give UpdateCount 2.
		PlatformRequest written = run("svc_tx", new VariableList(), new String[] {"ID", "NAME"}, new String[][] {{"1", "one"}, {"2", "two"}});
		assertEquals(Integer.valueOf(0), written.getVariableList().getValueAsInteger("ErrorCode"));
		assertEquals(Integer.valueOf(2), written.getVariableList().getValueAsInteger("UpdateCount"));

		compile("svc_one", "SimpleTransaction", "UPDATE TSVC_PAGE SET NAME = :NAME WHERE ID = :ID");
		// The result is not asserted here; the Select step below expects "zwei" for ID 2.
		run("svc_one", new VariableList(), new String[] {"ID", "NAME"}, new String[][] {{"2", "zwei"}});

		compile("svc_sel", "Select", "SELECT ID, NAME FROM TSVC_PAGE WHERE ID >= :minId ORDER BY ID");
		VariableList vl = new VariableList();
		vl.addVariable("minId", 1);
		// A single empty row gives one input row with no columns.
		Dataset out = run("svc_sel", vl, new String[0], new String[][] {{}}).getDatasetList().getDataset("output");
		assertEquals(2, out.getRowCount());
		assertEquals(Integer.valueOf(2), out.getColumnAsInteger(1, "ID"));
		assertEquals("zwei", out.getColumnAsString(1, "NAME"));

		compile("svc_simple", "SimpleSelect", "SELECT NAME FROM TSVC_PAGE WHERE ID = :ID");
		out = run("svc_simple", new VariableList(), new String[] {"ID"}, new String[][] {{"1"}}).getDatasetList().getDataset("output");
		assertEquals(1, out.getRowCount());
		assertEquals("one", out.getColumnAsString(0, "NAME"));

		// 실패한 Transaction 은 롤백된다
		PlatformRequest failed = run("svc_tx", new VariableList(), new String[] {"ID", "NAME"}, new String[][] {{"3", "three"}, {"x", "bad"}});
		assertEquals(Integer.valueOf(-1), failed.getVariableList().getValueAsInteger("ErrorCode"));
		assertEquals(2, run("svc_sel", vl, new String[0], new String[][] {{}}).getDatasetList().getDataset("output").getRowCount());

		compile("svc_free", "Free", "SELECT 1 FROM DUAL");
		// With no input rows, the answer must hold exactly one dataset, an empty "output".
		PlatformRequest free = run("svc_free", new VariableList(), new String[0], new String[0][]);
		assertEquals(1, free.getDatasetList().size());
		assertEquals(0, free.getDatasetList().getDataset("output").getRowCount());
	}
}

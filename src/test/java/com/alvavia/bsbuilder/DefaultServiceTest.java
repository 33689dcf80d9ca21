/*
 * Drives the web application's /DefaultService path through WebApp.Client. Each call chooses the
 * operation with the service_id variable, and results are read from the ErrorCode variable and the
 * "output" dataset. The tests share database state: tables are created if missing and cleared
 * where counts matter. ServiceCompileTest reuses the call and errorCode helpers.
 */
package com.alvavia.bsbuilder;

import static org.junit.Assert.*;

import org.junit.Test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.solsalor.fw.web.WebApp;

/**
 * 웹 어플리케이션의 서비스 빌더 서버(DefaultService)
 */
public class DefaultServiceTest {

	/**
	 * Builds a one-row "input" dataset with one column per name, sets the values in column order
	 * and posts it with the variables. values must have at least as many entries as columns.
	 */
	static PlatformRequest call(String serviceId, String[] columns, Object[] values, VariableList vl) throws Exception {
		if (vl == null) {
			vl = new VariableList();
		}
		// A null service id leaves the variable out, which the no-service-id error test relies on.
		if (serviceId != null) {
			vl.addVariable("service_id", serviceId);
		}
		Dataset input = new Dataset("input", "utf-8");
		for (String col : columns) {
			input.addColumn(col, (short) 1, 4000);
		}
		int row = input.appendRow();
		for (int i = 0; i < columns.length; i++) {
			// Every value is sent as text through String.valueOf, so a null becomes "null".
			input.setColumn(row, columns[i], String.valueOf(values[i]));
		}
		DatasetList dl = new DatasetList();
		dl.addDataset("input", input);
		return new WebApp.Client().post("/DefaultService", vl, dl, 2);
	}

	/**
	 * Throws NullPointerException if the answer has no ErrorCode variable.
	 */
	static int errorCode(PlatformRequest answer) {
		return answer.getVariableList().getValueAsInteger("ErrorCode").intValue();
	}

	static Dataset output(PlatformRequest answer) {
		return answer.getDatasetList().getDataset("output");
	}

	/**
	 * Linear scan over all rows. A null cell never matches, because the lookup value is the
	 * receiver of equals.
	 */
	private static boolean contains(Dataset ds, String column, String value) {
		for (int i = 0; i < ds.getRowCount(); i++) {
			if (value.equals(ds.getColumnAsString(i, column))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void serviceFilesAreSavedLoadedListedAndDeleted() throws Exception {
		String xml = "<class2 classname=\"Free\"/>";
		assertEquals(0, errorCode(call("dbm_svc_save_svc", new String[] {"name", "value"}, new Object[] {"svc_files", xml}, null)));

		PlatformRequest loaded = call("dbm_svc_load_svc", new String[] {"name"}, new Object[] {"svc_files"}, null);
		assertEquals(0, errorCode(loaded));
		// The saved XML comes back as bytes in the value column and must decode to exactly the
		// same text.
		assertEquals(xml, new String(output(loaded).getColumnAsByteArray(0, "value"), "utf-8"));

		// The list names the stored file with an ".xml" suffix.
		assertTrue(contains(output(call("dbm_svc_get_svclist", new String[0], new Object[0], null)), "name", "svc_files.xml"));

		assertEquals(0, errorCode(call("dbm_svc_delete_svc", new String[] {"name"}, new Object[] {"svc_files"}, null)));
		assertFalse(contains(output(call("dbm_svc_get_svclist", new String[0], new Object[0], null)), "name", "svc_files.xml"));
		// Loading after the delete must fail with code -100.
		assertEquals(-100, errorCode(call("dbm_svc_load_svc", new String[] {"name"}, new Object[] {"svc_files"}, null)));
	}

	@Test
	public void tablesIndexesAndColumnsOfTheDatabase() throws Exception {
		assertTrue(contains(output(call("dbm_svc_get_tablelist", new String[0], new Object[0], null)), "TABLE_NAME", "CT_SQL_INFO"));

		Dataset idx = output(call("dbm_svc_get_idxlist", new String[] {"TBLNAME"}, new Object[] {"CT_SQL_INFO"}, null));
		assertTrue(contains(idx, "COL_NAME", "BC_NO"));
		assertTrue(contains(idx, "COL_NAME", "SQL_ODR"));

		Dataset cols = output(call("dbm_svc_get_collist", new String[] {"TBLNAME"}, new Object[] {"CT_SQL_INFO"}, null));
		assertTrue(contains(cols, "COL_NAME", "SQL_STMT"));
		assertTrue(contains(cols, "COL_TYPE", "INTEGER"));
	}

	@Test
	public void executeSqlBindsVariablesAndInputColumns() throws Exception {
		// minId is an input column, not a variable, yet the SELECT below binds it as :minId next
		// to the variable :name.
		String[] sqlCol = {"SQLSTMT", "minId"};
		// Setup calls; their results are not checked.
		call("dbm_svc_exec_sql", sqlCol, new Object[] {"CREATE TABLE IF NOT EXISTS TSVC_ITEM ( ID INTEGER, NAME VARCHAR(20) )", "0"}, null);
		call("dbm_svc_exec_sql", sqlCol, new Object[] {"DELETE FROM TSVC_ITEM", "0"}, null);

		VariableList vl = new VariableList();
		vl.addVariable("id", 7);
		vl.addVariable("name", "seven");
		assertEquals(0, errorCode(call("dbm_svc_exec_sql", sqlCol, new Object[] {"INSERT INTO TSVC_ITEM ( ID, NAME ) VALUES ( :id, :name )", "0"}, vl)));

		vl = new VariableList();
		vl.addVariable("name", "seven");
		// minId "5" keeps the row with ID 7.
		PlatformRequest answer = call("dbm_svc_exec_sql", sqlCol, new Object[] {"SELECT ID, NAME FROM TSVC_ITEM WHERE NAME = :name AND ID > :minId", "5"}, vl);
		assertEquals(0, errorCode(answer));
		assertEquals(1, output(answer).getRowCount());
		assertEquals("7", output(answer).getColumnAsString(0, "ID"));
		// With minId "7", the condition ID > 7 excludes the only row.
		assertEquals(0, output(call("dbm_svc_exec_sql", sqlCol, new Object[] {"SELECT ID FROM TSVC_ITEM WHERE ID > :minId", "7"}, null)).getRowCount());
	}

	@Test
	public void executeDatasetRunsTheSqlForEachInputRowInOneTransaction() throws Exception {
		String[] sqlCol = {"SQLSTMT"};
		call("dbm_svc_exec_sql", sqlCol, new Object[] {"CREATE TABLE IF NOT EXISTS TSVC_ROW ( ID INTEGER PRIMARY KEY, NAME VARCHAR(20) )"}, null);
		VariableList vl = new VariableList();
		// Set here rather than through call, because this input needs two rows.
		vl.addVariable("service_id", "dbm_svc_exec_dataset");
		vl.addVariable("name", "row");
		Dataset input = new Dataset("input", "utf-8");
		input.addColumn("SQLSTMT", (short) 1, 4000);
		input.addColumn("ID", (short) 1, 10);
		// Only the first row carries SQLSTMT, yet the test expects both rows inserted with the
		// shared name variable.
		input.setColumn(input.appendRow(), "SQLSTMT", "INSERT INTO TSVC_ROW ( ID, NAME ) VALUES ( :id, :name )");
		input.setColumn(0, "ID", "1");
		input.setColumn(input.appendRow(), "ID", "2");
		DatasetList dl = new DatasetList();
		dl.addDataset("input", input);
		assertEquals(0, errorCode(new WebApp.Client().post("/DefaultService", vl, dl, 2)));

		// 두 번째 행의 키가 겹치면 두 행 모두 쓰지 않는다
		input.setColumn(0, "ID", "3");
		// Row 0 now has ID 3 and row 1 still has ID 2, which repeats the primary key. The call
		// must return -100, and the query below must still find only IDs 1 and 2, so ID 3 was not
		// kept.
		assertEquals(-100, errorCode(new WebApp.Client().post("/DefaultService", vl, dl, 2)));
		Dataset rows = output(call("dbm_svc_exec_sql", sqlCol, new Object[] {"SELECT ID, NAME FROM TSVC_ROW ORDER BY ID"}, null));
		assertEquals(2, rows.getRowCount());
		assertEquals("2", rows.getColumnAsString(1, "ID"));
		assertEquals("row", rows.getColumnAsString(1, "NAME"));
	}

	@Test
	public void serviceDatasetGetsItsColumnsFromTheServiceFile() throws Exception {
		// 들여 쓴 CDATA 앞뒤의 공백은 값이 아니다
		String xml = "<class2 classname=\"Select\"><dataset id=\"out\"><column id=\"K\" type=\"INT\">\n\t<![CDATA[3]]>\n</column>"
			+ "<colinfo id=\"A\" type=\"STRING\" size=\"10\"/><colinfo id=\"B\" type=\"DECIMAL\" size=\"8\"/></dataset>"
			+ "<member_var><var id=\"sql\" type=\"Sql\">\n\t<![CDATA[SELECT 1]]>\n</var></member_var>"
			+ "<source>\n\t<![CDATA[int one() { return 1; }]]>\n</source></class2>";
		ServiceInfo info = ServiceInfo.parse(new java.io.ByteArrayInputStream(xml.getBytes("utf-8")));
		// The expected column count of 3 is the K column plus the A and B colinfo entries.
		Dataset ds = info.getServiceDataset(0).createDataset();
		assertEquals(3, ds.getColumnCount());
		assertEquals(4, ds.getColumnInfo(1).getColumnType());
		// K comes from indented CDATA, so the expected 3 shows that the surrounding whitespace is
		// dropped.
		assertEquals(Integer.valueOf(3), ds.getConstColumn("K").getInteger());
		assertEquals("SELECT 1", info.getServiceVariable(0).getValue().getString());
		assertEquals("int one() { return 1; }", info.getSource());
	}

	@Test
	public void errorsWithoutServiceIdAndForFailingSql() throws Exception {
		// A call without service_id gives -200.
		assertEquals(-200, errorCode(call(null, new String[0], new Object[0], null)));
		PlatformRequest failed = call("dbm_svc_exec_sql", new String[] {"SQLSTMT"}, new Object[] {"SELECT * FROM NO_SUCH_TABLE"}, null);
		assertEquals(-100, errorCode(failed));
		// The error message must name the missing table.
		assertTrue(failed.getVariableList().getValueAsString("ErrorMsg").contains("NO_SUCH_TABLE"));
	}
}

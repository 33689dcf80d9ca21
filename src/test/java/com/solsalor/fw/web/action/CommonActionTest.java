/*
 * Exercises the common action endpoint, file upload and file download as a logged-in user. Each
 * test gets a fresh client that logs in as U0001 in the @Before step, and that user's login row is
 * deleted in @After. Requests go through call, which packs name/value variables and at most one
 * dataset into a post to /common.do, with the method name in the query string. Results are checked
 * in two ways: from the answer's variables and datasets, and straight from the database through
 * the shared sql and count helpers.
 */
package com.solsalor.fw.web.action;

import static com.solsalor.fw.web.login.LoginTest.error;
import static com.solsalor.fw.web.login.LoginTest.login;
import static com.solsalor.fw.web.login.LoginTest.sql;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.web.WebApp;

/**
 * 로그인한 사용자로 CommonAction 의 메소드들과 파일 업로드/다운로드를 부른다.
 */
public class CommonActionTest {

	/**
	 * Client whose cookie carries the logged-in session; it is replaced before each test, so every
	 * test posts with its own session.
	 */
	private WebApp.Client client;

	@Before
	public void logIn() throws Exception {
		client = new WebApp.Client();
		// The login must answer ErrorCode "0". Otherwise every test in the class stops here
		// instead of failing later with a session refusal.
		assertEquals("0", login(client, "U0001", "pass1234").getVariableList().getValueAsString("ErrorCode"));
	}

	@After
	public void logOut() {
		// Deletes the login row that logIn created, so the table is left without a login for
		// U0001.
		sql("DELETE FROM CBSCOMM.CT_LOGIN WHERE USER_NO = 'U0001'", true);
	}

	/** method 를 부르고, 데이터셋(columns / values, columns 개수씩 한 행)을 함께 보낸다. */
	private PlatformRequest call(String method, String[] vars, String dsName, String[] columns, String[] values) throws Exception {
		VariableList vl = new VariableList();
		// vars is read as alternating name and value pairs, so an odd length throws on the last
		// name. An empty array sends no variables.
		for (int i = 0; i < vars.length; i += 2) {
			vl.addVariable(vars[i], vars[i + 1]);
		}
		DatasetList dl = new DatasetList();
		// When dsName is null an empty dataset list is sent and columns and values are never
		// touched, which is why callers pass null for all three.
		if (dsName != null) {
			Dataset ds = new Dataset(dsName, "utf-8");
			for (String col : columns) {
				// Every column is declared with the same type code and size, whatever its values.
				ds.addColumn(col, (short) 1, 100);
			}
			// values is cut into rows of columns.length cells. For example, five columns and ten
			// values give start 0 and 5, which is two rows. A length that is not a multiple of the
			// column count throws on the partial last row.
			for (int start = 0; start < values.length; start += columns.length) {
				int row = ds.appendRow();
				for (int i = 0; i < columns.length; i++) {
					ds.setColumn(row, columns[i], values[start + i]);
				}
			}
			dl.addDataset(dsName, ds);
		}
		// The method is chosen through the query string; variables and the dataset list travel in
		// the post body.
		return client.post("/common.do?method=" + method, vl, dl, 2);
	}

	private static int count(String sql) {
		// Counts the rows a query returns, to check what the server wrote independently of what it
		// answered.
		return sql(sql, false).getRowCount();
	}

	@Test
	public void crudManagerRunsTheRegisteredScInOneTransaction() throws Exception {
		// The scratch table is created if missing and emptied, so the row counts below start from
		// zero.
		sql("CREATE TABLE IF NOT EXISTS TSC_ITEM (NAME VARCHAR(20))", true);
		sql("DELETE FROM TSC_ITEM", true);
		// With no program row for TSC01, the first save must fail because no SC information can be
		// read.
		sql("DELETE FROM CBSCOMM.CT_PRGM WHERE PRGM_NO = 'TSC01'", true);
		String[] save = {"classId", "TSC01", "task", "save"};
		assertTrue(error(call("crudManager", save, "DS_IN", new String[] {"name"}, new String[] {"a"})).contains("ESC9999^SC 정보를 읽지 못했습니다."));

		sql("INSERT INTO CBSCOMM.CT_PRGM (PRGM_NO, PRGM_NM, SC_PATH) VALUES ('TSC01', 'SC 테스트', 'com.solsalor.fw.sc.TestItemSC')", true);
		// After the program row is inserted, the save is still refused until updateScMap runs.
		// This shows the server answers from its own loaded map, not straight from the table.
		assertTrue("not yet reloaded", error(call("crudManager", save, "DS_IN", new String[] {"name"}, new String[] {"a"})).contains("ESC9999^등록된 SC 가 없습니다."));
		assertEquals("0", call("updateScMap", new String[0], null, null, null).getVariableList().getValueAsString("ErrorCode"));

		// After the reload the save succeeds. The answer echoes the saved name as a variable and
		// the logged-in user in DS_OUT, and exactly one 'a' row is stored.
		PlatformRequest saved = call("crudManager", save, "DS_IN", new String[] {"name"}, new String[] {"a"});
		assertEquals(error(saved), "0", saved.getVariableList().getValueAsString("ErrorCode"));
		assertEquals("a", saved.getVariableList().getValueAsString("saved"));
		assertEquals("U0001", saved.getDatasetList().getDataset("DS_OUT").getColumnAsString(0, "user"));
		assertEquals(1, count("SELECT NAME FROM TSC_ITEM WHERE NAME = 'a'"));

		// saveAndFail answers -1 with a business error message. The missing 'b' row shows its
		// insert was undone together with the failure.
		PlatformRequest failed = call("crudManager", new String[] {"classId", "TSC01", "task", "saveAndFail"}, "DS_IN", new String[] {"name"}, new String[] {"b"});
		assertEquals("-1 업무 오류", error(failed));
		assertEquals("rolled back", 0, count("SELECT NAME FROM TSC_ITEM WHERE NAME = 'b'"));
	}

	@Test
	public void searchCommCdForEachActionKind() throws Exception {
		// Each row holds an action code, the row count expected in DS_C, and the first row's data.
		// Actions 1 and 3 answer only the group's two codes. Actions 0 and 2 add a blank first
		// row, and actions 4 and 5 add 전체. Actions 2 and 3 show the data as code-name.
		String[][] expected = {
			{"1", "2", "개인"}, {"0", "3", ""}, {"3", "2", "01-개인"}, {"2", "3", ""}, {"4", "3", "전체"}, {"5", "3", "전체"}};
		for (String[] e : expected) {
			// The request dataset names the code group and the dataset name to answer with, which
			// is why the result is read from DS_C.
			PlatformRequest answer = call("searchCommCd", new String[] {"action", e[0]}, "DS_CALL_CMB", new String[] {"cd", "dsNm"}, new String[] {"C001", "DS_C"});
			Dataset ds = answer.getDatasetList().getDataset("DS_C");
			assertEquals("action " + e[0], Integer.parseInt(e[1]), ds.getRowCount());
			assertEquals("action " + e[0], e[2], ds.getColumnAsString(0, "data"));
		}
		// For action 2 the added row comes first, so the second code appears in row 2 as 02-법인.
		assertEquals("02-법인", call("searchCommCd", new String[] {"action", "2"}, "DS_CALL_CMB", new String[] {"cd", "dsNm"},
			new String[] {"C001", "DS_C"}).getDatasetList().getDataset("DS_C").getColumnAsString(2, "data"));
	}

	@Test
	public void serverSystemDayAnswersTodayAndTheTime() throws Exception {
		Dataset ds = call("serverSystemDay", new String[0], null, null, null).getDatasetList().getDataset("DS_SERVERDATE");
		// Today is formatted with the same yyyyMMdd pattern the server's today field is compared
		// against.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(today, ds.getColumnAsString(0, "today"));
		assertTrue(ds.getColumnAsString(0, "todayfull").startsWith(today));
		// todayfull must be 14 characters starting with today's date, and timefull 6 characters.
		assertEquals(14, ds.getColumnAsString(0, "todayfull").length());
		assertEquals(6, ds.getColumnAsString(0, "timefull").length());
	}

	@Test
	public void employeesAreFoundAndUpdated() throws Exception {
		// Action 1 searches by the name fragment in empNm, and the first match must be E0001.
		Dataset byName = call("searchEmpSch", new String[] {"action", "1"}, "DS_EMP_SE", new String[] {"empNm"}, new String[] {"홍"})
			.getDatasetList().getDataset("DS_EMP");
		assertEquals("E0001", byName.getColumnAsString(0, "empNo"));

		// A one-row update sets E0001's mail and phone numbers. They are then read back through
		// action 2 with 4567, the last part of the new office number.
		PlatformRequest updated = call("updateEmp", new String[0], "DS_EMP_D", new String[] {"empNo", "emal", "coTelNo", "faxNo", "hpNo"},
			new String[] {"E0001", "new@mail.example", "031-555-1234", "031-555-9999", "010-9999-8888"});
		assertEquals(error(updated), "0", updated.getVariableList().getValueAsString("ErrorCode"));

		Dataset byExtension = call("searchEmpSch", new String[] {"action", "2"}, "DS_EMP_SE", new String[] {"naeSun"}, new String[] {"4567"})
			.getDatasetList().getDataset("DS_EMP");
		assertEquals("new@mail.example", byExtension.getColumnAsString(0, "emal"));
		assertEquals("031-555-1234", byExtension.getColumnAsString(0, "coTelNo"));
		assertEquals("010-9999-8888", byExtension.getColumnAsString(0, "hpNo"));

		// 두 번째 행의 빈 번호에는 첫 행의 번호가 남지 않는다
		updated = call("updateEmp", new String[0], "DS_EMP_D", new String[] {"empNo", "emal", "coTelNo", "faxNo", "hpNo"},
			new String[] {"E0001", "a@mail.example", "031-555-1234", "031-555-9999", "010-9999-8888", "E0001", "b@mail.example", "02-123-4567", "", null});
		// The row counted below needs the second row's values stored as they are: empty fax, empty
		// mobile for the null hpNo, and only the first part of 02-123-4567 in OFFC_TEL_NO1.
		assertEquals(error(updated), "0", updated.getVariableList().getValueAsString("ErrorCode"));
		assertEquals(1, count("SELECT EMP_NO FROM CBSCOMM.HT_EMP_BASE WHERE EMP_NO = 'E0001' AND FAX_NO1 = '' AND HP_NO1 = '' AND OFFC_TEL_NO1 = '02'"));
	}

	@Test
	public void programLogStartAndEndAndExcelLog() throws Exception {
		// pgmlog opens a use-log row with an empty END_DT, and pgmend closes it, so the open-row
		// count goes from 1 to 0.
		call("pgmLog", new String[] {"action", "CM0001", "task", "pgmlog"}, null, null, null);
		String open = "SELECT LOG_NO FROM CBSCOMM.CT_SYS_USE_LOG WHERE USER_NO = 'U0001' AND PRGM_NO = 'CM0001' AND END_DT = ''";
		assertEquals(1, count(open));
		call("pgmLog", new String[] {"action", "CM0001", "task", "pgmend"}, null, null, null);
		assertEquals(0, count(open));

		call("excelLog", new String[] {"action", "CM0001", "etc", "목록 저장"}, null, null, null);
		// Earlier runs may have left excel-log rows for this user and program, so only the last
		// row of the result is compared.
		ISqlResult excel = sql("SELECT ETC FROM CBSCOMM.CT_EXCEL_USE_LOG WHERE USER_NO = 'U0001' AND PRGM_NO = 'CM0001'", false);
		assertEquals("목록 저장", excel.getQueryString(excel.getRowCount() - 1, 0));
	}

	private PlatformRequest upload(byte[] content) throws Exception {
		// Builds a one-part multipart body by hand: field upload1, file memo.txt, the given bytes,
		// then the closing boundary. nanoTime makes the boundary differ between calls.
		String boundary = "----test" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload1\"; filename=\"memo.txt\"\r\n"
			+ "Content-Type: text/plain\r\n\r\n").getBytes("utf-8"));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
		client.contentType = "multipart/form-data; boundary=" + boundary;
		// The raw answer bytes are wrapped as a platform answer and read with receiveData before
		// the caller looks at its variables.
		PlatformRequest answer = new PlatformRequest(new java.io.ByteArrayInputStream(client.send("/testUpload.do", body.toByteArray())), "utf-8");
		answer.receiveData();
		return answer;
	}

	private static String download(String file) throws Exception {
		// Uses a plain URL connection, without the logged-in client or its cookie, and returns the
		// body decoded as UTF-8.
		try (InputStream in = new URL(WebApp.url("/download?file=" + file)).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("utf-8");
		}
	}

	@Test
	public void uploadedFileIsStoredAndDownloadedByItsStoredName() throws Exception {
		PlatformRequest stored = upload("첨부 내용".getBytes("utf-8"));
		assertEquals(error(stored), "0", stored.getVariableList().getValueAsString("ErrorCode"));
		// On success the upload action puts the saved file name in ErrorMsg rather than in a
		// variable of its own.
		String savedName = stored.getVariableList().getValueAsString("ErrorMsg");
		assertTrue(savedName, savedName.endsWith(".upl"));
		// The download path is the saved name followed by the original file name.
		assertEquals("첨부 내용", download(savedName + "/memo.txt"));
		// A path that climbs with ../ must get a Malformed Parameter message instead of the file.
		assertTrue(download("../" + savedName + "/memo.txt").contains("Malformed Parameter"));

		// 4096 bytes is expected to exceed the configured upload maximum, so the answer is -1 with
		// MaxLengthExceeded.
		byte[] big = new byte[4096];
		Arrays.fill(big, (byte) 'x');
		assertEquals("-1 MaxLengthExceeded", error(upload(big)));
	}
}

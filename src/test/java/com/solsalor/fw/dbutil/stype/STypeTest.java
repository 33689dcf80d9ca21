/*
 * Runs ISType, RManager, TableView and the grid renderers against an H2 database loaded by
 * createData. createData recreates a five-row sales table, a Java-backed procedure alias, stored
 * SQL forms TRPT01 to TRPT04 at two rows a page, column metadata for TRPT01 and template metadata
 * for form TF01. Each insert is preceded by a delete or guarded by IF NOT EXISTS, so the method
 * can run again, and EjbSTypeTest calls it too. The tests check paging, totals, bound parameters,
 * grids as HTML and as an image, procedure results with an out-parameter total, and a form built
 * from template metadata through FormInfo.
 */
package com.solsalor.fw.dbutil.stype;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;

import com.solsalor.fw.dbutil.sqlmanager.bean.GridHtml;
import com.solsalor.fw.dbutil.sqlmanager.bean.RManager;
import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.sqlmanager.bean.GridTable;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridPaint;
import com.solsalor.fw.dbutil.sqlmanager.bean.TableView;
import com.solsalor.fw.dbutil.sqlmanager.ejb.FormResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectDO;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SelectResult;
import com.solsalor.fw.dbutil.sqlmanager.ejb.SqlManager;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableColInfo;
import com.solsalor.fw.dbutil.sqlmanager.ejb.TableColParam;
import com.solsalor.fw.dbutil.sqlmanager.template.TemplateMeta;
import org.junit.Test;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.IDBBridge;

/**
 * TypeFactory 의 ISType (JdbcSType) 으로 저장된 폼과 SQL 을 H2 에서 실행한다.
 */
public class STypeTest {

	/**
	 * Runs one statement through the shared DB bridge and fails the test, with the SQL as the
	 * message, unless the bridge reports state 1.
	 */
	static void sql(String sql) {
		IDBBridge bridge = DBBridgeFactory.getInstance().getDBBridge();
		assertEquals(sql, 1, bridge.execute(sql, true).getState());
	}

	/** 프로시저 폼 TRPT02 의 프로시저 (H2 Java 함수): minId 이상의 판매 행 */
	public static ResultSet saleProcedure(Connection con, String minId) throws SQLException {
		// H2 supplies the connection itself and chooses between the two overloads by the number of
		// SQL arguments, so this one answers calls with a single argument.
		PreparedStatement ps = con.prepareStatement("SELECT ID, NAME FROM TRPT_SALE WHERE ID >= CAST(? AS INTEGER) ORDER BY ID");
		ps.setString(1, minId);
		return ps.executeQuery();
	}

	/** 페이지를 받는 같은 프로시저: 전체 건수는 4번째 OUT 파라미터로 (세션 변수 @OUT4) 남긴다 */
	public static ResultSet saleProcedure(Connection con, String minId, int page, int pageSize) throws SQLException {
		// The total is stored before the page query, so the caller can read it back from @OUT4; it
		// counts every matching row, not only the page.
		PreparedStatement count = con.prepareStatement("SET @OUT4 = (SELECT COUNT(*) FROM TRPT_SALE WHERE ID >= CAST(? AS INTEGER))");
		count.setString(1, minId);
		count.execute();
		PreparedStatement ps = con.prepareStatement("SELECT ID, NAME FROM TRPT_SALE WHERE ID >= CAST(? AS INTEGER) ORDER BY ID LIMIT ? OFFSET ?");
		ps.setString(1, minId);
		ps.setInt(2, pageSize);
		// The offset counts the rows before the page: page 2 of size 2 skips 2 rows, so minId 2
		// returns ids 4 and 5.
		ps.setInt(3, (page - 1) * pageSize);
		return ps.executeQuery();
	}

	@BeforeClass
	public static void createData() {
		// IF NOT EXISTS lets a second call, such as the one from EjbSTypeTest, keep the alias.
		sql("CREATE ALIAS IF NOT EXISTS TRPT_SALE_PROC FOR \"" + STypeTest.class.getName() + ".saleProcedure\"");
		sql("CREATE TABLE IF NOT EXISTS TRPT_SALE (ID INTEGER, NAME VARCHAR(20), AMT DECIMAL(12,2), SALE_DT DATE)");
		sql("DELETE FROM TRPT_SALE");
		// Row i has ID i, NAME itemi and AMT i * 1000.5, so row 1 holds 1000.5 and row 2 holds
		// 2001.0; the date literal appends a single digit, which works only while i stays below
		// 10.
		for (int i = 1; i <= 5; i++) {
			sql("INSERT INTO TRPT_SALE VALUES (" + i + ", 'item" + i + "', " + (i * 1000.5) + ", DATE '2024-01-0" + i + "')");
		}
		sql("DELETE FROM CBSCOMM.CT_SQL_INFO WHERE BC_NO LIKE 'TRPT%'");
		// PAGE_PER_CNT 2 is the page size the paging assertions rely on, and ?minId is a named
		// marker filled from the select parameters.
		sql("INSERT INTO CBSCOMM.CT_SQL_INFO (BC_NO, SQL_ODR, SQL_NM, SQL_STMT, PAGE_PER_CNT) VALUES "
			+ "('TRPT01', 1, '판매 목록', 'SELECT ID, NAME, AMT, SALE_DT FROM TRPT_SALE WHERE ID >= ?minId ORDER BY ID', 2)");
		// TRPT02 names the alias above as its procedure, TRPT03 names one that does not exist, and
		// TRPT04 has an unquoted marker whose value is bound.
		sql("INSERT INTO CBSCOMM.CT_SQL_INFO (BC_NO, SQL_ODR, SQL_NM, SQL_STMT, PAGE_PER_CNT) VALUES "
			+ "('TRPT02', 1, '판매 프로시저', 'TRPT_SALE_PROC', 2), ('TRPT03', 1, '없는 프로시저', 'NO_SUCH_PROC', 2), "
			+ "('TRPT04', 1, '품목', 'SELECT ID FROM TRPT_SALE WHERE NAME = ?name', 2)");
		sql("DELETE FROM CB_COL WHERE PROG_NO = 'TRPT01'");
		sql("INSERT INTO CB_COL VALUES ('TRPT01', 1, 1, 1, 'ID', '번호', 'Y', 0, 10, 10, '', 'N', 3, 0, 0), "
			+ "('TRPT01', 1, 2, 2, 'NAME', '품목명', 'Y', 0, 20, 20, '', 'N', 1, 0, 0)");
		sql("DELETE FROM CB_COL_PARM WHERE PROG_NO = 'TRPT01'");
		sql("INSERT INTO CB_COL_PARM VALUES ('TRPT01', 1, 'ID', 'SALE_ID', 1)");
		sql("DELETE FROM FORMINFO WHERE FORMNO = 'TF01'");
		// Two fields for form TF01, each with a language key for its label; CUST_TP also has combo
		// CB01.
		sql("INSERT INTO FORMINFO (FORMNO, FIELDNAME, TABORDER, DECIMALCODE, COMBONO, OBJECTNO) VALUES "
			+ "('TF01', 'CUST_NM', 1, 'F0', '', 'L1'), ('TF01', 'CUST_TP', 2, 'F0', 'CB01', 'L2')");
		// These three tables are cleared completely, not just for TF01, before their rows go in.
		sql("DELETE FROM FLOAT_TYPE");
		sql("INSERT INTO FLOAT_TYPE VALUES ('F0', 0, 0)");
		sql("DELETE FROM LANGUAGE");
		sql("INSERT INTO LANGUAGE VALUES ('L1', '고객명', 'KO'), ('L2', '고객구분', 'KO')");
		sql("DELETE FROM COMBO_DESC");
		sql("INSERT INTO COMBO_DESC VALUES ('CB01', 1, '01', '개인', 'KO'), ('CB01', 2, '02', '법인', 'KO')");
	}

	@Test
	public void queryResultOfPlainSql() {
		ISType type = TypeFactory.getFactory();
		ISelectResult r = type.getQueryResult("SELECT ID, NAME, SALE_DT FROM TRPT_SALE ORDER BY ID");
		// The message is shown if getState is false.
		assertTrue(r.getMessage(), r.getState());
		assertEquals(5, r.getRowCount());
		assertArrayEquals(new String[] {"ID", "NAME", "SALE_DT"}, r.getColumnNames());
		assertEquals("item2", r.getString(1, 1));
		assertEquals("item2", r.getString(1, "NAME"));
		assertEquals(3, r.getInt(2, 0));
		// Dates come back as eight digits, and getDate with true puts dots between the year, month
		// and day.
		assertEquals("20240103", r.getString(2, 2));
		assertEquals("2024.01.03", r.getDate(2, 2, true));
		// A COUNT(*) query has a single row whatever the table size; the null first argument is
		// accepted.
		assertEquals(1, type.getQueryResult(null, "SELECT COUNT(*) FROM TRPT_SALE").getRowCount());

		// A bad table name gives a result with state false rather than an exception.
		ISelectResult failed = type.getQueryResult("SELECT * FROM NO_SUCH_TABLE");
		assertFalse(failed.getState());
	}

	@Test
	public void storedFormRowsPagedWithPageLink() {
		ISType type = TypeFactory.getFactory();
		ISelectDO select = type.getSelectDO("TRPT01");
		select.addParam("minId", "2");
		// Ids 2 to 5 match, two a page: page 2 holds item4 and item5, the total is 4 and there are
		// 2 pages.
		select.setPage(2);
		ISelectResult page = type.getQueryResult(select);
		assertTrue(page.getMessage(), page.getState());
		assertEquals(2, page.getRowCount());
		assertEquals("item4", page.getString(0, "NAME"));
		assertEquals("item5", page.getString(1, "NAME"));

		IFormResult form = type.getFormResult(select);
		assertTrue(form.getMessage(), form.getState());
		assertEquals(4, form.getTotalCount());
		assertEquals(2, form.getTotalPageNo());
		String link = type.getHtmlPageLink(form);
		assertTrue(link, link.contains("1"));

		ISelectDO byName = type.getSelectDO("TRPT04");   // 따옴표 밖의 자리는 값을 바인드한다
		byName.addParam("name", "item3");
		assertEquals("3", type.getQueryResult(byName).getString(0, 0));
	}

	@Test
	public void formResultAndItsGridAsHtml() throws Exception {
		ISType type = TypeFactory.getFactory();
		ISelectDO select = type.getSelectDO("TRPT01");
		select.addParam("minId", "1");
		select.setPage(1);
		IFormResult form = type.getFormResult(select);
		// The form itself serves as the query input; minId 1 on page 1 gives the first two rows.
		ISelectResult rows = type.getQueryResult(form);
		assertEquals(2, rows.getRowCount());
		assertEquals("item1", rows.getString(0, "NAME"));

		// The grid renderers take the internal FormResult, reached through FormResultImpl.
		FormResult fr = (FormResult) ((FormResultImpl) form).getInternal();
		String html = GridHtml.makeHTML(RManager.getGridTable(fr, 1), 0, 0);
		assertTrue(html, html.contains("<td class=chdcenter>NAME</td>"));
		assertTrue(html, html.contains("<td class=dataleft>item2</td>"));
		// Row 2's AMT of 2001.0 is expected right-aligned, with a thousands separator and two
		// decimals.
		assertTrue(html, html.contains("<td class=dataright>2,001.00</td>"));

		// 키 목록이 있는 링크 컬럼은 셀을 ListClick 링크로 감싼다
		GridTable linked = RManager.getGridTable(fr, 1);
		// The key list {0} takes the value from column 0, so the first row's link carries ID 1.
		GridHtml.setLinkInfo(linked, 1, 1, new int[] {0});
		assertTrue(GridHtml.makeHTML(linked, 0, 0).contains("<a href=\"javascript:ListClick('1');\">"));

		// 같은 그리드를 이미지에 그린다
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 200);
		g.setClip(0, 0, 400, 200);
		GridPaint paint = new GridPaint(RManager.getGridTable(fr, 1));
		paint.initGrid(g);
		paint.paint(g);
		assertTrue(paint.getTableWidth() > 0);
		// Counts pixels that are no longer white; more than 100 shows that the lines and text
		// reached the image.
		int drawn = 0;
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 200; y++) {
				drawn += image.getRGB(x, y) == Color.white.getRGB() ? 0 : 1;
			}
		}
		assertTrue("grid lines and text are drawn", drawn > 100);

		// 폼의 컬럼 메타데이타 (CB_COL, CB_COL_PARM)
		TableColInfo[] cols = SqlManager.queryTableColInfo(null, null, "TRPT01", 1, false, 0, null);
		// Both CB_COL rows that createData inserted for TRPT01 come back, in their column order.
		assertEquals(2, cols.length);
		assertEquals("품목명", cols[1].getColName());
		// 설정된 칼럼보다 많은 DB 칼럼은 DB 의 이름과 값으로 붙는다
		SelectResult wide = new SelectResult(cols, 0, 0);
		// Two configured columns but three DB columns, so the extra AMT keeps its DB name.
		assertTrue(wide.runSQL("SELECT ID, NAME, AMT FROM TRPT_SALE ORDER BY ID", null, null));
		assertEquals("품목명", wide.getGridCol(1).getColName());
		assertEquals("AMT", wide.getGridCol(2).getColName());
		TableColInfo virtual = new TableColInfo();       // 가상 칼럼 (DB 칼럼 0) 다음의 DB 칼럼
		virtual.setData(3, 3, 0, "V", "가상", 0, 10, 10, 10, 0, false, 1, 0, 0);
		SelectResult tail = new SelectResult(new TableColInfo[] {cols[0], cols[1], virtual}, 0, 0);
		assertTrue(tail.runSQL("SELECT ID, NAME, AMT, SALE_DT FROM TRPT_SALE ORDER BY ID", null, null));
		// Reading AMT by name after the virtual column gives row 0's 1000.5, shown with two
		// decimals.
		assertEquals("1000.50", tail.getCellData("AMT", 0));
		TableColParam[] params = SqlManager.queryTableColParam(null, "TRPT01", 1, null);
		// createData inserted one CB_COL_PARM row for TRPT01.
		assertEquals(1, params.length);
	}

	@Test
	public void procedureFormThroughTheCursorOutParameter() throws Exception {
		ISType type = TypeFactory.getFactory();
		IProcedureDO all = type.getProcedureDO("TRPT02");
		// One argument and no page goes to the two-argument Java overload: ids 2 to 5, four rows.
		all.addParam("2");
		ISelectResult rows = type.getQueryResult(all);
		assertTrue(rows.getMessage(), rows.getState());
		assertEquals(4, rows.getRowCount());
		assertEquals("item2", rows.getString(0, "NAME"));

		// 페이지가 있으면 runTemplateProcedure: 그 페이지의 행과 프로시저가 센 전체 건수
		IProcedureDO page = type.getProcedureDO("TRPT02");
		page.addParam("2", "String");
		page.setPage(2);
		page.setPageSize(2);
		rows = type.getQueryResult(page);
		assertTrue(rows.getMessage(), rows.getState());
		assertEquals(2, rows.getRowCount());
		assertEquals("item4", rows.getString(0, "NAME"));
		// The total comes from the count the procedure left in @OUT4, not from the two rows
		// returned.
		assertEquals(4, page.getTotalCount());

		IFormResult form = type.getFormResult(page);
		assertTrue(form.getMessage(), form.getState());
		assertEquals(4, form.getTotalCount());
		assertEquals(2, form.getTotalPageNo());
		FormResult fr = (FormResult) ((FormResultImpl) form).getInternal();
		assertEquals("item5", RManager.getGridTable(fr, 1).getCellText(1, 2));

		IProcedureDO missing = type.getProcedureDO("TRPT03");
		missing.addParam("1");
		ISelectResult failed = type.getQueryResult(missing);
		assertFalse(failed.getState());
		// The error message must name the missing procedure.
		assertTrue(failed.getMessage(), failed.getMessage().contains("NO_SUCH_PROC"));
		// A result built from an SQLException reports failure.
		assertFalse(new SelectResultImpl(new SQLException("down")).getState());
	}

	/** 화면 쪽 IStandardFormInfo: 조건으로 메타데이타를 받아 폼 객체를 만든다. */
	static class FormInfo implements IStandardFormInfo {
		/**
		 * Set through setMetaResult; build reads its rows.
		 */
		ISelectResult meta;
		Map codeMap;
		/**
		 * Gets one "FIELDNAME:LANG_OBJ_NM" string per metadata row.
		 */
		List objects = new ArrayList();
		public String getConnectionId() { return null; }
		public String getProgramNo() { return "TF01"; }
		public String getLangCode() { return "KO"; }
		/**
		 * Returns false when the metadata has no rows, leaving the list empty.
		 */
		public boolean build() {
			for (int i = 0; i < meta.getRowCount(); i++) {
				objects.add(meta.getString(i, "FIELDNAME") + ":" + meta.getString(i, "LANG_OBJ_NM"));
			}
			return !objects.isEmpty();
		}
		public ISelectResult getMetaResult() { return meta; }
		public void setMetaResult(ISelectResult result) { meta = result; }
		public Map getCodeMap() { return codeMap; }
		public void setCodeMap(Map codeMap) { this.codeMap = codeMap; }
		public List getAllFormObjects() { return objects; }
		/**
		 * The condition keys formNo and langCd carry the program number and the language code.
		 */
		public Map getConditionMap() {
			Map map = new HashMap();
			map.put("formNo", getProgramNo());
			map.put("langCd", getLangCode());
			return map;
		}
	}

	@Test
	public void standardFormInfoFromTheTemplateMetadata() throws Exception {
		FormInfo info = new FormInfo();
		// The call returns the same FormInfo after filling its metadata, code map and objects.
		assertSame(info, TypeFactory.getFactory().getStandardFormInfo(info));
		assertEquals("[CUST_NM:고객명, CUST_TP:고객구분]", info.getAllFormObjects().toString());
		List codes = (List) info.getCodeMap().get("CB01");
		// Each code list entry is a String array whose index 1 holds the code name; CB01's first
		// entry is 개인.
		assertEquals("개인", ((String[]) codes.get(0))[1]);

		// RManager reads the same TF01 metadata directly: two rows, with 법인 as CB01's second name.
		TemplateMeta meta = new RManager().getTemplateMeta(null, "TF01", "KO", new ErrMsg());
		assertEquals(2, meta.getMetaResult().getRowCnt());
		assertEquals("법인", ((String[]) ((List) meta.getCodeMap().get("CB01")).get(1))[1]);

		// A program number with no FORMINFO rows.
		FormInfo missing = new FormInfo() {
			public String getProgramNo() { return "NONE"; }
		};
		try {
			// Without metadata, getStandardFormInfo throws STypeException with a message about
			// metadata.
			TypeFactory.getFactory().getStandardFormInfo(missing);
			fail();
		} catch (STypeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("메타데이타"));
		}
	}

	@Test
	public void reportManagerAndTableViewRowsGridAndPageLinks() throws Exception {
		Vector args = new Vector();
		args.add("1");
		// The positional argument 1 fills minId, and the last two arguments are expected to give
		// rows 3 to 4 of the 5 matching rows.
		SelectResult rows = new RManager().getQueryResult("TRPT01", args, 3, 4);
		assertEquals(2, rows.getRowCnt());
		assertEquals("item3", rows.getCellData("NAME", 0));
		assertEquals(5, rows.getTotalCnt());
		args.set(0, "item3");                            // 순서로 넘긴 값도 바인드한다
		assertEquals("3", new RManager().getQueryResult("TRPT04", args, 1, 1).getCellData("ID", 0));
		args.set(0, "1");

		SelectDO select = new SelectDO("TRPT01", 1, 1);
		select.setVarNameList(null, args);
		FormResult fr = new RManager().getFormResult(select);
		GridTable grid = RManager.getGridTable(fr, 1);
		assertEquals("item5", grid.getCellText(1, 5));
		// The row count is all five rows matching minId 1, not the size of one page.
		assertEquals(5, RManager.getResultRowCount(fr, 1));

		TableView view = new TableView();
		assertEquals(2, view.getResultList("TRPT01", args, 3, 4).getRowCnt());
		assertEquals(5, view.getResultRowCount());
		String pages = view.makeHTMLPage();
		// 5 rows at 2 a page make 3 pages, so a link to page 3 appears; calcPage gives the same
		// rounded-up division.
		assertTrue(pages, pages.contains("PageClick(3)"));
		assertEquals(3, RManager.calcPage(5, 2));
		// The single quote in the value becomes &#39;, and the surrounding quotes come back
		// escaped with a backslash.
		assertEquals("\\'Name0_0\\' = \\'O&#39;Brien\\'", RManager.putHtmlParameter(true, "Name0_0", "O'Brien"));
	}
}

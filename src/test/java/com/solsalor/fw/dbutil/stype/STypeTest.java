package com.solsalor.fw.dbutil.stype;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.IDBBridge;

/**
 * TypeFactory 의 ISType (JdbcSType) 으로 저장된 폼과 SQL 을 H2 에서 실행한다.
 */
public class STypeTest {

	static void sql(String sql) {
		IDBBridge bridge = DBBridgeFactory.getInstance().getDBBridge();
		assertEquals(sql, 1, bridge.execute(sql, true).getState());
	}

	@BeforeClass
	public static void createData() {
		sql("CREATE TABLE IF NOT EXISTS TRPT_SALE (ID INTEGER, NAME VARCHAR(20), AMT DECIMAL(12,2), SALE_DT DATE)");
		sql("DELETE FROM TRPT_SALE");
		for (int i = 1; i <= 5; i++) {
			sql("INSERT INTO TRPT_SALE VALUES (" + i + ", 'item" + i + "', " + (i * 1000.5) + ", DATE '2024-01-0" + i + "')");
		}
		sql("DELETE FROM CBSCOMM.CT_SQL_INFO WHERE BC_NO LIKE 'TRPT%'");
		sql("INSERT INTO CBSCOMM.CT_SQL_INFO (BC_NO, SQL_ODR, SQL_NM, SQL_STMT, PAGE_PER_CNT) VALUES "
			+ "('TRPT01', 1, '판매 목록', 'SELECT ID, NAME, AMT, SALE_DT FROM TRPT_SALE WHERE ID >= ?minId ORDER BY ID', 2)");
	}

	@Test
	public void queryResultOfPlainSql() {
		ISType type = TypeFactory.getFactory();
		ISelectResult r = type.getQueryResult("SELECT ID, NAME, SALE_DT FROM TRPT_SALE ORDER BY ID");
		assertTrue(r.getMessage(), r.getState());
		assertEquals(5, r.getRowCount());
		assertArrayEquals(new String[] {"ID", "NAME", "SALE_DT"}, r.getColumnNames());
		assertEquals("item2", r.getString(1, 1));
		assertEquals("item2", r.getString(1, "NAME"));
		assertEquals(3, r.getInt(2, 0));
		assertEquals("20240103", r.getString(2, 2));
		assertEquals("2024.01.03", r.getDate(2, 2, true));
		assertEquals(1, type.getQueryResult(null, "SELECT COUNT(*) FROM TRPT_SALE").getRowCount());

		ISelectResult failed = type.getQueryResult("SELECT * FROM NO_SUCH_TABLE");
		assertFalse(failed.getState());
	}

	@Test
	public void storedFormRowsPagedWithPageLink() {
		ISType type = TypeFactory.getFactory();
		ISelectDO select = type.getSelectDO("TRPT01");
		select.addParam("minId", "2");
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
	}
}

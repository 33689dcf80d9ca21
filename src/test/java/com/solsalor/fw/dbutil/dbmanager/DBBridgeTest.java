/*
 * Runs DBBridge against the database configured in ConfigInfo. setUp creates TDB_ITEM and a
 * TDB_SEARCH alias for searchItems, clears old rows and stores nine numbered statements under
 * program TDBB. Each test builds an ISqlMeta from getCrudData, selects one stored statement by
 * program and list number, binds values and executes it. Results are checked through ISqlResult
 * state, with 1 for success and -1 for failure, plus counts and string cell access.
 */
package com.solsalor.fw.dbutil.dbmanager;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

import com.solsalor.fw.common.ConfigInfo;

/**
 * DBBridge 를 H2 (MODE=DB2) 에서 실행한다. SQL 은 CBSCOMM.CT_SQL_INFO 에 저장해 둔다.
 */
public class DBBridgeTest {

	private IDBBridge bridge;

	/** H2 에서 DB2 의 프로시저 대신 호출되는 함수: 이름이 prefix 로 시작하는 행 */
	public static ResultSet searchItems(Connection con, String prefix) throws SQLException {
		java.sql.PreparedStatement ps = con.prepareStatement("SELECT ID, NAME FROM TDB_ITEM WHERE NAME LIKE ? ORDER BY ID");
		// The prefix gets a trailing % for LIKE, so "a" matches a1 and a3 in the procedure test.
		ps.setString(1, prefix + "%");
		return ps.executeQuery();
	}

	/**
	 * Executes SQL directly on the bridge and fails the test with the driver message unless the
	 * state is 1.
	 */
	private void raw(String sql) {
		ISqlResult r = bridge.execute(sql, true);
		assertEquals(r.getMessage(), 1, r.getState());
	}

	private void store(int order, String sql) {
		// Single quotes in the statement are doubled so it fits inside the SQL string literal.
		raw("INSERT INTO CBSCOMM.CT_SQL_INFO (BC_NO, SQL_ODR, SQL_NM, SQL_STMT, PAGE_PER_CNT) VALUES ('TDBB', " + order + ", 'test', '" + sql.replace("'", "''") + "', 0)");
	}

	@Before
	public void setUp() {
		bridge = DBBridgeFactory.getInstance().getDBBridge();
		// IF NOT EXISTS lets setUp run before every test, and the two DELETEs give each test an
		// empty table and a fresh set of TDBB statements.
		raw("CREATE TABLE IF NOT EXISTS TDB_ITEM (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), REG_TS TIMESTAMP)");
		raw("CREATE ALIAS IF NOT EXISTS TDB_SEARCH FOR \"" + DBBridgeTest.class.getName() + ".searchItems\"");
		raw("DELETE FROM TDB_ITEM");
		raw("DELETE FROM CBSCOMM.CT_SQL_INFO WHERE BC_NO = 'TDBB'");
		store(1, "SELECT ID, NAME FROM TDB_ITEM ORDER BY ID");
		store(2, "INSERT INTO TDB_ITEM (ID, NAME, REG_TS) VALUES (?, ?, ?)");
		store(3, "UPDATE TDB_ITEM SET NAME = ? WHERE ID = ?");
		store(4, "DELETE FROM TDB_ITEM WHERE ID = ?");
		store(5, "{call TDB_SEARCH(?)}");
		// Statement 6 uses named markers, with ?name inside quotes and ?minId outside; statement 9
		// has ?name unquoted, so both substitution paths are tested.
		store(6, "SELECT ID, NAME FROM TDB_ITEM WHERE NAME = '?name' AND ID > ?minId ORDER BY ID");
		// Statement 7 is only a table name; the non-formatted insert, update and delete build
		// their SQL from items and conditions around it.
		store(7, "TDB_ITEM");
		store(8, "UPDATE TDB_ITEM SET NAME = ? WHERE ID = ?");
		store(9, "SELECT ID FROM TDB_ITEM WHERE NAME = ?name");
	}

	/**
	 * getCrudData gives a meta for the statement kind; program TDBB plus the list number select
	 * which stored statement runs.
	 */
	private ISqlMeta meta(int type, int order) {
		SqlMeta meta = bridge.getCrudData(type);
		meta.setProgNo("TDBB");
		meta.setListNo(order);
		return meta;
	}

	/**
	 * Inserts through stored statement 2, stamped with the current time, and checks that exactly
	 * one row changed.
	 */
	private void insert(int id, String name) {
		ISqlMeta meta = meta(SqlConst.INSERT, 2);
		meta.setInt(1, id);
		meta.setString(2, name);
		meta.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		ISqlResult r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		assertEquals(1, r.getUpdateCount());
	}

	private ISqlResult select(int page, int pageSize) {
		ISqlMeta meta = meta(SqlConst.SELECT, 1);
		meta.setPage(page);
		meta.setPageSize(pageSize);
		return bridge.execute(meta);
	}

	@Test
	public void pagedSelect() {
		insert(1, "a1");
		insert(2, "a2");
		insert(3, "b3");
		// With 3 rows and 2 per page, page 2 holds only b3: total 3, one row, 2 pages, and a link
		// back to page 1. With 3 per page everything fits on one page.
		ISqlResult r = select(2, 2);
		assertEquals(1, r.getState());
		assertEquals(3, r.getTotalCount());
		assertEquals(1, r.getRowCount());
		assertEquals(2, r.getTotalPageNo());
		assertEquals("ID", r.getColumnName(0));
		assertEquals("b3", r.getQueryString(0, 1));
		assertTrue(r.getPageLink(), r.getPageLink().contains("PageClick(1)"));
		assertEquals(1, select(1, 3).getTotalPageNo());
	}

	@Test
	public void insertUpdateDeleteSingleAndBatch() {
		ISqlMeta meta = meta(SqlConst.INSERT, 2);
		meta.setInt(1, 10);
		meta.setString(2, "x");
		meta.setTimestamp(3, Timestamp.valueOf("2024-01-31 10:20:30"));
		// addBatch queues the first bound set, the second set is bound afterwards, and both run in
		// one execute, giving a count of 1 per row.
		meta.addBatch();
		meta.setInt(1, 11);
		meta.setString(2, "y");
		meta.setTimestamp(3, Timestamp.valueOf("2024-02-01 00:00:00"));
		ISqlResult r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		assertArrayEquals(new int[] {1, 1}, r.getBatchCount());

		meta = meta(SqlConst.UPDATE, 3);
		meta.setString(1, "z");
		meta.setInt(2, 11);
		assertEquals(1, bridge.execute(meta).getUpdateCount());

		meta = meta(SqlConst.DELETE, 4);
		meta.setInt(1, 10);
		assertEquals(1, bridge.execute(meta).getUpdateCount());

		r = bridge.execute("SELECT ID, NAME, REG_TS FROM TDB_ITEM", false);
		assertEquals(1, r.getRowCount());
		assertEquals("z", r.getQueryString(0, 1));
		// Only the start of the timestamp text is compared.
		assertTrue(r.getQueryString(0, 2).startsWith("2024-02-01"));
	}

	@Test
	public void procedureWithInParameterReturnsResultSet() {
		insert(1, "a1");
		insert(2, "b2");
		insert(3, "a3");
		// PROCEDURE runs statement 5's call escape, which the alias routes to searchItems. The
		// first entry of getList is its row set: prefix a gives a1 and a3, and row 1 column 1 is
		// a3.
		ISqlMeta meta = meta(SqlConst.PROCEDURE, 5);
		meta.setString(1, "a");
		ISqlResult r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		IRowSet rows = (IRowSet) r.getList().get(0);
		assertEquals(2, rows.getRowCount());
		assertEquals("a3", rows.getValue(1, 1));
	}

	@Test
	public void formSelectWithNamedParameters() {
		insert(1, "a");
		insert(2, "a");
		insert(3, "b");
		ISqlMeta meta = meta(SqlConst.FORMATTER, 6);
		// Parameters are set as strings; with name a and minId 1, only ID 2 qualifies.
		meta.setParam("name", "a");
		meta.setParam("minId", "1");
		ISqlResult r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		assertEquals(1, r.getRowCount());
		assertEquals("2", r.getQueryString(0, 0));
		assertEquals(1, r.getSelectResult().getRowCount());

		insert(4, "O'Brien");                    // 따옴표가 있는 값
		meta = meta(SqlConst.FORMATTER, 6);
		meta.setParam("name", "O'Brien");
		meta.setParam("minId", "0");
		r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		assertEquals("4", r.getQueryString(0, 0));

		meta = meta(SqlConst.FORMATTER, 9);      // 따옴표 밖의 자리는 값을 바인드한다
		meta.setParam("name", "O'Brien");
		r = bridge.execute(meta);
		assertEquals(r.getMessage(), 1, r.getState());
		assertEquals("4", r.getQueryString(0, 0));
	}

	@Test
	public void nonFormattedInsertUpdateDeleteAndQuery() {
		ISqlMeta meta = meta(SqlConst.NFINSERT, 7);
		meta.setItem("ID", "5");
		// Item values are placed into the statement as written, so NAME carries its own SQL
		// quotes.
		meta.setItem("NAME", "'n5'");
		assertEquals(1, bridge.execute(meta).getUpdateCount());

		meta = meta(SqlConst.NFUPDATE, 7);
		meta.setItem("NAME", "'n6'");
		meta.setCondition("ID", "5");
		assertEquals(1, bridge.execute(meta).getUpdateCount());
		assertEquals("n6", bridge.execute("SELECT NAME FROM TDB_ITEM WHERE ID = 5", false).getQueryString(0, 0));

		meta = meta(SqlConst.QUERY, 8);
		// QUERY fills the two ? markers of statement 8 in order with the items as given.
		meta.setItem("'n7'");
		meta.setItem("5");
		assertEquals(1, bridge.execute(meta).getUpdateCount());
		assertEquals("n7", bridge.execute("SELECT NAME FROM TDB_ITEM WHERE ID = 5", false).getQueryString(0, 0));
		meta = meta(SqlConst.QUERY, 8);
		meta.setItem("'n?'");                    // 값 안의 ? 는 자리가 아니다
		meta.setItem("5");
		assertEquals(1, bridge.execute(meta).getUpdateCount());
		assertEquals("n?", bridge.execute("SELECT NAME FROM TDB_ITEM WHERE ID = 5", false).getQueryString(0, 0));

		meta = meta(SqlConst.NFUPDATE, 7);
		meta.setItem("NAME", "'n8'");
		assertEquals("조건 없는 비정형 수정은 거부된다", -1, bridge.execute(meta).getState());

		meta = meta(SqlConst.NFDELETE, 7);
		meta.setCondition("ID", "5");
		assertEquals(1, bridge.execute(meta).getUpdateCount());
	}

	@Test
	public void rawSqlWithCommitAndRollback() throws Exception {
		// IDs 20 and 21 are committed; in the second transaction the insert of 30 and the rename
		// of 20 are undone by rollback.
		bridge.begin();
		bridge.execute("INSERT INTO TDB_ITEM (ID, NAME) VALUES (20, 'keep')", true);
		bridge.execute("INSERT INTO TDB_ITEM (ID, NAME) VALUES (21, 'keep')", true);
		bridge.commit();

		bridge.begin();
		bridge.execute("INSERT INTO TDB_ITEM (ID, NAME) VALUES (30, 'drop')", true);
		bridge.execute("UPDATE TDB_ITEM SET NAME = 'drop' WHERE ID = 20", true);
		bridge.rollback();
		// 롤백된 키는 다시 넣을 수 있다
		raw("INSERT INTO TDB_ITEM (ID, NAME) VALUES (30, 'again')");

		// 트랜잭션이 준 접속은 커밋 뒤 닫히고 접속 풀에 들어가지 않는다
		com.solsalor.fw.dbutil.transaction.Transaction tx = new com.solsalor.fw.dbutil.transaction.Transaction();
		// The Transaction gets a connection opened directly from DriverManager with the ConfigInfo
		// settings, separate from the bridge's own.
		tx.setConnection(DriverManager.getConnection(ConfigInfo.getDBUrl(), ConfigInfo.getDBUser(), ConfigInfo.getDBPassword()));
		bridge.begin();
		bridge.execute("UPDATE TDB_ITEM SET NAME = 'keep' WHERE ID = 21", true, tx);
		bridge.commit();
		assertTrue(tx.getConnection().isClosed());

		// 다른 접속에서 확인한다
		try (Connection con = DriverManager.getConnection(ConfigInfo.getDBUrl(), ConfigInfo.getDBUser(), ConfigInfo.getDBPassword());
			ResultSet rs = con.createStatement().executeQuery("SELECT ID, NAME FROM TDB_ITEM ORDER BY ID")) {
			for (String row : new String[] {"20 keep", "21 keep", "30 again"}) {
				assertTrue(rs.next());
				assertEquals(row, rs.getInt(1) + " " + rs.getString(2));
			}
			assertFalse(rs.next());
		}
	}

	@Test
	public void failingSqlGivesStateMinusOneWithItsMessage() {
		// A failing statement does not throw; the result reports state -1 and the driver message.
		ISqlResult r = bridge.execute("SELECT * FROM NO_SUCH_TABLE", false);
		assertEquals(-1, r.getState());
		assertTrue(r.getMessage(), r.getMessage().contains("NO_SUCH_TABLE"));

		// List number 99 has no stored statement under TDBB, which also yields -1.
		ISqlMeta meta = meta(SqlConst.SELECT, 99);
		assertEquals(-1, bridge.execute(meta).getState());
		assertEquals(-1, new SqlResultImpl(new java.sql.SQLException()).getState());   // 메시지 없는 예외

		ISqlResult amount = bridge.execute("SELECT CAST(5 AS DECIMAL(5,0)) FROM SYSIBM.SYSDUMMY1", false);
		// A DECIMAL column can be stepped with next and read with getInt.
		assertTrue(amount.next());
		assertEquals(5, amount.getInt(1));
		// makeSqlQuery replaces ?a with the first vector value; the expected text carries one more
		// trailing space than the input.
		assertEquals("IN (1);  ", SqlExecutor.makeSqlQuery("IN (?a); ", new java.util.Vector(java.util.Arrays.asList("1"))));
	}
}

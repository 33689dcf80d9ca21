/*
 * Tests the business-component layer. Given an IDO, AbstractBC's generic insert, update, delete,
 * search and process hand off to the subclass overload for the object's runtime class. When no
 * overload matches they do nothing or return null, and exceptions from the overload reach the
 * caller with their own type. BCUtil.processCrudError turns a failed SQL result into a BCException
 * carrying an error code, path and database text. Event role checks cover hasRole and the access
 * level string returned per program.
 */
package com.solsalor.fw.bc.c;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.solsalor.fw.entity.Event;

import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.SqlResultImpl;
import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.entity.c.DOList;
import com.solsalor.fw.entity.c.IDO;
import com.solsalor.fw.web.user.AccessRole;
import com.solsalor.fw.web.user.UserRole;

/**
 * BC 계층: DO 타입별 메소드로의 위임, CRUD 오류 메시지, 역할 확인
 */
public class BCTest {

	/**
	 * Minimal IDO with no-op audit setters and null getters; name only shows which object reached
	 * ItemBC.
	 */
	public static class ItemDO implements IDO {
		String name;
		public void setFrstRegDt(String v) {}
		public void setFrstRegTm(String v) {}
		public void setFrstRegEmpNo(String v) {}
		public void setLastProcDt(String v) {}
		public void setLastProcTm(String v) {}
		public void setLastProcEmpNo(String v) {}
		public String getFrstRegDt() { return null; }
		public String getFrstRegTm() { return null; }
		public String getFrstRegEmpNo() { return null; }
		public String getLastProcDt() { return null; }
		public String getLastProcTm() { return null; }
		public String getLastProcEmpNo() { return null; }
	}

	/**
	 * ItemBC has no overloads for this subclass, and calls with it do nothing, so dispatch matches
	 * the exact class even though OtherDO is an ItemDO in Java.
	 */
	public static class OtherDO extends ItemDO {
	}

	/**
	 * The overloads record calls, throw a BCException, throw an unchecked exception or return a
	 * one-item list, so each path through AbstractBC's dispatch can be observed.
	 */
	public static class ItemBC extends AbstractBC {
		public List calls = new ArrayList();
		public void insert(ItemDO item, ITransaction tran) { calls.add("insert " + item.name); }
		public void update(ItemDO item, ITransaction tran) throws BCException { throw new BCException("ESC9999^update refused"); }
		public void delete(ItemDO item, ITransaction tran) { calls.add("delete " + item.name); }
		public void process(ItemDO item, ITransaction tran) { throw new IllegalStateException("process " + item.name); }
		public DOList search(ItemDO item, ITransaction tran) {
			DOList list = new DOList();
			list.add(item);
			return list;
		}
	}

	@Test
	public void abstractBcHandsOnToTheOverloadForTheDoType() throws Exception {
		// The factory builds the BC from its class name; the cast holds because the instance is an
		// ItemBC.
		ItemBC bc = (ItemBC) new CommonBCFactory().getBc(ItemBC.class.getName());
		ItemDO item = new ItemDO();
		item.name = "a";
		IDO asIdo = item;
		// Passing the DO typed as IDO calls AbstractBC's generic method, which must find the
		// ItemDO overload at run time.
		bc.insert(asIdo, null);
		bc.delete(asIdo, null);
		assertEquals("[insert a, delete a]", bc.calls.toString());
		assertSame(item, bc.search(asIdo, null).get(0));
		try {
			bc.update(asIdo, null);
			fail();
		} catch (BCException e) {
			// The BCException from the overload reaches the caller with its message unchanged.
			assertEquals("ESC9999^update refused", e.getMessage());
		}
		// 해당 DO 타입의 메소드가 없으면 아무것도 하지 않는다
		bc.insert((IDO) new OtherDO(), null);
		assertEquals(2, bc.calls.size());
		assertNull(bc.search((IDO) new OtherDO(), null));
		// search with an int and a list also yields null here.
		assertNull(bc.search(1, new ArrayList(), null));
		try {
			// An unchecked exception thrown in the overload comes out with its own type and
			// message.
			bc.process(asIdo, null);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("process a", e.getMessage());
		}
	}

	@Test
	public void processCrudErrorTurnsAFailedResultIntoItsMessage() throws Exception {
		// A successful SELECT passes without exception. A failed one throws a message made of
		// ESC9999 and the given path, then the bracketed DB error number 20001, then the database
		// text naming the table.
		BCUtil.processCrudError(DBBridgeFactory.getInstance().getDBBridge().execute("SELECT 1 FROM SYSIBM.SYSDUMMY1", false), "/item");
		try {
			BCUtil.processCrudError(DBBridgeFactory.getInstance().getDBBridge().execute("SELECT * FROM NO_SUCH_TABLE", false), "/item");
			fail();
		} catch (BCException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("ESC9999/item^[DB에러 : 20001] "));
			assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_TABLE"));
		}
		try {
			// An SQLException whose text holds SQLSTATE 23505 is turned into the duplicate-data
			// message.
			BCUtil.processCrudError(new SqlResultImpl(new SQLException("SQL0803N One or more values are not valid.  SQLSTATE=23505\n")), "/item");
			fail();
		} catch (BCException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("] 입력하려는 자료가 중복되었습니다"));
		}
	}

	private static AccessRole access(String prgmNo, String roleNo) {
		AccessRole role = new AccessRole();
		role.setPrgmNo(prgmNo);
		role.setRoleNo(roleNo);
		return role;
	}

	@Test
	public void eventAccessRoleAndHasRoleByRole() throws Exception {
		// 본문 없는 요청으로 Event 를 만든다
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
				// Only getInputStream is answered, with an empty stream that reports finished and
				// ready; every other request method returns null.
				if (method.getName().equals("getInputStream")) {
					ByteArrayInputStream empty = new ByteArrayInputStream(new byte[0]);
					return new ServletInputStream() {
						public int read() { return empty.read(); }
						public boolean isFinished() { return true; }
						public boolean isReady() { return true; }
						public void setReadListener(ReadListener listener) {}
					};
				}
				return null;
			});
		Event event = new Event(request);
		UserRole admin = new UserRole();
		admin.setRoleNo("AD01");
		event.setUserRoleList(Arrays.asList(admin));
		assertTrue(event.hasRole("AD01"));
		assertFalse(event.hasRole("AA50"));

		// accessRole looks up the program's role number and returns a level string: AD01 gives 8,
		// AA17 gives 6, AA50 gives 2, an unknown role gives 0, and a program not in the list also
		// gives 0.
		event.setAccessRoleList(Arrays.asList(access("P1", "AD01"), access("P2", "AA17"), access("P3", "AA50"), access("P4", "ZZ99")));
		assertEquals("8", event.accessRole("P1"));
		assertEquals("6", event.accessRole("P2"));
		assertEquals("2", event.accessRole("P3"));
		assertEquals("0", event.accessRole("P4"));
		assertEquals("0", event.accessRole("P9"));
	}
}

/*
 * Starts an embedded EJB container once for the class, with a DataSource named cbsDS using the
 * same database settings as the JDBC tests. The same stored form and plain SQL then run through
 * the bean-backed EjbSType and through the JDBC ISType from TypeFactory. Each result through the
 * bean must match the direct one in row count, values and total count. Setup reuses the STypeTest
 * data, and teardown puts the JNDI factory property back before closing the container.
 */
package com.solsalor.fw.dbutil.stype;

import static org.junit.Assert.*;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solsalor.fw.common.ConfigInfo;

/**
 * 내장 EJB 컨테이너(OpenEJB)에 올린 STypeSBean 을 EjbSType 으로 부른다.
 */
public class EjbSTypeTest {
	/**
	 * Shared by the class setup and teardown methods.
	 */
	private static EJBContainer container;
	/**
	 * The factory property as it was before setup, or null if it was unset, so teardown can
	 * restore it.
	 */
	private static String oldFactory;

	@BeforeClass
	public static void deploy() {
		// Builds the tables and rows the queries below read.
		STypeTest.createData();
		Properties p = new Properties();
		p.put("cbsDS", "new://Resource?type=DataSource");
		p.put("cbsDS.JdbcDriver", ConfigInfo.getDBDriver());
		p.put("cbsDS.JdbcUrl", ConfigInfo.getDBUrl());
		p.put("cbsDS.UserName", ConfigInfo.getDBUser());
		// Limits the bean scan to the project's compiled classes.
		p.put("openejb.deployments.classpath.include", ".*/target/classes.*");
		container = EJBContainer.createEJBContainer(p);
		// EjbSType 은 기본 InitialContext 로 RFormatter 를 찾는다
		oldFactory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		// The value is JVM-wide, which is why the old one is saved first and put back in teardown.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
	}

	@AfterClass
	public static void undeploy() {
		if (oldFactory == null) {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		} else {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, oldFactory);
		}
		container.close();
	}

	@Test
	public void formAndSqlQueriesThroughTheBeanMatchJdbcSType() throws Exception {
		EjbSType ejb = new EjbSType("EJB:", PageLinkBuilderFactory.getBuilder());
		ISType jdbc = TypeFactory.getFactory();

		ISelectDO select = ejb.getSelectDO("TRPT01");
		select.addParam("minId", "2");
		select.setPage(1);
		ISelectResult viaBean = ejb.getQueryResult(select);
		ISelectDO same = jdbc.getSelectDO("TRPT01");
		same.addParam("minId", "2");
		same.setPage(1);
		ISelectResult direct = jdbc.getQueryResult(same);
		// minId 2 at page size 2: page 1 holds ids 2 and 3, so the first name is item2.
		assertEquals(direct.getRowCount(), viaBean.getRowCount());
		assertEquals("item2", viaBean.getString(0, "NAME"));
		assertEquals(direct.getString(1, "NAME"), viaBean.getString(1, "NAME"));

		String sql = "SELECT ID, NAME FROM TRPT_SALE ORDER BY ID DESC";
		ISelectResult rows = ejb.getQueryResult(sql);
		assertEquals(5, rows.getRowCount());
		assertEquals(jdbc.getQueryResult(sql).getString(0, 1), rows.getString(0, 1));

		IFormResult form = ejb.getFormResult(select);
		assertEquals(jdbc.getFormResult(same).getTotalCount(), form.getTotalCount());
		// Ids 2 to 5 match minId 2, so the form's total is 4 though the page shows only two rows.
		assertEquals(4, form.getTotalCount());
	}
}

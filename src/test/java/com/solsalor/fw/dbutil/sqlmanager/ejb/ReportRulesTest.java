/*
 * Checks rules of the report SQL layer on fixed values: how positional markers in stored SQL are
 * replaced, which months the relative-month parameters give, how row calculations are put in
 * order, and when an edited column calculation counts as changed. The rows helper turns a flat
 * list of operator and order pairs into calculation rows named R0, R1 and so on.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * 보고서 SQL 의 인자 치환, 상대월, 행 계산 순서, 계산식 변경 확인
 */
public class ReportRulesTest {

	@Test
	public void positionalArgumentsKeepTheirDelimiters() {
		// ?a is replaced without quotes and '?b' keeps its quotes; the $ in the second value comes
		// through unchanged, and the result ends with a space.
		assertEquals("SELECT * FROM T WHERE ID IN (1) AND P = '$1' ",
			SqlGenUtil.makeSqlQuery("SELECT * FROM T WHERE ID IN (?a) AND P = '?b'", new Vector(Arrays.asList("1", "$1"))));
	}

	@Test
	public void settlementAndHalfYearMonths() {
		// Both calls are expected to give the same month from the same base month.
		assertEquals("202312", SysParam.getReleativeMonth("202405", "rmgv_YM_FM"));
		assertEquals("202312", SysParam.getReleativeMonthWithBaseMonth(SysParam.SP_YM_FM, 1, "202405", null));
		SelectDO select = new SelectDO();
		select.addParam("rmgv_YM_BM", "202405");
		select.addParam("rmgv_YM_NH", "202401");
		// With both month parameters set on the SelectDO, parameter 9 is expected to give the
		// value stored under rmgv_YM_NH.
		assertEquals("202401", SysParam.getSysParamValue(9, select));
	}

	private static TableRowCalc[] rows(String... operAndOrder) {
		// One row per pair; the length is halved with integer division, so an odd trailing entry
		// is ignored.
		TableRowCalc[] rows = new TableRowCalc[operAndOrder.length / 2];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new TableRowCalc();
			rows[i].m_sCode = "R" + i;
			rows[i].m_sOper = operAndOrder[i * 2];
			rows[i].m_nCalcOrder = Integer.parseInt(operAndOrder[i * 2 + 1]);
		}
		return rows;
	}

	@Test
	public void rowCalcOrderIsSortedAndMaySkipSlots() {
		// With six rows of orders 5, 5, 1, 1, 2, 2, R1 is expected first and R0 second in the
		// result.
		CalcOrder[] order = CalcOrder.makeCalcOrder(rows("=", "5", "+", "5", "=", "1", "+", "1", "=", "2", "+", "2"), 2);
		assertEquals(1, order[0].m_nCodePos);
		assertEquals(0, order[1].m_nCodePos);

		// With three slots and four rows, a slot may stay null, as the third one does here.
		order = CalcOrder.makeCalcOrder(rows("=", "5", "+", "5", "=", "1", "+", "1"), 3);
		assertEquals(1, order[0].m_nCodePos);
		assertNull(order[2]);
	}

	@Test
	public void anEditedConditionMarksTheCalculationChanged() {
		TableColCalc saved = new TableColCalc();
		saved.m_sColCode = saved.m_sOper = saved.m_sTable = saved.m_sColumn = "X";
		saved.m_sCndVal1 = "01";
		TableColCalc edited = new TableColCalc();
		edited.m_sColCode = edited.m_sOper = edited.m_sTable = edited.m_sColumn = "X";
		edited.m_sCndVal1 = "02";
		// The two records differ only in m_sCndVal1, and checkCUD is expected to return 2 for
		// that.
		assertEquals(2, saved.checkCUD(edited));
	}
}

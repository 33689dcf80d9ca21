/*
 * Runs one common-code check through CommonVDO against the H2 code table, for a code that exists,
 * one that does not, a value list shorter than its column list and an unknown column. The CodeVDO
 * subclass does the whole sequence in one call and returns the name it looked up.
 */
package com.solsalor.fw.sc.validation;

import static org.junit.Assert.*;

import org.junit.Test;

import com.solsalor.fw.entity.c.CommonVDO;
import com.solsalor.fw.entity.c.ValidationException;

/**
 * CommonVDO 의 코드 검증과 코드명 채우기 (Validation, CodeInfo, H2)
 */
public class ValidationTest {

	/** 업무 VDO 처럼 공통코드 한 건을 검증하고 코드명을 가져온다. */
	static class CodeVDO extends CommonVDO {
		/**
		 * Columns and values are parallel lists joined with ^; the steps run in this order: reset,
		 * choose check type C, register the lookup, validate, fill the name, advance, read the
		 * result.
		 */
		String codeName(String columns, String values) throws ValidationException {
			init();
			setCheckType(new char[] {'C'});
			addList('C', "CBSCOMM.CT_CD_DESC", columns, values, "고객구분", "CD_DESC_KOR_NM", "M", "01", "00", "CodeDO", false);
			validateC("/cm/code");
			fillCodeN("/cm/code");
			next();
			return getResult();
		}
	}

	@Test
	public void codeFoundMissingAndWrongParameter() throws Exception {
		assertEquals("개인", new CodeVDO().codeName("CD_NO^CD_DESC_NO", "C001^01"));
		try {
			new CodeVDO().codeName("CD_NO^CD_DESC_NO", "C001^99");
			fail();
		} catch (ValidationException e) {
			// The message begins with the error code, the path given to validateC and the label
			// from addList.
			assertTrue(e.getMessage(), e.getMessage().startsWith("ESC9999/cm/code^고객구분 이(가) 존재하지 않습니다."));
			// The message ends with the addList arguments "M", "01", "00" and "CodeDO" run
			// together.
			assertTrue(e.getMessage(), e.getMessage().endsWith("↑M0100CodeDO"));
		}
		try {
			new CodeVDO().codeName("CD_NO^CD_DESC_NO", "C001");
			fail();
		} catch (ValidationException e) {
			// Two column names with only one value cannot form the key condition.
			assertEquals("ESC9999/cm/code^" + Validation.PK_CONDITION_MAKE_ERROR_MESSAGE, e.getMessage());
		}
		try {
			new CodeVDO().codeName("NO_SUCH_COLUMN", "1");
			fail();
		} catch (ValidationException e) {
			assertEquals("ESC9999/cm/code^990", e.getMessage());
		}
	}
}

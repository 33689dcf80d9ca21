/*
 * Builds fixed-length telegrams of three gram types, parses each back with setGramStr and checks
 * every field. It also covers zero padding, truncation to field width, and the status code a
 * wrongly sized input leaves.
 */
package com.solsalor.util.gram.indv;

import static org.junit.Assert.*;

import org.junit.Test;

import com.solsalor.util.gram.OnLineGram;

/**
 * 고정길이 전문을 만들고 필드별로 다시 읽는다.
 */
public class TelegramTest {

	private static String build(OnLineGram gram) throws Exception {
		// Fills the common header the same way for every gram, then returns the header string
		// followed by the body string.
		gram.setTrOrgCd("KB");
		gram.setGramDivCd("0200");
		gram.setTrDt("20240131");
		gram.setDataLth("500");
		gram.setStatCd("0");
		gram.setCsNo("CS01");
		gram.setSeqTrNo("7");
		return gram.getCommGramStr() + gram.getBodyGramStr();
	}

	@Test
	public void immediateWithdrawalAccountTelegram() throws Exception {
		ImmdOamtAcntGram gram = new ImmdOamtAcntGram();
		gram.setBankCd("04");
		gram.setAcntNo("1234567890");
		gram.setResiNo("8001011234567");
		gram.setOrgCd("ORG1");
		gram.setPrpZone("예비");
		String telegram = build(gram);
		// The length is counted in bytes of the default charset, because text fields may hold
		// Korean.
		assertEquals(600, telegram.getBytes().length);

		ImmdOamtAcntGram back = new ImmdOamtAcntGram();
		back.setGramStr(telegram);
		assertEquals("KB", back.getTrOrgCd());
		assertEquals("0200", back.getGramDivCd());
		// The data length set as 500 comes back zero-padded to its field width as 0500.
		assertEquals("0500", back.getDataLth());
		assertEquals("CS01", back.getCsNo());
		assertEquals("04", back.getBankCd());
		assertEquals("1234567890", back.getAcntNo());
		assertEquals("8001011234567", back.getResiNo());
		assertEquals("ORG1", back.getOrgCd());
		assertEquals("예비", back.getPrpZone());

		ImmdOamtAcntGram wrong = new ImmdOamtAcntGram();
		wrong.setGramStr(telegram.substring(0, telegram.length() - 1));
		// An input one byte short is not rejected with an exception; it leaves status code 7.
		assertEquals("7", wrong.getStatCd());
	}

	@Test
	public void processResultConfirmTelegram() throws Exception {
		ProcRsltCnfmGram gram = new ProcRsltCnfmGram();
		gram.setRqstGramNo("123");
		gram.setOamtAcntNo("111-222");
		gram.setTrAmt("150000");
		gram.setFeeAmt("500");
		gram.setFiller("내역");
		String telegram = build(gram);
		assertEquals(600, telegram.getBytes().length);

		ProcRsltCnfmGram back = new ProcRsltCnfmGram();
		back.setGramStr(telegram);
		// The request number comes back left-padded with zeros to its field, here 0000123.
		assertEquals("0000123", back.getRqstGramNo());
		assertEquals("111-222", back.getOamtAcntNo());
		assertEquals("150000", back.getTrAmt());
		assertEquals("500", back.getFeeAmt());
		assertEquals("내역", back.getFiller());

		ProcRsltCnfmGram wrong = new ProcRsltCnfmGram();
		// An input one byte too long leaves status 9, unlike the 7 for a short input.
		wrong.setGramStr(telegram + " ");
		assertEquals("9", wrong.getStatCd());
	}

	@Test
	public void domesticReceiptTelegramWithDelimiters() throws Exception {
		DmscRcptReqGram gram = new DmscRcptReqGram();
		gram.setProcDivCd("RCPT");
		gram.setRsltCntn("OK-DONE-123456");
		gram.setIterCnt("2");
		gram.setCashAmt("0001000");
		gram.setLoanNo("L123");
		gram.setEmpNo("E0001");
		String telegram = build(gram);
		// This gram is 226 bytes long and puts a '|' delimiter at index 108.
		assertEquals(226, telegram.getBytes().length);
		assertEquals('|', telegram.charAt(108));

		DmscRcptReqGram back = new DmscRcptReqGram();
		back.setGramStr(telegram);
		assertEquals("KB", back.getTrOrgCd());
		assertEquals("RCPT", back.getProcDivCd());
		assertEquals("field cut to its 10 bytes", "OK-DONE-12", back.getRsltCntn());
		assertEquals("2", back.getIterCnt());
		// Leading zeros of the cash amount are dropped when it is read back, so 0001000 becomes
		// 1000.
		assertEquals("1000", back.getCashAmt());
		assertEquals("L123", back.getLoanNo());
		assertEquals("E0001", back.getEmpNo());

		DmscRcptReqGram wrong = new DmscRcptReqGram();
		wrong.setGramStr("short");
		// An input shorter than the header also leaves status 7.
		assertEquals("7", wrong.getStatCd());
	}
}

/*
 * Builds and parses a delimited payment-receipt message body of 16 text fields, each followed by a
 * one-byte "|" separator, laid out by the width pairs in iArr. makeBodyStr pads each field into
 * its width with OnLineUtil and stores the joined result as the body. setGramStr checks the
 * incoming message's byte length, hands the message to setHeadGram, then cuts bytes 100 to 226 and
 * splits them by the same iArr. Both methods walk iArr with one running index, so the field order
 * in iArr and in each method must stay the same. A short message only sets status "7"; other
 * failures are rethrown as an Exception carrying the original message.
 */
package com.solsalor.util.gram.indv;

import com.solsalor.util.gram.OnLineGram;
import com.solsalor.util.gram.OnLineUtil;

import org.apache.log4j.Logger;

/**
 * 수납 요청전문<br>
 * <br>
 * <li><b>프로그램 개요 및 기능 설명</b><br> 구분자(|)로 나뉜 필드로 전문을 생성하고 해석한다.<br>
 */
public class DmscRcptReqGram extends OnLineGram {

	/**
	 * Used only to log the byte length of a message too short to parse.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	/** 전문필드구분자 */
	public static final String DEL = "|";

	/**
	 * Pairs of widths: the field width, then 1 for the separator after it, 32 entries in all. The
	 * field widths sum to 110 and the 16 separators add 16, so one body is 126 bytes. That matches
	 * the 100 to 226 window that setGramStr cuts. Changing one width shifts every later field in
	 * both building and parsing.
	 */
	int[] iArr = { 
			8, 1, // 처리구분코드
			4, 1, // 처리결과코드
			10, 1,// 처리결과내용
			8, 1, // 처리일자
			6, 1, // 처리시각
			6, 1, // 예비전문1
			1, 1, // 반복송신구분
			3, 1, // 반복회차
			1, 1, // 취소여부
			8, 1, // 회계일자(회계기준일자)
			8, 1, // 결제일자
			13, 1, // 현금금액
			6, 1, // DMSC부서코드
			10, 1,// 대출번호
			10, 1,// 수납발생기관일련번호
			8, 1, // 사용자번호
	};

	private String procDivCd; // 처리구분코드
	private String wordDiv; // 단어 구분자
	private String rsltCd; // 결과코드
	private String rsltCntn; // 결과내용
	private String procDt; // 처리일자
	private String procTm; // 처리시각
	private String filler1; // 예비전문1
	private String iterFg; // 반복송신구분
	private String iterCnt; // 반복회차
	private String cnclFg; // 취소여부
	private String acctDt; // 회계일자
	private String setlDt; // 결제일자
	private String cashAmt; // 현금금액
	private String dmscDeptCd; // DMSC부서코드
	private String loanNo; // 대출번호
	private String iamtShNo; // 수납발생기관일련번호
	private String empNo; // 사용자번호

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.util.gram.OnLineGram#makeBodyStr()
	 */
	@Override
	public void makeBodyStr() throws Exception {
		try {
			StringBuffer se = new StringBuffer();

			int i = 0;

			// Each field is padded by fillSpace to its width and is followed by DEL padded to
			// width 1, so i alternates between a field width and a separator width.
			se.append(OnLineUtil.fillSpace(getProcDivCd(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getRsltCd(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getRsltCntn(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getProcDt(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getProcTm(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getFiller1(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getIterFg(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			// The repeat count here and the cash amount below go through fixEndZero instead of
			// fillSpace; they are the only two fields written this way.
			se.append(OnLineUtil.fixEndZero(getIterCnt(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getCnclFg(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getAcctDt(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getSetlDt(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fixEndZero(getCashAmt(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getDmscDeptCd(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getLoanNo(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getIamtShNo(), iArr[i++]));
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));
			se.append(OnLineUtil.fillSpace(getEmpNo(), iArr[i++]));
			// A separator follows the last field too, so the body ends with "|" and all 32 widths
			// are used.
			se.append(OnLineUtil.fillSpace(DEL, iArr[i++]));

			// Replaces any body already held rather than appending to it.
			setBodyStr(se.toString());
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception that carries only the message text.
			throw new Exception("전문 생성 Error[" + e.getMessage() + "]");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.util.gram.OnLineGram#setGramStr(java.lang.String)
	 */
	@Override
	public void setGramStr(String om) throws Exception {
		try {

			int gramlen = 0;

			if (om != null) {
				// Length is counted in bytes under the platform default charset, so a multibyte
				// character counts as more than one; a null message stays at 0 and fails the check
				// below.
				gramlen = om.getBytes().length;
			}

			// Anything shorter than the 100 leading bytes plus the 126-byte body sets status "7"
			// and returns without throwing, so the failure shows only through the status. Longer
			// messages pass, and bytes after 226 are not read here.
			if (gramlen < 226) {
				log.error("입력 전문길이>>> " + gramlen);
				setStatCd("7");
				return;
			}

			// The whole message goes to setHeadGram; only the body window is split below.
			setHeadGram(om);
			byte[] omBxt = om.getBytes();
			// subString takes bytes 100 to 226, and parseString splits them by iArr into 32
			// strings, alternating field and separator.
			String[] arrs = OnLineUtil.parseString(OnLineUtil.subString(omBxt, 100, 226).getBytes(), iArr);
			
			// 구분자 필드는 건너뛴다.
			int i = 0;
			
			setProcDivCd(arrs[i++]);
			i++;
			setRsltCd(arrs[i++]);
			i++;
			setRsltCntn(arrs[i++]);
			i++;
			setProcDt(arrs[i++]);
			i++;
			setProcTm(arrs[i++]);
			i++;
			setFiller1(arrs[i++]);
			i++;
			setIterFg(arrs[i++]);
			i++;
			// The repeat count and, further down, the cash amount pass through cnvNum, the same
			// two fields that makeBodyStr writes with fixEndZero.
			setIterCnt(OnLineUtil.cnvNum(arrs[i++]));
			i++;
			setCnclFg(arrs[i++]);
			i++;
			setAcctDt(arrs[i++]);
			i++;
			setSetlDt(arrs[i++]);
			i++;
			setCashAmt(OnLineUtil.cnvNum(arrs[i++]));
			i++;
			setDmscDeptCd(arrs[i++]);
			i++;
			setLoanNo(arrs[i++]);
			i++;
			setIamtShNo(arrs[i++]);
			i++;
			// The trailing separator at index 31 is never read.
			setEmpNo(arrs[i++]);

		} catch (Exception e) {
			throw new Exception("전문 Parsing Error[" + e.getMessage() + "]");
		}
	}

	/**
	 * Returns the array itself, so a caller's changes affect later building and parsing.
	 */
	public int[] getIArr() {
		return iArr;
	}

	/**
	 * The new layout applies to both methods; it needs at least 32 entries in the same
	 * field-then-separator order, or makeBodyStr's index runs past the end and the error is
	 * rethrown as a build error.
	 */
	public void setIArr(int[] arr) {
		iArr = arr;
	}

	public String getAcctDt() {
		return acctDt;
	}

	public void setAcctDt(String acctDt) {
		this.acctDt = acctDt;
	}

	public String getCashAmt() {
		return cashAmt;
	}

	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}

	public String getCnclFg() {
		return cnclFg;
	}

	public void setCnclFg(String cnclFg) {
		this.cnclFg = cnclFg;
	}

	public String getDmscDeptCd() {
		return dmscDeptCd;
	}

	public void setDmscDeptCd(String dmscDeptCd) {
		this.dmscDeptCd = dmscDeptCd;
	}

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getFiller1() {
		return filler1;
	}

	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public String getIamtShNo() {
		return iamtShNo;
	}

	public void setIamtShNo(String iamtShNo) {
		this.iamtShNo = iamtShNo;
	}

	public String getIterCnt() {
		return iterCnt;
	}

	public void setIterCnt(String iterCnt) {
		this.iterCnt = iterCnt;
	}

	public String getIterFg() {
		return iterFg;
	}

	public void setIterFg(String iterFg) {
		this.iterFg = iterFg;
	}

	public String getLoanNo() {
		return loanNo;
	}

	public void setLoanNo(String loanNo) {
		this.loanNo = loanNo;
	}

	public String getProcDt() {
		return procDt;
	}

	public void setProcDt(String procDt) {
		this.procDt = procDt;
	}

	public String getProcTm() {
		return procTm;
	}

	public void setProcTm(String procTm) {
		this.procTm = procTm;
	}

	public String getRsltCd() {
		return rsltCd;
	}

	public void setRsltCd(String rsltCd) {
		this.rsltCd = rsltCd;
	}

	public String getRsltCntn() {
		return rsltCntn;
	}

	public void setRsltCntn(String rsltCntn) {
		this.rsltCntn = rsltCntn;
	}

	public String getSetlDt() {
		return setlDt;
	}

	public void setSetlDt(String setlDt) {
		this.setlDt = setlDt;
	}

	public String getProcDivCd() {
		return procDivCd;
	}

	public void setProcDivCd(String procDivCd) {
		this.procDivCd = procDivCd;
	}

	public String getWordDiv() {
		return wordDiv;
	}

	public void setWordDiv(String wordDiv) {
		this.wordDiv = wordDiv;
	}
}

/*
 * Builds and parses the fixed-width body of a processing-result receipt confirmation: 13 fields
 * totalling 200 bytes. makeBodyStr pads each value into its iArr width and appends the result to
 * the body already held. setGramStr accepts only a 600-byte message and passes it to setCommGram.
 * It then splits the whole message in one pass, using the common-part widths from getCommArrLen
 * followed by iArr, and reads the fields from index icomlen onward. A wrong length sets status "9"
 * and returns; other failures are rethrown.
 */
package com.solsalor.util.gram.indv;

import com.solsalor.util.gram.OnLineGram;
import com.solsalor.util.gram.OnLineUtil;

/**
 * 처리결과 수신확인 전문<br>
 * <br>
 * <li><b>프로그램 개요 및 기능 설명</b><br>
 * 공통부에 이어지는 고정길이 필드로 전문을 생성하고 해석한다.<br>
 */
public class ProcRsltCnfmGram extends OnLineGram {
	
	/**
	 * Field widths in order, summing to 200; the last 100 hold the transaction detail text.
	 */
	int[] iArr = {
			7, 16, 16, 13, 9, 4, 15, 6, 4, 2, 4, 4, 100
	};

	private String rqstGramNo; // 요청전문번호
	private String oamtAcntNo; // 출금계좌번호
	private String iamtAcntNo; // 입금계좌번호
	private String trAmt; // 거래금액
	private String feeAmt; // 수수료금액
	private String snum; // 거래일련번호
	private String trMngNo; // 거래관리번호
	private String endTm; // 거래최종시점
	private String cnfmRspnCd; // 수신확인응답코드
	private String iamtOrg; // 최종이체결과(수신)기관
	private String origTrRspnCd; // 원거래응답코드
	private String origTrTp; // 원거래구분
	private String filler; // 거래세부내역

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.util.gram.OnLineGram#makeBodyStr()
	 */
	@Override
	public void makeBodyStr() throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			int i = 0;

			// The request number, transfer amount, fee and sequence number go through fixEndZero;
			// the others use fillSpace.
			sb.append(OnLineUtil.fixEndZero(getRqstGramNo(), iArr[i++])); 		//요청전문번호
			sb.append(OnLineUtil.fillSpace(getOamtAcntNo(), iArr[i++]));			//출금계좌번호
			sb.append(OnLineUtil.fillSpace(getIamtAcntNo(), iArr[i++]));			//입금계좌번호
			sb.append(OnLineUtil.fixEndZero(getTrAmt(), iArr[i++]));				//거래금액
			sb.append(OnLineUtil.fixEndZero(getFeeAmt(), iArr[i++]));			//수수료금액
			sb.append(OnLineUtil.fixEndZero(getSnum(), iArr[i++]));				//거래일련번호
			sb.append(OnLineUtil.fillSpace(getTrMngNo(), iArr[i++]));			//거래관리번호
			sb.append(OnLineUtil.fillSpace(getEndTm(), iArr[i++]));				//거래최종시점
			sb.append(OnLineUtil.fillSpace(getCnfmRspnCd(), iArr[i++]));			//수신확인응답코드
			sb.append(OnLineUtil.fillSpace(getIamtOrg(), iArr[i++]));			//최종이체결과(수신)기관
			sb.append(OnLineUtil.fillSpace(getOrigTrRspnCd(), iArr[i++]));		//원거래응답코드
			sb.append(OnLineUtil.fillSpace(getOrigTrTp(), iArr[i++]));			//원거래구분
			sb.append(OnLineUtil.fillSpace(getFiller(), iArr[i++]));				//거래세부내역

			// Appends to the body already set, so content built earlier stays in front.
			setBodyStr(getBodyStr() + sb.toString());
		} catch (Exception e) {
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
				// Counted in bytes, not characters; null leaves 0 and is rejected.
				gramlen = om.getBytes().length;
			}

			// 입력전문 정상여부 검사
			if (gramlen != 600) {
				// Any length other than 600 bytes sets status "9", not the "7" used by the other
				// two messages, and returns without throwing.
				setStatCd("9");
				return;
			}

			// The common part is handed over whole; the parse below passes over it only to reach
			// the body.
			setCommGram(om);

			// 공통부 길이와 개별부 길이를 이어 붙여 전체 전문을 한 번에 해석한다.
			byte[] omBxt = om.getBytes();
			
			// One width array of icomlen common entries plus the 13 body entries, so a single
			// parseString call covers the whole message instead of a fixed byte window. icomlen
			// must not exceed the length of the array returned by getCommArrLen.
			int iArrayLength = icomlen + iArr.length;
			
			int[] mergeeLen = new int[iArrayLength];
				
				int[] comArrLen = getCommArrLen();
				
				int count = 0;
				
				for (int i=0;i<icomlen;i++){
					mergeeLen[count++] = comArrLen[i]; 
				}
				
				for (int i=0;i<iArr.length; i++){
					mergeeLen[count++] = iArr[i];
				}
				
			// The first icomlen strings are the common fields and are not used here.
			String[] arrs = OnLineUtil.parseString(omBxt, mergeeLen);
			
			// Starting at icomlen skips the common fields, so arrs[icomlen] is the request number.
			int i = icomlen;

			setRqstGramNo(arrs[i++]);
			setOamtAcntNo(arrs[i++]);
			setIamtAcntNo(arrs[i++]);
			// Only the two amounts pass through cnvNum; the sequence number, though written with
			// fixEndZero, is kept as read.
			setTrAmt(OnLineUtil.cnvNum(arrs[i++]));
			setFeeAmt(OnLineUtil.cnvNum(arrs[i++]));
			setSnum(arrs[i++]);
			setTrMngNo(arrs[i++]);
			setEndTm(arrs[i++]);
			setCnfmRspnCd(arrs[i++]);
			setIamtOrg(arrs[i++]);
			setOrigTrRspnCd(arrs[i++]);
			setOrigTrTp(arrs[i++]);
			setFiller(arrs[i++]);

		} catch (Exception e) {
			// Wraps any failure in a plain Exception that carries only the message text; the
			// status is left unchanged.
			throw new Exception("전문 Parsing Error[" + e.getMessage() + "]");
		}
	}

	public String getCnfmRspnCd() {
		return cnfmRspnCd;
	}

	public void setCnfmRspnCd(String cnfmRspnCd) {
		this.cnfmRspnCd = cnfmRspnCd;
	}

	public String getEndTm() {
		return endTm;
	}

	public void setEndTm(String endTm) {
		this.endTm = endTm;
	}

	public String getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public String getIamtAcntNo() {
		return iamtAcntNo;
	}

	public void setIamtAcntNo(String iamtAcntNo) {
		this.iamtAcntNo = iamtAcntNo;
	}

	public String getIamtOrg() {
		return iamtOrg;
	}

	public void setIamtOrg(String iamtOrg) {
		this.iamtOrg = iamtOrg;
	}

	public String getOamtAcntNo() {
		return oamtAcntNo;
	}

	public void setOamtAcntNo(String oamtAcntNo) {
		this.oamtAcntNo = oamtAcntNo;
	}

	public String getOrigTrRspnCd() {
		return origTrRspnCd;
	}

	public void setOrigTrRspnCd(String origTrRspnCd) {
		this.origTrRspnCd = origTrRspnCd;
	}

	public String getOrigTrTp() {
		return origTrTp;
	}

	public void setOrigTrTp(String origTrTp) {
		this.origTrTp = origTrTp;
	}

	public String getRqstGramNo() {
		return rqstGramNo;
	}

	public void setRqstGramNo(String rqstGramNo) {
		this.rqstGramNo = rqstGramNo;
	}

	public String getSnum() {
		return snum;
	}

	public void setSnum(String snum) {
		this.snum = snum;
	}

	public String getTrAmt() {
		return trAmt;
	}

	public void setTrAmt(String trAmt) {
		this.trAmt = trAmt;
	}

	public String getTrMngNo() {
		return trMngNo;
	}

	public void setTrMngNo(String trMngNo) {
		this.trMngNo = trMngNo;
	}

	/**
	 * Returns the array itself, so a caller's changes affect both building and parsing.
	 */
	public int[] getIArr() {
		return iArr;
	}

	/**
	 * New widths change both methods; with fewer than 13 entries, makeBodyStr's index runs past
	 * the end.
	 */
	public void setIArr(int[] arr) {
		iArr = arr;
	}
}

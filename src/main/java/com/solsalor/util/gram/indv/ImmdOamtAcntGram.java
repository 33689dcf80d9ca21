/*
 * Builds and parses a fixed-width body for a real-time withdrawal-account request: 16 fields with
 * no separators. makeBodyStr pads each getter's value into its width from iArr and appends the 200
 * bytes to the body already held. setGramStr accepts only a 600-byte message, passes it to
 * setCommGram, and splits bytes 400 to 600 into the fields using the same widths. Field order in
 * iArr, in makeBodyStr and in setGramStr must match, because all three walk one running index. A
 * wrong length or any parse failure sets status "7".
 */
package com.solsalor.util.gram.indv;

import com.solsalor.util.gram.OnLineGram;
import com.solsalor.util.gram.OnLineUtil;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.log4j.Logger;

/**
 * 실시간 출금계좌 요청 전문
 */
public class ImmdOamtAcntGram  extends OnLineGram{
	
	/**
	 * Logs only the length of a rejected message.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Widths of the 16 fields in order. They sum to 200, the width of the 400 to 600 window parsed
	 * in setGramStr; the resident registration number takes 13 and the reserve area takes the last
	 * 92.
	 */
	int[] iArr = {1, 7, 2, 16, 1, 2, 6, 8, 1, 4, 1, 13, 20, 16, 10, 92};

	private String rcgnCd;			//인지코드
	private String procSeq;			//처리순번
	private String bankCd;			//은행코드
	private String acntNo;			//계좌번호
	private String applDiv;			//신청구분
	private String autoPayDt;		//자동이체지급일자
	private String trtCd;			//업무구분
	private String applDt;			//신청일자
	private String procFg;			//펀드사처리구분
	private String ipssCd;			//발급사코드
	private String resiNoChkFg;		//자동이체주민등록번호확인구분코드
	private String resiNo;			//주민등록번호
	private String payManNo;		//가상계좌납부자고유번호
	private String vndrUseInfo;		//벤더사사용정보
	private String orgCd;			//기관코드
	private String prpZone;			//예비영역


	@Override
	public void makeBodyStr() throws Exception {
		try{
			StringBuffer sb = new StringBuffer();
			int i = 0;

			// Every field, numeric or not, goes through fillSpace; this body has no fixEndZero
			// fields.
			sb.append(OnLineUtil.fillSpace(getRcgnCd(),     iArr[i++]));		//인지코드
			sb.append(OnLineUtil.fillSpace(getProcSeq(),    iArr[i++]));		//처리순번
			sb.append(OnLineUtil.fillSpace(getBankCd(),     iArr[i++]));		//은행코드
			sb.append(OnLineUtil.fillSpace(getAcntNo(),     iArr[i++]));		//계좌번호
			sb.append(OnLineUtil.fillSpace(getApplDiv(),    iArr[i++]));		//신청구분
			sb.append(OnLineUtil.fillSpace(getAutoPayDt(),  iArr[i++]));		//자동이체지급일자
			sb.append(OnLineUtil.fillSpace(getTrtCd(),      iArr[i++]));		//업무구분
			sb.append(OnLineUtil.fillSpace(getApplDt(),     iArr[i++]));		//신청일자
			sb.append(OnLineUtil.fillSpace(getProcFg(),     iArr[i++]));		//펀드사처리구분
			sb.append(OnLineUtil.fillSpace(getIpssCd(),     iArr[i++]));		//발급사코드
			sb.append(OnLineUtil.fillSpace(getResiNoChkFg(),iArr[i++]));		//자동이체주민등록번호확인구분코드
			sb.append(OnLineUtil.fillSpace(getResiNo(),     iArr[i++]));		//주민등록번호
			sb.append(OnLineUtil.fillSpace(getPayManNo(),   iArr[i++]));		//가상계좌납부자고유번호
			sb.append(OnLineUtil.fillSpace(getVndrUseInfo(),iArr[i++]));		//벤더사사용정보
			sb.append(OnLineUtil.fillSpace(getOrgCd(),      iArr[i++]));		//기관코드
			sb.append(OnLineUtil.fillSpace(getPrpZone(),    iArr[i++]));		//예비영역
			
			// Appends to the body already held, so whatever was set earlier stays in front; each
			// call adds another 200 bytes.
			setBodyStr(getBodyStr() + sb.toString());
		} catch (Exception e) {
			throw new Exception("전문 생성 Error["+e.getMessage()+"]");
		}
	}

	@Override
	public void setGramStr(String om) throws Exception{
		try{

			int gramlen = 0;

			if(om != null){
				// Counted in bytes, not characters; a null message leaves 0 and is rejected.
				gramlen = om.getBytes().length;
			}

			// The length must be exactly 600 bytes, so a longer message is rejected as well.
			// Rejection sets status "7" and returns without throwing.
			if( gramlen !=  600) {
				log.error("입력 전문길이 오류("+gramlen+")");
				setStatCd("7");
				return;
			}

			// The full message goes to setCommGram before the individual part is read.
			setCommGram(om);

			// 공통분을 제외한 설정.
			byte[] omBxt = om.getBytes();
			// Bytes 400 to 600 are split by iArr into 16 strings, one per field, in the order of
			// the setters below.
			String [] arrs = OnLineUtil.parseString(
						OnLineUtil.subString(omBxt, 400, 600).getBytes(),
						iArr
			);
			int i = 0;

			setRcgnCd(         arrs[i++]);		//i(0)인지코드
			setProcSeq(        arrs[i++]);		//i(1)처리순번
			setBankCd(         arrs[i++]);		//i(2)은행코드
			setAcntNo(         arrs[i++]);		//i(3)계좌번호
			setApplDiv(        arrs[i++]);		//i(4)신청구분
			setAutoPayDt(      arrs[i++]);		//i(5)자동이체지급일자
			setTrtCd(          arrs[i++]);		//i(6)업무구분
			setApplDt(         arrs[i++]);		//i(7)신청일자
			setProcFg(         arrs[i++]);		//i(8)펀드사처리구분
			setIpssCd(         arrs[i++]);		//i(9)발급사코드
			setResiNoChkFg(    arrs[i++]);		//i(10)자동이체주민등록번호확인구분코드
			setResiNo(         arrs[i++]);		//i(11)주민등록번호
			setPayManNo(       arrs[i++]);		//i(12)가상계좌납부자고유번호
			setVndrUseInfo(    arrs[i++]);		//i(13)벤더사사용정보
			setOrgCd(          arrs[i++]);		//i(14)기관코드
			// The last index is read without an increment because no field follows.
			setPrpZone(        arrs[i]);		//i(15)예비영역

		} catch (Exception e)	{
			// Status "7" is set here too, so a parse exception and a bad length leave the same
			// status; the exception is still rethrown.
			setStatCd("7");	
			throw new Exception("전문 Parsing Error["+e.getMessage()+"]");
		}
	}

	/**
	 * Returns the array itself, so a caller's changes affect both building and parsing.
	 */
	public int[] getIArr() {
		return iArr;
	}

	public void setIArr(int[] arr) {
		// New widths change both methods; with fewer than 16 entries, makeBodyStr's index runs
		// past the end.
		iArr = arr;
	}
	

	public String getRcgnCd() {
		return rcgnCd;
	}


	public void setRcgnCd(String rcgnCd) {
		this.rcgnCd = rcgnCd;
	}


	public String getProcSeq() {
		return procSeq;
	}


	public void setProcSeq(String procSeq) {
		this.procSeq = procSeq;
	}


	public String getBankCd() {
		return bankCd;
	}


	public void setBankCd(String bankCd) {
		this.bankCd = bankCd;
	}


	public String getAcntNo() {
		return acntNo;
	}


	public void setAcntNo(String acntNo) {
		this.acntNo = acntNo;
	}


	public String getApplDiv() {
		return applDiv;
	}


	public void setApplDiv(String applDiv) {
		this.applDiv = applDiv;
	}


	public String getAutoPayDt() {
		return autoPayDt;
	}


	public void setAutoPayDt(String autoPayDt) {
		this.autoPayDt = autoPayDt;
	}


	public String getTrtCd() {
		return trtCd;
	}


	public void setTrtCd(String trtCd) {
		this.trtCd = trtCd;
	}


	public String getApplDt() {
		return applDt;
	}


	public void setApplDt(String applDt) {
		this.applDt = applDt;
	}


	public String getProcFg() {
		return procFg;
	}


	public void setProcFg(String procFg) {
		this.procFg = procFg;
	}


	public String getIpssCd() {
		return ipssCd;
	}


	public void setIpssCd(String ipssCd) {
		this.ipssCd = ipssCd;
	}


	public String getResiNoChkFg() {
		return resiNoChkFg;
	}


	public void setResiNoChkFg(String resiNoChkFg) {
		this.resiNoChkFg = resiNoChkFg;
	}


	public String getResiNo() {
		return resiNo;
	}


	public void setResiNo(String resiNo) {
		this.resiNo = resiNo;
	}


	public String getPayManNo() {
		return payManNo;
	}


	public void setPayManNo(String payManNo) {
		this.payManNo = payManNo;
	}


	public String getVndrUseInfo() {
		return vndrUseInfo;
	}


	public void setVndrUseInfo(String vndrUseInfo) {
		this.vndrUseInfo = vndrUseInfo;
	}


	public String getOrgCd() {
		return orgCd;
	}


	public void setOrgCd(String orgCd) {
		this.orgCd = orgCd;
	}


	public String getPrpZone() {
		return prpZone;
	}


	public void setPrpZone(String prpZone) {
		this.prpZone = prpZone;
	}


	@Override
	public String toString() {
		// Lists field values by reflection, so added fields appear without editing this method;
		// stored values such as account and registration numbers are printed as they are.
		return ReflectionToStringBuilder.toString(this);
	}

}

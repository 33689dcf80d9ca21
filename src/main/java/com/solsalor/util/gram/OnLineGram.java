/*
 * Builds and parses a fixed-width message made of a 100-byte header (14 fields) and a 300-byte AP
 * common section (28 fields), leaving the body layout to subclasses through makeBodyStr. The field
 * widths live in ilen and iaplen, and every build and parse method walks them by position with a
 * running index, so field order and width order must stay aligned. The private String fields are
 * the shared state: parsing fills them and building reads them. A received message can therefore
 * be rebuilt, or fields can be set by hand and then built. getCommArrLen joins both width arrays
 * into one 42-entry list.
 */
package com.solsalor.util.gram;

import com.solsalor.util.LoggableVO;

import org.apache.log4j.Logger;

/**
 * Subclasses implement only makeBodyStr; the header and AP common fields, their widths and the
 * build and parse logic are inherited.
 */
public abstract class OnLineGram extends LoggableVO implements IOnLineGram{
	private Logger log = Logger.getLogger(getClass().getName());

	/**
	 * Header widths in field order: 2+1+4+4+20+10+4+8+6+4+8+8+1+20 = 100, matching the 100 bytes
	 * cut off in setHeadGram and setCommGram. Position k here pairs with the k-th append in
	 * makeExtrComm and the k-th setter in parseComm.
	 */
	int[] ilen = {2,1,4,4,20,10,4,8,6,4,8,8,1,20};
	/**
	 * AP common widths in field order: the rows sum to 39, 43 and 218, giving 300. Index 20 (141)
	 * is msTrackData, and index 27 (14) is apFiller.
	 */
	int[] iaplen = { 	4,4,8,1,3,1,8,4,5,1,
						4,4,3,8,6,7,1,1,8,1,
						141,1,1,1,14,40,6,14};
	/**
	 * Fixed at construction from the initial arrays (14 + 28 = 42). setIlen or setIaplen with
	 * arrays of another length do not change it, yet getCommArrLen sizes its result by it.
	 */
	protected int icomlen = ilen.length + iaplen.length;


	/**
	 * Written only by makeExtrComm; parsing never sets it, so it reflects the last build rather
	 * than the last message received.
	 */
	private String commStr;     // 네트웍 전문의 공통전문 (앞부분 100자리)
	/**
	 * makeKibComm stores the AP common string here. getBodyGramStr reads it right after
	 * makeBodyStr, so what it returns depends on what the subclass stores.
	 */
	private String bodyStr;

	/**
	 * Header fields, in the order of ilen; parseComm fills them and makeExtrComm reads them.
	 */
	private String trOrgCd;
	private String sendRecvFg;
	private String gramDivCd;
	private String trDivCd;
	private String mngCd;
	private String rtSnum;
	private String rspnCd;
	private String trDt;
	private String trTm;
	private String dataLth;
	private String trmnNo;
	private String trmnResiEmpNo;
	private String statCd;
	private String infoDesc;

	/**
	 * AP common fields, in the order of iaplen; this group and the two below run from index 0
	 * (length) to index 27 (apFiller).
	 */
	private String length;
	private String csNo;
	private String csMngTrCd;
	private String reactionCd;
	private String seqTrNo;
	private String srFlag;
	private String trtTrCd;
	private String trtSaleCd;
	private String trtTerCd;
	private String mediDivCd;
	
	private String msgTypeCd;
	private String apTrDivCd;
	private String replCd;
	private String apTrDt;
	private String apTrTm;
	private String trSnum;
	private String hanDivCd;
	private String clsAfDivCd;
	private String estTrCd;
	private String msTrackNo;
	
	private String msTrackData;
	private String cardDivCd;
	private String fixPrintDivCd;
	private String tranIoTrCd;
	private String userWorkArea;
	private String replyMes;
	private String oriTrElem;
	private String apFiller;


	/**
	 * Rebuilds both the header and the AP section on every call, but returns only the header
	 * string; the AP section is left in bodyStr.
	 */
	public String getCommGramStr() throws Exception {
		makeCommStr();
		return getCommStr();
	}

	/**
	 * Does not rebuild the header; call getCommGramStr separately when the header fields have
	 * changed.
	 */
	public String getBodyGramStr() throws Exception{
		makeBodyStr();
		return getBodyStr();
	}

	/**
	 * 네트웍상에 전송할 공통전문을 구성한다.
	 */
	public void makeCommStr() throws Exception{
		  // If makeExtrComm throws, makeKibComm is skipped. If makeKibComm throws, commStr has
		  // already been replaced with the new header.
		  try
		  {
	  		  makeExtrComm();
	  		  makeKibComm();
		  }
		  catch(Exception e)
		  {
 		  	// The new exception carries the original message text but not the original exception
 		  	// as its cause.
 		  	throw new Exception("공통 전문 생성 Error[" + e.getMessage() + "]");
		  }
	}

	public void makeExtrComm() throws Exception {
 		StringBuffer sb = new StringBuffer();
 		// One index serves every append, so the k-th append always takes width ilen[k]. Inserting
 		// a field means inserting its width at the same position in ilen and its setter at the
 		// same position in parseComm.
 		int	i=0;

	    sb.append(OnLineUtil.fillSpace(this.getTrOrgCd(), ilen[i++]));      // 거래기관코드
	    sb.append(OnLineUtil.fillSpace(this.getSendRecvFg(), ilen[i++]));   // 송수구분
	    sb.append(OnLineUtil.fillSpace(this.getGramDivCd(), ilen[i++]));    // 전문구분코드
	    sb.append(OnLineUtil.fillSpace(this.getTrDivCd(), ilen[i++]));      // 거래구분코드
	    sb.append(OnLineUtil.fillSpace(this.getMngCd(), ilen[i++]));        // 관리코드
	    sb.append(OnLineUtil.fillSpace(this.getRtSnum(), ilen[i++]));       // 구분번호
	    sb.append(OnLineUtil.fillSpace(this.getRspnCd(), ilen[i++]));       // 응답(거절)코드
	    sb.append(OnLineUtil.fillSpace(this.getTrDt(), ilen[i++]));         // 거래일자
	    sb.append(OnLineUtil.fillSpace(this.getTrTm(), ilen[i++]));         // 거래시간
	    // The data length goes through fixEndZero instead of fillSpace, the only header field
	    // formatted this way.
	    sb.append(OnLineUtil.fixEndZero(this.getDataLth(), ilen[i++]));     // 데이타 길이
	    sb.append(OnLineUtil.fillSpace(this.getTrmnNo(), ilen[i++]));       // 단말기번호
	    sb.append(OnLineUtil.fillSpace(this.getTrmnResiEmpNo(), ilen[i++]));// 단말기조작자(접수자)사번
	    sb.append(OnLineUtil.fillSpace(this.getStatCd(), ilen[i++]));       // 상태코드
	    sb.append(OnLineUtil.fillSpace(this.getInfoDesc(), ilen[i++]));     // 정보내용
 		// Fields that are still null are passed to OnLineUtil as they are; the shown code does not
 		// check them.
 		this.setCommStr(sb.toString());
	}

	public void makeKibComm() throws Exception {
 		StringBuffer sb = new StringBuffer();
 		int	i=0;
 		// Same positional scheme as makeExtrComm, but indexed into iaplen. The fields sent through
 		// fixEndZero here are length, seqTrNo, msgTypeCd, apTrDivCd, apTrDt, apTrTm, trSnum,
 		// clsAfDivCd, estTrCd, cardDivCd, tranIoTrCd and oriTrElem.
 		sb.append(OnLineUtil.fixEndZero(this.getLength(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getCsNo(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getCsMngTrCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getReactionCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getSeqTrNo(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getSrFlag(),iaplen[i++]));

		sb.append(OnLineUtil.fillSpace(this.getTrtTrCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getTrtSaleCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getTrtTerCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getMediDivCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getMsgTypeCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getApTrDivCd(),iaplen[i++]));

		sb.append(OnLineUtil.fillSpace(this.getReplCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getApTrDt(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getApTrTm(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getTrSnum(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getHanDivCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getClsAfDivCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getEstTrCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getMsTrackNo(),iaplen[i++]));

		sb.append(OnLineUtil.fillSpace(this.getMsTrackData(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getCardDivCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getFixPrintDivCd(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getTranIoTrCd(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getUserWorkArea(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getReplyMes(),iaplen[i++]));
		sb.append(OnLineUtil.fixEndZero(this.getOriTrElem(),iaplen[i++]));
		sb.append(OnLineUtil.fillSpace(this.getApFiller(),iaplen[i++]));
		// The result goes to bodyStr, not commStr, so makeCommStr leaves the header and AP section
		// in two separate fields.
		this.setBodyStr(sb.toString());
	}

	public abstract void makeBodyStr() throws Exception;


	public void setHeadGram(String gram) throws Exception {
	  // A null message returns without touching any field and without an exception.
	  if(gram==null) return;
	  try{
  		// Lengths are counted in bytes of the platform default charset, so a multibyte character
  		// takes more than one position of the fixed layout.
  		byte[] grams = gram.getBytes();
  		// Input shorter than 100 bytes is ignored silently, and all fields keep their previous
  		// values.
  		if(grams.length >= 100){
				parseComm(OnLineUtil.subString(grams, 0,100));
  		}
		}catch(Exception e){
			e.printStackTrace();
    	throw new Exception("로컬헤더전문 Parsing Error[" + e.getMessage() + "]");
		}
	}

	public void setCommGram(String gram) throws Exception {
	  if(gram==null) return;
	  try{
  		byte[] grams = gram.getBytes();
  		// The header is parsed whenever at least 100 bytes are present. The AP section is parsed
  		// only from 500 bytes on, so a 450-byte message updates the header fields and leaves the
  		// AP fields as they were.
  		if(grams.length >= 100){
				parseComm(OnLineUtil.subString(grams, 0,100));
  		}
  		if(grams.length >= 500){
				// The arguments 100 and 400 go to OnLineUtil.subString, and its result is split by
				// iaplen, whose widths total 300.
				parseApComm(OnLineUtil.subString(grams, 100,400));
  		}
		}catch(Exception e){
			e.printStackTrace();
	    throw new Exception("전문 Parsing Error[" + e.getMessage() + "]");
		}
	}

  /**
   * The 100-byte slice is converted back to bytes and split by OnLineUtil.parseString using ilen.
   * The 14 setters below consume the pieces in the same order as the widths.
   */
  private void parseComm(String gramStr) throws Exception {
  	// 100 bytes
  	String[] commArr = OnLineUtil.parseString(gramStr.getBytes(), ilen);
  	// 공통필드 세팅
  	int i = 0;
		this.setTrOrgCd(commArr[i++]);                      // 거래기관코드
		this.setSendRecvFg(commArr[i++]);   								// 송수신구분코드
		this.setGramDivCd(commArr[i++]);   									// 전문구분코드
		this.setTrDivCd(commArr[i++]);  										// 거래구분코드
		this.setMngCd(commArr[i++]);										 	// 관리코드
		this.setRtSnum(commArr[i++]);											 	// 구분번호
		this.setRspnCd(commArr[i++]);											// 응답(거절)코드
		this.setTrDt(commArr[i++]);												// 거래일자
		this.setTrTm(commArr[i++]);												// 거래시간
		this.setDataLth(commArr[i++]);										// 데이터길이
		this.setTrmnNo(commArr[i++]);											// 단말기번호
		this.setTrmnResiEmpNo(commArr[i++]);							// 단말기조작자사번
		this.setStatCd(commArr[i++]);											// 상태코드
		this.setInfoDesc(commArr[i++]);										// 정보내용
  }

  private void parseApComm(String gramStr) throws Exception {
  	// Split by iaplen; the 28 setters below must stay in the same order as iaplen and as the
  	// appends in makeKibComm.
  	String[] apCommArr = OnLineUtil.parseString(gramStr.getBytes(), iaplen);
  	// AP 공통필드 세팅
  	int i = 0;
		this.setLength(apCommArr[i++]);									// 전문 전체길이
		this.setCsNo(apCommArr[i++]);										// CAS번호
		this.setCsMngTrCd(apCommArr[i++]);							// CAS운영기관코드
		this.setReactionCd(apCommArr[i++]);							// 응답코드
		this.setSeqTrNo(apCommArr[i++]);								// 연속거래번호
		this.setSrFlag(apCommArr[i++]);									// 연속거래플래그
		this.setTrtTrCd(apCommArr[i++]);								// 거래코드
		this.setTrtSaleCd(apCommArr[i++]);							// 위수탁코드
	  	
		this.setTrtTerCd(apCommArr[i++]);								// 단말기번호
		this.setMediDivCd(apCommArr[i++]);							// 매체구분코드
		this.setMsgTypeCd(apCommArr[i++]);							// 메세지 타입코드
		this.setApTrDivCd(apCommArr[i++]);							// 거래채널구분
		this.setReplCd(apCommArr[i++]);									// CAS응답코드
		this.setApTrDt(apCommArr[i++]);									// 거래일자
		this.setApTrTm(apCommArr[i++]);									// 거래시간
		this.setTrSnum(apCommArr[i++]);									// 거래일련번호
		this.setHanDivCd(apCommArr[i++]);								// 은행구분코드
		this.setClsAfDivCd(apCommArr[i++]);							// 마감후거래
		
		this.setEstTrCd(apCommArr[i++]);								// 추정거래
		this.setMsTrackNo(apCommArr[i++]);							// Track번호(축약번호)
		this.setMsTrackData(apCommArr[i++]);						// Track번호(거래번호)
		this.setCardDivCd(apCommArr[i++]);							// LINK카드 구분코드
		this.setFixPrintDivCd(apCommArr[i++]);					// 고정/대체
		this.setTranIoTrCd(apCommArr[i++]);							// 기이체 영업점 전문 코드
		this.setUserWorkArea(apCommArr[i++]);						// 사용자 WORK 처리
		this.setReplyMes(apCommArr[i++]);								// 사용자 WORK 메세지
		this.setOriTrElem(apCommArr[i++]);							// 원단말기번호
		this.setApFiller(apCommArr[i++]);						// FILLER
  }


  /**
   * 전문길이 배열값 return
   * 
   * @return int[]
   */
  public int[] getCommArrLen() {
  	// The result holds ilen followed by iaplen: entries 0 to 13 are header widths and entries 14
  	// to 41 are AP widths.
  	int[] iCommLen = new int[icomlen];
  	int icnt = 0;
  	for(int i=0;i<this.ilen.length;i++)iCommLen[icnt++] = ilen[i];
  	for(int i=0;i<this.iaplen.length;i++)iCommLen[icnt++] = iaplen[i];
  	return iCommLen;
  }
	public String getBodyStr() {
		return bodyStr;
	}
	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}

	public String getCommStr()
	{
		return commStr;
	}

	public void setCommStr(String commStr)
	{
		this.commStr = commStr;
	}
	public String getDataLth() {
		return dataLth;
	}
	public void setDataLth(String dataLth) {
		this.dataLth = dataLth;
	}
	public String getGramDivCd() {
		return gramDivCd;
	}
	public void setGramDivCd(String gramDivCd) {
		this.gramDivCd = gramDivCd;
	}
	public String getInfoDesc() {
		return infoDesc;
	}
	public void setInfoDesc(String infoDesc) {
		this.infoDesc = infoDesc;
	}
	public String getMngCd() {
		return mngCd;
	}
	public void setMngCd(String mngCd) {
		this.mngCd = mngCd;
	}
	public String getRspnCd() {
		return rspnCd;
	}
	public void setRspnCd(String rspnCd) {
		this.rspnCd = rspnCd;
	}
	public String getRtSnum() {
		return rtSnum;
	}
	public void setRtSnum(String rtSnum) {
		this.rtSnum = rtSnum;
	}
	public String getSendRecvFg() {
		return sendRecvFg;
	}
	public void setSendRecvFg(String sendRecvFg) {
		this.sendRecvFg = sendRecvFg;
	}
	public String getStatCd() {
		return statCd;
	}
	public void setStatCd(String statCd) {
		this.statCd = statCd;
	}

	public String getTrDivCd() {
		return trDivCd;
	}
	public void setTrDivCd(String trDivCd) {
		this.trDivCd = trDivCd;
	}
	public String getTrDt() {
		return trDt;
	}
	public void setTrDt(String trDt) {
		this.trDt = trDt;
	}
	public String getTrmnNo() {
		return trmnNo;
	}
	public void setTrmnNo(String trmnNo) {
		this.trmnNo = trmnNo;
	}
	public String getTrmnResiEmpNo() {
		return trmnResiEmpNo;
	}
	public void setTrmnResiEmpNo(String trmnResiEmpNo) {
		this.trmnResiEmpNo = trmnResiEmpNo;
	}
	public String getTrOrgCd() {
		return trOrgCd;
	}
	public void setTrOrgCd(String trOrgCd) {
		this.trOrgCd = trOrgCd;
	}
	public String getTrTm() {
		return trTm;
	}
	public void setTrTm(String trTm) {
		this.trTm = trTm;
	}
	public String getApFiller() {
		return apFiller;
	}
	public void setApFiller(String apFiller) {
		this.apFiller = apFiller;
	}
	public String getApTrDivCd() {
		return apTrDivCd;
	}
	public void setApTrDivCd(String apTrDivCd) {
		this.apTrDivCd = apTrDivCd;
	}
	public String getApTrDt() {
		return apTrDt;
	}
	public void setApTrDt(String apTrDt) {
		this.apTrDt = apTrDt;
	}
	public String getApTrTm() {
		return apTrTm;
	}
	public void setApTrTm(String apTrTm) {
		this.apTrTm = apTrTm;
	}
	public String getCardDivCd() {
		return cardDivCd;
	}
	public void setCardDivCd(String cardDivCd) {
		this.cardDivCd = cardDivCd;
	}
	public String getClsAfDivCd() {
		return clsAfDivCd;
	}
	public void setClsAfDivCd(String clsAfDivCd) {
		this.clsAfDivCd = clsAfDivCd;
	}
	public String getCsMngTrCd() {
		return csMngTrCd;
	}
	public void setCsMngTrCd(String csMngTrCd) {
		this.csMngTrCd = csMngTrCd;
	}
	public String getCsNo() {
		return csNo;
	}
	public void setCsNo(String csNo) {
		this.csNo = csNo;
	}
	public String getEstTrCd() {
		return estTrCd;
	}
	public void setEstTrCd(String estTrCd) {
		this.estTrCd = estTrCd;
	}
	public String getFixPrintDivCd() {
		return fixPrintDivCd;
	}
	public void setFixPrintDivCd(String fixPrintDivCd) {
		this.fixPrintDivCd = fixPrintDivCd;
	}
	public String getHanDivCd() {
		return hanDivCd;
	}
	public void setHanDivCd(String hanDivCd) {
		this.hanDivCd = hanDivCd;
	}
	/**
	 * Returns the live array, so changing its entries changes how later builds and parses cut
	 * fields.
	 */
	public int[] getIaplen() {
		return iaplen;
	}
	/**
	 * Stores the given array itself, without copying it, and does not update icomlen.
	 */
	public void setIaplen(int[] iaplen) {
		this.iaplen = iaplen;
	}
	/**
	 * Returns the live array, so changing its entries changes how later builds and parses cut
	 * fields.
	 */
	public int[] getIlen() {
		return ilen;
	}
	/**
	 * Stores the given array itself, without copying it, and does not update icomlen.
	 */
	public void setIlen(int[] ilen) {
		this.ilen = ilen;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getMediDivCd() {
		return mediDivCd;
	}
	public void setMediDivCd(String mediDivCd) {
		this.mediDivCd = mediDivCd;
	}
	public String getMsgTypeCd() {
		return msgTypeCd;
	}
	public void setMsgTypeCd(String msgTypeCd) {
		this.msgTypeCd = msgTypeCd;
	}
	public String getMsTrackData() {
		return msTrackData;
	}
	public void setMsTrackData(String msTrackData) {
		this.msTrackData = msTrackData;
	}
	public String getMsTrackNo() {
		return msTrackNo;
	}
	public void setMsTrackNo(String msTrackNo) {
		this.msTrackNo = msTrackNo;
	}
	public String getOriTrElem() {
		return oriTrElem;
	}
	public void setOriTrElem(String oriTrElem) {
		this.oriTrElem = oriTrElem;
	}
	public String getReactionCd() {
		return reactionCd;
	}
	public void setReactionCd(String reactionCd) {
		this.reactionCd = reactionCd;
	}
	public String getReplCd() {
		return replCd;
	}
	public void setReplCd(String replCd) {
		this.replCd = replCd;
	}
	public String getReplyMes() {
		return replyMes;
	}
	public void setReplyMes(String replyMes) {
		this.replyMes = replyMes;
	}
	public String getSeqTrNo() {
		return seqTrNo;
	}
	public void setSeqTrNo(String seqTrNo) {
		this.seqTrNo = seqTrNo;
	}
	public String getSrFlag() {
		return srFlag;
	}
	public void setSrFlag(String srFlag) {
		this.srFlag = srFlag;
	}
	public String getTranIoTrCd() {
		return tranIoTrCd;
	}
	public void setTranIoTrCd(String tranIoTrCd) {
		this.tranIoTrCd = tranIoTrCd;
	}
	public String getTrSnum() {
		return trSnum;
	}
	public void setTrSnum(String trSnum) {
		this.trSnum = trSnum;
	}
	public String getTrtSaleCd() {
		return trtSaleCd;
	}
	public void setTrtSaleCd(String trtSaleCd) {
		this.trtSaleCd = trtSaleCd;
	}
	public String getTrtTerCd() {
		return trtTerCd;
	}
	public void setTrtTerCd(String trtTerCd) {
		this.trtTerCd = trtTerCd;
	}
	public String getTrtTrCd() {
		return trtTrCd;
	}
	public void setTrtTrCd(String trtTrCd) {
		this.trtTrCd = trtTrCd;
	}
	public String getUserWorkArea() {
		return userWorkArea;
	}
	public void setUserWorkArea(String userWorkArea) {
		this.userWorkArea = userWorkArea;
	}
}

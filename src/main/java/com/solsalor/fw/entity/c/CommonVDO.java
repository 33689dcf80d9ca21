package com.solsalor.fw.entity.c;

import com.solsalor.fw.sc.validation.BizStandardVDO;
import com.solsalor.fw.sc.validation.ValidationEnvException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * 표준 검증 처리용 공통 VDO
 **/


public class  CommonVDO  extends BizStandardVDO {

	private Logger logger = Logger.getLogger(CommonVDO.class);
	/**
	 * @Description: 마스타는 항상 줄번호 00
	 */
	public static final String MASTER_ROWSEQ = "00";
	/**
	 * One row per checked entry, holding in order: table, column, value, key name, code, module
	 * type, sheet no, row seq and DO name. makeMessage and the validate methods read these by
	 * index.
	 */
	List sdodata = new ArrayList();
	/**
	 * One Integer per addList call, in call order. It is 0 when the entry was not checked,
	 * otherwise the 1-based position of its row in sdodata, which is also its index in result.
	 */
	List skip = new ArrayList();
	private char[] checkType;
	private String[] result;
	private int idx = 0;
	private int rdx= 0;

	private String makeMessage(String[] result){
		String msg = "";
		String msgCode = "";
		int cnt = 0;
		// result[0] is the overall status and result[i] belongs to sdodata row i-1. A non-null
		// entry marks a value that was not found.
		for(int i=1; i<result.length; i++){
			if(result[i]!=null){
				cnt++;
				String[] s = (String[])sdodata.get(i-1);
				// The escaped sequence puts the four literal characters \r\n into the message, not
				// a CR LF pair.
				msg = msg + s[3]+" 이(가) 존재하지 않습니다.\\r\\n";
				// The code comes only from the first failing row, joining its module type, sheet
				// no, row seq and DO name.
				if(cnt==1) msgCode = s[5]+s[6]+s[7]+s[8];
			}
		}
		// Callers split on the arrow. Two missing keys give two message lines, then the arrow,
		// then the code of the first one.
		return msg+"↑"+msgCode;
	}
	/**
	 * @Description: 객체 초기화용
	 */
	protected void init(){
		// Call before collecting a new batch. Otherwise idx keeps counting and the skip indices no
		// longer match the next result.
		this.idx = 0;
		this.rdx = 0;
		this.sdodata.clear();
		this.skip.clear();
	}

	/**
	 * @Description: 객체 저장용 메소드
	 * @param char c  value의 체크 유형 설정 char별.
	 * @param String tName table명 (필수)
	 * @param String cName column명 (필수)
	 * @param String cVal  column값 (필수)
	 * @param String mdType DB모듈유형
	 * @param String sheetNo sheetNo
	 * @param String rowSeq rowSeq
	 * @param String kName 오류메세지조합을위한 Key의 Hangul명
	 * @param boolean 강제로 Skip할지를 설정
	 */
	protected void addList(char c, String tName, String cName, String cVal, String kName, String mdType, String sheetNo,String rowSeq, String doName, boolean isSkip){
		// The default code is the text '1' with the quotes included in the string.
		addList(c, tName, cName, cVal, kName, "'1'", mdType, sheetNo,rowSeq, doName, isSkip);
	}
	protected void addList(char c, String tName, String cName, String cVal, String kName, String code, String mdType, String sheetNo,String rowSeq, String doName, boolean isSkip){
		String[] row = null;
		// checkType is consulted only when isSkip is false, so setCheckType must have been called
		// before any unskipped add.
		boolean temp = (!isSkip)&&checkType(c);
		// A skip entry is added even for unchecked values so next() stays aligned with addList
		// calls. For example, checked A, skipped B and checked C give skip [1,0,2] and sdodata
		// [A,C].
		this.skip.add( new Integer( (temp)?++this.idx:0 ) );
		if(temp){
			row = new String[]{
					tName, cName, cVal, kName,code,mdType,sheetNo,rowSeq, doName
			};
			sdodata.add(row);
		}
	}


	/**
	 * @Description: 해당 Char에 따른 체크여부
	 * @param char c checkType와 비교하기 위한값
	 */
	private boolean checkType(char c){
		boolean r=false;
		for(int i=0; i<checkType.length; i++){
			if(c == checkType[i]){
				r = true; break;
			}
		}
		return r;
	}

	/**
	 * @Description: 해당 SDO를 skip할지 여부
	 * @param String[] valList skip 조건으로 사용할 값 리스트
	 * @return boolean skip여부
	 */
	protected boolean isSkip(String[] valList){
		boolean result = false;
		for(int i=0; i<valList.length; i++){
			// null, "" or "NULL" in any case counts as empty, and the first hit ends the loop. An
			// empty array gives false and a null array throws.
			if((valList[i]==null)||valList[i].toUpperCase().equals("NULL")||valList[i].equals("")){
				result = true; break;
			}
		}
		return result;
	}

	/**
	 * @Description: result를 가져오기 위한 동반 메소드.
	 */
	protected boolean next(){
		// Advances once per addList entry, so calling it more often than addList was called throws
		// IndexOutOfBoundsException.
		int i = ((Integer)this.skip.get(this.rdx++)).intValue();
		return i!=0;
	}

	/**
	 * @Description: 결과를 가져오기 위한 동반 메소드
	 * @return String 결과Message
	 */
	protected String  getResult(){
		// Reads the entry the last next() passed. After a false next() the index is 0, which
		// returns the status slot. Before any next() the index is -1 and the call throws.
		return this.result[((Integer)this.skip.get(this.rdx-1)).intValue()];
	}

	/**
	 * @Description: 검증처리 메소드
	 * @param String path 오류 Stack위치 확인용 위치 상세
	 */
	protected void validateC(String path) throws ValidationException{
		// With nothing collected no validation runs and result keeps whatever the previous run
		// left.
		if(sdodata.size()==0) return;
		print();
		String table[] = new String[sdodata.size()];
		String colValue[] = new String[sdodata.size()];
		String colName[] = new String[sdodata.size()];
		for(int i = 0; i<sdodata.size(); i++){
			String[] s = (String[])sdodata.get(i);
			table[i] = s[0];
			colValue[i] = s[2];
			colName[i] = s[1];
		}
		try{
			// The three arrays run parallel in sdodata order, so result[i+1] answers sdodata row
			// i.
			result = super.validate(table,colValue,colName,true,1);
		} catch (ValidationEnvException e){
			logger.warn(path+"^"+e.getMessage());
			// Only the error code goes into the exception; the environment message is only logged.
			throw new ValidationException("ESC9999"+path+"^"+e.getErrorCode());
		}
		// "0" means some value was not found and "-1" carries its own message in result[1]. Any
		// other status passes.
		if("0".equals(result[0])){
			String msg = makeMessage(result);
			logger.warn("ESC9999"+path+"^"+msg);
			throw new ValidationException("ESC9999"+path+"^"+msg);
		} else if("-1".equals(result[0])){
			logger.warn("ESC9999"+path+"^"+result[1]);
			throw new ValidationException("ESC9999"+path+"^"+result[1]);
		}
	}
	protected void fillCodeN(String path) throws ValidationException{
		if(sdodata.size()==0) return;
		String table[] = new String[sdodata.size()];
		String colValue[] = new String[sdodata.size()];
		String colName[] = new String[sdodata.size()];
		String codeName[] = new String[sdodata.size()];
		for(int i = 0; i<sdodata.size(); i++){
			String[] s = (String[])sdodata.get(i);
			table[i] = s[0];
			colValue[i] = s[2];
			colName[i] = s[1];
			codeName[i] = s[4];
		}
		try{
			// Same as validateC, but each row also passes its code field (index 4).
			result = super.validates(table,colValue,colName,codeName,1);
		} catch (ValidationEnvException e){
			logger.warn(path+"^"+e.getMessage());
			// Environment failures here use the ES0370 prefix. Lookup failures below keep ESC9999.
			throw new ValidationException("ES0370"+path+"^"+e.getErrorCode());
		}
		if("0".equals(result[0])){
			String msg = makeMessage(result);
			logger.warn("ESC9999"+path+"^"+msg);
			throw new ValidationException("ESC9999"+path+"^"+msg);
		} else if("-1".equals(result[0])){
			logger.warn("ESC9999"+path+"^"+result[1]);
			throw new ValidationException("ESC9999"+path+"^"+result[1]);
		}
	}

	/**
	 * @Description: 체크 대상 유형 설정
	 * @param char[] c 체크할 유형 목록
	 */
	protected void setCheckType(char[] c){
		checkType = c;
	}

	protected void print(){
		for(int i=0; i< sdodata.size(); i++) {
			String[] ss =(String[])sdodata.get(i);
		}
	}
	/**
	 * Desc : 한자리수 rowseq를 두자리수로 변환해준다. ex)1 => 01.
	 */
	protected String addZero(String rowseq){
		String result =null;
		// Pads only strings shorter than two characters: "1" becomes "01" and "" becomes "0". null
		// and longer values pass through unchanged.
		if(rowseq!=null && rowseq.length() < 2 )
			result = "0"+rowseq;
		else
			result = rowseq;
		return result;
	}
}

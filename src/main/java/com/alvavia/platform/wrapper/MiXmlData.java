package com.alvavia.platform.wrapper;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 데이터(ParamList, Dataset) 객체를 XML 또는 String 형태로 변환하여 데이터를 전송하는 객체
 * 
 */
public class MiXmlData {

	public static final int DATASET_SAVE_NORMAL = 5;

	public static final int DATASET_SAVE_ALL = 6;

	public static final int DATASET_SAVE_UPDATE = 7;

	private PlatformRequest platformReq = null;

	private PlatformResponse platformRes = null;

	public MiXmlData(HttpServletRequest http) throws IOException {
		platformReq = new PlatformRequest(http);
	}

	public MiXmlData(HttpServletResponse http) throws IOException {
		platformRes = new PlatformResponse(http);
	}

	/**
	 * 객체의 모든 데이터를 삭제한다.
	 * 
	 */
	public void clear() {
		return;
	}

	/**
	 * 한글 인코딩을 변경한다.
	 * 
	 */
	public void setCodePage(String sCode) {
		return;
	}

	/**
	 * 한글 인코딩을 변경한다.
	 * 
	 * @param code
	 *            한글 인코딩 타입(euc-kr, utf-8 등)
	 * 
	 */

	public void setCodepage(String code) {
	}

	/**
	 * 인코딩 타입을 변경한다.
	 * 
	 * @param nEncType
	 *            인코딩 타입
	 * 
	 */
	public void setMethod(int nEncType) {
		return;
	}

	/**
	 * 파라미터 개수를 반환한다.
	 * 
	 * @return 파라미터 개수
	 * 
	 */
	public int getParamCount() {
		return 0;
	}

	/**
	 * 데이터셋 개수를 반환한다.
	 * 
	 * @return 데이터셋 개수
	 * 
	 */
	public int getDataSetCount() {
		return 0;
	}

	/**
	 * 파라미터 ID를 반환한다.
	 * 
	 * @param nIdx
	 *            파라미터 인덱스
	 * 
	 * @return 파라미터 ID
	 * 
	 */
	public String getParamID(int nIdx) {
		return null;
	}

	/**
	 * 데이터셋 ID를 반환한다.
	 * 
	 * @param nIdx
	 *            데이터셋 인덱스
	 * 
	 * @return 데이터셋 ID
	 * 
	 */
	public String getDataSetID(int nIdx) {
		return null;
	}

	/**
	 * 문자열형 파라미터를 추가한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * @param sVal
	 *            값
	 * 
	 * @return 성공이면 0, 실패면 -1
	 * 
	 */
	public int addParameterStr(String sID, String sVal) {
		return 0;
	}

	/**
	 * 문자열형 파라미터 값을 반환한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * 
	 * @return 문자열형 파라미터 값
	 * 
	 */
	public String getParameterStr(String sID) {
		return null;
	}

	public String GetParameterStr(String sID) {
		return null;
	}

	/**
	 * 정수형 파라미터를 추가한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * @param lnVal
	 *            값
	 * 
	 * @return 성공이면 0, 실패면 -1
	 * 
	 */
	public int addParameterInt(String sID, int lnVal) {
		return 0;
	}

	/**
	 * 정수형 파라미터 값을 반환한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * 
	 * @return 정수형 파라미터 값
	 * 
	 */
	public int getParameterInt(String sID) {
		return 0;
	}

	/**
	 * 실수형 파라미터를 추가한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * @param dbVal
	 *            값
	 * 
	 * @return 성공이면 0, 실패면 -1
	 * 
	 */
	public int addParameterDbl(String sID, double dbVal) {
		return 0;
	}

	/**
	 * 실수형 파라미터 값을 반환한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * 
	 * @return 실수형 파라미터 값
	 * 
	 */
	public double getParameterDbl(String sID) {
		return 0;
	}

	/**
	 * 바이너리 파라미터를 추가한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * @param btVal
	 *            값
	 * 
	 * @return 성공이면 0, 실패면 -1
	 * 
	 */
	public int addParameterBin(String sID, byte[] btVal) {
		return 0;
	}

	/**
	 * 바이너리 파라미터 값을 반환한다.
	 * 
	 * @param sID
	 *            파라미터 ID
	 * 
	 * @return 바이너리 파라미터 값
	 * 
	 */
	public byte[] getParameterBin(String sID) {
		return null;
	}

	/**
	 * 데이터셋을 데이터 리스트에 추가한다.
	 * 
	 * @param sID
	 *            데이터셋 ID
	 * @param oDS
	 *            DataSet Object
	 * 
	 * @return 데이터셋 객체
	 * 
	 */
	public DataSet addDataSet(String sID, DataSet oDS) {
		return null;
	}

	/**
	 * 새로운 데이터셋을 추가한다.
	 * 
	 * @param sID
	 *            데이터셋 ID
	 * 
	 * @return 데이터셋 객체
	 * 
	 */
	public DataSet addDataSet(String sID) {
		return null;
	}

	/**
	 * 데이터리스트에 데이터셋을 생성한다.
	 * 
	 * @param sID
	 *            데이터셋 ID
	 * 
	 * @return 데이터셋 객체
	 * 
	 */
	public DataSet createDataSet(String sID) {
		return null;
	}

	/**
	 * 지정된 ID의 데이터셋 객체를 반환한다.
	 * 
	 * @param sID
	 *            데이터셋 ID
	 * 
	 * @return 데이터셋 객체
	 * 
	 */
	public DataSet getDataSet(String sID) {
		return null;
	}

	/**
	 * 지정된 언어타입에 맞는 형태로 바이트배열로 변환한 값을 담는다.
	 * 
	 * @param baArr
	 *            변환할 바이트배열
	 * @param sType
	 *            언어타입("ssv" or "xml")
	 * 
	 */
	public void setBytes(byte[] baArr, String sType) {
	} // JAVA 에서는 byte[] 로 처리함

	/**
	 * 바이트배열을 입력으로 받아 파라미터 및 데이터셋을 수신한다.
	 * 
	 * @param input
	 *            수신할 바이트배열
	 * 
	 */
	public void setBytes(byte[] input) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(input);
		platformReq.setInputStream(bis);
		platformReq.receiveData();
	} // JAVA 에서는 byte[] 로 처리함

	/**
	 * 지정된 언어타입에 맞는 형태로 파라미터와 데이터셋을 변환하여 반환한다.<BR>
	 * [지원하는 언어타입]
	 * <UL ST="margin-top:0px">
	 * <LI>"SSV" 형태 변환</LI>
	 * <LI>"XML" 형태 변환</LI>
	 * </UL>
	 * 
	 * @param sType
	 *            언어타입("ssv" or "xml")
	 * 
	 * @return 변환된 바이트배열
	 * 
	 */
	public byte[] getBytes(String sType) {
		return null;
	} // JAVA 에서는 byte[] 로 처리함

	/**
	 * PlatformResponse 객체 내에 설정된 언어타입에 맞는 형태로 파라미터와 데이터셋을 변환하여 반환한다.<BR>
	 * [지원하는 언어타입]
	 * <UL ST="margin-top:0px">
	 * <LI>"SSV" 형태 변환</LI>
	 * <LI>"XML" 형태 변환</LI>
	 * </UL>
	 * 
	 * @return 변환된 바이트배열
	 * 
	 */
	public byte[] getBytesF() {
		return null;
	} // JAVA 에서는 byte[] 로 처리함

	/**
	 * 데이터셋의 지정된 범위의 row들을 변환하여 반환
	 * 
	 * @param dsId
	 *            : dataset id
	 * @param start
	 *            : 0-base 시작 row Index
	 * @param count
	 *            : 포함할 row 개수
	 * @param bContinue
	 *            : 이어서 전송할지 여부
	 * 
	 * @return 변환된 바이트배열
	 * 
	 */
	public byte[] getBytesN(String dsId, int start, int count, boolean bContinue) {
		return null;
	}

	/**
	 * HttpServletRequest를 입력으로 받아 파라미터 및 데이터셋을 세팅한다.
	 * 
	 * @param request
	 *            HttpServletRequest 객체
	 * 
	 * @return 성공 여부
	 * 
	 */
	public boolean setFromRequest(HttpServletRequest request)
			throws IOException {
		return false;
	}

	/**
	 * HttpServletRequest를 입력으로 받아 파라미터 및 데이터셋을 세팅한다.
	 * 
	 * @param request
	 *            HttpServletRequest 객체
	 * 
	 * @return 성공 여부
	 * 
	 */
	public boolean getData(HttpServletRequest request) throws IOException {
		return false;
	}

	/**
	 * 파라미터 리스트를 추가
	 * 
	 * @param paramList
	 * @return
	 */
	public int addParameterList(ParameterList paramList) {
		return 0;
	}

	/**
	 * 파라미터 리스트를 반환
	 * 
	 * @return
	 */
	public ParameterList getParameterList() {
		return null;
	}

}

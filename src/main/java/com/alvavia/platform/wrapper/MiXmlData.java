package com.alvavia.platform.wrapper;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.util.Codepage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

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

	/** 파라미터 목록 */
	private VariableList vl = new VariableList();

	/** 데이터셋 목록 */
	private DatasetList dl = new DatasetList();

	/** 한글 인코딩 */
	private String charset = Codepage.getDefaultCharset();

	/** 인코딩 타입: 1 LZSS, 2 ZLIB, 3 XML, 그 밖의 값은 바이너리 */
	private int method = 3;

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
		vl.clear();
		dl.clear();
	}

	/**
	 * 한글 인코딩을 변경한다.
	 * 
	 */
	public void setCodePage(String sCode) {
		setCodepage(sCode);
	}

	/**
	 * 한글 인코딩을 변경한다.
	 * 
	 * @param code
	 *            한글 인코딩 타입(euc-kr, utf-8 등)
	 * 
	 */

	public void setCodepage(String code) {
		// An unsupported name is ignored, and the previous charset stays.
		if (Codepage.isSupportedCharset(code))
			charset = code;
	}

	/**
	 * 인코딩 타입을 변경한다.
	 * 
	 * @param nEncType
	 *            인코딩 타입
	 * 
	 */
	public void setMethod(int nEncType) {
		// No range check is made here. The new value takes effect at the next getBytes or
		// getBytesF call.
		method = nEncType;
	}

	/**
	 * 파라미터 개수를 반환한다.
	 * 
	 * @return 파라미터 개수
	 * 
	 */
	public int getParamCount() {
		return vl.size();
	}

	/**
	 * 데이터셋 개수를 반환한다.
	 * 
	 * @return 데이터셋 개수
	 * 
	 */
	public int getDataSetCount() {
		return dl.size();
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
		// The index follows the iteration order of the variable map.
		return (String) key(vl.getMapIter(), nIdx);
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
		return (String) key(dl.getMapIter(), nIdx);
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
		return addParameter(sID, new com.alvavia.platform.data.Variant(sVal));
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
		return vl.getValueAsString(sID);
	}

	public String GetParameterStr(String sID) {
		return getParameterStr(sID);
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
		return addParameter(sID, new com.alvavia.platform.data.Variant(lnVal));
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
		Integer value = vl.getValueAsInteger(sID);
		// A null lookup result reads as 0, which cannot be told apart from a stored 0.
		// getParameterDbl does the same.
		return value == null ? 0 : value.intValue();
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
		return addParameter(sID, new com.alvavia.platform.data.Variant(dbVal));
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
		Double value = vl.getValueAsDouble(sID);
		return value == null ? 0 : value.doubleValue();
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
		return addParameter(sID, new com.alvavia.platform.data.Variant(btVal));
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
		return vl.getValueAsByteArray(sID);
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
		// A null ID or a null dataset adds nothing and returns null. The cast requires a
		// DataSetImpl, and any other DataSet implementation throws ClassCastException.
		if (sID == null || oDS == null)
			return null;
		dl.addDataset(sID, ((DataSetImpl) oDS).internalobj);
		return oDS;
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
		return addDataSet(sID, new DataSetImpl());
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
		return addDataSet(sID);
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
		Dataset ds = dl.getDataset(sID);
		if (ds == null)
			return null;
		// Each call makes a new wrapper around the Dataset the list returns. No copy is made here.
		DataSetImpl wrapper = new DataSetImpl();
		wrapper.internalobj = ds;
		return wrapper;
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
		// sType is ignored. An IOException is printed and swallowed, and because receive() has not
		// run, vl and dl keep their previous contents.
		try {
			setBytes(baArr);
		} catch (IOException e) {
			e.printStackTrace();
		}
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
		// A request created by the constructor or by an earlier call is reused, and only its input
		// stream is swapped.
		if (platformReq == null)
			platformReq = new PlatformRequest(bis, charset);
		platformReq.setInputStream(bis);
		platformReq.receiveData();
		receive();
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
		// Only "xml" in any letter case forces type 3. Every other value, including "ssv" and
		// null, uses the current method.
		return bytes("xml".equalsIgnoreCase(sType) ? 3 : method);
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
		return bytes(method);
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
		// Returns null when the dataset ID is unknown or when writing fails.
		Dataset ds = dl.getDataset(dsId);
		if (ds == null)
			return null;
		// PlatformFRResponse 의 다음 행 묶음과 같은 형식: 행 수, 행들, 마지막이면 0
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			// Writes the row count followed by count rows starting at start.
			ds.writeTo(out, start, count);
			// Without bContinue, a trailing 0 marks the last chunk. With it, the bytes end after
			// the rows so that more can follow.
			if (!bContinue)
				out.writeInt(0);
			out.flush();
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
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
		// Always builds a new request with the current charset. Failures surface as IOException,
		// so the method only ever returns true.
		platformReq = new PlatformRequest(request, charset);
		platformReq.receiveData();
		receive();
		return true;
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
		return setFromRequest(request);
	}

	/**
	 * 파라미터 리스트를 추가
	 * 
	 * @param paramList
	 * @return
	 */
	public int addParameterList(ParameterList paramList) {
		// Values whose type is none of the five handled ones are still added, as an empty Variant.
		// The method always returns 0.
		for (int i = 0; i < paramList.size(); i++) {
			Parameter param = paramList.getParameter(i);
			Variant value = param.getValue();
			com.alvavia.platform.data.Variant var = new com.alvavia.platform.data.Variant();
			switch (value.getType()) {
				case Variant.VT_I4: var.setInteger(value.getAsInteger()); break;
				case Variant.VT_R8: var.setDouble(value.getAsDouble()); break;
				case Variant.VT_DATE: var.setDate(value.getDate()); break;
				case Variant.VT_BINARY: var.setBinary(value.getAsBinary()); break;
				case Variant.VT_STR: var.setString(value.getAsString()); break;
			}
			vl.addVariable(param.getID(), var);
		}
		return 0;
	}

	/**
	 * 파라미터 리스트를 반환
	 * 
	 * @return
	 */
	public ParameterList getParameterList() {
		// Parameters keep the iteration order of the map. Any type not listed becomes an empty
		// wrapper Variant.
		ParameterList list = new ParameterList();
		for (Iterator iter = vl.getMapIter(); iter.hasNext();) {
			Map.Entry pairs = (Map.Entry) iter.next();
			com.alvavia.platform.data.Variant var = (com.alvavia.platform.data.Variant) pairs.getValue();
			Variant value = new Variant();
			switch (var.getType()) {
				case Variant.VT_I4: value.setInteger(var.getInteger()); break;
				case Variant.VT_R8: value.setDouble(var.getDouble()); break;
				case Variant.VT_DATE: value.setDate(var.getDate()); break;
				case Variant.VT_BINARY: value.setBinary(var.getBinary()); break;
				case Variant.VT_STR: value.setString(var.getString()); break;
			}
			list.addParameter(new Parameter((String) pairs.getKey(), value));
		}
		return list;
	}

	/**
	 * Only a null ID is rejected, so a null value is still stored.
	 */
	private int addParameter(String sID, com.alvavia.platform.data.Variant var) {
		if (sID == null)
			return -1;
		vl.addVariable(sID, var);
		return 0;
	}

	/** 반복자의 nIdx 번째 키 */
	private static Object key(Iterator iter, int nIdx) {
		// Consumes the iterator, so the cost grows with nIdx. A negative or past-the-end index
		// gives null.
		for (int i = 0; iter.hasNext(); i++) {
			Map.Entry pairs = (Map.Entry) iter.next();
			if (i == nIdx)
				return pairs.getKey();
		}
		return null;
	}

	/** 받은 파라미터와 데이터셋을 담는다. */
	private void receive() {
		// The stored data is replaced, not merged. Parameters and datasets added before receiving
		// are dropped, and the charset becomes the one the request reports.
		vl = platformReq.getVariableList();
		dl = platformReq.getDatasetList();
		charset = platformReq.getCharset();
	}

	/** 파라미터와 데이터셋을 인코딩 타입에 맞게 바이트배열로 만든다. */
	private byte[] bytes(int encType) {
		// Returns null if encoding fails.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			new PlatformResponse(bytes, encType, charset).sendData(vl, dl);
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}
}

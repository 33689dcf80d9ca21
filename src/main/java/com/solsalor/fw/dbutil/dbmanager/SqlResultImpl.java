package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.stype.ISelectResult;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * SqlResult 의 최상위 클래스이다. SqlResult 는 각 SqlResult 객체의 역할에 따라
 * 자신의 타입에 해당하지 않는 메소드들은, 단순히 UnsupportedOperationExcption 을
 * 발생시킨다.
 */
public class SqlResultImpl implements ISqlResult {

	/**
	 * SqlResult의 상태를 나타내는 state, 성공이면 1 -1 이면 SqlResult 생성시 오류가 일어나 정상적으로 생성되지
	 * 못한 상태이다.
	 */
	private int state = 1;

	/**
	 * SqlResult의 상태가 성공일 경우, 성공에 대한 메세지, 상태가 실패일 경우, 실패에 대한 메세지
	 */
	private String message = "정상처리 성공하였습니다";

	/**
	 * SqlResult 의 상태가 실패일 경우, 실패의 원인을 알려주는 오류 코드
	 */
	private String errorCode = "11111";

	/** Default Constructor */
	public SqlResultImpl() {
		super();
	}

	/**
	 * @param e
	 */
	public SqlResultImpl(Exception e) {
		// State -1 marks a result built from a failure; message and code are then taken from the
		// exception.
		this.state = -1;
		setException(e);
	}

	/** SqlResult의 상태를 나타내는 state */
	public int getState() {
		// 1 by default and -1 only when built from an exception; no other value is set here.
		return this.state;
	}

	/** SqlResult의 상태가 성공일 경우, 성공에 대한 메세지, 상태가 실패일 경우, 실패에 대한 메세지 */
	public String getMessage() {
		return this.message;
	}

	/** SqlResult의 에러코드를 반환한다 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * exception에 대한 메세지를 설정한다.
	 *
	 * @param e
	 */
	private void setException(Exception e) {
		// A null exception gives fixed code 10001 and leaves the default success message replaced.
		if(e == null) {
			this.message = "Exception이 NULL입니다!";
			this.errorCode = "10001";
			return;
		}

		// Exceptions without a message fall back to toString, so the string searched below is
		// never null.
		String sMessage = e.getMessage() != null ? e.getMessage() : e.toString(); // 메시지가 없는 예외
		int i = sMessage.indexOf('\n');
		// The String overload is the one chosen here, so the code is taken from the message text.
		setErrorCode(sMessage);
		if(i == -1) {
			this.message = sMessage;
		} else {
			this.message = sMessage;
		}
	}

	/**
	 * exception에서 에러코드를 추출한다.
	 */
	private void setErrorCode(String message) {
		// Takes the six characters starting one past the end of "SQLSTATE". For "x SQLSTATE=42703,
		// y" this gives "42703,". It throws StringIndexOutOfBoundsException if fewer than fifteen
		// characters follow the marker's start.
		int index = message.indexOf("SQLSTATE");
		if (index == -1) {
			// 20001 means the message carries no SQLSTATE marker.
			this.errorCode = "20001";
		} else {
			this.errorCode = message.substring(index + 9, index + 9 + 6);
		}
	}

	/**
	 * exception에서 에러코드를 추출한다.
	 */
	private void setErrorCode(Exception e) {
		// Reads this.message, so the message must be set first. When the marker is present, e is
		// cast to SQLException, and any other type throws ClassCastException.
		int index = this.message.indexOf("SQLSTATE");
		if (index == -1) {
			this.errorCode = "20001";
		} else {
			this.errorCode = ((SQLException) e).getErrorCode() + "";
		}
	}

	/** not implements */
	public void setResult(int updateCnt) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setResult(int[] updateCntArr) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setResult(ISelectResult frm) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getUpdateCount() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int[] getBatchCount() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public ISelectResult getSelectResult() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getRowCount() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getTotalCount() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getColumnCount() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setResult(ResultSet rs, int pageCnt) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public boolean next() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setColumnNames(ResultSetMetaData rsm) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public String[] getColumnNames() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public String getColumnName(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public String getQueryString(int row, int column) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setPageLink(String pageLink) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public String getPageLink() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setTotalPageNo(int totalPageNo) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getTotalPageNo() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setPageNo(int pageNo) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getPageNo() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setList(List list) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public List getList() {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public BigDecimal getBigDecimal(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public boolean getBoolean(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public byte getByte(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public Date getDate(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public double getDouble(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public float getFloat(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getInt(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public long getLong(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public Object getObject(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public short getShort(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public String getString(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public Time getTime(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public Timestamp getTimestamp(int index) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public void setOutParam(CallableStatement cstmt, List item) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public int getInt(int row, int column) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public double getDouble(int row, int column) {
		throw new UnsupportedOperationException();
	}

	/** not implements */
	public long getLong(int row, int column) {
		throw new UnsupportedOperationException();
	}
}

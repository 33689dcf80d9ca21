package com.solsalor.fw.dbutil.dbmanager;

import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;
import com.solsalor.fw.dbutil.stype.IFormResult;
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
 * Holds the paging figures and select result copied from an IFormResult for building a screen; row
 * and column reads throw UnsupportedOperationException.
 */
public class SqlResultForm extends SqlResultImpl {

    /**
     * query 의 결과를 담을 List
     */
    @SuppressWarnings("unchecked")
    private List result;

    /**
     * query 의 결과의 현제 페이지와 maxPaging 수를 넘어가기 위한 linkString
     */
    private String pageLink;

    /**
     * query 의 결과의 columnName 을 담는 String Array
     */
    private String[] columnNames;

    /**
     * query 의 결과의 columnCount
     */
    private int columnCnt = 0;

    /**
     * query 의 결과의 현제 페이지의 row count
     */
    private int rowCnt = 0;

    /**
     * pageCount
     */
    private int totalPageNo = 0;

    /**
     * pageNo
     */
    private int pageNo = 0;

    /**
     * totalCount
     */
    private int totalCnt = 0;

    private ISelectResult qr;

    /** 화면 생성용 조회결과를 설정한다. */
    public void setResult(IFormResult fr) {

        // Both checks run before any field is set, so a rejected input leaves the previous values
        // in place.
        if (fr == null) { throw new DBBridgeException("화면생성을 위한 조회결과가 NULL입니다"); }

        // A failed result is raised with its own message rather than stored.
        if (!fr.getState()) { throw new DBBridgeException(fr.getMessage()); }

        this.pageLink = fr.getHtmlPageLink();
        this.pageNo = fr.getPageNo();
        this.totalCnt = fr.getTotalCount();
        this.rowCnt = fr.getRowCount();
        this.columnCnt = fr.getColumnCount();
        this.totalPageNo = fr.getTotalPageNo();
        this.qr = fr.getQueryResult();
    }

    /**
     * Null until setResult(IFormResult) has been called.
     */
    public ISelectResult getSelectResult() {
        return qr;
    }

    /** not implements */
    public void setResult(int[] updateCntArr) {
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

    /**
     * Row Count 를 반환한다.
     *
     * @return
     */
    public int getRowCount() {
        // Zero until setResult(IFormResult) has been called.
        return rowCnt;
    }

    /**
     * TotalCount 를 반환한다.
     *
     * @return
     */
    public int getTotalCount() {
        return totalCnt;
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

    /**
     * 화면에 보여질 paging link 를 return 한다.
     *
     * @return
     */
    public String getPageLink() {
        // Null until setResult(IFormResult) has been called.
        return this.pageLink;
    }

    /** not implements */
    public void setTotalPageNo(int totalPageNo) {
		throw new UnsupportedOperationException();
    }

    /**
     * Zero until setResult(IFormResult) has been called, the same as getPageNo.
     */
    public int getTotalPageNo() {
        return totalPageNo;
    }

    /** not implements */
    public void setPageNo(int pageNo) {
		throw new UnsupportedOperationException();
    }

    public int getPageNo() {
        return pageNo;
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

}

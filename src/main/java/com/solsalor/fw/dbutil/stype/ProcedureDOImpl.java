/*
 * Holds the inputs for one procedure or query call: form number, connection id, table number,
 * paging values, parameter values with their types, and a transaction. It is a plain holder where
 * each setter stores its argument and each getter returns it, with table number and query number
 * sharing one field.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.dbutil.transaction.ITransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로시저 실행시 필요한 파라미터들을 정의한 Data Object
 */
public class ProcedureDOImpl implements IProcedureDO {

	/**
	 * 조회화면 번호
	 */
	private String formNo;

	/**
	 * 회사 ID
	 */
	private String connectionId;

	/**
	 * 멀티쿼리 테이블 의 일련번호
	 */
	private int tableNo;

	/**
	 * 페이징처리시에 필요한 정보
	 */
	private int page;

	/**
	 * 페이징처리시에 필요한 정보
	 */
	private int pageSize;

	/**
	 * 범위 시작
	 */
	private int from;

	/**
	 * 범위 끝
	 */
	private int to;

	/**
	 * 총 건수
	 */
	private int totalCount;

	/**
	 * 쿼리에 넘어가는 파라메터 값들
	 */
	private List params = new ArrayList();

	/**
	 * 쿼리에 넘어가는 파라메터 타입
	 */
	private List types = new ArrayList();

	/**
	 * 트랜잭션 오브젝트
	 */
	private ITransaction tx;

	public ProcedureDOImpl() {
		this(null);
	}

	public ProcedureDOImpl(String formNo) {
		setFormNo(formNo);
		// Table number starts at 1, while page, pageSize, from, to and totalCount start at 0.
		this.tableNo = 1;
	}

	/**
	 * formNo, connectionId 를 초기화하고 params 를 비운 뒤 null 로 만든다.
	 */
	@Override
	public void clear() {
		// After clear, params stays null until setParams supplies a list; types, paging values,
		// table number and transaction keep their values.
		formNo = null;
		connectionId = null;
		if (params != null) {
			params.clear();
			params = null;
		}
	}

	@Override
	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	@Override
	public String getConnectionId() {
		return connectionId;
	}

	@Override
	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	@Override
	public String getFormNo() {
		return formNo;
	}

	@Override
	public void setTableNo(int tableNo) {
		this.tableNo = tableNo;
	}

	@Override
	public int getTableNo() {
		return tableNo;
	}

	@Override
	public void setQueryNo(int queryNo) {
		// Query number and table number are the same field, so setting one changes the other.
		this.tableNo = queryNo;
	}

	@Override
	public int getQueryNo() {
		return tableNo;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPageSize(int size) {
		this.pageSize = size;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void addParam(String value) {
		this.params.add(value);
	}

	@Override
	public void addParam(String value, String type) {
		// Value and type are appended together so that index i in params matches index i in types;
		// the one-argument addParam adds no type, which breaks that pairing.
		addParam(value);
		types.add(type);
	}

	@Override
	public List getTypes() {
		return types;
	}

	@Override
	public List getParams() {
		return params;
	}

	@Override
	public void setParams(List params) {
		// The given list is stored as is and getParams returns it, so later changes made through
		// either side show in both.
		this.params = params;
	}

	@Override
	public void setFrom(int from) {
		this.from = from;
	}

	@Override
	public int getFrom() {
		return from;
	}

	@Override
	public void setTo(int to) {
		this.to = to;
	}

	@Override
	public int getTo() {
		return to;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void setTransaction(ITransaction tx) {
		this.tx = tx;
	}

	@Override
	public ITransaction getTransaction() {
		return this.tx;
	}

}

package com.alvavia.platform.wrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * ParameterList
 * 
 */
public class ParameterList {

	/**
	 * Parameter 리스트.<br>
	 */
	private List paramList = new LinkedList();

	/**
	 * 기본 생성자.
	 * 
	 */
	public ParameterList() {
	}

	/**
	 * Parameter 를 리스트에 추가한다.
	 * 
	 * @param item
	 */
	public void addParameter(Parameter item) {
		paramList.add(item);
	}

	/**
	 * Parameter 를 지운다.
	 * 
	 * @param index
	 */
	public void removeParameter(int index) {
		// The index is zero-based. Later items shift down by one, and an out-of-range index throws
		// IndexOutOfBoundsException.
		paramList.remove(index);
	}

	/**
	 * Parameter 를 반환한다.
	 * 
	 * @param index
	 */
	public Parameter getParameter(int index) {
		// LinkedList walks to the index, so looping over every index takes quadratic time.
		return (Parameter) this.paramList.get(index);
	}

	/**
	 * Parameter 리스트를 비운다.
	 * 
	 */
	public void clear() {
		this.paramList.clear();
	}

	/**
	 * Parameter 리스트 개수를 반환한다.
	 * 
	 * @return 리스트 갯수
	 */
	public int size() {
		return this.paramList.size();
	}
}

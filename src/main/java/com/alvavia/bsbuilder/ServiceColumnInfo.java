/*
 * Holds one column entry of a service dataset: an id, a type name, an integer size that starts at
 * 0, and a comment. The comment can be set but has no getter.
 */
package com.alvavia.bsbuilder;

/**
 * 서비스 데이터셋의 컬럼 정보(&lt;colinfo&gt;)
 */
public class ServiceColumnInfo {
	protected String id = null;
	protected String type = null;
	protected int size = 0;
	protected String comment = null;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}

/*
 * Holds one constant column of a service dataset: an id, a type name, a comment and a Variant
 * value, each null until set. Only the id, type and value have getters; the comment is write-only
 * here.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.data.Variant;

/**
 * 서비스 데이터셋의 상수 컬럼(&lt;column&gt;)
 */
public class ServiceConstColumn {
	protected String id = null;
	protected String type = null;
	protected String comment = null;
	protected Variant value = null;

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
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Variant getValue() {
		return value;
	}
	public void setValue(Variant value) {
		this.value = value;
	}
}

/*
 * Holds one member variable of a service definition: an id, a type name, a reserved flag, a
 * comment and a Variant value. The id, type and value can be read back; the reserved flag and the
 * comment can only be set. Every field starts null or false until its setter runs.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.data.Variant;

/**
 * 서비스 정의 파일의 &lt;member_var&gt;&lt;var&gt; 항목
 */
public class ServiceVariable {
	protected String id = null;
	protected String type = null;
	protected boolean reserved = false;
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
	public void setReserved(boolean reserved) {
		this.reserved = reserved;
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

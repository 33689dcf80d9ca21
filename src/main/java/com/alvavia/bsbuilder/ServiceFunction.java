/*
 * Holds one function entry of a service definition as a mutable bean. It has an id, four boolean
 * markers (needs, reserved, visible, system) that start false, and string attributes that start
 * null: the return types, code start position, state, comment and default code. Only the id and
 * state have getters, so every other value set here cannot be read back through this class.
 */
package com.alvavia.bsbuilder;

/**
 * 서비스 정의 파일의 &lt;member_func&gt;&lt;function&gt; 항목
 */
public class ServiceFunction {
	protected String id = null;
	protected boolean needs = false;
	protected boolean reserved = false;
	protected String returnType = null;
	protected boolean visible = false;
	protected String defaultReturnType = null;
	/**
	 * Kept as a String and never parsed into a number by this class.
	 */
	protected String codeStartPos = null;
	protected boolean system = false;
	protected String state = null;
	protected String comment = null;
	protected String defaultCode = null;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNeeds(boolean needs) {
		this.needs = needs;
	}
	public void setReserved(boolean reserved) {
		this.reserved = reserved;
	}
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setDefaultReturnType(String defaultReturnType) {
		this.defaultReturnType = defaultReturnType;
	}
	public void setCodeStartPos(String codeStartPos) {
		this.codeStartPos = codeStartPos;
	}
	public void setSystem(boolean system) {
		this.system = system;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}
}

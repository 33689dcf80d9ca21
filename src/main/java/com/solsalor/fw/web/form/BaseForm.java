/*
 * Empty Struts ActionForm subclass used as a shared base; it adds no fields or behavior.
 */
package com.solsalor.fw.web.form;

import org.apache.struts.action.ActionForm;

/**
 * 프레임워크 ActionForm 의 부모
 */
public class BaseForm extends ActionForm {
	private static final long serialVersionUID = 6417412390183465922L;
}

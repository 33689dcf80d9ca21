/*
 * Struts form bean that accepts up to ten uploaded files and reports when the multipart request
 * was too large. While parsing the request, Struts fills the upload fields through the setters by
 * property name. It then calls validate, which reads the flag the multipart handler leaves as a
 * request attribute.
 */
package com.solsalor.fw.web.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

/**
 * 파일을 업로드하는 폼
 */
public class UploadForm extends BaseForm {
	/** Error Property - 전송 파라메터 최대 길이 초과 */
	public static final String ERROR_PROPERTY_MAX_LENGTH_EXCEEDED = "MaxLengthExceeded";
	
    /**
     * Each field holds the uploaded file whose multipart part name matches the property, upload1
     * through upload10, and is null until Struts sets it.
     */
    private FormFile upload1;
    private FormFile upload2;    
    private FormFile upload3;
    private FormFile upload4;
    private FormFile upload5;    
    private FormFile upload6;
    private FormFile upload7;
    private FormFile upload8;    
    private FormFile upload9;
    private FormFile upload10;    
    
    public FormFile getUpload1() {
        return upload1;
    }
    
    public FormFile getUpload10() {
        return upload10;
    }

    public FormFile getUpload2() {
        return upload2;
    }
    
    public FormFile getUpload3() {
        return upload3;
    }
    
    public FormFile getUpload4() {
        return upload4;
    }
    
    public FormFile getUpload5() {
        return upload5;
    }
    
    public FormFile getUpload6() {
        return upload6;
    }
    
    public FormFile getUpload7() {
        return upload7;
    }
    
    public FormFile getUpload8() {
        return upload8;
    }
    
    public FormFile getUpload9() {
        return upload9;
    }
    
    public void setUpload1( FormFile file) {
        this.upload1 = file;
    }

    public void setUpload10( FormFile file) {
        this.upload10 = file;
    }
    
    public void setUpload2( FormFile file) {
        this.upload2 = file;
    }
    
    public void setUpload3( FormFile file) {
        this.upload3 = file;
    }
    
    public void setUpload4( FormFile file) {
        this.upload4 = file;
    }
    
    public void setUpload5( FormFile file) {
        this.upload5 = file;
    }
    
    public void setUpload6( FormFile file) {
        this.upload6 = file;
    }
    
    public void setUpload7( FormFile file) {
        this.upload7 = file;
    }
    
    public void setUpload8( FormFile file) {
        this.upload8 = file;
    }
    
    public void setUpload9( FormFile file) {
        this.upload9 = file;
    }
    
    /**
     * 업로드 최대 길이 초과 여부를 검사한다.
     */
    @Override
    public ActionErrors validate( ActionMapping actionMapping, HttpServletRequest request)
    {
    	// Null means nothing to report, and Struts treats a null result like an empty one and lets
    	// the request go on.
    	ActionErrors errors = null;
        // The multipart handler sets this attribute when the request body went over its configured
        // maximum. It may be absent, so the null check below must come before unboxing.
        Boolean maxLengthExceeded = (Boolean)
            request.getAttribute(MultipartRequestHandler.ATTRIBUTE_MAX_LENGTH_EXCEEDED);

        // Both conditions are needed: a missing attribute and an explicit false both mean the size
        // limit was not hit.
        if ((maxLengthExceeded != null) && (maxLengthExceeded.booleanValue())) {
        	errors = new ActionErrors();
        	// The key is resolved against the application's message resources. The error is filed
        	// under the MaxLengthExceeded property so a page can show it apart from other errors.
        	errors.add(ERROR_PROPERTY_MAX_LENGTH_EXCEEDED, new ActionMessage("maxLengthExceeded"));
        }

        return errors;
    }
}

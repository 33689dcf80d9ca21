/*
 * Stores the uploaded form file upload1 in the directory named by the servlet context's upload
 * init parameter, then answers code 0 with the saved file name as the message.
 */
package com.solsalor.fw.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.solsalor.fw.util.file.FileAttachManager;
import com.solsalor.fw.util.file.FileInfo;
import com.solsalor.fw.web.comm.OutputWriterForMiPlaform;
import com.solsalor.fw.web.form.UploadForm;

/**
 * 테스트용 업무 Action: 올라온 파일(upload1)을 저장하고 저장 이름을 답한다.
 */
public class UploadTestAction extends org.apache.struts.action.Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		OutputWriterForMiPlaform writer = new OutputWriterForMiPlaform();
		// A mapping parameter of refused answers -1 with the max-length-exceeded property and
		// stores nothing.
		if ("refused".equals(mapping.getParameter())) {
			writer.write("-1", UploadForm.ERROR_PROPERTY_MAX_LENGTH_EXCEEDED, response);
			return null;
		}
		FileAttachManager manager = new FileAttachManager();
		manager.setAttachDir(getServlet().getServletContext().getInitParameter("upload"));
		// The cast requires the form bound to this mapping to be an UploadForm.
		FileInfo info = manager.store(((UploadForm) form).getUpload1(), FileAttachManager.ATTACH_REAL_DIR_TYPE);
		writer.write("0", info.getSavedFileName(), response);
		// Returning null means no forward, because the writer has already written the whole
		// answer.
		return null;
	}
}

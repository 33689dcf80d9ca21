/*
 * Servlet that streams a stored file back to the browser as an attachment. init reads the base
 * directory from the context parameter "upload". doGet takes the request parameter "file" as
 * "stored/original", splits it at the first slash and rejects malformed values. putFileStream then
 * sends the stored file's bytes under the original name, or a plain error message.
 */
package com.solsalor.fw.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileDownload extends HttpServlet {

	private static final int STREAM_BUFFER_SIZE = 65000;

	private static final String CONTENT_TYPE = "text/html; charset=utf-8";

	private static final String FILE_CONTENT_TYPE = "application/octect-stream";

	private String path;

	/**
	 * ServletContext 객체에서 path 변수를 얻어온다.
	 */
	public void init() throws ServletException {
		path = getServletContext().getInitParameter("upload");
	}

	/**
	 * Splits at the first '/': bIsPre true gives the part before it, false gives the rest. For
	 * example, "a.upl/b/c.pdf" gives "a.upl" and "b/c.pdf"; no slash or a leading slash gives null
	 * for both.
	 */
	private String getPart(String src, boolean bIsPre) {
		String part = null;
		if (src == null)
			return null;

		int ifind = src.indexOf("/");
		if (ifind <= 0)
			return null;
		if (bIsPre) {
			part = src.substring(0, ifind);
		} else {
			part = src.substring(ifind + 1);
		}
		return part;
	}

	private void printErrorMessage(HttpServletResponse response, String message) throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		response.getWriter().println(message);
	}

	private void putFileStream(HttpServletResponse response, String physicalFile, String orginalFile) {

		String physicalPath = path + "/" + physicalFile;
		try {
			File file = new File(physicalPath);
			if (!file.exists()) {
				printErrorMessage(response, "File not found");
				return;
			}

			response.setContentType(FILE_CONTENT_TYPE);
			response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(orginalFile));
			response.setHeader("Content-Transfer-Encoding", "binary");
			ServletOutputStream out = response.getOutputStream();

			FileInputStream fis = new FileInputStream(physicalPath);
			int bytes_read = 0;
			int block_size = STREAM_BUFFER_SIZE;
			byte b[] = new byte[block_size];
			// Copies in blocks of up to 65000 bytes while the file reports bytes still available;
			// any exception is printed and not passed to the caller.
			while (fis.available() > 0) {
				bytes_read = fis.read(b, 0, block_size);
				if (bytes_read < 0)
					break;
				out.write(b, 0, bytes_read);
			}
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String param = request.getParameter("file");
		String physicalFile = getPart(param, true);
		String orginalFile = getPart(param, false);

		// The stored part can hold no '/' by construction, and '..' and backslashes are refused as
		// well, so it names an entry directly under the upload directory.
		if (param == null || physicalFile == null || orginalFile == null
				|| physicalFile.indexOf("..") >= 0 || physicalFile.indexOf('\\') >= 0) {
			printErrorMessage(response, "Missing Parameter or Malformed Parameter");
			return;
		}

		putFileStream(response, physicalFile, orginalFile);
	}

	public void destroy() {
	}
}

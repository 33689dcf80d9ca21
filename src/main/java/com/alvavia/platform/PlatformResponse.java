/*
 * Writes a variable list and a dataset list to a stream or servlet response, as XML (method 3) or
 * as a binary body that may be LZSS or ZLIB compressed. open obtains the output stream lazily and
 * sets the content type. beginBinary writes the two-short header and returns the stream the body
 * goes through, and endBinary flushes that stream and finishes any deflater. One constructor
 * copies the method, version and charset from a PlatformRequest so the reply matches the request.
 */
package com.alvavia.platform;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.util.Codepage;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * 변수목록과 데이터셋목록을 플랫폼 형식으로 보낸다.
 * method: 1 LZSS, 2 ZLIB, 3 XML, 그 밖의 값은 압축하지 않은 바이너리.
 * <pre>
 * XML    : &lt;?xml ...?&gt; &lt;root ver="..."&gt; params(VariableList.writeTo) datasets(Dataset.writeTo) &lt;/root&gt;
 * 바이너리: BINARY_MARK(short), 압축방식(short: 0 없음, 1 LZSS, 2 ZLIB), 그리고 압축된 본문:
 *          VariableList, 데이터셋 개수(int), 각 Dataset (모두 각자의 바이너리 writeTo)
 * </pre>
 */
public class PlatformResponse {
	/**
	 * PlatformRequest checks this value as the first short of a binary body.
	 */
	public static final short BINARY_MARK = (short)0xffa0;
	public static final short DEFAULT_VERSION = 3100;

	protected OutputStream ostream;
	protected HttpServletResponse response;
	protected int method;
	protected short version = DEFAULT_VERSION;
	protected String charset;
	/**
	 * When false, binary output declares and uses method 0 even if method is 1 or 2.
	 */
	protected boolean compress = true;
	/**
	 * Set only while a ZLIB body is open, so endBinary knows there is a deflater to finish.
	 */
	private DeflaterOutputStream deflater;

	public PlatformResponse(OutputStream ostream, int method) {
		this(ostream, method, Codepage.getDefaultCharset());
	}

	public PlatformResponse(OutputStream ostream, int method, String charset) {
		this(ostream, method, DEFAULT_VERSION, charset);
	}

	public PlatformResponse(OutputStream ostream, int method, short version, String charset) {
		this.ostream = ostream;
		this.method = method;
		this.version = version;
		// An unsupported charset falls back to the default.
		this.charset = Codepage.isSupportedCharset(charset) ? charset : Codepage.getDefaultCharset();
	}

	public PlatformResponse(HttpServletResponse response) {
		this(response, 3, Codepage.getDefaultCharset());
	}

	/** 요청과 같은 형식(압축방식, 버전, charset)으로 답한다. */
	public PlatformResponse(HttpServletResponse response, PlatformRequest request) {
		this(response, request.getCompressMethod(), request.getPlatformVersion(), request.getCharset());
	}

	public PlatformResponse(HttpServletResponse response, int method, String charset) {
		this(response, method, DEFAULT_VERSION, charset);
	}

	public PlatformResponse(HttpServletResponse response, int method, short version, String charset) {
		// The stream stays null until open fetches it from the response, after setting the content
		// type.
		this((OutputStream)null, method, version, charset);
		this.response = response;
	}

	/** 바이너리로 보낼 때 압축하지 않는다. */
	public void disableCompress() {
		compress = false;
	}

	public short getPlatformVersion() {
		return version;
	}

	public void sendData(PlatformData data) throws IOException {
		sendData(data.getVariableList(), data.getDatasetList());
	}

	public void sendData(VariableList vl, DatasetList dl) throws IOException {
		OutputStream out = open();
		if (method == 3) {
			// The writer is flushed but not closed, so the underlying stream stays open.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, charset));
			writer.println("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>");
			writer.println("<root ver=\"" + version + "\">");
			vl.writeTo(writer);
			dl.writeTo(writer, charset);
			writer.println("</root>");
			writer.flush();
		} else {
			// The header declares 0 when compression is disabled or the method is not 1 or 2, so
			// the reader expects an uncompressed body.
			DataOutputStream body = beginBinary(out, compress && (method == 1 || method == 2) ? method : 0);
			vl.writeTo(body, charset, version);
			// The count comes before the datasets so the reader knows how many to read.
			body.writeInt(dl.size());
			dl.writeTo(body, charset, version, Dataset.DATASET_SAVE_NORMAL);
			endBinary(body);
		}
		out.flush();
	}

	/** 응답의 OutputStream (HttpServletResponse 이면 Content-Type 을 정한다) */
	protected OutputStream open() throws IOException {
		if (ostream == null) {
			// The content type depends only on method: XML with its charset, otherwise
			// octet-stream.
			response.setContentType(method == 3 ? "text/xml; charset=" + charset : "application/octet-stream");
			ostream = response.getOutputStream();
		}
		return ostream;
	}

	/** 바이너리 머리를 쓰고 본문을 쓸 (압축) 스트림을 돌려준다. */
	protected DataOutputStream beginBinary(OutputStream out, int compressMethod) throws IOException {
		DataOutputStream head = new DataOutputStream(out);
		head.writeShort(BINARY_MARK);
		head.writeShort(compressMethod);
		// The header goes straight to out, uncompressed, before any compressing wrapper is
		// created.
		head.flush();
		if (compressMethod == 1) {
			// LZSS bytes reach out only when this stream is flushed, which endBinary does.
			return new DataOutputStream(new LZSSOutputStream(out));
		}
		if (compressMethod == 2) {
			deflater = new DeflaterOutputStream(out);
			return new DataOutputStream(deflater);
		}
		return head;
	}

	protected void endBinary(DataOutputStream body) throws IOException {
		body.flush();
		if (deflater != null) {
			// finish writes the remaining deflate data without closing out, and clearing the field
			// readies the object for another send.
			deflater.finish();
			deflater = null;
		}
	}
}

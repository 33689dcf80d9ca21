/*
 * Reads a variable list and a dataset list from a request body in either the XML or the binary
 * form that PlatformResponse writes. The body is read once, from the servlet request or a supplied
 * stream, and cached so it can be parsed again. receiveData chooses XML when the first
 * non-whitespace byte is '<'. Parsing records the compression method, the platform version and
 * possibly a charset from the XML declaration. A PlatformResponse can reuse these to answer in the
 * same format.
 */
package com.alvavia.platform;

import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.util.Codepage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.InflaterInputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * 플랫폼 형식(PlatformResponse 가 쓰는 XML 또는 바이너리)으로 받은 변수목록과 데이터셋목록을 읽는다.
 */
public class PlatformRequest {
	private HttpServletRequest request;
	private InputStream istream;
	private byte[] body;
	private String charset;
	/**
	 * Stays 3 (XML) unless binary parsing reads the actual method from the header.
	 */
	private int compressMethod = 3;
	private short version = 0;
	private VariableList vl = new VariableList();
	private DatasetList dl = new DatasetList();

	public PlatformRequest(HttpServletRequest request) {
		this(request, Codepage.getDefaultCharset());
	}

	public PlatformRequest(HttpServletRequest request, String charset) {
		this.request = request;
		setCharset(charset);
	}

	public PlatformRequest(InputStream istream, String charset) {
		this.istream = istream;
		setCharset(charset);
	}

	private void setCharset(String charset) {
		// An unsupported charset name falls back to the default.
		this.charset = Codepage.isSupportedCharset(charset) ? charset : Codepage.getDefaultCharset();
	}

	public void setInputStream(InputStream istream) {
		this.istream = istream;
		// Dropping the cached body makes the next parse read from the new stream.
		this.body = null;
	}

	private byte[] readBody() throws IOException {
		if (body == null) {
			InputStream in = istream != null ? istream : request.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until the stream reports no more bytes, holding the whole body in memory.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			body = out.toByteArray();
		}
		return body;
	}

	/** 본문이 XML 인지 바이너리인지 보고 읽는다. */
	public void receiveData() throws IOException {
		byte[] data = readBody();
		int i = 0;
		while (i < data.length && Character.isWhitespace(data[i])) {
			i++;
		}
		// An empty or all-whitespace body returns early and leaves the current lists untouched.
		if (i == data.length) {
			return;
		}
		readData(data[i] == '<');
	}

	public void readData(boolean xml) throws IOException {
		// Fresh lists keep a second parse from appending to the first result.
		vl = new VariableList();
		dl = new DatasetList();
		if (xml) {
			readXml(readBody());
		} else {
			readBinary(readBody());
		}
	}

	private static String attr(String line, String name) {
		// Finds name="..." and returns the text up to the next quote; for example, a line
		// containing ver="3100" with name ver gives 3100.
		int start = line.indexOf(name + "=\"");
		if (start < 0) {
			return null;
		}
		start += name.length() + 2;
		return line.substring(start, line.indexOf('"', start));
	}

	private void readXml(byte[] data) throws IOException {
		compressMethod = 3;
		// Decodes the first 200 bytes as ISO-8859-1 only to find the declaration's encoding
		// attribute, which then decodes the whole body if supported.
		String head = new String(data, 0, Math.min(data.length, 200), "ISO-8859-1");
		String encoding = attr(head, "encoding");
		if (encoding != null && Codepage.isSupportedCharset(encoding)) {
			charset = encoding;
		}
		BufferedReader reader = new BufferedReader(new StringReader(new String(data, charset)));
		while (true) {
			// Marks before each line so the reader can step back to the dataset line and let
			// DatasetList read it from the start.
			reader.mark(1024);
			String line = reader.readLine();
			if (line == null) {
				return;
			}
			line = line.trim();
			if (line.startsWith("<root")) {
				String ver = attr(line, "ver");
				// A root element without ver gives version 0.
				version = ver == null ? 0 : Short.parseShort(ver);
			} else if (line.equals("<params>")) {
				vl.readFrom(reader);
			} else if (line.startsWith("<dataset") || line.equals("</root>")) {
				reader.reset();
				dl.readFrom(reader, charset);
				return;
			}
		}
	}

	private void readBinary(byte[] data) throws IOException {
		DataInputStream head = new DataInputStream(new ByteArrayInputStream(data));
		// The first short must be BINARY_MARK, or the body is rejected.
		if (head.readShort() != PlatformResponse.BINARY_MARK) {
			throw new IOException("Unsupported platform data format");
		}
		compressMethod = head.readShort();
		InputStream in = head;
		// Any method other than 1 or 2, including 0, reads the body uncompressed.
		if (compressMethod == 1) {
			in = new LZSSInputStream(head);
		} else if (compressMethod == 2) {
			in = new InflaterInputStream(head);
		}
		DataInputStream body = new DataInputStream(in);
		vl.readFrom(body, charset);
		// In binary form the version comes from the variable list, not from the header.
		version = vl.getPlatformVersion();
		// The dataset count int follows the variable list, in the same order PlatformResponse
		// writes it.
		dl.readFrom(body, charset, body.readInt());
	}

	public PlatformData getPlatformData() {
		// Each call wraps the current lists and charset in a new PlatformData.
		return new PlatformData(vl, dl, charset);
	}

	public VariableList getVariableList() {
		return vl;
	}

	public DatasetList getDatasetList() {
		return dl;
	}

	public String getCharset() {
		return charset;
	}

	/** 1 LZSS, 2 ZLIB, 3 XML, 0 압축하지 않은 바이너리 */
	public int getCompressMethod() {
		return compressMethod;
	}

	public short getPlatformVersion() {
		return version;
	}
}

/*
 * Starts one embedded Jetty server for all web tests on the first call to url, and returns full
 * URLs to it. The web application serves src/main/webapp together with src/test/webapp and adds an
 * override descriptor. It also enables annotation scanning for JSP and JNDI configuration for the
 * DataSource. Client posts raw bytes or platform-format data to such URLs, keeps the session
 * cookie between calls and returns the reply body.
 */
package com.solsalor.fw.web;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;

/**
 * 테스트용: src/main/webapp (같은 web.xml) 에 src/test/webapp 을 더해 127.0.0.1 의 embedded Jetty 로 한 번 띄운다.
 */
public class WebApp {
	/**
	 * Null until the server has started, then the scheme, host and actual port.
	 */
	private static String base;
	/** 세션을 끝내는 테스트를 위한 웹 어플리케이션 */
	public static WebAppContext context;

	/**
	 * synchronized together with the null check ensures only the first caller starts the server;
	 * later calls only append the path.
	 */
	public static synchronized String url(String path) throws Exception {
		if (base == null) {
			Server server = new Server();
			// JSP (apache-jsp) 를 위해 ServletContainerInitializer 를 찾는다
			Configuration.ClassList classList = Configuration.ClassList.setServerDefault(server);
			classList.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
			// jetty-env.xml 의 DataSource (JNDI)
			classList.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
				"org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
			// No port is set, so Jetty binds any free port; getLocalPort reads the port it got
			// once started.
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			// src/test/webapp 은 테스트용 설정(업로드 테스트 Action)을 더한다
			context = new WebAppContext();
			context.setContextPath("/");
			// Both directories are served as one, the first one winning where a file exists in
			// both.
			context.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
			// Web app classes load through the test class path first, so they share classes with
			// the tests.
			context.setParentLoaderPriority(true);
			context.addOverrideDescriptor("src/test/webapp/WEB-INF/override-web.xml");
			// If the web app fails to start, server.start throws instead of leaving a dead
			// context.
			context.setThrowUnavailableOnStartupException(true);
			server.setHandler(context);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort();
		}
		return base + path;
	}

	/** 세션 쿠키를 가진 클라이언트 */
	public static class Client {
		/**
		 * Only the name=value part of the last cookie the server set; it is sent back on the next
		 * call.
		 */
		public String cookie;
		/**
		 * HTTP status of the last send.
		 */
		public int status;
		public String contentType = "application/octet-stream";
		public String userAgent = "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)";

		public byte[] send(String path, byte[] body) throws Exception {
			HttpURLConnection con = (HttpURLConnection) new URL(url(path)).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			con.setRequestProperty("User-Agent", userAgent);
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
			// getResponseCode completes the request; Set-Cookie is taken before the body is read.
			status = con.getResponseCode();
			String setCookie = con.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Keeps the name=value pair before the first semicolon, dropping attributes such
				// as the path.
				cookie = setCookie.split(";")[0];
			}
			// A status of 400 or above puts the body on the error stream; a null stream gives an
			// empty array.
			try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; in != null && (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				return bytes.toByteArray();
			}
		}

		/** 플랫폼 형식(method: 1 LZSS, 2 ZLIB, 3 XML, 0 바이너리)으로 보내고 답을 읽는다. */
		public PlatformRequest post(String path, VariableList vl, DatasetList dl, int method) throws Exception {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Writes the variables and datasets in the platform format chosen by method; a null
			// dataset list becomes an empty one, so sendData never gets null.
			new PlatformResponse(body, method, "utf-8").sendData(vl, dl == null ? new DatasetList() : dl);
			// The reply is parsed with the same charset, and receiveData fills it before it is
			// returned.
			PlatformRequest answer = new PlatformRequest(new ByteArrayInputStream(send(path, body.toByteArray())), "utf-8");
			answer.receiveData();
			return answer;
		}
	}
}

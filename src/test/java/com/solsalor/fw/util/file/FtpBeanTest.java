/*
 * Runs an Apache FtpServer on the loopback address with one user whose home is a fresh temporary
 * directory, then drives FtpBean against it. The server listens on two ports: tests that build
 * FtpBean themselves use 2121, while FtpBean.main, which takes no port, reaches the standard port
 * 21. Uploads are checked by reading the server's home directory directly and downloads by
 * comparing bytes. main runs once in binary and once in ASCII mode to show the difference in line
 * endings.
 */
package com.solsalor.fw.util.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 127.0.0.1 의 Apache FtpServer 로 FtpBean 의 업로드와 다운로드
 */
public class FtpBeanTest {
	/**
	 * Started once for the class and stopped after all its tests.
	 */
	private static FtpServer server;
	/**
	 * The FTP user's home; uploaded remote names land here.
	 */
	private static File home;
	/**
	 * The port the tests pass to FtpBean.
	 */
	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Write permission lets the user store files.
		user.setAuthorities(Arrays.asList(new Authority[] {new WritePermission()}));
		users.save(user);
		factory.setUserManager(users);
		// FtpBean.main 은 기본 포트(21)로, 나머지는 다른 포트로 접속한다
		ListenerFactory other = new ListenerFactory();
		other.setServerAddress("127.0.0.1");
		other.setPort(2121);
		// Both listeners use the same user manager, so either port accepts tester.
		factory.addListener("default", other.createListener());
		ListenerFactory standard = new ListenerFactory();
		standard.setServerAddress("127.0.0.1");
		standard.setPort(21);
		factory.addListener("standard", standard.createListener());
		server = factory.createServer();
		server.start();
		port = 2121;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void uploadAndDownloadOnTheGivenPort() throws Exception {
		File local = File.createTempFile("ftp", ".txt");
		Files.write(local.toPath(), "FTP 내용\n".getBytes("utf-8"));
		FtpBean ftp = new FtpBean("127.0.0.1", port);
		ftp.ftplogin("tester", "secret");
		assertTrue(ftp.put("remote.txt", local.getPath()));
		assertTrue(new File(home, "remote.txt").exists());

		File back = File.createTempFile("ftp", ".bin");
		// Downloads the uploaded file as binary, so the bytes read back equal the UTF-8 bytes
		// written.
		assertTrue(ftp.transfer(FtpBean.RX_MODE, org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE, "remote.txt", back.getPath()));
		assertEquals("FTP 내용\n", new String(Files.readAllBytes(back.toPath()), "utf-8"));
		// logout returning true, and isConnected false afterwards, show the session is fully
		// closed.
		assertTrue("logs out before it disconnects", ftp.logout());
		assertFalse(ftp.isConnected());

		FtpBean refused = new FtpBean("127.0.0.1", port);
		try {
			// A wrong password must throw FtpBeanException whose message starts with the
			// login-failure text.
			refused.ftplogin("tester", "wrong");
			fail();
		} catch (FtpBeanException e) {
			assertTrue(e.getMessage().startsWith("로그인에 실패했습니다."));
		}
	}

	@Test
	public void mainUploadsAsTheReadmeShows() throws Exception {
		File local = File.createTempFile("main", ".txt");
		Files.write(local.toPath(), "main\r\n".getBytes("utf-8"));
		// Arguments in order: options, host, user, password, remote name, local file.
		FtpBean.main(new String[] {"-s", "-b", "127.0.0.1", "tester", "secret", "main.txt", local.getPath()});
		assertEquals("-b moves the bytes as they are", "main\r\n", new String(Files.readAllBytes(new File(home, "main.txt").toPath()), "utf-8"));
		FtpBean.main(new String[] {"-s", "127.0.0.1", "tester", "secret", "ascii.txt", local.getPath()});
		// In ASCII mode the CR LF written locally is stored as LF alone.
		assertEquals("ASCII mode without -b", "main\n", new String(Files.readAllBytes(new File(home, "ascii.txt").toPath()), "utf-8"));
	}
}

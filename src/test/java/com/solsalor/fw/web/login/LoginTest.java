/*
 * Drives password login, certificate login, logout, the session guard and session end against the
 * running web application. Each case is checked both through the answers and through the login and
 * use-log tables. The public static helpers sql, login and error are shared with other tests.
 * Session ownership is shown by comparing the session id in the client cookie with SESN_ID in the
 * login row.
 */
package com.solsalor.fw.web.login;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;

import javax.servlet.ServletContext;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.data.VariableList;
import com.solsalor.fw.dbutil.dbmanager.DBBridgeFactory;
import com.solsalor.fw.dbutil.dbmanager.ISqlResult;
import com.solsalor.fw.util.CutUtil;
import com.solsalor.fw.web.ResourceManager;
import com.solsalor.fw.web.WebApp;
import com.solsalor.fw.web.control.SessionManager;

/**
 * 웹 어플리케이션의 로그인, 인증서 로그인, 로그아웃, 세션 확인과 세션 종료
 */
public class LoginTest {

	public static ISqlResult sql(String sql, boolean update) {
		// update selects a change statement; false runs a query whose rows are read back.
		return DBBridgeFactory.getInstance().getDBBridge().execute(sql, update);
	}

	private static PlatformRequest send(WebApp.Client client, String path, String... pairs) throws Exception {
		VariableList vl = new VariableList();
		// pairs alternate names and values. With no pairs, an empty variable list is posted with
		// no datasets.
		for (int i = 0; i < pairs.length; i += 2) {
			vl.addVariable(pairs[i], pairs[i + 1]);
		}
		return client.post(path, vl, null, 2);
	}

	/** 이전 로그인 행을 지우고 비밀번호로 로그인한다. */
	public static PlatformRequest login(WebApp.Client client, String userNo, String pswd, String... more) throws Exception {
		// Deleting any leftover login row first means a login left by an earlier run cannot cause
		// a duplicate-login refusal.
		sql("DELETE FROM CBSCOMM.CT_LOGIN WHERE USER_NO = '" + userNo + "'", true);
		// certFg 0 selects password login. Pairs from more are appended after these three.
		String[] pairs = {"userNo", userNo, "pswd", pswd, "certFg", "0"};
		String[] all = new String[pairs.length + more.length];
		System.arraycopy(pairs, 0, all, 0, pairs.length);
		System.arraycopy(more, 0, all, pairs.length, more.length);
		return send(client, "/login.do", all);
	}

	public static String error(PlatformRequest answer) {
		// Joins code and message with a space, so a failure reads like "-1 ESC9998^..." and can be
		// used directly as an assertion message.
		return answer.getVariableList().getValueAsString("ErrorCode") + " " + answer.getVariableList().getValueAsString("ErrorMsg");
	}

	private static String loginSession(String userNo) {
		ISqlResult r = sql("SELECT SESN_ID FROM CBSCOMM.CT_LOGIN WHERE USER_NO = '" + userNo + "'", false);
		// Null when the user has no login row; otherwise the session id from the first row.
		return r.getRowCount() == 0 ? null : r.getQueryString(0, 0);
	}

	private static String sessionId(WebApp.Client client) {
		// Takes the cookie value after the first '=' and passes it through cutSess, so it can be
		// compared with SESN_ID.
		return CutUtil.cutSess(client.cookie.substring(client.cookie.indexOf('=') + 1));
	}

	@Test
	public void startLoadsTheResourcesAndTheManagers() throws Exception {
		// Called for its side effect before the servlet context is read.
		WebApp.url("/");
		ServletContext context = WebApp.context.getServletContext();
		// The checks expect the resources under RESOURCE, the session manager under SESSION and
		// the login manager under LOGIN.
		ResourceManager resources = (ResourceManager) context.getAttribute("RESOURCE");
		assertEquals("/login.do", resources.getProperty("LOGIN_ACTION"));
		assertNotNull(resources.getResourceMap("queries.xml").get("SELECT_USER"));
		assertTrue(context.getAttribute("SESSION") instanceof SessionManager);
		assertTrue(context.getAttribute("LOGIN") instanceof LoginManager);
	}

	@Test
	public void passwordLoginBindsTheUserAndAnswersItsDatasets() throws Exception {
		WebApp.Client client = new WebApp.Client();
		PlatformRequest answer = login(client, "U0001", "pass1234");
		assertEquals(error(answer), "0", answer.getVariableList().getValueAsString("ErrorCode"));
		// A successful login answers the user, program, favourite, user-role and access-role
		// datasets; one value from each is pinned.
		assertEquals("홍길동", answer.getDatasetList().getDataset("G_DS_USER").getColumnAsString(0, "userNm"));
		assertEquals("CM0001", answer.getDatasetList().getDataset("G_DS_PRGM").getColumnAsString(1, "prgmNo"));
		assertEquals("CM0001", answer.getDatasetList().getDataset("G_DS_FVRT").getColumnAsString(0, "prgmNo"));
		assertEquals("관리자", answer.getDatasetList().getDataset("G_DS_USER_ROLE").getColumnAsString(0, "roleNm"));
		assertEquals(2, answer.getDatasetList().getDataset("G_DS_ACCESS_ROLE").getRowCount());
		// The login row must hold the session id from the client's cookie, and exactly one use-log
		// row is opened for that session.
		assertEquals(sessionId(client), loginSession("U0001"));
		assertEquals(1, sql("SELECT LOG_NO FROM CBSCOMM.CT_SYS_USE_LOG WHERE USER_NO = 'U0001' AND SESN_ID = '" + sessionId(client) + "'", false).getRowCount());

		// 같은 사용자의 두 번째 로그인은 거부되고, 강제 로그인은 세션을 넘겨받는다
		WebApp.Client second = new WebApp.Client();
		second.userAgent = "Java/17";          // 항목이 셋보다 적은 User-Agent
		// A wrong password with forcedFg 1 is refused before any takeover, so the first client's
		// session still owns the login.
		PlatformRequest wrong = send(second, "/login.do", "userNo", "U0001", "pswd", "wrong", "certFg", "0", "forcedFg", "1");
		assertTrue(error(wrong), error(wrong).endsWith("^비밀번호가 일치하지 않습니다."));
		assertEquals(sessionId(client), loginSession("U0001"));
		// Without forcedFg, the right password is refused because the user is already logged in.
		PlatformRequest dup = send(second, "/login.do", "userNo", "U0001", "pswd", "pass1234", "certFg", "0");
		assertTrue(error(dup), error(dup).startsWith("-1 ESC9997^이미 로그인한 사용자입니다."));
		// forcedFg 1 takes the login over: the row moves to the second client's session, and the
		// first client's next request is refused with ESC9998.
		PlatformRequest forced = send(second, "/login.do", "userNo", "U0001", "pswd", "pass1234", "certFg", "0", "forcedFg", "1");
		assertEquals(error(forced), "0", forced.getVariableList().getValueAsString("ErrorCode"));
		assertEquals(sessionId(second), loginSession("U0001"));
		assertTrue(error(send(client, "/none.do")).startsWith("-1 ESC9998^"));
		// Logging out the second session leaves no login row behind.
		send(second, "/logout.do", "userNo", "U0001");
	}

	@Test
	public void loginsThatTheRulesRefuse() throws Exception {
		// U0901 has a password change date far in the past, and U0902 has USE_FG 0. Their rows are
		// deleted first so the inserts cannot collide with rows from an earlier run.
		sql("DELETE FROM CBSCOMM.CT_USER WHERE USER_NO IN ('U0901', 'U0902')", true);
		sql("INSERT INTO CBSCOMM.CT_USER (USER_NO, USER_NM, EMP_NO, PSWD, USE_FG, PSWD_CHNG_DT) VALUES ('U0901', 'old', 'E0901', 'pw', '1', '2000-01-01')", true);
		sql("INSERT INTO CBSCOMM.CT_USER (USER_NO, USER_NM, EMP_NO, PSWD, USE_FG) VALUES ('U0902', 'off', 'E0902', 'pw', '0')", true);
		WebApp.Client client = new WebApp.Client();
		assertTrue(error(login(client, "U0001", "wrong")).endsWith("^비밀번호가 일치하지 않습니다."));
		assertTrue(error(login(client, "NOBODY", "pw")).endsWith("^등록되지 않은 사용자입니다."));
		// An old password change date is refused with a message that names a one-month period.
		assertTrue(error(login(client, "U0901", "pw")).contains("1개월"));
		assertTrue(error(login(client, "U0902", "pw")).endsWith("^사용 권한이 없는 사용자입니다."));
	}

	@Test
	public void sessionGuardLetsOnlyLoggedInUsersThrough() throws Exception {
		WebApp.Client client = new WebApp.Client();
		// A client that never logged in is refused with ESC9998 and receives none of the method's
		// datasets.
		PlatformRequest refused = send(client, "/common.do?method=serverSystemDay");
		assertTrue(error(refused), error(refused).startsWith("-1 ESC9998^"));
		assertNull(refused.getDatasetList().getDataset("DS_SERVERDATE"));
		// A failed login first gives the client a cookie to compare against after the successful
		// login.
		login(client, "U0001", "wrong");
		String before = client.cookie;
		login(client, "U0001", "pass1234");
		assertNotEquals(before, client.cookie);   // 로그인하면 세션 id 가 바뀐다
		PlatformRequest reached = send(client, "/common.do?method=serverSystemDay");
		assertEquals("0", reached.getVariableList().getValueAsString("ErrorCode"));
		assertNotNull(reached.getDatasetList().getDataset("DS_SERVERDATE"));
		send(client, "/logout.do", "userNo", "U0001");
	}

	@Test
	public void logoutAndSessionEndRemoveTheLoginRow() throws Exception {
		WebApp.Client client = new WebApp.Client();
		login(client, "U0001", "pass1234");
		send(new WebApp.Client(), "/logout.do", "userNo", "U0001");   // 다른 세션은 지우지 못한다
		assertEquals(sessionId(client), loginSession("U0001"));
		// Logout from the owning session answers 0 and removes the row, after which the same
		// cookie is refused.
		PlatformRequest out = send(client, "/logout.do", "userNo", "U0001");
		assertEquals("0", out.getVariableList().getValueAsString("ErrorCode"));
		assertNull(loginSession("U0001"));
		assertTrue(error(send(client, "/none.do")).startsWith("-1 ESC9998^"));

		login(client, "U0001", "pass1234");
		String session = sessionId(client);
		assertEquals(session, loginSession("U0001"));
		// Invalidating the session on the server, with no logout request, must also delete the
		// login row. It must also close the use-log row, setting an 8-character END_DT and
		// SESN_END_FG 0.
		WebApp.context.getSessionHandler().invalidate(session);
		assertNull(loginSession("U0001"));
		ISqlResult log = sql("SELECT END_DT, SESN_END_FG FROM CBSCOMM.CT_SYS_USE_LOG WHERE SESN_ID = '" + session + "'", false);
		assertEquals(8, log.getQueryString(0, 0).length());
		assertEquals("0", log.getQueryString(0, 1));
	}

	/**
	 * Builds a self-signed RSA certificate that is valid from a day ago until notAfter. It carries
	 * a policy OID and a subjectAltName otherName whose data holds VID = SHA-256(SHA-256(resiNo ||
	 * random)). It is returned as Base64 DER for userCert.
	 */
	private static String certificate(String resiNo, String random, Date notAfter) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		sha.update(resiNo.getBytes("US-ASCII"));
		sha.update(random.getBytes("US-ASCII"));
		// The outer digest hashes the 32-byte inner digest. A different random gives a different
		// VID.
		byte[] vid = MessageDigest.getInstance("SHA-256").digest(sha.digest());
		ASN1Encodable identifyData = new DERSequence(new ASN1Encodable[] {
			new DERUTF8String("홍길동"),
			new DERSequence(new ASN1Encodable[] {new DERSequence(new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1")), new DEROctetString(vid)})});
		GeneralName otherName = new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
			new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData)}));
		X500Name name = new X500Name("CN=홍길동,O=Test");
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
			new Date(System.currentTimeMillis() - 86400000L), notAfter, name, keys.getPublic());
		builder.addExtension(Extension.certificatePolicies, false,
			new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200004.5.2.1.2"))));
		builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(otherName));
		byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
		return Base64.getEncoder().encodeToString(der);
	}

	@Test
	public void certificateLoginChecksValidityPolicyAndVid() throws Exception {
		Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
		String cert = certificate("8001011234567", "R123456", tomorrow);
		WebApp.Client client = new WebApp.Client();
		sql("DELETE FROM CBSCOMM.CT_LOGIN WHERE USER_NO = 'U0001'", true);
		// getR differs from the random the certificate was built with, so the VID check fails.
		PlatformRequest wrongVid = send(client, "/login.do", "userNo", "U0001", "certFg", "1", "userCert", cert, "getR", "R999999");
		assertTrue(error(wrongVid), error(wrongVid).startsWith("-1 ESC9999^식별번호(VID)"));
		// The identity and random are right but notAfter is an hour ago, so the certificate is
		// refused at validation.
		PlatformRequest expired = send(client, "/login.do", "userNo", "U0001", "certFg", "1", "getR", "R123456",
			"userCert", certificate("8001011234567", "R123456", new Date(System.currentTimeMillis() - 3600000L)));
		assertTrue(error(expired), error(expired).startsWith("-1 ESC9999^인증서 검증 실패"));

		// A matching random and a valid date let certificate login succeed without a password.
		PlatformRequest accepted = send(client, "/login.do", "userNo", "U0001", "certFg", "1", "userCert", cert, "getR", "R123456");
		assertEquals(error(accepted), "0", accepted.getVariableList().getValueAsString("ErrorCode"));
		assertEquals(sessionId(client), loginSession("U0001"));
		send(client, "/logout.do", "userNo", "U0001");
	}
}

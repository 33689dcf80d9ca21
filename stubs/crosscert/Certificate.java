/*
 * STAND-IN: CrossCert 인증서 라이브러리(crosscert.Certificate)는 어느 저장소에서도 받을 수 없어,
 * LoginManager 가 호출하는 멤버만 가진 대체 구현이다. 인증서는 JDK 로 읽고,
 * ValidateCert 는 유효기간과 허용 정책 OID 를, VerifyVID 는 주민번호와 난수로 만든 VID 를
 * 인증서의 subjectAltName 과 비교한다. 확인하지 못한 것은 모두 실패로 답한다.
 */
package crosscert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * X.509 인증서 정보 추출과 검증 (CrossCert 라이브러리 대체)
 */
public class Certificate {
	/** certificatePolicies 확장 */
	private static final String POLICY_OID = "2.5.29.32";

	public String version;
	public String serial;
	public String issuer;
	public String subject;
	public String subjectAlgId;
	public String from;
	public String to;
	public String signatureAlgId;
	public String pubkey;
	public String signature;
	public String issuerAltName;
	public String subjectAltName;
	public String keyusage;
	public String policy;
	public String basicConstraint;
	public String policyConstraint;
	public String distributionPoint;
	public String authorityKeyId;
	public String subjectKeyId;

	/** 오류 코드 (0 이면 정상) */
	public int errcode;
	/** 오류 내용 */
	public String errmessage;

	private X509Certificate read(byte[] cert, int length) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
			.generateCertificate(new ByteArrayInputStream(cert, 0, length));
	}

	private int fail(int code, String message) {
		errcode = code;
		errmessage = message;
		return code;
	}

	/**
	 * 인증서의 정보를 필드에 채운다.
	 * @return 0 이면 성공
	 */
	public int ExtractCertInfo(byte[] cert, int length) {
		try {
			X509Certificate x = read(cert, length);
			version = String.valueOf(x.getVersion());
			serial = x.getSerialNumber().toString(16);
			issuer = x.getIssuerX500Principal().getName();
			subject = x.getSubjectX500Principal().getName();
			subjectAlgId = x.getPublicKey().getAlgorithm();
			from = x.getNotBefore().toString();
			to = x.getNotAfter().toString();
			signatureAlgId = x.getSigAlgName();
			pubkey = hex(x.getPublicKey().getEncoded());
			signature = hex(x.getSignature());
			issuerAltName = String.valueOf(x.getIssuerAlternativeNames());
			subjectAltName = String.valueOf(x.getSubjectAlternativeNames());
			keyusage = x.getKeyUsage() == null ? null : Arrays.toString(x.getKeyUsage());
			List policies = policies(x);
			policy = policies.isEmpty() ? null : (String) policies.get(0);
			basicConstraint = String.valueOf(x.getBasicConstraints());
			policyConstraint = hex(x.getExtensionValue("2.5.29.36"));
			distributionPoint = hex(x.getExtensionValue("2.5.29.31"));
			authorityKeyId = hex(x.getExtensionValue("2.5.29.35"));
			subjectKeyId = hex(x.getExtensionValue("2.5.29.14"));
			errcode = 0;
			errmessage = null;
			return 0;
		} catch (Exception e) {
			return fail(-1, "인증서를 읽을 수 없습니다: " + e.getMessage());
		}
	}

	/**
	 * 유효기간과 정책(허용 정책 OID 중 하나)을 확인한다.
	 * @param policies '|' 로 구분한 허용 정책 OID
	 * @return 0 이면 성공
	 */
	public int ValidateCert(byte[] cert, int length, String policies, int option) {
		try {
			X509Certificate x = read(cert, length);
			x.checkValidity();
			List allowed = Arrays.asList(policies.split("\\|"));
			for (Iterator it = policies(x).iterator(); it.hasNext();) {
				if (allowed.contains(it.next())) {
					errcode = 0;
					errmessage = null;
					return 0;
				}
			}
			return fail(-2, "허용되지 않은 인증서 정책입니다.");
		} catch (Exception e) {
			return fail(-1, "인증서 검증 실패: " + e.getMessage());
		}
	}

	/**
	 * 주민번호(idn)와 난수(random)로 만든 VID = SHA-256(SHA-256(idn || random)) 가
	 * 인증서 subjectAltName 의 otherName 에 있는지 확인한다.
	 * @return 0 이면 성공
	 */
	public int VerifyVID(byte[] cert, int length, byte[] random, int randomLength, String idn) {
		try {
			X509Certificate x = read(cert, length);
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(idn.getBytes("US-ASCII"));
			md.update(random, 0, randomLength);
			byte[] vid = MessageDigest.getInstance("SHA-256").digest(md.digest());
			Collection names = x.getSubjectAlternativeNames();
			for (Iterator it = names == null ? null : names.iterator(); it != null && it.hasNext();) {
				List name = (List) it.next();
				if (((Integer) name.get(0)).intValue() == 0 && contains((byte[]) name.get(1), vid)) {
					errcode = 0;
					errmessage = null;
					return 0;
				}
			}
			return fail(-3, "식별번호(VID)가 일치하지 않습니다.");
		} catch (Exception e) {
			return fail(-1, "식별번호 검증 실패: " + e.getMessage());
		}
	}

	/** certificatePolicies 확장에 있는 정책 OID 목록 */
	private static List policies(X509Certificate x) {
		List oids = new ArrayList();
		byte[] ext = x.getExtensionValue(POLICY_OID);
		if (ext != null) {
			collectOids(ext, 0, ext.length, oids);
		}
		return oids;
	}

	/** DER 에서 OBJECT IDENTIFIER 를 모두 찾는다 (구조형과 OCTET STRING 안으로 들어간다). */
	private static void collectOids(byte[] der, int pos, int end, List oids) {
		while (pos + 2 <= end) {
			int tag = der[pos++] & 0xff;
			int len = der[pos++] & 0xff;
			if (len > 0x80) {
				int n = len & 0x7f;
				len = 0;
				for (int i = 0; i < n; i++) {
					len = (len << 8) | (der[pos++] & 0xff);
				}
			}
			if (pos + len > end) {
				return;
			}
			if (tag == 0x06) {
				oids.add(oid(der, pos, len));
			} else if ((tag & 0x20) != 0 || tag == 0x04) {
				collectOids(der, pos, pos + len, oids);
			}
			pos += len;
		}
	}

	private static String oid(byte[] der, int pos, int len) {
		StringBuffer sb = new StringBuffer();
		long value = 0;
		for (int i = 0; i < len; i++) {
			value = (value << 7) | (der[pos + i] & 0x7f);
			if ((der[pos + i] & 0x80) == 0) {
				if (sb.length() == 0) {
					int first = (int) Math.min(value / 40, 2);
					sb.append(first).append('.').append(value - first * 40);
				} else {
					sb.append('.').append(value);
				}
				value = 0;
			}
		}
		return sb.toString();
	}

	private static boolean contains(byte[] data, byte[] part) {
		for (int i = 0; data != null && i + part.length <= data.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
				return true;
			}
		}
		return false;
	}

	private static String hex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}

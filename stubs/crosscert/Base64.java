/*
 * STAND-IN: CrossCert 인증서 라이브러리(crosscert.Base64)는 어느 저장소에서도 받을 수 없어,
 * LoginManager 가 호출하는 멤버만 가진 대체 구현이다. Decode 는 실제로 Base64 를 푼다.
 */
package crosscert;

/**
 * Base64 디코더 (CrossCert 라이브러리 대체)
 */
public class Base64 {
	/** 디코딩 결과 */
	public byte[] contentbuf;
	/** 디코딩 결과 길이 */
	public int contentlen;
	/** 오류 코드 (0 이면 정상) */
	public int errcode;
	/** 오류 내용 */
	public String errmessage;

	/**
	 * Base64 문자열을 푼다.
	 * @param input Base64 바이트
	 * @param length 길이
	 * @return 0 이면 성공, 실패하면 -1 (errcode, errmessage 설정)
	 */
	public int Decode(byte[] input, int length) {
		try {
			contentbuf = java.util.Base64.getMimeDecoder().decode(new String(input, 0, length, "US-ASCII"));
			contentlen = contentbuf.length;
			if (contentlen == 0) {
				throw new IllegalArgumentException("empty content");
			}
			errcode = 0;
			errmessage = null;
			return 0;
		} catch (Exception e) {
			contentbuf = null;
			contentlen = 0;
			errcode = -1;
			errmessage = "Base64 decode error: " + e.getMessage();
			return -1;
		}
	}
}

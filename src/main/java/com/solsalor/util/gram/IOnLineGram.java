package com.solsalor.util.gram;

/**
 * 온라인 전문
 */
public interface IOnLineGram {
	/**
	 * 받은 전문 문자열을 해석하여 필드에 설정한다.
	 * @param om 전문
	 */
	public void setGramStr(String om) throws Exception;
}

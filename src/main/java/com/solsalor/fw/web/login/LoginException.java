package com.solsalor.fw.web.login;

/**
 * 로그인 처리 중 발생한 Exception.
 */
public class LoginException extends Exception{
	
	private static final long serialVersionUID = -126488143580579231L;

	/**
	 * LoginException을 생성한다.
	 * @param message String, 에러메시지
	 */
	public LoginException(String message){
		super(message);
	}
	
	/**
	 * Unlike the other login exceptions, this one can wrap a cause.
	 */
	public LoginException(Throwable tr){
		super(tr);
	}
	
	
}

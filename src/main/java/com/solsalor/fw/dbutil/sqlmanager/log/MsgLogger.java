package com.solsalor.fw.dbutil.sqlmanager.log;

import com.solsalor.fw.dbutil.common.ILogFile;
import com.solsalor.fw.dbutil.common.ILogger;
import com.solsalor.fw.dbutil.common.LogTimeFormat;
import com.solsalor.fw.dbutil.common.Logger;

/**
 * 메시지 로거 클래스 
 */
public class MsgLogger {
	private static MsgLogger instance = null;
	private ILogger logger = null;
	
	/**
	 * 생성자
	 */
	private MsgLogger() {
	}
	
	/**
	 * Only the first call creates the instance. Later calls keep it and just replace its logger,
	 * so the last argument wins.
	 */
	public static MsgLogger createInstance(ILogger log) {
		if ( instance == null) {
			synchronized (MsgLogger.class) {			
				if ( instance == null) {
					instance = new MsgLogger();
					instance.setLogger(log);
				}	
			}
		} else {
			synchronized (MsgLogger.class) {
				instance.setLogger( log );		
			}
		}
		return instance;
	}
	
	/**
	 * 인스턴스 생성 여부 확인
	 * - 기본 설정 메시지가 출력되지 않도록 팩토리 사용시에는 인스턴스 생성 여부를 먼저 확인한 후에 사용해야 한다.
	 * @return 생성 여부
	 */
	public static boolean isCreated() {
		if ( instance == null)
			return false;
		return true;
	}
	
	/**
	 * 로거 기본 설정 생성
	 * @param type 로거 타입
	 * @param label 라벨 
	 */
	public static ILogger createLogger(int type, String label) {
		// Every logger made here stamps its lines in the MILITIME time format.
		LogTimeFormat logTimeFormat = new LogTimeFormat( LogTimeFormat.MILITIME );
		return new Logger(type, label, logTimeFormat);
	}
	
	/**
	 * StdOut 방식의 출력용 로거 생성 - 기본 설정
	 * @param label 라벨
	 * @return 로거 인스턴스
	 */
	public static ILogger createOutLogger(String label) {
		return createLogger(ILogger.LOGTYPE_OUT, label);
	}
	
	/**
	 * StdErr 방식의 출력용 로거 생성 - 기본 설정
	 * @param label 라벨
	 * @return 로거 인스턴스
	 */
	public static ILogger createErrLogger(String label) {
		return createLogger(ILogger.LOGTYPE_ERR, label);
	}
	
	/**
	 * 로그 파일 출력용 로거 생성 (현재는 더미 로거 반환)
	 * @param label 라벨
	 * @param logFile 로그 파일 아이템 
	 * @return 로거 인스턴스
	 */
	public static ILogger createFileLogger(String label, ILogFile logFile) {
		return new DummyLogger();
	}
	
	/**
	 * 더미 로거 생성
	 * - 로그를 출력하지 않도록 기본 로거(Factory 메소드 방식으로 생성) 설정을 할 경우 용
	 */
	public static ILogger createDummyLogger() {
		return new DummyLogger();
	}
	
	/**
	 * 메시지 출력
	 * @param message 메시지 객체(메시지 객체는 toString() 메소드가 구현되어 있어야 한다.)
	 */
	public static void print(Object message) {		
		// If createInstance was never called, the first print installs a stdout logger labelled
		// "MsgLogger".
		if ( instance == null)  {
			synchronized (MsgLogger.class){			
				if ( instance == null) {		
					instance = MsgLogger.createInstance( MsgLogger.createOutLogger("MsgLogger") );	
				}	
			}
		}
		
		// If createInstance was given null, this call throws NullPointerException.
		instance.getLogger().print(message);
	}
	
	/**
	 * 로거 객체 설정
	 */
	public void setLogger(ILogger log) {
		this.logger = log;
	}
	
	/**
	 * 로거 객체 얻기
	 */
	public ILogger getLogger() {
		return this.logger;
	}
	
	/**
	 * These delegate to whichever logger was set last. They fail the same way if that logger is
	 * null.
	 */
	public void setType(int type) {
		this.logger.setType(type);
	}
	
	public void setLabel(String label) {
		this.logger.setLabel(label);
	}
	
	public int getType() {
		return this.logger.getType();
	}
	
	public String getLabel() {
		return this.logger.getLabel();
	}
}

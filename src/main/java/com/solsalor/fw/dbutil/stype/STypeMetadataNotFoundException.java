package com.solsalor.fw.dbutil.stype;

/**
 * 주어진 조건에 대해서 SType 에서 메타데이타를 찾지 못했을 경우.
 */
public class STypeMetadataNotFoundException extends Exception {
	
	/**
	 * This is a checked exception outside the STypeException hierarchy. A catch for STypeException
	 * does not catch it.
	 */
	public STypeMetadataNotFoundException(String message) {
		    super(message);
	}
	
}

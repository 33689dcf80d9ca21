package com.solsalor.util;

import java.io.Serializable;

/**
 * 로그로 남길 수 있는 값 객체의 부모
 */
public abstract class LoggableVO implements Serializable {
}

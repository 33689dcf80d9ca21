/*
 * Holds the session attribute keys used by web logging, together with two switches for connect and
 * program logging. Both switches are read from ConfigInfo once, when the class loads.
 */
package com.solsalor.fw.log;

import com.solsalor.fw.common.ConfigInfo;

import java.io.Serializable;

import javax.servlet.ServletContext;

/** 웹 로그 설정값과 세션 속성 키를 정의한다.
 */ 
public class WebLogConfigurator implements Serializable{
    public static final String CONFIGURATOR = "WEB_LOG_CONFIGURATOR";
    public static final String CONN_LOG_NO = "CONN_LOG_NO";
    public static final String WEB_LOGGER = "WEB_LOGGER";
    public static final String CUR_PROG_NO = "CUR_PROG_NO";
    public static final String PROG_LOG_NO = "PROG_LOG_NO";
    public ServletContext context = null;
    public static boolean USE_CONNECT_LOG_YN = ConfigInfo.getConnectLog();
    public static boolean USE_PROGRAM_LOG_YN = ConfigInfo.getProgramLog();
}

package com.solsalor.fw.util;

public class CutUtil {

	// 첫 번째 '.' 앞부분만 잘라서 반환
	public static String cutSess(String ee) {
		if(ee==null)
			return null;
		String re="";
		int e=ee.indexOf(".");
		if(e<0)
			return ee;
		re=ee.substring(0,e);
		return re;
	}
}

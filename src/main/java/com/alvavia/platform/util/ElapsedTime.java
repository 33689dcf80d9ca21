package com.alvavia.platform.util;

import java.io.Serializable;

/**
 * ElapsedTime - <T>경과 시간 계산용 객체</T>
 */

public class ElapsedTime implements Cloneable, Serializable {
	private long st; // 경과시간 시작 시
	private long et; // 경과시간 끝 시간
	private static double divisor = 1000.0;

	public ElapsedTime() {
		st = et = 0;
	}

	/**
	 * The first argument becomes the start and the second the end, so getTime() returns stime
	 * minus time.
	 */
	public ElapsedTime(long time, long stime) {
		st = time;
		et = stime;
	}

	// 시작
	public void start() {
		st = System.currentTimeMillis();
	}

	// 끝
	public void end() {
		et = System.currentTimeMillis();
	}

	// 걸린시간
	public long getTime() {
		return et - st;
	}

	// String으로 (초 단위)
	public String toString() {
		// Converts milliseconds to seconds, so a 2500 ms span prints as "2.5".
		double diff = et - st;
		return Double.toString(diff / divisor);
	}
}

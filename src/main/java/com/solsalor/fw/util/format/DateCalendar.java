package com.solsalor.fw.util.format;

import java.util.Calendar;

/**
 * 일자 변환용 Calendar.
 * 모든 필드가 비워진(1970-01-01 00:00:00) 상태에서 시작한다.
 * set(y, m, d), set(y, m, d, h, mi, s) 의 년도는 java.util.Date 와 같이 1900 을 뺀 값으로,
 * set(Calendar.YEAR, y) 는 전체 년도로 받는다.
 */
public class DateCalendar {

	private Calendar cal = Calendar.getInstance();

	public DateCalendar() {
		cal.clear();
	}

	public void set(int field, int value) {
		cal.set(field, value);
	}

	public void set(int year, int month, int date) {
		cal.set(year + 1900, month, date);
	}

	public void set(int year, int month, int date, int hourOfDay, int minute, int second) {
		cal.set(year + 1900, month, date, hourOfDay, minute, second);
	}

	public long getTimeInMillis() {
		return cal.getTimeInMillis();
	}
}

/*
 * Wraps a BigDecimal money value. equals compares with compareTo, so scale is ignored: 1.5 equals
 * 1.50. toString strips trailing zeros, giving 1.5 for both.
 */
package com.alvavia.platform.data;

import java.math.BigDecimal;

/**
 * 통화 값. 소수점 이하 4자리까지 정확하게 보관한다.
 */
public class Currency {
	private BigDecimal value;

	public Currency(double value) {
		// valueOf uses the double's shortest decimal string, so 0.1 stays 0.1.
		this.value = BigDecimal.valueOf(value);
	}

	public Currency(String value) {
		this.value = new BigDecimal(value.trim());
	}

	Currency(BigDecimal value) {
		this.value = value;
	}

	BigDecimal bigDecimalValue() {
		return value;
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	public boolean equals(Object obj) {
		return obj instanceof Currency && value.compareTo(((Currency)obj).value) == 0;
	}

	public int hashCode() {
		return Double.valueOf(doubleValue()).hashCode();
	}

	public String toString() {
		return value.stripTrailingZeros().toPlainString();
	}
}

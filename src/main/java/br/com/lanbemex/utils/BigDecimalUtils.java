/*
 * Every test goes through compare, which turns each null side into zero before compareTo, so null
 * equals zero: maior(null, new BigDecimal("-1")) is true.
 */
package br.com.lanbemex.utils;

import java.math.BigDecimal;

/**
 * BigDecimal comparisons in which null counts as zero.
 */
public final class BigDecimalUtils {

	private BigDecimalUtils() {
	}

	public static boolean isZero(BigDecimal value) {
		return compare(value, BigDecimal.ZERO) == 0;
	}

	public static boolean isZeroOrNull(BigDecimal value) {
		return isZero(value);
	}

	/**
	 * a > b.
	 */
	public static boolean maior(BigDecimal a, BigDecimal b) {
		return compare(a, b) > 0;
	}

	/**
	 * a < b.
	 */
	public static boolean menor(BigDecimal a, BigDecimal b) {
		return compare(a, b) < 0;
	}

	/**
	 * a >= b.
	 */
	public static boolean maiorIgual(BigDecimal a, BigDecimal b) {
		return compare(a, b) >= 0;
	}

	private static int compare(BigDecimal a, BigDecimal b) {
		// compareTo ignores scale, so 1.0 and 1.00 compare equal, as do 0.00 and null.
		return (a == null ? BigDecimal.ZERO : a).compareTo(b == null ? BigDecimal.ZERO : b);
	}
}

/*
 * Rounds a double or a decimal string to rub decimal places, with halves rounded away from zero.
 */
package com.kh.webike.android.util;

import java.math.BigDecimal;

public final class NumberUtil {

	public static double round(int rub, double number) {
		// BigDecimal.valueOf goes through Double.toString, so round(2, 2.345) works on 2.345 and
		// returns 2.35.
		BigDecimal bgNumber = BigDecimal.valueOf(number);
		double dbNumber = bgNumber.setScale(rub, BigDecimal.ROUND_HALF_UP).doubleValue();
		return dbNumber;
	}

	public static double round(int rub, String number) {
		BigDecimal bgNumber = new BigDecimal(number);
		double dbNumber = bgNumber.setScale(rub, BigDecimal.ROUND_HALF_UP).doubleValue();
		return dbNumber;
	}
}

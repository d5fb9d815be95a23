/*
 * Double arithmetic helpers that go through BigDecimal.valueOf, which starts from the double's
 * shortest decimal string, so products, quotients and rounding act on the digits a user sees
 * before converting back to double.
 */
package com.dalterex.libs.comnutils.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class DoubleUtils {

    public static boolean isEqual(double a, double b) {
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(a, b) == 0;
    }

    public static double multiply2(double a, double b, int scale) {
        BigDecimal aDecimal = BigDecimal.valueOf(a);
        BigDecimal bDecimal = BigDecimal.valueOf(b);
        // For example 0.1 * 0.2 gives exactly 0.02 here, not the 0.020000000000000004 of plain
        // double multiplication.
        aDecimal= aDecimal.multiply(bDecimal);
        aDecimal = aDecimal.setScale(scale,  RoundingMode.HALF_UP);
        return aDecimal.doubleValue();
    }

    public static double round(double value, int places, int roundMode ) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(places, roundMode);
        return bigDecimal.doubleValue();
    }

    /**
     * @param value  前面浮点数
     * @param scale  后面保留小数点位数
     */
    public static String formatDouble(final double value, final int scale) {
        // For example 2.345 with scale 2 rounds half up to 2.35, and the plain string then yields
        // "2.35".
        double dValue = round(value, scale, BigDecimal.ROUND_HALF_UP);
        return BigDecimal.valueOf(dValue).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double divide2( double dividend, double divisor, int scale) {
        // A zero divisor returns 0 instead of letting BigDecimal throw ArithmeticException.
        if(divisor == 0) {
            return 0;
        }
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor),
                scale, RoundingMode.HALF_UP).doubleValue();
    }
}

/*
 * Does double arithmetic through BigDecimal and converts the result back to double. Some methods
 * round HALF_UP to a given number of decimal places, and formatCents turns a cent amount into a
 * two-decimal string.
 */
package com.cysaria.health.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalMath {

    /**
     * add x + y
     */
    public static double add2(double x, double y) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827... and the exact result is rounded once when
        // converted back.
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        return x2.add(y2).doubleValue();
    }

    /**
     * subtract x - y
     */
    public static double subtract2(double x, double y) {
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        return x2.subtract(y2).doubleValue();
    }

    /**
     * multiply x * y
     */
    public static double multiply2(double x, double y) {
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        return x2.multiply(y2).doubleValue();
    }

    /**
     * multiply x * y
     */
    public static double multiplyScaled(double x, double y, int scale) {
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        // Rounds the exact product HALF_UP to scale places before converting; for example, 1.5 *
        // 1.5 with scale 1 gives 2.3.
        return x2.multiply(y2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * divide x / y
     */
    public static double divide2(double x, double y) {
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        // Without a scale, divide throws ArithmeticException when the quotient does not terminate,
        // such as 1 / 3, and also when y is 0.
        return x2.divide(y2).doubleValue();
    }

    /**
     * divide x / y
     */
    public static double divideScaled(double x, double y, int scale) {
        BigDecimal x2 = new BigDecimal(x);
        BigDecimal y2 = new BigDecimal(y);
        // With a scale the quotient is always cut to that many places, so 1 / 3 with scale 2 gives
        // 0.33. A zero divisor still throws.
        return x2.divide(y2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * formatFenToYuan
     */
    public static String formatCents(int cents) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Dividing by 100.0 turns 1234 into "12.34" and 5 into "0.05"; the pattern always shows
        // two decimals.
        return decimalFormat.format(cents / 100.0);
    }

}

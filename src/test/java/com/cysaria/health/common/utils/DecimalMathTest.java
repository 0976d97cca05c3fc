/*
 * Checks formatCents: 12345 gives 123.45, a value under 100 keeps a leading zero, and negative
 * values keep their sign with two decimals.
 */
package com.cysaria.health.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Amounts come from the server in cents; the wallet and reward lists show yuan with two decimals. */
public class DecimalMathTest {

    @Test
    public void centsShowAsYuanWithTwoDecimals() {
        assertEquals("123.45", DecimalMath.formatCents(12345));
        assertEquals("0.05", DecimalMath.formatCents(5));
        assertEquals("-1.00", DecimalMath.formatCents(-100));
    }
}

// Stands in for the com.feeljoy number helper: amounts with two decimals.
package com.feeljoy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    public static String twolittercountString(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

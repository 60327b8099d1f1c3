/*
 * Rounds a double to a given number of decimals with half-even rounding.
 */
package com.renvenix.golo3.tools;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * 银行家舍入（ROUND_HALF_EVEN）
     * @param d      要处理的浮点数
     * @param newScale   保留的小数点位数
     */
    public static double round(double d, int newScale) {
        // Going through Double.toString keeps 2.675 as written, so round(2.675, 2) gives 2.68 and
        // round(2.665, 2) gives 2.66.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(d));
        return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }
}

/*
 * Converts metres to kilometres at one decimal place: 1250 gives 1.3, and 1249 gives 1.2.
 */
package com.quaralix.czddzc.utils;

import java.math.BigDecimal;

public class DistanceUtils {

    /**
     * 米转公里，保留一位小数（四舍五入）
     */
    public static double getKiloLength(double metres) {
        return new BigDecimal(metres / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

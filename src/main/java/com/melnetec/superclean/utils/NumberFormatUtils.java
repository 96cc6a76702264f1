/*
 * Rounds decimal strings away from zero to a given scale, returned as plain text or a double.
 */
package com.melnetec.superclean.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式工具
 */

public class NumberFormatUtils {
    /**
     * 阶梯处理小数
     */
    public static String formatScale(String initStr, int scale) {
        // E.g. "1.2001" at scale 2 gives 1.21, and "1.5" gives 1.50, stripped to "1.5".
        return new BigDecimal(initStr).setScale(scale, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 向上取整，double格式
     */
    public static double roundUpToDouble(String source) {
        return new BigDecimal(source).setScale(2, RoundingMode.UP).doubleValue();
    }
}

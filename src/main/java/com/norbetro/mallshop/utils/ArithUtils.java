package com.norbetro.mallshop.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * BigDecimal helpers that round to 2 decimal places by default.
 */
public class ArithUtils {

    // 默认运算精度
    private static final int DEF_DIV_SCALE = 2;

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        return add(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的加法运算
     *
     * @param v1    被加数
     * @param v2    加数
     * @param scale 保留scale 位小数
     * @return 两个参数的和
     */
    public static BigDecimal add(BigDecimal v1, BigDecimal v2, Integer scale) {
        BigDecimal b = v1.add(v2);
        if (scale != null) {
            // A null scale keeps the exact sum. At scale 2 with HALF_UP, 1.005 + 0 gives 1.01.
            b = b.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return b;
    }

    /**
     * 提供精确的减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static BigDecimal sub(BigDecimal v1, BigDecimal v2) {
        // Not rounded: the result keeps the larger scale of the two operands.
        return v1.subtract(v2);
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static BigDecimal mul(BigDecimal v1, BigDecimal v2) {
        BigDecimal b = v1.multiply(v2);
        // Always rounded to 2 places, whatever the operands' scale: 1.005 * 1 gives 1.01.
        return b.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale 参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 两个参数的商
     */
    public static BigDecimal div(BigDecimal dividend, BigDecimal divisor) {
        return div(dividend, divisor, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale 参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static BigDecimal div(BigDecimal dividend, BigDecimal divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // 10 / 3 at scale 2 gives 3.33. A zero divisor throws ArithmeticException.
        return dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal form, so 2.675 rounds to 2.68 at scale 2
        // instead of following the binary value 2.67499....
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * double类型保留两位小数
     */
    public static String doubleTwo(double point) {
        // At least one integer digit and exactly two decimals: 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(point);
    }

    /**
     * 将String类型保留两位小数
     */
    public static String getStringValue(String value) {
        BigDecimal bd = new BigDecimal(value);
        // Truncates rather than rounds: "3.999" gives "3.99". Text that is not a number throws
        // NumberFormatException.
        return bd.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
}

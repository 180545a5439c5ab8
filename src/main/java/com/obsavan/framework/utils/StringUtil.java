/*
 * Null-tolerant string checks: emptiness for any CharSequence, and equality where two nulls match.
 */
package com.obsavan.framework.utils;

public class StringUtil {

    // null或空串
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    // 两者都为null也视为相等
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

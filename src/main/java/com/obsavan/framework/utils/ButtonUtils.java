/*
 * Debounces clicks with a single record shared by all buttons.
 */
package com.obsavan.framework.utils;

/**
 * 防止按钮快速重复点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    // 同一按钮在间隔内再次点击时返回true
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // A click on another button resets the record: A then B within 1 s both return false.
        boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}

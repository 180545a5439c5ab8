/*
 * Returns the display size in pixels from the resources' display metrics.
 */
package com.obsavan.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    // 屏幕可显示区域的高度(px)
    public static int getScreenShowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Follows the current orientation: width and height swap when the screen rotates.
        return dm.heightPixels;
    }

    // 屏幕可显示区域的宽度(px)
    public static int getScreenShowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}

/*
 * Converts dp to pixels with the display density, truncating: 10 dp at density 2.625 is 26.25,
 * returned as 26.
 */
package com.obsavan.framework.utils;

import android.content.Context;
import android.util.TypedValue;

public class MeasureUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting): the area of the chart that the lines are drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    /** in view pixels; the chart sets it before each draw */
    public RectF getContentRect() {
        return contentRect;
    }
}

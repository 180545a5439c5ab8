// Stand-in for MPAndroidChart (com.github.mikephil.charting): a value axis, left or right of the lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

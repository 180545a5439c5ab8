// Stand-in for MPAndroidChart (com.github.mikephil.charting): the legend, one colour box and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /** The legend is drawn above the lines, the only place offered. */
    public enum LegendVerticalAlignment {
        TOP
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        // TOP is the only alignment
    }
}

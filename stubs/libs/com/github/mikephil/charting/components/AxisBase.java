// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis: its range, labels, grid and line.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int axisLineColor = Color.GRAY;
    /** in dp */
    private float axisLineWidth = 1f;
    private float granularity;
    private IAxisValueFormatter valueFormatter;
    private float customMinimum = Float.NaN;
    private float customMaximum = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;
    private float minimum;
    private float maximum = 1f;
    private final List<Float> labelValues = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** smallest step between two labels */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
    }

    /** force: exactly count labels spread evenly over the range */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** Sets the range (the limits set, else the data's) and the values that get a label. */
    public void calculate(float dataMin, float dataMax) {
        // The range is exactly the data's or the limits set; MPAndroidChart's YAxis adds 10% spare
        // space at the top and bottom of a data-derived range.
        minimum = Float.isNaN(customMinimum) ? dataMin : customMinimum;
        maximum = Float.isNaN(customMaximum) ? dataMax : customMaximum;
        if (maximum <= minimum) {
            maximum = minimum + 1f;
        }
        float interval = (maximum - minimum) / Math.max(labelCount - 1, 1);
        float first = minimum;
        if (!forceLabels) {
            interval = Math.max(interval, granularity);
            // Labels fall on multiples of the interval as computed; MPAndroidChart first rounds
            // the interval to a rounder step.
            first = (float) Math.ceil(minimum / interval) * interval;
        }
        labelValues.clear();
        for (int i = 0; i < labelCount; i++) {
            float value = first + i * interval;
            if (value > maximum + interval / 1000f) {
                break;
            }
            labelValues.add(value);
        }
    }

    public float getAxisMinimum() {
        return minimum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    public List<Float> getLabelValues() {
        return labelValues;
    }

    /** the label through the formatter, else the plain number */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value))
                : String.format(Locale.US, "%.1f", value);
    }
}

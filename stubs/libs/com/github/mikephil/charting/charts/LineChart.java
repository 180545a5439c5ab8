// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart view that keeps its data and draws
// grid, axes with their labels, the legend and one line per data set (circles and value labels included).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Only draws: unlike MPAndroidChart, this view has no touch handling, so there is no dragging,
 * zooming or highlighting of values.
 */
public class LineChart extends View {

    private static final int GRID_COLOR = 0xFFDDDDDD;
    private static final int TEXT_COLOR = Color.DKGRAY;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /** Works the axis ranges out again from the data. */
    public void notifyDataSetChanged() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = yMin = 0f;
            xMax = yMax = 1f;
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn here; MPAndroidChart instead draws its no-data text, by
        // default "No chart data available.".
        if (data == null) {
            return;
        }
        float text = paint.getTextSize();
        float gap = 6 * density;
        boolean showLegend = legend.isEnabled() && !data.getDataSets().isEmpty();
        RectF c = viewPortHandler.getContentRect();
        c.set(getPaddingLeft() + gap + (axisLeft.isEnabled() ? labelWidth(axisLeft) + gap : 0),
                getPaddingTop() + text + gap + (showLegend ? text + gap : 0),
                getWidth() - getPaddingRight() - gap - (axisRight.isEnabled() ? labelWidth(axisRight) + gap : 0),
                getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? text + 2 * gap : gap));
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(GRID_COLOR);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xAxis.getLabelValues()) {
                canvas.drawLine(toX(v), c.top, toX(v), c.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float v : axis.getLabelValues()) {
                    canvas.drawLine(c.left, toY(axis, v), c.right, toY(axis, v), paint);
                }
            }
        }
        drawAxes(canvas, c, gap);
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawDataSet(canvas, data.getDataSets().get(i), i);
        }
        if (showLegend) {
            drawLegend(canvas, text, gap);
        }
    }

    private void drawAxes(Canvas canvas, RectF c, float gap) {
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled()) {
            // The X axis always sits at the bottom here; MPAndroidChart's XAxis defaults to the
            // top and moves with setPosition, which this stub ignores.
            axisLine(canvas, xAxis, c.left, c.bottom, c.right, c.bottom);
            for (float v : xAxis.getLabelValues()) {
                label(canvas, xAxis.getFormattedLabel(v), toX(v), c.bottom + gap + paint.getTextSize());
            }
        }
        if (axisLeft.isEnabled()) {
            axisLine(canvas, axisLeft, c.left, c.top, c.left, c.bottom);
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v : axisLeft.getLabelValues()) {
                label(canvas, axisLeft.getFormattedLabel(v), c.left - gap, toY(axisLeft, v) + paint.getTextSize() / 3);
            }
        }
        if (axisRight.isEnabled()) {
            axisLine(canvas, axisRight, c.right, c.top, c.right, c.bottom);
            paint.setTextAlign(Paint.Align.LEFT);
            for (float v : axisRight.getLabelValues()) {
                label(canvas, axisRight.getFormattedLabel(v), c.right + gap, toY(axisRight, v) + paint.getTextSize() / 3);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = set.getEntries();
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            // Every line is scaled by the left axis; MPAndroidChart scales each data set by the
            // axis it depends on, the left one by default.
            float x = toX(entries.get(i).getX()), y = toY(axisLeft, entries.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = toX(e.getX()), y = toY(axisLeft, e.getY());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.getCircleHoleRadius() * density, paint);
            }
            String value = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler)
                    : axisLeft.getFormattedLabel(e.getY());
            label(canvas, value, x, y - set.getCircleRadius() * density - density * 2);
        }
    }

    private void drawLegend(Canvas canvas, float text, float gap) {
        // The legend always goes at the top left; MPAndroidChart's legend defaults to the bottom
        // and follows setVerticalAlignment, which this stub ignores.
        float x = getPaddingLeft() + gap;
        float y = getPaddingTop() + gap;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y, x + text, y + text, paint);
            x += text + gap / 2;
            String name = set.getLabel() == null ? "" : set.getLabel();
            label(canvas, name, x, y + text * 0.85f);
            x += paint.measureText(name) + gap * 2;
        }
    }

    private void axisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void label(Canvas canvas, String text, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, x, y, paint);
    }

    private float labelWidth(YAxis axis) {
        float width = 0;
        for (float v : axis.getLabelValues()) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(v)));
        }
        return width;
    }

    private float toX(float value) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (value - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * c.width();
    }

    private float toY(YAxis axis, float value) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (value - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.height();
    }
}

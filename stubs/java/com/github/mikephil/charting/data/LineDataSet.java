// Stand-in for MPAndroidChart's LineDataSet (the chart library is not served by the registries
// here): keeps its entries and the styling it is given; the stand-in chart draws with the colour
// and line width.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    private final String label;
    private List<Entry> values;
    private YAxis.AxisDependency axisDependency;
    private int color = Color.BLACK;
    private int circleColor;
    private float lineWidth = 1f;
    private float circleRadius;
    private int fillAlpha;
    private boolean drawCircleHole;
    private boolean drawValues;

    public LineDataSet(List<Entry> values, String label) {
        // A null list stays null here; MPAndroidChart puts an empty list in its place.
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stores the width as given, unlike MPAndroidChart, which clamps it to 0–10 and converts it
     * from dp to pixels.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}

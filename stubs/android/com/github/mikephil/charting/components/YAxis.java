// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.components;

/**
 * A y axis (left or right). The stand-in chart uses its range and direction to place the points;
 * its labels, axis line, grid lines and zero line are not drawn, so those settings are ignored.
 */
public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private boolean startAtZero = true;
    private boolean inverted = false;
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setDrawLabels(boolean drawLabels) {
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    /** Without a set minimum, the range then reaches down to 0. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** Inverted, the smallest value is at the top. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The lower end of the range: the set minimum, else the data's (or 0 with start at zero). */
    public float getAxisMinimum(float dataMin) {
        if (!Float.isNaN(axisMinValue)) {
            return axisMinValue;
        }
        if (Float.isNaN(dataMin)) {
            return 0f;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The upper end of the range: the set maximum, else the data's. */
    public float getAxisMaximum(float dataMax) {
        if (!Float.isNaN(axisMaxValue)) {
            return axisMaxValue;
        }
        return Float.isNaN(dataMax) ? 1f : dataMax;
    }
}

// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.utils;

/**
 * Turns values (x index, y value) into pixels inside the content area, for the value range of one
 * y axis. The chart sets the ranges before each draw.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** An inverted axis puts yMin at the top of the content area. */
    public void prepare(float xMin, float xMax, float yMin, float yMax, boolean inverted) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.inverted = inverted;
    }

    /** Converts (x, y) value pairs to pixel pairs, in place. A single x or y value is centred. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float fx = xMax > xMin ? (pts[i] - xMin) / (xMax - xMin) : 0.5f;
            float fy = yMax > yMin ? (pts[i + 1] - yMin) / (yMax - yMin) : 0.5f;
            pts[i] = mViewPortHandler.contentLeft() + fx * mViewPortHandler.contentWidth();
            pts[i + 1] = inverted
                    ? mViewPortHandler.contentTop() + fy * mViewPortHandler.contentHeight()
                    : mViewPortHandler.contentBottom() - fy * mViewPortHandler.contentHeight();
        }
    }
}

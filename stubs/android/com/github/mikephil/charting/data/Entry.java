// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.data;

/** One data point: its y value, its x index (into LineData's x values) and an attached object. */
public class Entry {
    private final float val;
    private final int xIndex;
    private final Object data;

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}

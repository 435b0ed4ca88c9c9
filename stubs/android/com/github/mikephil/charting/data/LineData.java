// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** The x values (one label per x index) and the lines of a chart, with the look of point texts. */
public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = Utils.convertDpToPixel(9f);

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float sizeDp) {
        valueTextSize = Utils.convertDpToPixel(sizeDp);
    }

    /** In pixels. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The smallest y value of the lines on that axis, or NaN when it has none. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.NaN;
        for (ILineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis) {
                for (Entry e : set.getEntries()) {
                    min = Float.isNaN(min) ? e.getVal() : Math.min(min, e.getVal());
                }
            }
        }
        return min;
    }

    /** The largest y value of the lines on that axis, or NaN when it has none. */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = Float.NaN;
        for (ILineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis) {
                for (Entry e : set.getEntries()) {
                    max = Float.isNaN(max) ? e.getVal() : Math.max(max, e.getVal());
                }
            }
        }
        return max;
    }
}

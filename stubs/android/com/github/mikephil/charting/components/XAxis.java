// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis: its labels (the chart's x values, through the value formatter), grid lines and axis
 * line. Sizes and widths are set in dp and read back in pixels.
 */
public class XAxis {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private List<String> values = new ArrayList<>();
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private XAxisValueFormatter valueFormatter;
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;
    private boolean drawGridLines = true;
    private int gridColor = Color.LTGRAY;
    private float gridLineWidth = Utils.convertDpToPixel(1f);
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = Utils.convertDpToPixel(1f);
    private int spaceBetweenLabels = 4;

    /** The chart hands over its x values before each draw. */
    public void setValues(List<String> values) {
        this.values = values == null ? new ArrayList<String>() : values;
    }

    public List<String> getValues() {
        return values;
    }

    /** The label at an index: the x value, or what the value formatter makes of it. */
    public String getFormattedLabel(int index, ViewPortHandler viewPortHandler) {
        String original = values.get(index);
        return valueFormatter == null ? original : valueFormatter.getXValue(original, index, viewPortHandler);
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setValueFormatter(XAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTextSize(float sizeDp) {
        textSize = Utils.convertDpToPixel(sizeDp);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float widthDp) {
        gridLineWidth = Utils.convertDpToPixel(widthDp);
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float widthDp) {
        axisLineWidth = Utils.convertDpToPixel(widthDp);
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** The least gap between two labels, in characters; labels are skipped to keep it. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}

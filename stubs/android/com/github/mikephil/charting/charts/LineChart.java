// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it. Each draw lays out the content area inside the extra
// offsets, fits each y axis to its range, then draws the x grid and axis line, every line with its
// points and their value texts (through the data set's ValueFormatter), and last the x labels
// through the XAxisRenderer that was set (so a subclass's drawLabels runs). The touch, drag,
// scale and highlight settings are ignored: the chart does not move. animateX draws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private final Transformer rightTransformer = new Transformer(viewPortHandler);
    private final Legend legend = new Legend();
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);
    private LineData data;

    private String description = "";
    private String noDataTextDescription = "";
    private boolean drawGridBackground = false;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridBackgroundPaint = new Paint();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(Utils.convertDpToPixel(12f));
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The ranges are fitted at each draw, so this only asks for one. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public LineData getData() {
        return data;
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

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
        invalidate();
    }

    /** Drawn in the bottom right corner when not empty. */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** Drawn in the middle while the chart has no data. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** A light grey fill behind the content area. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** Extra space left of the content area, in dp. */
    public void setExtraLeftOffset(float offsetDp) {
        extraLeftOffset = Utils.convertDpToPixel(offsetDp);
        invalidate();
    }

    /** Extra space above the content area, in dp. */
    public void setExtraTopOffset(float offsetDp) {
        extraTopOffset = Utils.convertDpToPixel(offsetDp);
        invalidate();
    }

    /** Extra space right of the content area, in dp. */
    public void setExtraRightOffset(float offsetDp) {
        extraRightOffset = Utils.convertDpToPixel(offsetDp);
        invalidate();
    }

    /** Extra space below the content area (and the x labels), in dp. */
    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = Utils.convertDpToPixel(offsetDp);
        invalidate();
    }

    /** The chart is drawn at once; the duration is ignored. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        xAxis.setValues(data.getXVals());
        layoutContent();

        if (drawGridBackground) {
            canvas.drawRect(viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(), gridBackgroundPaint);
        }
        xAxisRenderer.renderGridLines(canvas);
        xAxisRenderer.renderAxisLine(canvas);
        List<ILineDataSet> dataSets = data.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            drawDataSet(canvas, dataSets.get(i), i);
        }
        xAxisRenderer.renderAxisLabels(canvas);

        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - Utils.convertDpToPixel(4f), getHeight() - Utils.convertDpToPixel(4f), textPaint);
        }
    }

    /** Sets the content area inside the extra offsets and the x labels, and each axis's range. */
    private void layoutContent() {
        Paint labelPaint = new Paint();
        labelPaint.setTextSize(xAxis.getTextSize());
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float labelSpace = metrics.descent - metrics.ascent + XAxisRenderer.labelOffset();
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        viewPortHandler.restrainViewPort(
                extraLeftOffset,
                extraTopOffset + (labelsOnTop ? labelSpace : 0f),
                extraRightOffset,
                extraBottomOffset + (labelsOnTop ? 0f : labelSpace));

        float xMax = data.getXVals().size() - 1;
        leftTransformer.prepare(0f, xMax,
                axisLeft.getAxisMinimum(data.getYMin(YAxis.AxisDependency.LEFT)),
                axisLeft.getAxisMaximum(data.getYMax(YAxis.AxisDependency.LEFT)),
                axisLeft.isInverted());
        rightTransformer.prepare(0f, xMax,
                axisRight.getAxisMinimum(data.getYMin(YAxis.AxisDependency.RIGHT)),
                axisRight.getAxisMaximum(data.getYMax(YAxis.AxisDependency.RIGHT)),
                axisRight.isInverted());
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Transformer transformer = getTransformer(set.getAxisDependency());
        float[] pts = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            pts[2 * i] = entries.get(i).getXIndex();
            pts[2 * i + 1] = entries.get(i).getVal();
        }
        transformer.pointValuesToPixel(pts);

        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth());
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < entries.size(); i++) {
            path.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        canvas.drawPath(path, linePaint);

        float radius = set.getCircleRadius();
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(data.getValueTextSize());
        ValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < entries.size(); i++) {
            float x = pts[2 * i];
            float y = pts[2 * i + 1];
            circlePaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, circlePaint);
            if (set.isDrawCircleHole()) {
                circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, circlePaint);
            }
            Entry entry = entries.get(i);
            String text = formatter != null
                    ? formatter.getFormattedValue(entry.getVal(), entry, dataSetIndex, viewPortHandler)
                    : String.valueOf(entry.getVal());
            canvas.drawText(text, x, y - radius - Utils.convertDpToPixel(4f), valuePaint);
        }
    }
}

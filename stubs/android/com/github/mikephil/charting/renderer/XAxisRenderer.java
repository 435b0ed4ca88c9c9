// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: a vertical grid line at each x index, the axis line along the content area and
 * the labels beside it. Subclasses may override drawLabels to draw around the labels.
 */
public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint();
    protected Paint mAxisLinePaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The gap between the content area and the labels, in pixels. */
    public static float labelOffset() {
        return Utils.convertDpToPixel(4f);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        for (int i = 0; i < mXAxis.getValues().size(); i++) {
            float x = xPixel(i);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /** Draws the labels below (or above) the content area through drawLabels. */
    public void renderAxisLabels(Canvas c) {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - labelOffset(), new PointF(0.5f, 1.0f));
        } else {
            drawLabels(c, mViewPortHandler.contentBottom() + labelOffset(), new PointF(0.5f, 0.0f));
        }
    }

    /**
     * Draws the labels on the line pos. The anchor places each text against its point: (0.5, 0)
     * centres it below pos, (0.5, 1) above. Labels that would crowd each other are skipped.
     */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        int count = mXAxis.getValues().size();
        if (count == 0) {
            return;
        }
        String[] labels = new String[count];
        float widest = 0f;
        for (int i = 0; i < count; i++) {
            labels[i] = mXAxis.getFormattedLabel(i, mViewPortHandler);
            widest = Math.max(widest, mAxisLabelPaint.measureText(labels[i]));
        }
        float needed = widest + mXAxis.getSpaceBetweenLabels() * mAxisLabelPaint.measureText("h");
        float spacing = count > 1 ? (xPixel(count - 1) - xPixel(0)) / (count - 1) : needed;
        int step = spacing > 0 ? Math.max(1, (int) Math.ceil(needed / spacing)) : 1;

        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        float baseline = pos - height * anchor.y - metrics.ascent;
        for (int i = 0; i < count; i += step) {
            float width = mAxisLabelPaint.measureText(labels[i]);
            c.drawText(labels[i], xPixel(i) - width * anchor.x, baseline, mAxisLabelPaint);
        }
    }

    private float xPixel(int index) {
        float[] pt = {index, 0f};
        mTrans.pointValuesToPixel(pt);
        return pt[0];
    }
}

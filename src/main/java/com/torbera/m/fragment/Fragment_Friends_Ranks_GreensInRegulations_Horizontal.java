/*
 * Charts the user's monthly "green" ranks as a line chart. When the view is created it asks the
 * base class for monthly ranks. The list comes back on the Otto bus in refreshRankViews, which
 * chooses the empty or content view, turns each month's rank string into a y value and hands the
 * records to setData, which builds a single data set. It then styles both y axes as inverted so a
 * better (smaller) rank sits higher on the chart. Inner formatter classes draw month labels and
 * "rank/score" value text, and an x-axis renderer paints a band behind the labels.
 */
package com.torbera.m.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torbera.m.R;
import com.torbera.m.data.dto.RanksDataMonthly;
import com.torbera.m.utils.Utils_DateTime;
import com.torbera.m.utils.Utils_Formatter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class Fragment_Friends_Ranks_GreensInRegulations_Horizontal extends Fragment_Friends_Ranks_Monthly_Base {

    private static final String LOG_TAG = "Fragment_Friends_Ranks_GreensInRegulations_Horizontal";

    /**
     * Sent to the monthly rank request to pick which ranking the server returns.
     */
    private final String REQUEST_TYPE_QUERY = "green";

    /**
     * Used as the y value for a first month whose rank does not parse, and as the floor for the
     * largest y value, so the axis range is never below 1.
     */
    private final static String MIN_RANK_STRING_VALUE = "1";
    private final static float MIN_RANK_FLOAT_VALUE = 1.0f;

    public static Fragment_Friends_Ranks_GreensInRegulations_Horizontal newInstance() {
        return new Fragment_Friends_Ranks_GreensInRegulations_Horizontal();
    }

    public Fragment_Friends_Ranks_GreensInRegulations_Horizontal() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__friends_ranks_greens_in_regulations_horizontal, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs once per view creation. Its result does not come back here but is
        // posted on the bus and delivered to refreshRankViews.
        requestMemberRanks(REQUEST_TYPE_QUERY);
    }

    @Override
    @Subscribe
    public void refreshRankViews(ArrayList<RanksDataMonthly> receivedList) {
        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);

        // A null or empty list shows the empty view and returns before any chart setup, so the
        // chart keeps whatever it last drew.
        if (receivedList != null && receivedList.size() != 0) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            return;
        }

        LineChart mChart = (LineChart) getView().findViewById(R.id.chart);
        mChart.setDescription("");
        mChart.setNoDataTextDescription(getString(R.string.string__fragment_friend_rank_horizontal__graph_no_data));

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_content_bg));

        // set an offset (left, top, right, bottom) above each view so that the value's aren't cut off
        mChart.setExtraLeftOffset(40f);
        mChart.setExtraTopOffset(5f);
        mChart.setExtraRightOffset(40f);
        mChart.setExtraBottomOffset(25f);

        // The y values are computed once and shared: setData plots them and getMaxYAxisValue sizes
        // the axis from them, so both see the same fallback values for ranks that did not parse.
        ArrayList<Float> yValues = getYAxisValues(receivedList);
        setData(receivedList, yValues);
        float maxYAxisValue = getMaxYAxisValue(yValues);

        // animates the drawing of the chart with a time and/or y-axis and/or easing function.
        mChart.animateX(2500);

        // get the legend (only possible after setting data)
        Legend mLegend = mChart.getLegend();

        mLegend.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new CustomXAxisValueFormatter());
        xAxis.setTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_text));
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_text));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_grid));
        xAxis.setGridLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_grid_line_width));
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_line));
        xAxis.setAxisLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_line_width));
        xAxis.setSpaceBetweenLabels(1);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        // With the range 0 to max+1 and inversion, 0 is at the top and rank 1 is drawn just below
        // it. For example, ranks 3, 5 and 2 give max 5 and an axis of 0..6, so rank 2 is highest
        // and rank 5 sits one unit above the bottom edge.
        leftAxis.setAxisMaxValue(maxYAxisValue + 1.0f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setInverted(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisMaxValue(maxYAxisValue + 1.0f);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setInverted(true);

        // Recompute the axis ranges and matrices now that the custom range and inversion are set.
        mChart.notifyDataSetChanged();

        // The default x-axis renderer is swapped for one that uses the same view port, x axis and
        // left-axis transformer, so labels are positioned as before but drawn over a background
        // band.
        mChart.setXAxisRenderer(new CustomXAxisRenderer(mChart.getViewPortHandler(), xAxis, mChart.getTransformer(YAxis.AxisDependency.LEFT)));
    }

    /**
     * Paints a filled band behind the x-axis labels in a resource color. The band runs across the
     * whole view width and covers the bottom offset area below the plot.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {

        private Paint paintXAxisBg;

        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);

            paintXAxisBg = new Paint();
            paintXAxisBg.setStyle(Paint.Style.FILL);
            paintXAxisBg.setColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_bg));
        }

        @Override
        protected void drawLabels(Canvas c, float pos, PointF anchor) {
            // The left edge is contentLeft minus offsetLeft and the right edge is contentRight
            // plus offsetRight, which together span the full view width. The top is the plot's
            // bottom and the bottom adds offsetBottom. The rectangle is drawn before
            // super.drawLabels so the text lands on top of it.
            c.drawRect(
                    mViewPortHandler.contentLeft() - mViewPortHandler.offsetLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), mViewPortHandler.contentBottom() + mViewPortHandler.offsetBottom(), paintXAxisBg
            );

            super.drawLabels(c, pos, anchor);
        }
    }

    /**
     * Builds each point's value text from the RanksDataMonthly record that setData attaches to the
     * Entry, ignoring the plotted float. An empty rank shows "-". A score of exactly 0 shows "-",
     * and any other score shows a two-decimal string from Utils_Formatter plus "%". Both parts are
     * fed to a format string resource.
     */
    private class CustomValueFormatter implements ValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            Object rawData = entry.getData();
            RanksDataMonthly data = (RanksDataMonthly) rawData;

            // format ranking text
            String rankingText = data.rank.isEmpty() ? "-" : data.rank;
            String scoreText = data.score != 0.0f ? (Utils_Formatter.toDecimalPointString(data.score, 2) + '%') : "-";
            return String.format(getString(R.string.string__fragment_friend_rank_horizontal__graph_value_format), rankingText, scoreText);
        }
    }

    /**
     * Returns the largest y value but never less than 1. An empty list therefore yields 1, and
     * ranks 3, 7, 2 yield 7.
     */
    private float getMaxYAxisValue(ArrayList<Float> vs) {
        float result = MIN_RANK_FLOAT_VALUE;

        for (int i = 0; i < vs.size(); i++) {
            result = Math.max(result, vs.get(i));
        }

        return result;
    }

    /**
     * Converts each month's rank string to a float in list order, so the result has the same size
     * as the input. Only NumberFormatException is caught: an unparsable rank repeats the previous
     * month's value, or uses 1 for the first month. For example, "", "4", "x", "2" becomes 1, 4,
     * 4, 2.
     */
    private ArrayList<Float> getYAxisValues(ArrayList<RanksDataMonthly> receivedList) {
        ArrayList<Float> vs = new ArrayList<>();

        for (int i = 0; i < receivedList.size(); i++) {
            try {
                vs.add(Float.parseFloat(receivedList.get(i).rank));
            } catch (NumberFormatException e) {
                // fall back to the previous month's value
                vs.add(i == 0 ? Float.parseFloat(MIN_RANK_STRING_VALUE) : vs.get(i - 1));
            }
        }

        return vs;
    }

    /**
     * Resolves references and returns TypedValue.getFloat, which reads the raw data as a float.
     * Each resource used here must therefore be a plain float value, and the result is not scaled
     * by screen density.
     */
    private float getFloatDimen(int dimenResId) {
        TypedValue tv = new TypedValue();
        getResources().getValue(dimenResId, tv, true);

        return tv.getFloat();
    }

    /**
     * Turns each x label, a month date string, from the "from" format into a short label. The
     * leftmost label and any month that Utils_DateTime reports as the first of a year get the
     * year; every other month is shown without it.
     */
    private class CustomXAxisValueFormatter implements XAxisValueFormatter {

        @Override
        public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
            String result;

            // index == 0 makes sure the leftmost label always shows a year, even when the series
            // does not start in January.
            if (index == 0 || Utils_DateTime.isFirstMonthOfYear(original, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from))) {
                result = Utils_DateTime.getFormattedString(original
                        , getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from)
                        , getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_with_year)
                );
            } else {
                result = Utils_DateTime.getFormattedString(original
                        , getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from)
                        , getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_without_year)
                );
            }

            return result;
        }
    }

    /**
     * Builds the x labels from each record's date and one entry per record, using yValues[i] as
     * the value, i as the x index and the record itself as entry data. yValues must be at least as
     * long as receivedList, which getYAxisValues ensures. The "Scores" label never shows because
     * the legend is disabled.
     */
    private void setData(ArrayList<RanksDataMonthly> receivedList, ArrayList<Float> yValues) {
        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < receivedList.size(); i++) {
            xVals.add(receivedList.get(i).date);
        }

        ArrayList<Entry> vals1 = new ArrayList<>();

        for (int i = 0; i < receivedList.size(); i++) {
            vals1.add(new Entry(yValues.get(i), i, receivedList.get(i)));
        }

        LineDataSet set1 = new LineDataSet(vals1, "Scores");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_line));
        set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_circle));
        set1.setLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_line_width));
        set1.setCircleRadius(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_circle_radius));
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_highlight));
        // The value formatter reads the record stored in each Entry, so entries must keep
        // receivedList items as their data.
        set1.setValueFormatter(new CustomValueFormatter());
        set1.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_value_text));
        data.setValueTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_value_text));

        // set data
        LineChart mChart = (LineChart) getView().findViewById(R.id.chart);
        // This has to run before refreshRankViews reads the legend and calls notifyDataSetChanged.
        mChart.setData(data);
    }
}

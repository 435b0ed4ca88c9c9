/*
 * Shows a member's monthly driving-distance ranks as a line chart with one point per month.
 * onViewCreated asks the base class for ranks with the "distance" query, and the list comes back
 * through the Otto-subscribed refreshRankViews. That method switches between the empty view and
 * the chart, parses the rank strings into floats, builds the data set and sets up both Y axes.
 * Both Y axes are inverted, so rank 1 is drawn at the top, and each runs from 0 to the largest
 * rank plus one. The inner classes format the month labels and the per-point "rank/score" text,
 * and paint a band behind the X-axis labels.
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

public class Fragment_Friends_Ranks_DrivingDistances_Horizontal extends Fragment_Friends_Ranks_Monthly_Base {
    private static final String LOG_TAG = Fragment_Friends_Ranks_DrivingDistances_Horizontal.class.getSimpleName();

    /**
     * Query value passed to the base class's requestMemberRanks to choose the distance ranking.
     */
    private final String REQUEST_TYPE_QUERY = "distance";

    /**
     * The rank used when the first entry's rank string is not a number.
     */
    private static final String MIN_RANK_STRING_VALUE = "1";
    /**
     * The lower bound for the computed axis maximum, so the maximum is at least 1 even when no
     * rank exceeds it.
     */
    private static final float MIN_RANK_FLOAT_VALUE = 1f;

    public static Fragment_Friends_Ranks_DrivingDistances_Horizontal newInstance() {
        return new Fragment_Friends_Ranks_DrivingDistances_Horizontal();
    }

    public Fragment_Friends_Ranks_DrivingDistances_Horizontal() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment__friends_ranks_driving_distances_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 순위 가져오기
        requestMemberRanks(REQUEST_TYPE_QUERY);
    }

    @Subscribe
    @Override
    public void refreshRankViews(ArrayList<RanksDataMonthly> ranks) {
        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);

        // A null or empty list shows the empty view and hides the chart content without building
        // any chart data.
        if (ranks != null && ranks.size() != 0) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            //noinspection ConstantConditions
            LineChart chart = (LineChart) getView().findViewById(R.id.chart);

            // no description text
            chart.setDescription("");
            chart.setNoDataTextDescription(getString(R.string.string__fragment_friend_rank_horizontal__graph_no_data));

            // enable touch gestures
            chart.setTouchEnabled(true);

            // enable scaling and dragging
            chart.setDragDecelerationFrictionCoef(0.9f);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setDrawGridBackground(false);
            chart.setHighlightPerDragEnabled(true);

            // set an alternative background color
            chart.setPinchZoom(true);
            chart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_content_bg));

            // Padding(Offset)
            chart.setExtraLeftOffset(40f);
            chart.setExtraTopOffset(5f);
            chart.setExtraRightOffset(40f);
            chart.setExtraBottomOffset(25f); // X축 라벨

            // The parsed values are computed once and reused, both for the plotted entries and for
            // the axis maximum, so the two always agree.
            ArrayList<Float> yAxisValues = getYAxisValues(ranks);
            setData(ranks, yAxisValues);

            // For example, ranks "3", "1", "x" give values [3, 1, 1] ("x" copies the previous
            // value) and a maximum of 3, so each Y axis runs from 0 to 4.
            float AxisMaxValue = getMaxYAxisValue(yAxisValues);

            // get the legend (only possible after setting data)
            chart.animateX(2500);
            Legend legend = chart.getLegend();
            // modify the legend ...
            legend.setEnabled(false);

            XAxis xAxis = chart.getXAxis();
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

            YAxis yAxisLeft = chart.getAxisLeft();
            yAxisLeft.setDrawLabels(false);
            yAxisLeft.setDrawAxisLine(false);
            // With the axis inverted and running from 0 to max + 1, rank 1 sits one unit below the
            // top edge and the largest rank one unit above the bottom edge.
            yAxisLeft.setAxisMaxValue(AxisMaxValue + 1f);     // 오타 아님 - 값이 잘리지 않도록 패딩 설정!
            yAxisLeft.setAxisMinValue(0f);
            yAxisLeft.setStartAtZero(false);
            yAxisLeft.setDrawGridLines(false); // horizontal grid lines
            yAxisLeft.setDrawZeroLine(false);
            yAxisLeft.setInverted(true);

            // The right axis is given the same range and inversion as the left, so both axes
            // describe the same scale.
            YAxis yAxisRight = chart.getAxisRight();
            yAxisRight.setDrawLabels(false);
            yAxisRight.setDrawAxisLine(false);
            yAxisRight.setAxisMaxValue(AxisMaxValue + 1f);     // 오타 아님 - 값이 잘리지 않도록 패딩 설정!
            yAxisRight.setAxisMinValue(0f);
            yAxisRight.setStartAtZero(false);
            yAxisRight.setDrawGridLines(false); // horizontal grid lines
            yAxisRight.setDrawZeroLine(false);
            yAxisRight.setInverted(true);

            // Recalculates the chart after the data and axis ranges have changed.
            chart.notifyDataSetChanged();

            // Uses the LEFT transformer because the data set is bound to the left axis.
            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the largest value in the list, starting from 1, so an empty list or all-smaller
     * values yield 1.
     */
    private float getMaxYAxisValue(ArrayList<Float> yAxisValues) {
        float maxYAxisValue = MIN_RANK_FLOAT_VALUE;

        for (int i = 0; i < yAxisValues.size(); i++) {
            maxYAxisValue = Math.max(maxYAxisValue, yAxisValues.get(i));
        }

        return maxYAxisValue;
    }

    /**
     * Builds one float per rank, in the same order, so index i matches ranks.get(i) in setData. A
     * rank that fails to parse takes the value already stored for the previous entry, or 1 for the
     * first. For example, ["", "4", "abc"] becomes [1, 4, 4].
     */
    private ArrayList<Float> getYAxisValues(final ArrayList<RanksDataMonthly> ranks) {
        ArrayList<Float> yAxisValues = new ArrayList<>();

        float tempValue;
        for (int i = 0; i < ranks.size(); i++) {
            try {
                tempValue = Float.parseFloat(ranks.get(i).rank);
                yAxisValues.add(tempValue);
            } catch (NumberFormatException nfe) {
                // 순위가 숫자가 아니면 이전 순위(첫 항목은 최소 순위)로 대체
                tempValue = i == 0 ? Float.parseFloat(MIN_RANK_STRING_VALUE) : yAxisValues.get(i - 1);
                yAxisValues.add(tempValue);
            }
        }

        return yAxisValues;
    }

    /**
     * Reads a resource as a raw float value, resolving references. The resource must hold a
     * float-typed value for getFloat to be meaningful.
     */
    private float getFloatDimen(int resourceId) {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * Uses the raw date strings as X labels. Each Entry takes its Y from yAxisValues, its X from
     * the list index, and carries the RanksDataMonthly that CustomValueFormatter reads back. This
     * requires yAxisValues to be at least as long as ranks.
     */
    private void setData(final ArrayList<RanksDataMonthly> ranks, ArrayList<Float> yAxisValues) {
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < ranks.size(); i++)
            xValues.add(ranks.get(i).date);

        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < ranks.size(); i++)
            yValues.add(new Entry(yAxisValues.get(i), i, ranks.get(i)));

        LineDataSet set1;
        set1 = new LineDataSet(yValues, "Scores");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_line));
        set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_circle));
        set1.setLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_line_width));
        set1.setCircleRadius(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_circle_radius));
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_highlight));
        set1.setValueFormatter(new CustomValueFormatter());
        set1.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // create a data object with the datasets
        LineData data = new LineData(xValues, dataSets);

        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_value_text));
        data.setValueTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_value_text));

        // set data
        //noinspection ConstantConditions
        ((LineChart) getView().findViewById(R.id.chart)).setData(data);
    }

    /**
     * Reformats each date label with the same "from" pattern. The first label, and any month that
     * Utils_DateTime reports as the first of the year, include the year; all others leave it out.
     */
    private class CustomXAxisValueFormatter implements XAxisValueFormatter {
        @Override
        public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
            return index == 0 || Utils_DateTime.isFirstMonthOfYear(original, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from))
                    ? Utils_DateTime.getFormattedString(original,
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_with_year))
                    : Utils_DateTime.getFormattedString(original,
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_without_year));
        }
    }

    /**
     * Builds the point label from the original rank string and score stored in the entry, not from
     * the plotted float. An empty rank shows "-", and a substituted value is never shown. A score
     * of exactly 0 shows "-"; any other score is shown with two decimal places.
     */
    private class CustomValueFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            RanksDataMonthly data = (RanksDataMonthly) entry.getData();
            String rank = data.rank.isEmpty() ? "-" : data.rank;
            String score = data.score != 0f ? Utils_Formatter.toDecimalPointString(data.score, 2) : "-";
            return String.format(getString(R.string.string__fragment_friend_rank_horizontal__graph_value_format), rank, score);
        }
    }

    /**
     * X-axis renderer that fills the area under the content with a background colour before the
     * labels are drawn.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {
        private Paint paintXAxisBg = new Paint();
        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
            paintXAxisBg.setStyle(Paint.Style.FILL);
            paintXAxisBg.setColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_bg));
        }

        /**
         * The rectangle spans the whole chart width (content edges widened by the left and right
         * offsets) and runs from the content bottom to the bottom offset edge. Drawing it before
         * super keeps the labels on top of the fill.
         */
        @Override
        protected void drawLabels(Canvas c, float pos, PointF anchor) {
            // X축 라벨 영역 전체에 바탕을 먼저 그린다
            c.drawRect(
                    mViewPortHandler.contentLeft() - mViewPortHandler.offsetLeft(),
                    mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(),
                    mViewPortHandler.contentBottom() + mViewPortHandler.offsetBottom(),
                    paintXAxisBg);

            super.drawLabels(c, pos, anchor);
        }
    }
}

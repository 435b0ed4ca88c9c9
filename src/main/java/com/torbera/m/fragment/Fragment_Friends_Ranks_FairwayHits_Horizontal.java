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

/**
 * Shows the user's monthly fairway-hit rank as a line chart, one point per month, with rank 1
 * drawn at the top.
 */
public class Fragment_Friends_Ranks_FairwayHits_Horizontal extends Fragment_Friends_Ranks_Monthly_Base {

    @SuppressWarnings("UnusedDeclaration")
    private static final String LOG_TAG = Fragment_Friends_Ranks_FairwayHits_Horizontal.class.getSimpleName();

    /*
    The Object type of request type for REST API.
     */
    private final String REQUEST_TYPE_QUERY = "fairway";

    /*
    The value of range between max and min value, which is ranking value.
     */
    private static final float MIN_RANK_FLOAT_VALUE = 1;
    /**
     * This string is parsed as the fallback for a first point whose rank does not parse, and it
     * matches MIN_RANK_FLOAT_VALUE.
     */
    private static final String MIN_RANK_STRING_VALUE = "1";

    public static Fragment_Friends_Ranks_FairwayHits_Horizontal newInstance() {
        return new Fragment_Friends_Ranks_FairwayHits_Horizontal();
    }

    public Fragment_Friends_Ranks_FairwayHits_Horizontal() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment__friends_ranks_fairway_hits_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Request information for friends rank.
        requestMemberRanks(REQUEST_TYPE_QUERY);

    }

    /*
    This method updates or sets values for views.
     */
    @Override
    @Subscribe
    public void refreshRankViews(ArrayList<RanksDataMonthly> ranksList) {

        //The view for empty data.
        final View emptyView = getView().findViewById(R.id.empty_view);

        //The view which is real contents for chart.
        final View contentView = getView().findViewById(R.id.content_view);

        //when data is invalid.
        if (ranksList == null || ranksList.size() == 0) {
            // INVISIBLE keeps the chart's layout space while the empty view is shown. The chart
            // itself is not touched on this path.
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            return;
        }

        //when data is available.
        {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        //Get a chart object from XML-layout.
        final LineChart chart = (LineChart) getView().findViewById(R.id.chart);

        //Don't show chart description text.
        //Values should be showed via labels for each data point, specifically for Y-axis.
        chart.setDescription("");

        //Show the message to the existence of data for chart.
        chart.setNoDataTextDescription(getString(R.string.string__fragment_friend_rank_horizontal__graph_no_data));

        //enable touch gestures
        chart.setTouchEnabled(true);

        // Within the range 0 to 1, higher coefficients keep a flung chart moving longer.
        chart.setDragDecelerationFrictionCoef(0.9f);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        //Background color for contents, excluding x-axis and y-axis.
        final int backgroundColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_content_bg);
        chart.setBackgroundColor(backgroundColor);

        //Add additional offsets to spare space for labels of each axis.
        {
            // These offsets are in dp, which the chart converts to pixels.
            chart.setExtraLeftOffset(40);
            chart.setExtraTopOffset(5);
            chart.setExtraRightOffset(40);
            // The bottom offset also sets the height of the x-axis background band painted by
            // CustomXAxisRenderer.
            chart.setExtraBottomOffset(25);
        }

        //Get ArrayList of float value of y-axis and set data for each axes, which include a line dataset.
        final ArrayList<Float> yAxisValueList = getYAxisValues(ranksList);
        // setData looks up the chart by id itself and attaches the line data. The maximum is
        // computed from the same value list, so the axis range covers every plotted point.
        setData(ranksList, yAxisValueList);

        //Get max value from ArrayList of ranks.
        final float maxRankValue = getMaxYAxisValue(yAxisValueList);

        //Animate for lines of line chart.
        chart.animateX(2500);

        //Disable legend for whole chart.
        chart.getLegend().setEnabled(false);

        //Define x-axis.
        final XAxis xAxis = chart.getXAxis();
        {
            //Position of x-axis.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            //Value-formatter for x-axis.
            xAxis.setValueFormatter(new CustomXAxisValueFormatter());

            //Text size for labels on x-axis.
            xAxis.setTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_text));

            //Text color for labels on x-axis.
            final int textColorXAxis = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_text);
            xAxis.setTextColor(textColorXAxis);

            //Grid color for x-axis.
            xAxis.setDrawGridLines(true);
            final int gridColorXAxis = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_grid);
            xAxis.setGridColor(gridColorXAxis);

            //Grid line width for x-axis.
            final float gridLineWidthOfXAxis = getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_grid_line_width);
            xAxis.setGridLineWidth(gridLineWidthOfXAxis);

            //The axis-line color for x-axis.
            final int axisLineColorOfXAxis = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_line);
            xAxis.setAxisLineColor(axisLineColorOfXAxis);

            //The axis-line width for x-axis.
            final float axisLineWidthOfXAxis = getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_line_width);
            xAxis.setAxisLineWidth(axisLineWidthOfXAxis);

            //Space for labels on x-axis.
            xAxis.setSpaceBetweenLabels(1);
        }

        //Define left-axis(y-axis).
        final YAxis yAxisLeft = chart.getAxisLeft();
        {
            // Axis labels stay hidden because each point carries its own rank label from
            // CustomValueFormatter.
            yAxisLeft.setDrawLabels(false);

            //Hide the axis line.
            yAxisLeft.setDrawAxisLine(false);

            //Max and Min for y-axis.
            //Add 1 to provide space on top of line so that the graph can be in the center of each axis.
            yAxisLeft.setAxisMaxValue(maxRankValue + MIN_RANK_FLOAT_VALUE);
            yAxisLeft.setAxisMinValue(0f);
            yAxisLeft.setStartAtZero(false);

            //Gride line style.
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.setDrawZeroLine(false);

            //Set Y-axis as inverted, which should be 1 on the top and more than that in the following.
            yAxisLeft.setInverted(true);
        }

        //Define right-axis(y-axis).
        final YAxis yAxisRight = chart.getAxisRight();
        {
            yAxisRight.setDrawLabels(false);

            //Hide the axis line.
            yAxisRight.setDrawAxisLine(false);

            //Max and Min for y-axis.
            //Add 1 to provide space on top of line so that the graph can be in the center of each axis.
            yAxisRight.setAxisMaxValue(maxRankValue + MIN_RANK_FLOAT_VALUE);
            yAxisRight.setAxisMinValue(0f);
            yAxisRight.setStartAtZero(false);

            //Gride line style.
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setDrawZeroLine(false);

            //Set Y-axis as inverted, which should be 1 on the top and more than that in the following.
            yAxisRight.setInverted(true);
        }

        chart.notifyDataSetChanged();

        //Set the custom renderer for x-axis.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

    }

    /*
    This method get max value from ArrayList of ranks.
     */
    private float getMaxYAxisValue(ArrayList<Float> yAxisValueList) {

        //Set lowest value as a default value of max number.
        float maxRankValue = MIN_RANK_FLOAT_VALUE;

        //Get max value from ArrayList of yAxisValueList.
        for (int i = 0; i < yAxisValueList.size(); i++) {
            // Starting from 1 keeps the result at least 1, so the axis always spans at least 0 to
            // 2. Ranks 3, 7, 2 give 7.
            maxRankValue = Math.max(maxRankValue, yAxisValueList.get(i));
        }

        return maxRankValue;
    }

    private class CustomXAxisRenderer extends XAxisRenderer {

        /**
         * The paint is created once per renderer so drawLabels does not allocate on each draw.
         */
        private Paint paintXAxisBg;

        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);

            //Set style for background of x-axis.
            paintXAxisBg = new Paint();
            paintXAxisBg.setStyle(Paint.Style.FILL);

            //Set color for background of x-axis.
            final int xAxisBgColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_bg);
            paintXAxisBg.setColor(xAxisBgColor);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, PointF anchor) {

            //Before displaying labels on x-axis, set background for x-axis.
            c.drawRect(
                    mViewPortHandler.contentLeft() - mViewPortHandler.offsetLeft(),
                    mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(),
                    mViewPortHandler.contentBottom() + mViewPortHandler.offsetBottom(),
                    paintXAxisBg
            );

            //Then display labels.
            super.drawLabels(c, pos, anchor);
        }
    }

    /*
    The helper method to get values for y-axis.
     */
    private ArrayList<Float> getYAxisValues(ArrayList<RanksDataMonthly> ranksList) {
        //Set values for y-axis.
        final ArrayList<Float> yAxisVals = new ArrayList<>();
        {
            // Builds exactly one value per entry in ranksList, because setData pairs
            // yAxisValueList.get(i) with ranksList.get(i). A rank that does not parse takes the
            // previous point's value, or 1 at the first point, so the line never breaks. For
            // example, ranks "3", "", "5" plot as 3, 3, 5, and ranks "", "4" plot as 1, 4.
            for (int i = 0; i < ranksList.size(); i += 1) {
                try {
                    yAxisVals.add(Float.parseFloat(ranksList.get(i).rank));
                } catch (NumberFormatException e) {
                    //Fall back to the lowest rank, or to the previous point's value.
                    if (i == 0) {
                        yAxisVals.add(Float.parseFloat(MIN_RANK_STRING_VALUE));
                    } else {
                        yAxisVals.add(yAxisVals.get(i - 1));
                    }
                }
            }
        }
        return yAxisVals;
    }

    /*
    The helper method to get float values from resource.
     */
    private float getFloatDimen(int resId) {
        final TypedValue value = new TypedValue();
        // Reads the resource as a raw float with references resolved. No dp-to-pixel conversion is
        // applied, so these dimen entries are used as plain numbers.
        getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    /**
     * 그래프에 데이터 넣기.
     * x축 : 월
     * y축 : 순위
     *
     * @param ranksList
     * @param yAxisValueList
     */
    private void setData(ArrayList<RanksDataMonthly> ranksList, ArrayList<Float> yAxisValueList) {

        //Set values for x-axis.
        ArrayList<String> xAxisVals = new ArrayList<String>();
        {
            for (int i = 0; i < ranksList.size(); i++) {
                xAxisVals.add(ranksList.get(i).date);
            }
        }

        //Set data points to be plotted on chart.
        ArrayList<Entry> yAxis = new ArrayList<>();
        {
            for (int i = 0; i < ranksList.size(); i++) {
                // The x value is the position in the list, not a date. The month text only serves
                // as the label in xAxisVals, so both lists must keep the same order and length.
                yAxis.add(new Entry(yAxisValueList.get(i), i, ranksList.get(i)));
            }
        }

        //Create a DataSet object, which saves data point to be plotted on chart.
        final LineDataSet yAxisDataSet = new LineDataSet(yAxis, "Scores");
        {
            //Setting for data points of y-axis.
            yAxisDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            //Setting for lines for y-axis.
            int lineColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_line);
            yAxisDataSet.setColor(lineColor);
            int lineCircleColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_circle);
            yAxisDataSet.setCircleColor(lineCircleColor);
            final float yAxisLineWidth = getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_line_width);
            yAxisDataSet.setLineWidth(yAxisLineWidth);
            final float yAxisCircleRadius = getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_circle_radius);
            yAxisDataSet.setCircleRadius(yAxisCircleRadius);
            yAxisDataSet.setFillAlpha(65);
            yAxisDataSet.setFillColor(ColorTemplate.getHoloBlue());
            final int highLightColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_highlight);
            yAxisDataSet.setHighLightColor(highLightColor);

            //Value-formatter for data point of y-axis.
            yAxisDataSet.setValueFormatter(new CustomValueFormatter());
            // Points are drawn as solid dots.
            yAxisDataSet.setDrawCircleHole(false);
        }

        //Create a list of DataSet to be plotted on chart.
        final ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        {
            //There is only one DataSet for chart.
            dataSets.add(yAxisDataSet);
        }

        //Create a data object with data point set above and its labels for each axes.
        final LineData lineData = new LineData(xAxisVals, dataSets);
        {
            //Set style for each data point.
            final int valuesTextColor = ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_value_text);
            lineData.setValueTextColor(valuesTextColor);
            final float valueTextSize = getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_value_text);
            lineData.setValueTextSize(valueTextSize);
        }

        //Set the data to be reflected on the chart.
        final LineChart chart = (LineChart) getView().findViewById(R.id.chart);
        chart.setData(lineData);

    }

    /**
     * Labels come from the RanksDataMonthly attached to each entry, not from the plotted value. A
     * point that borrowed a neighbour's value therefore still reads "-" for an empty rank. A score
     * of exactly 0.0 also shows "-"; any other score is formatted with 2 decimal places and a
     * trailing %.
     */
    private class CustomValueFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // This cast relies on setData attaching a RanksDataMonthly to every entry.
            RanksDataMonthly ranksDataMonthly = (RanksDataMonthly) entry.getData();
            String rank = ranksDataMonthly.rank.isEmpty() ? "-" : ranksDataMonthly.rank;
            String achievedAt = ranksDataMonthly.score == 0.0 ? "-" : Utils_Formatter.toDecimalPointString(ranksDataMonthly.score, 2) + "%";
            return String.format(getString(R.string.string__fragment_friend_rank_horizontal__graph_value_format), rank, achievedAt);
        }
    }

    private class CustomXAxisValueFormatter implements XAxisValueFormatter {

        @Override
        public String getXValue(String originalYearMonth, int index, ViewPortHandler viewPortHandler) {

            //Label for the point of first month in a year.
            if (index == 0 || Utils_DateTime.isFirstMonthOfYear(originalYearMonth, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from))) {
                return Utils_DateTime.getFormattedString(
                        originalYearMonth,
                        getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
                        getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_with_year)
                );
            }

            //Label for point of month except first month in a year.
            return Utils_DateTime.getFormattedString(
                    originalYearMonth,
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
                    getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_without_year)
            );

        }
    }

}

/*
 * Shows one player's monthly rank history as a line chart. onViewCreated asks the base class for
 * ranks with the "score" query, and the results arrive in refreshRankViews, an Otto subscriber.
 * That method swaps the empty and content views, turns each rank into a float with getYAxisValues,
 * and hands that one list to both setData and getMaxYAxisValue, so the plotted points and the axis
 * range agree. The inner formatters build point labels from rank and score, and x labels from
 * dates. The custom renderer paints a band behind the x-axis labels.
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

import androidx.annotation.Nullable;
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

public class Fragment_Friends_Ranks_Scores_Horizontal extends Fragment_Friends_Ranks_Monthly_Base {
    private static final String LOG_TAG = Fragment_Friends_Ranks_Scores_Horizontal.class.getSimpleName();

    /**
     * Query value passed to requestMemberRanks in onViewCreated.
     */
    private final String REQUEST_TYPE_QUERY = "score";
    /**
     * Rank used for the first entry when its rank string cannot be parsed.
     */
    private static final String MIN_RANK_STRING_VALUE = "1";
    /**
     * Floor for the largest plotted rank, so the Y range is at least 0..2 once 1 is added.
     */
    private static final float MIN_RANK_FLOAT_VALUE = 1.0f;

    public static Fragment_Friends_Ranks_Scores_Horizontal newInstance() {
        return new Fragment_Friends_Ranks_Scores_Horizontal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment__friends_ranks_scores_horizontal, container, false);

        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so the view exists; the answer comes back through
        // refreshRankViews.
        requestMemberRanks(REQUEST_TYPE_QUERY);
    }

    @Subscribe
    @Override
    public void refreshRankViews(ArrayList<RanksDataMonthly> result) {
        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);

        // 조회된 데이터가 없는 경우 empty layout을 보여줌
        if (result == null || result.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            return ;
        }

        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // 그래프 세팅
        LineChart lineChart = (LineChart)getView().findViewById(R.id.chart);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription(getString(R.string.string__fragment_friend_rank_horizontal__graph_no_data));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_content_bg));

        // extra offsets around the chart
        lineChart.setExtraLeftOffset(40.0f);
        lineChart.setExtraTopOffset(5.0f);
        lineChart.setExtraRightOffset(40.0f);
        lineChart.setExtraBottomOffset(25.0f);

        // add data
        ArrayList<Float> yValueList = getYAxisValues(result);
        setData(result, yValueList);

        // Y축 끝에 빈 공간을 주기 위해 1을 더한다.
        float yAxisMaxValue = getMaxYAxisValue(yValueList) + 1;

        lineChart.animateX(2500);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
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

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawAxisLine(false);
        // Both Y axes get the same range, so the hidden right axis matches the left axis that set1
        // is plotted against.
        yAxisLeft.setAxisMaxValue(yAxisMaxValue);
        yAxisLeft.setAxisMinValue(0f); // MIN_RANK_STRING_VALUE 값보다 작게 설정하여 Rank 1이 축 끝에 붙지 않게 함.
        yAxisLeft.setStartAtZero(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawZeroLine(false);
        // Inverting puts small values at the top, so rank 1 is drawn highest and the 0 minimum
        // leaves a gap above it.
        yAxisLeft.setInverted(true);

        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setAxisMaxValue(yAxisMaxValue);
        yAxisRight.setAxisMinValue(0f); // MIN_RANK_STRING_VALUE 값보다 작게 설정하여 Rank 1이 축 끝에 붙지 않게 함.
        yAxisRight.setStartAtZero(false);
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setDrawZeroLine(false);
        yAxisRight.setInverted(true);

        // Called after all axis settings so the chart recomputes its ranges before the renderer is
        // replaced.
        lineChart.notifyDataSetChanged();

        // Uses the LEFT transformer, the same axis dependency given to set1 in setData.
        CustomXAxisRenderer customXAxisRenderer = new CustomXAxisRenderer(lineChart.getViewPortHandler(), xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT));
        lineChart.setXAxisRenderer(customXAxisRenderer);
    }

    /**
     * Returns the largest value, but never less than 1; an empty list also gives 1.
     */
    private float getMaxYAxisValue(ArrayList<Float> yValueList) {
        float result = MIN_RANK_FLOAT_VALUE;
        for (int i = 0; i < yValueList.size(); i++) {
            result = Math.max(result, yValueList.get(i));
        }
        return result;
    }

    /**
     * Always adds exactly one value per record, so setData can index this list by the same i. An
     * unparsable rank falls back to 1 for the first entry and to the previous value otherwise. For
     * example, ranks "n/a", "4" and "-" give 1, 4, 4.
     */
    private ArrayList<Float> getYAxisValues(ArrayList<RanksDataMonthly> result) {
        ArrayList<Float> yValueList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            try {
                float rank = Float.parseFloat(result.get(i).rank);
                yValueList.add(rank);
            } catch (NumberFormatException e) {
                if (i == 0) {
                    yValueList.add(Float.parseFloat(MIN_RANK_STRING_VALUE));
                } else {
                    // reuse the value already resolved for the previous entry
                    float prevRank = yValueList.get(i - 1);
                    yValueList.add(prevRank);
                }
            }
        }
        return yValueList;
    }

    /**
     * Reads the resource's raw data as a float with references resolved. No dimension-unit
     * conversion is done, so each resource read here must be stored as a plain float.
     */
    private float getFloatDimen(int dimenResourceId) {
        TypedValue outValue = new TypedValue();
        getResources().getValue(dimenResourceId, outValue, true);
        return outValue.getFloat();
    }

    /**
     * X labels are the records' date strings in list order. Each entry uses its index as x and
     * carries its RanksDataMonthly, which CustomValueFormatter reads back through entry.getData().
     */
    private void setData(ArrayList<RanksDataMonthly> result, ArrayList<Float> yValueList) {
        ArrayList<String> xValueList = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            xValueList.add(result.get(i).date);
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for(int i = 0; i < result.size(); i++) {
            // yValueList.get(i) needs yValueList to be at least as long as result, which
            // getYAxisValues guarantees.
            yValues.add(new Entry(yValueList.get(i), i, result.get(i)));
        }

        LineDataSet set1 = new LineDataSet(yValues, "Scores");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_line));
        set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_circle));
        set1.setLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_line_width));
        set1.setCircleRadius(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_circle_radius));
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_highlight));
        // Point labels come from the attached record, not from the plotted float.
        set1.setValueFormatter(new CustomValueFormatter());
        set1.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xValueList, dataSets);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_value_text));
        data.setValueTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_value_text));

        LineChart lineChart = ((LineChart)getView().findViewById(R.id.chart));
        lineChart.setData(data);
    }

    /**
     * Builds each point label from the record's rank and score. An empty rank shows "-", and a
     * score of 0 shows "-". Otherwise the score shows as a sign plus its distance from 72. For
     * example, 75 gives "+3", 70 gives "-2", and 72 gives "0".
     */
    private class CustomValueFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String result = "";
            RanksDataMonthly rank = (RanksDataMonthly)entry.getData();
            String rankStr = rank.rank.isEmpty() ? "-" : rank.rank;
            String prefix = "";
            if (rank.score != 72) {
                prefix = rank.score > 72 ? "+" : "-";
            }
            String scoreStr = rank.score != 0 ? (prefix + Utils_Formatter.toDecimalPointString(Math.abs(rank.score-72), 0)) : "-";
            result = String.format(getString(R.string.string__fragment_friend_rank_horizontal__graph_value_format), rankStr, scoreStr);

            return result;
        }
    }

    /**
     * Shows the year on the first label and on any date that isUtils_DateTime reports as the first
     * month of a year, and omits it elsewhere. Both branches parse with the same source pattern.
     */
    private class CustomXAxisValueFormatter implements XAxisValueFormatter {
        @Override
        public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
            if (index == 0 || Utils_DateTime.isFirstMonthOfYear(original, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from))) {
                return Utils_DateTime.getFormattedString(original, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from), getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_with_year));
            } else {
                return Utils_DateTime.getFormattedString(original, getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from), getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_without_year));
            }
        }
    }

    /**
     * Paints a filled band in the x-axis background color behind the labels.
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
        protected void drawLabels(Canvas c, float x, PointF anchor) {
            // The rectangle spans the full view width (content edges widened by the left and right
            // offsets) and runs from the content bottom through the bottom offset. It is drawn
            // before super.drawLabels so the labels render on top of it.
            c.drawRect(mViewPortHandler.contentLeft() - mViewPortHandler.offsetLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), mViewPortHandler.contentBottom() + mViewPortHandler.offsetBottom(), paintXAxisBg);
            super.drawLabels(c, x, anchor);
        }
    }
}

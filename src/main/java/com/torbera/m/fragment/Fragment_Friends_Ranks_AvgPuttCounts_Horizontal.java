/*
 * Shows the user's monthly putting rank as a line chart. Once the view exists it asks the base
 * class to request ranks with the query "putting", and refreshRankViews, subscribed through Otto,
 * receives the monthly list and either shows the empty placeholder or rebuilds the chart.
 * getYAxisValues parses ranks into Y values, setData turns them into one data set, and both Y axes
 * are inverted and bounded from 0 to the largest rank plus one, so rank 1 is near the top. Three
 * inner classes produce the point labels, the X-axis dates and the band behind the X labels.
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

public class Fragment_Friends_Ranks_AvgPuttCounts_Horizontal extends Fragment_Friends_Ranks_Monthly_Base  {
	private static final String LOG_TAG = Fragment_Friends_Ranks_AvgPuttCounts_Horizontal.class.getSimpleName();

	private final String REQUEST_TYPE_QUERY = "putting";

	/**
	 * Floor for the Y-axis maximum, and the rank used for a first month whose rank does not parse.
	 */
	private static final float MIN_RANK_FLOAT_VALUE = 1f;

	public static Fragment_Friends_Ranks_AvgPuttCounts_Horizontal newInstance(){
		return new Fragment_Friends_Ranks_AvgPuttCounts_Horizontal();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment__friends_ranks_avg_putt_counts_horizontal, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only starts the load; the chart itself is built later, when refreshRankViews receives
		// the list.
		requestMemberRanks(REQUEST_TYPE_QUERY);
	}

	@Subscribe
	@Override
	public void refreshRankViews(ArrayList<RanksDataMonthly> eventData) {
		View emptyViewContainer = getView().findViewById(R.id.empty_view);
		View contentViewContainer = getView().findViewById(R.id.content_view);
		// A null or empty list shows the empty container; otherwise the content container becomes
		// visible and the whole chart is configured again on every event.
		if (eventData != null && eventData.size()!=0) {
			emptyViewContainer.setVisibility(View.GONE);
			contentViewContainer.setVisibility(View.VISIBLE);

			LineChart mChart = (LineChart)getView().findViewById(R.id.chart);
			mChart.setDescription("");
			mChart.setNoDataTextDescription(
					getString(
							R.string
									.string__fragment_friend_rank_horizontal__graph_no_data
					)
			);

			// enable touch gestures
			mChart.setTouchEnabled(true);

			// enable scaling and dragging
			mChart.setDragDecelerationFrictionCoef(0.9f);
			mChart.setDragEnabled(true);
			mChart.setScaleEnabled(true);
			mChart.setDrawGridBackground(false);
			mChart.setHighlightPerDragEnabled(true);
			mChart.setPinchZoom(true);

			// set an alternative background color
			mChart.setBackgroundColor(
					ContextCompat.getColor(
							getContext(), R
									.color
									.color__fragment_friend_rank_horizontal__graph_content_bg
					)
			);

			// These offsets reserve room around the plot; the side and bottom offsets also set the
			// size of the band that CustomXAxisRenderer paints behind the labels.
			mChart.setExtraLeftOffset(40);
			mChart.setExtraTopOffset(5);
			mChart.setExtraRightOffset(40);
			mChart.setExtraBottomOffset(25);

			// Y Axis
			ArrayList<Float> yAxisValues = getYAxisValues(eventData);
			// The Y values are computed once and shared, so the axis bound from getMaxYAxisValue
			// matches the plotted points; the data is set before the axes are configured and
			// before notifyDataSetChanged.
			setData(eventData, yAxisValues);
			float yAxisRealMaxValue = getMaxYAxisValue(yAxisValues);

			mChart.animateX(2500);

			// hide the legend
			Legend l = mChart.getLegend();
			l.setEnabled(false);

			// X Axis
			XAxis xAxis = mChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setValueFormatter(new CustomXAxisValueFormatter());
			xAxis.setTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_text));
			xAxis.setTextColor(
					ContextCompat.getColor(
							getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_text
					)
			);
			xAxis.setDrawGridLines(true);
			xAxis.setGridColor(
					ContextCompat.getColor(
							getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_grid
					)
			);
			xAxis.setGridLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_grid_line_width));
			xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_line));
			xAxis.setAxisLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_x_axis_line_width));
			xAxis.setSpaceBetweenLabels(1);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setDrawLabels(false);
			leftAxis.setDrawAxisLine(false);
			// Example: ranks 3, 7 and 5 give a maximum of 7, so the axis spans 0 to 8; with the
			// axis inverted, rank 1 plots near the top and larger ranks lower, and the +1 keeps
			// the largest point off the edge.
			leftAxis.setAxisMaxValue(yAxisRealMaxValue + 1);
			leftAxis.setAxisMinValue(0f);
			leftAxis.setStartAtZero(false);
			leftAxis.setDrawGridLines(false);
			leftAxis.setDrawZeroLine(false);
			leftAxis.setInverted(true);

			// The right axis mirrors the left, so both sides share the same inverted range.
			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setDrawLabels(false);
			rightAxis.setDrawAxisLine(false);
			rightAxis.setAxisMaxValue(yAxisRealMaxValue + 1);
			rightAxis.setAxisMinValue(0f);
			rightAxis.setStartAtZero(false);
			rightAxis.setDrawGridLines(false);
			rightAxis.setDrawZeroLine(false);
			rightAxis.setInverted(true);

			// Recomputes the chart after the data and the axis limits have changed.
			mChart.notifyDataSetChanged();

			// Installed last, with the LEFT transformer, because the data set depends on the left
			// axis.
			mChart.setXAxisRenderer(new CustomXAxisRenderer(
					mChart.getViewPortHandler(),
					mChart.getXAxis(),
					mChart.getTransformer(YAxis.AxisDependency.LEFT)
			));
		}
		else {
			emptyViewContainer.setVisibility(View.VISIBLE);
			contentViewContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Starting at 1 means an empty list, or one holding only smaller values, yields 1; for
	 * example, [2.0, 5.0, 3.0] returns 5.0.
	 */
	private float getMaxYAxisValue(ArrayList<Float> yAxisMapValues) {
		float maxYAxisValue = MIN_RANK_FLOAT_VALUE;
		for (int i = 0; i < yAxisMapValues.size(); i++) {
			maxYAxisValue =  Math.max(maxYAxisValue, yAxisMapValues.get(i));
		}
		return maxYAxisValue;
	}

	private ArrayList<Float> getYAxisValues(ArrayList<RanksDataMonthly> eventData) {
		float yAxisValue;
		ArrayList<Float> yAxisList = new ArrayList<>();
		// Produces one value per month in input order, so index i here matches index i of
		// eventData in setData.
		for (int i = 0; i < eventData.size() ; i++) {
			try {
				yAxisValue = Float.parseFloat(eventData.get(i).rank);
				yAxisList.add(yAxisValue);
			} catch(NumberFormatException e) {
				// no rank for this month: reuse the previous value
				yAxisValue = (i==0) ? MIN_RANK_FLOAT_VALUE : yAxisList.get(i - 1);
				yAxisList.add(yAxisValue);
			}
		}
		return yAxisList;
	}

	private float getFloatDimen(int resId) {
		// Reads a float-typed dimen resource as stored, with no unit conversion; passing true
		// resolves references to other resources.
		TypedValue outValue = new TypedValue();
		getResources().getValue(resId, outValue, true);
		return outValue.getFloat();
	}
	/* Display Values */
	private void setData(ArrayList<RanksDataMonthly> eventData, ArrayList<Float> yAxisValues) {
		// Each month gets one X label taken from its date string.
		ArrayList<String> xAxisValues = new ArrayList<>();
		for (int i = 0; i < eventData.size() ; i++) {
			xAxisValues.add(eventData.get(i).date);
		}
		//Set y axis value
		ArrayList<Entry> yValues = new ArrayList<>();
		// Each Entry carries the rank as its Y value, the month index as X, and the month's
		// RanksDataMonthly, so that CustomValueFormatter can read the raw rank and score.
		for (int i = 0; i < eventData.size() ; i++) {
			yValues.add(
					new Entry(
							yAxisValues.get(i),
							i,
							eventData.get(i)
					)
			);
		}
		//Set Put value
		LineDataSet set1 = new LineDataSet(yValues, "Scores");

		// Bound to LEFT so that the inverted left-axis range and its transformer apply to this
		// line.
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(
				ContextCompat.getColor(
						getContext(),
						R.color.color__fragment_friend_rank_horizontal__graph_line
				)
		);
		set1.setCircleColor(ContextCompat.getColor(
				getContext(),
				R.color.color__fragment_friend_rank_horizontal__graph_circle
		));
		set1.setLineWidth(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_line_width));
		set1.setCircleRadius(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_circle_radius));
		set1.setFillAlpha(65);
		set1.setFillColor(ColorTemplate.getHoloBlue());
		set1.setHighLightColor(ContextCompat.getColor(
				getContext(),
				R.color.color__fragment_friend_rank_horizontal__graph_highlight
		));
		set1.setValueFormatter(new CustomValueFormatter());
		set1.setDrawCircleHole(false);

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xAxisValues, dataSets);
		data.setValueTextColor(
				ContextCompat.getColor(
						getContext(), R.color
				.color__fragment_friend_rank_horizontal__graph_value_text
				)
		);
		data.setValueTextSize(getFloatDimen(R.dimen.dimen__fragment_friend_rank_horizontal__graph_value_text));
		// This is the same chart that refreshRankViews configures, looked up again from the view.
		LineChart mChart = (LineChart)getView().findViewById(R.id.chart);
		mChart.setData(data);
	}

	/**
	 * Ignores the plotted value and formats the attached month instead: an empty rank, which was
	 * plotted with a copied value, is labeled "-", and a score of exactly 0 is labeled "-"; any
	 * other score goes through toDecimalPointString with 2 digits.
	 */
	private class CustomValueFormatter implements ValueFormatter {
		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			RanksDataMonthly outerData = (RanksDataMonthly)entry.getData();
			String rank = (outerData.rank.isEmpty())?"-":outerData.rank;
			String score = ((outerData.score == 0f)?"-":Utils_Formatter.toDecimalPointString(outerData.score, 2));
			return String.format(
					getString(R.string.string__fragment_friend_rank_horizontal__graph_value_format),
					rank,
					score
			);
		}
	}

	private class CustomXAxisValueFormatter implements XAxisValueFormatter {
		@Override
		public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
			// The first label, and any date that isUtils_DateTime reports as the first month of a
			// year, use the with-year target pattern, while the rest use the without-year pattern;
			// so the year appears at the start and at each year boundary.
			return (index == 0 || Utils_DateTime.isFirstMonthOfYear(
					original,
					getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from)))
					? Utils_DateTime.getFormattedString(
							original,
							getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
							getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_with_year))
					: Utils_DateTime.getFormattedString(
							original,
							getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_from),
							getString(R.string.string__fragment_friend_rank_horizontal__graph_x_axis_date_format_to_without_year)
			);
		}
	}

	/**
	 * Fills a band beneath the content area that stretches across the left and right offsets and
	 * down through the bottom offset, giving the X labels a solid background.
	 */
	private class CustomXAxisRenderer extends XAxisRenderer {
		private Paint paintXAxisBg = new Paint();

		public CustomXAxisRenderer(
				ViewPortHandler viewPortHandler,
				XAxis xAxis,
				Transformer trans) {
			super(viewPortHandler, xAxis, trans);
			// The paint is configured once here and reused on every draw.
			paintXAxisBg.setStyle(Paint.Style.FILL);
			paintXAxisBg.setColor(
					ContextCompat.getColor(
							getContext(),
							R.color.color__fragment_friend_rank_horizontal__graph_x_axis_bg
					)
			);
		}

		@Override
		protected void drawLabels(Canvas c, float pos, PointF anchor) {
			c.drawRect(
					mViewPortHandler.contentLeft() - mViewPortHandler.offsetLeft(),
					mViewPortHandler.contentBottom(),
					mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(),
					mViewPortHandler.contentBottom() + mViewPortHandler.offsetBottom(),
					paintXAxisBg
			);
			// Runs after the rectangle is drawn, so the labels land on top of the band.
			super.drawLabels(c, pos, anchor);
		}
	}
}

/*
 * Configures two CombinedCharts over one list of glucose readings. The foreground chart draws the
 * reading line, and the background chart draws filled bands at the lower and upper limits plus a
 * vertical divider. Both charts get the same x-value count from setData and the same left-axis
 * maximum from getMaxBGValue. Selecting a point stores its index and writes its date and value
 * into the info TextView. It then rebuilds the foreground chart so that point is drawn with a
 * hole, and passes the event on to ChartListener. initBackgroundChart must run once before
 * refreshChartView, which reuses the stored background chart.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig;
import com.valredor.sdk.model.SCGlucoseModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyUserBGChartConfig {
    private static final String TAG = MyUserBGChartConfig.class.getSimpleName();
    /**
     * Step used to round the axis maximum up and to derive the label count.
     */
    private static final int MULTIPLE_VALUE = 5;

    private MyUserChartConfig.STYLE mStyle;
    private MyUserChartConfig.STATUS mStatus;
    private CombinedChart mChart;
    private CombinedChart mBackgroundChart;
    private List<SCGlucoseModel> mList;
    private Context mContext;
    /**
     * Upper band value; updateBGLimitValue resets it to 7 or 10 whenever line data is built.
     */
    private float mLimitUp = 10;
    /**
     * Lower band value; no code here changes it.
     */
    private float mLimitDown = 4;
    /**
     * Text last written to the info view; onNothingSelected restores it.
     */
    private CharSequence mGlucoseInformation;
    private TextView mGlucoseInfoView;
    /**
     * Index of the point drawn with a hole; it is the last reading unless the user has selected
     * one.
     */
    private int mCurrentClickIndex;
    /**
     * x-value count from the latest setData call, which generateBackgroundLine reads to span the
     * bands.
     */
    private int mCount;
    /**
     * Keeps the user's chosen index when the selection callback rebuilds the chart;
     * refreshChartView clears it.
     */
    private boolean isSelected = false;
    private ChartListener mChartListener;

    public interface ChartListener {
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }

    /**
     * Style and status are stored only when initChartView runs, and the background chart is
     * attached later through initBackgroundChart.
     */
    public MyUserBGChartConfig(CombinedChart chart, List<SCGlucoseModel> list, Context context, ChartListener chartListener, MyUserChartConfig.STATUS status) {
        this.mChart = chart;
        this.mContext = context;
        this.mList = list;
        this.mChartListener = chartListener;
    }

    public void setGlucoseInfoTextView(TextView textView) {
        mGlucoseInfoView = textView;
        // With a null or empty list the view keeps its current text and mGlucoseInformation is not
        // set.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        // Shows the last element of the list as the initial reading.
        SCGlucoseModel glucoseModel = mList.get(mList.size() - 1);
        mGlucoseInformation = getGlucoseInformation(glucoseModel.getMeasureTime(), glucoseModel.getValue(), "mmol/L");
        mGlucoseInfoView.setText(mGlucoseInformation);
    }

    public void refreshChartView(List<SCGlucoseModel> list, MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status) {
        mList = list;
        isSelected = false;
        initChartView(style, status);
        initBackgroundChart(mBackgroundChart, style, status);
    }

    /**
     * @Title: initChartView
     * @Description: initialize chart view.
     * @param style must be week or month.
     */
    public void initChartView(MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status) {
        mStyle = style;
        mStatus = status;
        if (mChart != null) {
            // Without a user selection, the hole defaults to the last index; after a selection the
            // stored index survives this rebuild.
            if (mList != null&& mList.size() > 0 && !isSelected) {
                mCurrentClickIndex = mList.size() - 1;
            }
            mChart.setDescription("");
            mChart.setDrawGridBackground(true);
            mChart.setDrawBarShadow(false);
            mChart.getLegend().setEnabled(false);
            mChart.setHighlightEnabled(false);
            mChart.setHighlightMode(1);
            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setBackgroundColor(Color.TRANSPARENT);
            mChart.setBorderWidth(1);
            mChart.setBorderColor(Color.TRANSPARENT);
            mChart.setDrawBorders(false);
            mChart.setGridBackgroundColor(Color.TRANSPARENT);
            // A new listener is attached on every rebuild; it shares this object's fields with the
            // background chart's listener.
            mChart.setOnChartValueSelectedListener(onChartValuesSelected());
            mChart.setClickable(true);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});

            // config chart right axis.
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setEnabled(false);

            // config chart left axis.
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setAxisMaxValue(getMaxBGValue());
            // One label per step of five, e.g. a maximum of 15 gives 3 labels.
            leftAxis.setLabelCount((int) (getMaxBGValue() / MULTIPLE_VALUE));
            leftAxis.setAxisLineColor(Color.TRANSPARENT);
            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    // One decimal place with grouping separators, e.g. 5 becomes "5.0".
                    DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                    return mFormat.format(v);
                }
            });

            // config chart x axis.
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(false);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(Color.BLACK);

            // add data to chart.
            CombinedData data = new CombinedData(setData(style));
            data.setData(generateLine(status));
            mChart.setData(data);
            mChart.invalidate();
        }
    }

    private CharSequence getGlucoseInformation(String date, String glucoseValue, String unit) {
        CharSequence information = "";
        // Input must match this pattern; the output drops the seconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date2 = sDateFormat.parse(date);
            SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The date and unit are gray and the value is black and enlarged.
            String s1 = "<font color='gray'>" +
                    sDateFormat1.format(date2) +
                    "</font><font color='black'> <big>  " +
                    glucoseValue +
                    " </big> </font><font color='gray'>" + unit + "</font>";
            information = Html.fromHtml(s1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return information;
    }

    private OnChartValueSelectedListener onChartValuesSelected() {
        OnChartValueSelectedListener listener = new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Only x slots backed by a reading update the text; padding slots beyond the list
                // skip straight to the forward call.
                if (mList.size() > e.getXIndex()) {
                    isSelected = true;
                    mCurrentClickIndex = e.getXIndex();
                    SCGlucoseModel glucoseModel = mList.get(e.getXIndex());
                    // The text uses the entry's plotted value, where a null reading value was
                    // drawn as 0.
                    mGlucoseInformation = getGlucoseInformation(glucoseModel.getMeasureTime(), String.valueOf(e.getVal()), "mmol/L");
                    mGlucoseInfoView.setText(mGlucoseInformation);
                    mGlucoseInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Rebuilding makes getIsHoles mark the newly chosen index.
                    initChartView(mStyle, mStatus);
                }
                // Forwarded for every selection, including padding slots.
                mChartListener.onValueSelected(e, dataSetIndex, h);
            }

            @Override
            public void onNothingSelected() {
                // Restores the text of the last selected point, or of the last reading before any
                // selection.
                mGlucoseInfoView.setText(mGlucoseInformation);
            }
        };

        return listener;
    }

    /**
     * @Title: setData
     * @Description: builds the x values, one per day of the week or month, or more if the list is longer.
     * @param style
     * @return x values.
     */
    private ArrayList<String> setData(MyUserChartConfig.STYLE style) {
        ArrayList<String> xVals = new ArrayList<String>();
        // Week gives 7 slots, and month gives the current month's day count, e.g. 30 gives labels
        // "1" to "30".
        int count = 7;
        switch (style) {
            case WEEK:
                count = 7;
                break;

            case MONTH:
                count = getMonthDays();
                break;

            default:
                break;
        }
        // A longer list widens the axis, e.g. 35 readings in a 30-day month give 35 slots.
        if (mList != null && count < mList.size()) {
            count = mList.size();
        }
        for (int i = 0; i < count; i++) {
            xVals.add(String.valueOf(i + 1));
        }
        // Stored so background bands built afterwards span the same width.
        mCount = count;

        return xVals;
    }

    /**
     * generates a line data object.
     */
    private LineData generateLine(MyUserChartConfig.STATUS status) {
        LineData d = new LineData();
        // Refreshes mLimitUp for status; the returned data holds only the reading line.
        updateBGLimitValue(status);
        LineDataSet bgData = getBgLine();
        d.addDataSet(bgData);

        return d;
    }

    private LineData generateBackgroundLine(MyUserChartConfig.STATUS status) {
        LineData d = new LineData();
        updateBGLimitValue(status);
        LineDataSet bgLimitDown = getBGLimitDown(mCount);
        LineDataSet bgLimitUp = getBGLimitUp(mCount);
        // Data sets are drawn in the order added, so the lower set's white fill is painted after
        // the upper set's light fill.
        d.addDataSet(bgLimitUp);
        d.addDataSet(bgLimitDown);

        // The loop runs only for i == 0, so only the first branch builds a set.
        for (int i = 0; i < 1; i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            if (i == 0) {
                // Both points sit at x index 0 with values 0 and 50, forming a vertical gray line
                // at the left edge.
                entries.add(new Entry(0, i));
                entries.add(new Entry(50, i));
            } else {
                entries.add(new Entry(0, i));
                entries.add(new Entry(0.5f, i));
            }
            LineDataSet set = new LineDataSet(entries, "分割线");
            set.setColor(Color.LTGRAY);
            set.setLineWidth(1f);
            set.setCircleColor(Color.rgb(240, 238, 70));
            set.setCircleSize(0f);
            set.enableDashedLine(0, 0, 0);
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.addDataSet(set);
        }

        return d;
    }

    private void updateBGLimitValue(MyUserChartConfig.STATUS status) {
        // EMPTY status lowers the upper band to 7; any other status uses 10, and mLimitDown stays
        // 4.
        if (status == MyUserChartConfig.STATUS.EMPTY) {
            mLimitUp = 7;
        } else {
            mLimitUp = 10;
        }
    }

    private LineDataSet getBGLimitUp(int count) {
        ArrayList<Entry> entry = new ArrayList<Entry>();
        // Two points at x 0 and x count give a flat line across the whole width, since count is
        // one past the last index.
        entry.add(new Entry(mLimitUp, 0));
        entry.add(new Entry(mLimitUp, count));
        LineDataSet bgLimitUp = new LineDataSet(entry, "血糖上限");
        bgLimitUp.setDrawFilled(true);
        bgLimitUp.setDrawCircles(true);
        bgLimitUp.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The line and circles are transparent, so only the fill shows.
        bgLimitUp.setColor(Color.TRANSPARENT);
        bgLimitUp.setCircleColor(Color.TRANSPARENT);
        bgLimitUp.setLineWidth(0);
        bgLimitUp.setCircleSize(0);
        bgLimitUp.setFillAlpha(255);
        bgLimitUp.setFillColor(Color.rgb(246, 250, 254));
        bgLimitUp.setValueTextColor(Color.TRANSPARENT);
        bgLimitUp.setDrawCircleHole(false);

        bgLimitUp.setHighLightColor(Color.rgb(244, 117, 117));

        return bgLimitUp;
    }

    private float getMaxBGValue() {
        float max = 0f;
        if (mList != null && !mList.isEmpty()) {
            for (SCGlucoseModel glucose : mList) {
                // Readings with a null model, status or value are ignored; a non-numeric value
                // makes Float.parseFloat throw.
                if (glucose != null && glucose.getStatus() != null && glucose != null && glucose.getValue() != null
                        && max <= Float.parseFloat(glucose.getValue())) {
                    max = Float.parseFloat(glucose.getValue());
                }
            }
            // The maximum is rounded up past the next multiple of 5, always adding one step of
            // headroom. For example, 8.3 gives ceil 9 and remainder 1, so 15. A value of 10 gives
            // 15, and 10.2 gives ceil 11, so 20.
            int maxWholeNumber = (int) Math.ceil(max);
            if (maxWholeNumber % MULTIPLE_VALUE == 0) {
                max = maxWholeNumber + MULTIPLE_VALUE;
            } else {
                int remainder = MULTIPLE_VALUE - maxWholeNumber % MULTIPLE_VALUE;
                max = maxWholeNumber + remainder + MULTIPLE_VALUE;
            }
        } else {
            // A null or empty list gets a fixed axis of 25; if every reading is skipped, max stays
            // 0 and the axis becomes 5.
            max = 25;
        }

        return max;
    }

    private LineDataSet getBGLimitDown(int count) {
        ArrayList<Entry> entry = new ArrayList<Entry>();
        entry.add(new Entry(mLimitDown, 0));
        entry.add(new Entry(mLimitDown, count));
        LineDataSet bgLimitDown = new LineDataSet(entry, "血糖下限");
        bgLimitDown.setDrawFilled(true);
        bgLimitDown.setDrawCircles(true);
        bgLimitDown.setAxisDependency(YAxis.AxisDependency.LEFT);
        bgLimitDown.setColor(Color.TRANSPARENT);
        bgLimitDown.setCircleColor(Color.TRANSPARENT);
        bgLimitDown.setLineWidth(0);
        bgLimitDown.setCircleSize(0);
        bgLimitDown.setFillAlpha(255);
        bgLimitDown.setFillColor(Color.WHITE);
        bgLimitDown.setDrawCircleHole(false);
        bgLimitDown.setHighLightColor(Color.rgb(244, 117, 117));
        bgLimitDown.setValueTextColor(Color.TRANSPARENT);

        return bgLimitDown;
    }

    private LineDataSet getBgLine() {
        LineDataSet bgData = null;
        // A null list yields a null data set.
        if (mList == null) {
            return bgData;
        } else {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int i = 0; i < mList.size(); i++) {
                SCGlucoseModel glucoseModel = mList.get(i);
                // A null value is plotted as 0, and each point's x index is its list position.
                float f = Float.valueOf(glucoseModel.getValue() != null ? glucoseModel.getValue() : "0");
                entries.add(new Entry(f, i));
            }
            bgData = new LineDataSet(entries, "血糖曲线");
            bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
            bgData.setColor(Color.rgb(10, 179, 90));
            bgData.setCircleColor(Color.rgb(10, 179, 90));
            bgData.setLineWidth(1f);
            bgData.setCircleSize(2.7f);
            bgData.setFillAlpha(255);
            bgData.enableDashedLine(0, 0, 0);
            bgData.setFillColor(Color.rgb(10, 179, 90));
            bgData.setDrawCircleHole(false);
            // The per-point flags are true only at mCurrentClickIndex, so only that point gets a
            // hole.
            bgData.setDrawCircleHoles(getIsHoles());
            bgData.setIsHoles(true);
            bgData.setValueTextColor(Color.TRANSPARENT);
        }

        return bgData;
    }

    private List<Integer> getColors() {
        List<Integer> colorList = new ArrayList<Integer>();
        for (int i = 0; i < mList.size(); i++) {
            // The selected point gets plain green and every other point gets the line color.
            if (i == mCurrentClickIndex){
                colorList.add(Color.GREEN);
            } else {
                colorList.add(Color.rgb(10, 179, 90));
            }
        }

        return colorList;
    }

    private List<Boolean> getIsHoles() {
        List<Boolean> colorList = new ArrayList<Boolean>();
        for (int i = 0; i < mList.size(); i++) {
            if (i == mCurrentClickIndex){
                colorList.add(true);
            } else {
                colorList.add(false);
            }
        }

        return colorList;
    }

    private int getMonthDays() {
        // Days in the month current at call time, e.g. 28 or 29 for February.
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void initBackgroundChart(CombinedChart chart, MyUserChartConfig.STYLE style, MyUserChartConfig.STATUS status) {
        // Stored so refreshChartView can rebuild the same background chart later.
        this.mBackgroundChart = chart;
        mBackgroundChart.setDescription("");
        mBackgroundChart.setDrawGridBackground(true);
        mBackgroundChart.setDrawBarShadow(false);
        mBackgroundChart.getLegend().setEnabled(false);
        mBackgroundChart.setHighlightEnabled(false);
        mBackgroundChart.setTouchEnabled(true);
        mBackgroundChart.setDragEnabled(false);
        mBackgroundChart.setScaleEnabled(false);
        mBackgroundChart.setPinchZoom(false);
        // The opaque white background sits behind the foreground chart's transparent one.
        mBackgroundChart.setBackgroundColor(Color.WHITE);
        mBackgroundChart.setBorderWidth(1);
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);
        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());
        mBackgroundChart.setClickable(true);
        mBackgroundChart.setDoubleTapToZoomEnabled(false);
        mBackgroundChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});

        // config chart right axis.
        YAxis rightAxis = mBackgroundChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        // config chart left axis.
        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(getMaxBGValue());
        leftAxis.setLabelCount((int) (getMaxBGValue() / MULTIPLE_VALUE));
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(v);
            }
        });

        // config chart x axis.
        XAxis xAxis = mBackgroundChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);

        // add data to chart.
        CombinedData data = new CombinedData(setData(style));
        data.setData(generateBackgroundLine(status));
        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
    }
}

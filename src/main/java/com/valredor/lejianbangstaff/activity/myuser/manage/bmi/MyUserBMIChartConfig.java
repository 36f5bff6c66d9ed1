/*
 * Sets up two stacked MPAndroidChart CombinedCharts for a list of BMI records and keeps a TextView
 * in step with the chosen record. The foreground chart draws one line of BMI values, and the
 * background chart draws fill bands and a gray line on the same left-axis scale, because both take
 * their axis maximum from getMaxWeightValue on the same list. setData builds the x labels and
 * stores mCount, which the background bands then read. Tapping a point on either chart writes that
 * record's formatted text into the view and redraws the foreground with that point flagged in the
 * per-point hole list. refreshChartView reuses the chart stored by initBackgroundChart, so
 * initBackgroundChart runs first, and setWeightBMIInfoTextView must come before any tap, since the
 * listener writes to that view.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bmi;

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
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig.STATUS;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig.STYLE;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCBMIModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyUserBMIChartConfig {

    private Context mContext;

    /**
     * Set by setWeightBMIInfoTextView; the selection listener writes into it.
     */
    private TextView mWeightBMIInfoView;

    /**
     * Last text shown, kept so onNothingSelected can put it back.
     */
    private CharSequence mWeightBMIInfo;

    private CombinedChart mBackgroundChart, mChart;

    private static final String TAG = MyUserBMIChartConfig.class.getSimpleName();

    /**
     * Fill heights of the two background bands; updateWeightLimitValue overwrites mLimitUp with 7
     * or 10 before each build.
     */
    private float mLimitUp = 60f, mLimitDown = 0f;

    /**
     * Step used to round the axis maximum up and to derive the label count.
     */
    private static final int MULTIPLE_VALUE = 20;

    /**
     * Number of x slots from the last setData call; sizes the background bands.
     */
    private int mCount;

    private List<SCBMIModel> mList;

    private ChartListener mChartListener;

    /**
     * Index of the record flagged in the hole list and shown in the info text.
     */
    private int mCurrentClickIndex;

    /**
     * True once the user taps a record, so redraws keep that record instead of snapping back to
     * the newest; refreshChartView clears it.
     */
    private boolean isSelected = false;

    private STYLE mStyle;

    private STATUS mStatus;

    public interface ChartListener {
        void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }

    public MyUserBMIChartConfig(CombinedChart chart, List<SCBMIModel> list, Context context, ChartListener listener, STATUS status) {
        this.mChart = chart;
        this.mList = list;
        this.mContext = context;
        this.mChartListener = listener;
    }

    /**
     * Shows the newest record (the last list element) at once; with a null or empty list the view
     * keeps its current text.
     */
    public void setWeightBMIInfoTextView(TextView glucoseInfoView) {
        this.mWeightBMIInfoView = glucoseInfoView;

        if (mList != null && mList.size() > 0) {
            SCBMIModel myUserWeightListModel = mList.get(mList.size() - 1);
            mWeightBMIInfo = getWeightBMIInformation(myUserWeightListModel);
            mWeightBMIInfoView.setText(mWeightBMIInfo);
        }
    }

    public void initChartView(STYLE style, STATUS status) {
        mStyle = style;
        mStatus = status;
        if (mChart != null) {
            // Before any tap, the newest record becomes current; after a tap, the tapped index
            // survives this redraw.
            if (mList != null && mList.size() > 0 && !isSelected) {
                mCurrentClickIndex = mList.size() - 1;
            }
            // Chart属性设置
            mChart.setDescription("");
            mChart.setDrawGridBackground(true);
            mChart.setDrawBarShadow(false);
            mChart.getLegend().setEnabled(false);
            mChart.setHighlightEnabled(false);
            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setBackgroundColor(Color.TRANSPARENT);
            mChart.setBorderWidth(1);
            mChart.setBorderColor(Color.TRANSPARENT);
            mChart.setDrawBorders(false);
            mChart.setGridBackgroundColor(Color.TRANSPARENT);
            mChart.setOnChartValueSelectedListener(onChartValuesSelected());
            mChart.setClickable(true);
            mChart.setDoubleTapToZoomEnabled(false);

            // Only line data is added to these charts, so LINE is the only draw order needed.
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.LINE
            });

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setEnabled(false);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Axis maximum and label count share one value; a maximum of 60 gives 60 / 20 = 3
            // labels.
            leftAxis.setAxisMaxValue(getMaxWeightValue());
            leftAxis.setLabelCount((int) (getMaxWeightValue() / MULTIPLE_VALUE));
            leftAxis.setAxisLineColor(Color.TRANSPARENT);
            leftAxis.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value) {
                    // Always one decimal place with grouping, so 20 shows as "20.0".
                    DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                    return mFormat.format(value);
                }
            });
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(false);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(Color.BLACK);
            // setData must run before the line data is built, since it fixes the x-label count and
            // mCount.
            CombinedData data = new CombinedData(setData(style));
            data.setData(generateLine(status));
            mChart.setData(data);
            mChart.invalidate();
        }
    }

    /**
     * Replaces the list and clears the selection, so the newest record of the new list becomes
     * current on both charts.
     */
    public void refreshChartView(List<SCBMIModel> list, STYLE style, STATUS status) {
        this.mList = list;
        isSelected = false;
        initChartView(style, status);
        initBackgroundChart(mBackgroundChart, style, status);
    }

    /**
     * Uses the same axis settings as initChartView so the background bands line up under the
     * foreground line; only the background colours differ.
     */
    public void initBackgroundChart(CombinedChart chartBg, STYLE style, STATUS status) {

        this.mBackgroundChart = chartBg;
        // Chart属性设置
        mBackgroundChart.setDescription("");
        mBackgroundChart.setDrawGridBackground(true);
        mBackgroundChart.setDrawBarShadow(false);
        mBackgroundChart.getLegend().setEnabled(false);
        mBackgroundChart.setHighlightEnabled(false);
        mBackgroundChart.setTouchEnabled(true);
        mBackgroundChart.setDragEnabled(false);
        mBackgroundChart.setScaleEnabled(false);
        mBackgroundChart.setPinchZoom(false);
        mBackgroundChart.setBackgroundColor(Color.WHITE);
        mBackgroundChart.setBorderWidth(1);
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);
        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());
        mBackgroundChart.setClickable(true);
        mBackgroundChart.setDoubleTapToZoomEnabled(false);

        mBackgroundChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = mBackgroundChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(getMaxWeightValue());
        leftAxis.setLabelCount((int) (getMaxWeightValue() / MULTIPLE_VALUE));
        leftAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(value);
            }
        });
        XAxis xAxis = mBackgroundChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);
        CombinedData data = new CombinedData(setData(style));
        // Built after setData above, so mCount already matches this list's x slots.
        data.setData(generateBackgroundLine(status));

        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
    }

    private LineData generateLine(STATUS status) {
        LineData d = new LineData();
        // Also updates mLimitUp, which only the background bands read.
        updateWeightLimitValue(status);
        LineDataSet bgData = getWeightLine();
        d.addDataSet(bgData);
        return d;
    }

    /**
     * Each record becomes one entry at its list index; a null BMI is plotted as 0, and a
     * non-numeric BMI string makes Float.valueOf throw NumberFormatException.
     */
    private LineDataSet getWeightLine() {
        if (mList == null) {
            return null;
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mList.size(); i++) {
            SCBMIModel model = mList.get(i);
            float val = Float.valueOf(model.getBmi() != null ? model.getBmi() : "0");
            yVals.add(new Entry(val, i));
        }
        LineDataSet set = new LineDataSet(yVals, "体重曲线");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.rgb(10, 179, 90));// 折线颜色
        set.setCircleColor(Color.rgb(10, 179, 90));// 点
        set.setLineWidth(1f);// 折线宽度
        set.setCircleSize(2.7f);// 点大小
        set.setFillAlpha(255);
        set.enableDashedLine(0f, 0f, 0f);
        set.setFillColor(Color.rgb(10, 179, 90));

        set.setDrawCircleHole(false); //设置不显示空心圆点

        // Per-point flags from getIsHoles mark only the current record's point.
        set.setDrawCircleHoles(getIsHoles());
        set.setIsHoles(true);

        set.setValueTextColor(Color.TRANSPARENT);//数据字体颜色
        return set;
    }

    /**
     * One flag per record, true only at mCurrentClickIndex; if that index is outside the list,
     * every flag is false.
     */
    private List<Boolean> getIsHoles() {
        List<Boolean> colorList = new ArrayList<Boolean>();
        for (int i = 0; i < mList.size(); i++) {
            if (i == mCurrentClickIndex) {
                colorList.add(true);
            } else {
                colorList.add(false);
            }
        }
        return colorList;
    }

    private LineData generateBackgroundLine(STATUS status) {
        LineData d = new LineData();
        updateWeightLimitValue(status);
        // Both bands run from x index 0 to mCount; the upper band is added first so the lower,
        // white band is drawn over it.
        LineDataSet bgLimitDown = getWeightLimitDown(mCount);
        LineDataSet bgLimitUp = getWeightLimitUp(mCount);
        d.addDataSet(bgLimitUp);
        d.addDataSet(bgLimitDown);
        // With row at 1, the loop builds a single set: a gray segment at x index 0 from value 0 to
        // 50.
        int row = 1;// 分割线条数
        for (int count = 0; count < row; count++) {
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            if (count == 0) {// 灰色提示线点数
                yVals.add(new Entry(0f, count));
                yVals.add(new Entry(50f, count));
            } else {
                yVals.add(new Entry(0f, count));
                yVals.add(new Entry(0.5f, count));
            }
            LineDataSet set = new LineDataSet(yVals, "分割线");
            set.setColor(Color.LTGRAY);
            set.setLineWidth(1f);
            set.setCircleColor(Color.rgb(240, 238, 70));
            set.setCircleSize(0f);// 点大小
            set.enableDashedLine(0f, 0f, 0f);// 虚线
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.addDataSet(set);
        }
        return d;
    }

    /**
     * 体重上限
     */
    private LineDataSet getWeightLimitUp(int count) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // A flat line at mLimitUp, filled with a light colour; line and circles are transparent so
        // only the fill shows.
        yVals.add(new Entry(mLimitUp, 0));
        yVals.add(new Entry(mLimitUp, count));
        LineDataSet set3 = new LineDataSet(yVals, "体重上限");
        set3.setDrawFilled(true);
        set3.setDrawCircles(true);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setColor(Color.TRANSPARENT);
        set3.setCircleColor(Color.TRANSPARENT);
        set3.setLineWidth(0f);// 折线宽度
        set3.setCircleSize(0f);// 点大小
        set3.setFillAlpha(255);
        set3.setFillColor(Color.rgb(246, 250, 254));
        set3.setValueTextColor(Color.TRANSPARENT);
        set3.setDrawCircleHole(false);
        set3.setHighLightColor(Color.rgb(244, 117, 117));
        return set3;

    }

    /**
     * 体重下限
     */
    private LineDataSet getWeightLimitDown(int count) {
        ArrayList<Entry> yValsLine = new ArrayList<Entry>();
        // A flat line at mLimitDown with a white fill drawn over the upper band.
        yValsLine.add(new Entry(mLimitDown, 0));
        yValsLine.add(new Entry(mLimitDown, count));
        LineDataSet setLine = new LineDataSet(yValsLine, "体重下限");

        setLine.setDrawFilled(true);
        setLine.setDrawCircles(true);
        setLine.setAxisDependency(YAxis.AxisDependency.LEFT);
        setLine.setColor(Color.TRANSPARENT);
        setLine.setCircleColor(Color.TRANSPARENT);
        setLine.setLineWidth(0f);// 折线宽度
        setLine.setCircleSize(0f);// 点大小
        setLine.setFillAlpha(255);
        setLine.setFillColor(Color.WHITE);
        setLine.setDrawCircleHole(false);
        setLine.setHighLightColor(Color.rgb(244, 117, 117));
        setLine.setValueTextColor(Color.TRANSPARENT);

        return setLine;
    }

    /**
     * 更新体重上限
     */
    private void updateWeightLimitValue(STATUS status) {
        // An EMPTY status gives an upper band height of 7, any other status 10.
        if (status == STATUS.EMPTY) {
            mLimitUp = 7f;
        } else {
            mLimitUp = 10f;
        }
    }

    /**
     * Returns the x labels "1" to count and stores count in mCount. WEEK gives 7 slots, MONTH the
     * number of days in the current calendar month, and any other style 7. The count then grows to
     * the list size if there are more records, e.g. MONTH in a 30-day month with 35 records gives
     * 35 labels.
     */
    private ArrayList<String> setData(STYLE style) {
        ArrayList<String> xVals = new ArrayList<String>();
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
        if (mList != null && count < mList.size()) {
            count = mList.size();
        }
        for (int i = 0; i < count; i++) {
            xVals.add(String.valueOf(i + 1));
        }
        mCount = count;
        return xVals;
    }

    private int getMonthDays() {
        // Uses the device's current month, not the month of the records.
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the highest BMI rounded up to the next multiple of 20, plus one more step of 20, or
     * 60 for a null or empty list. Example: highest 23.4 gives ceil 24, 24 % 20 = 4, so 20 - 4 +
     * 24 + 20 = 60; highest 40 is already a multiple, giving 40 + 20 = 60; a list with no BMI
     * values gives 0 + 20 = 20. Since highestValue starts at 0, negative values never raise it.
     */
    private float getMaxWeightValue() {
        float height = 60f;
        float highestValue = 0.f, finalValue = 0.f;
        int intValue = 0;
        if (mList != null && !mList.isEmpty()) {
            for (SCBMIModel model : mList) {
                if (model != null && model.getBmi() != null) {
                    if (model != null && model.getBmi() != null) {
                        if (highestValue <= Float.parseFloat(model.getBmi())) {
                            highestValue = Float.parseFloat(model.getBmi());
                        }
                    }
                }
            }
            intValue = (int) Math.ceil(highestValue);
            if (intValue % MULTIPLE_VALUE == 0) {
                finalValue = intValue + (float) MULTIPLE_VALUE;
            } else {
                finalValue = MULTIPLE_VALUE - intValue % MULTIPLE_VALUE + intValue + (float) MULTIPLE_VALUE;
            }
        } else {
            finalValue = height;
        }
        return finalValue;
    }

    private OnChartValueSelectedListener onChartValuesSelected() {
        return new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The guard skips x indexes past the last record, such as the band end point at
                // index mCount on the background chart.
                if (mList.size() > e.getXIndex()) {
                    isSelected = true;
                    mCurrentClickIndex = e.getXIndex();
                    SCBMIModel model = mList.get(e.getXIndex());
                    mWeightBMIInfo = getWeightBMIInformation(model);
                    mWeightBMIInfoView.setText(mWeightBMIInfo);
                    mWeightBMIInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Redraws the foreground so the hole flag moves to the tapped point;
                    // isSelected stops initChartView from resetting it.
                    initChartView(mStyle, mStatus);
                }
                // The outer listener hears every selection, including taps past the last record
                // that changed nothing here.
                mChartListener.onValueSelected(e, dataSetIndex, h);
            }

            @Override
            public void onNothingSelected() {
                // Restores the text from the last selection, or the newest record's before any
                // selection.
                mWeightBMIInfoView.setText(mWeightBMIInfo);
            }
        };
    }

    /**
     * 体重BMI信息
     *
     * @return 体重BMI信息
     */
    private CharSequence getWeightBMIInformation(SCBMIModel model) {
        // Returns an empty string for a null model or when the measure time fails to parse as
        // "yyyy-MM-dd HH:mm:ss"; a parsed time is shown again without seconds.
        CharSequence result = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        if (model != null) {
            try {
                StringBuffer weitghBuffer = new StringBuffer();
                weitghBuffer.append(model.getWeight());
                String weightStr = weitghBuffer.toString() + mContext.getString(R.string.kg);
                String bmiResultStr = Utils.calBmiResult(model);
                Date date2 = sDateFormat.parse(model.getMeasureTime());
                SimpleDateFormat sDateFormat2 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                String measureTime = sDateFormat2.format(date2);

                String bmiStr = model.getBmi();
                String fontColor;
                // Picks the font colour from the BMI category given by Utils.calBmiType; any value
                // outside 0 to 5 uses the same green as case 1.
                switch (Utils.calBmiType(model)) {
                    case 0:
                        // 淡蓝色
                        fontColor = "<font color='#1E90FF' >";
                        break;
                    case 1:
                        // 浅绿色
                        fontColor = "<font color='#1EBE9B' >";
                        break;
                    case 2:
                        // 黄色
                        fontColor = "<font color='#FFFF00' >";
                        break;
                    case 3:
                        // 金色
                        fontColor = "<font color='#FFD700' >";
                        break;
                    case 4:
                        // 橙色
                        fontColor = "<font color='#FFA500' >";
                        break;
                    case 5:
                        // 浅黄色
                        fontColor = "<font color='#FFF8DC' >";
                        break;
                    default:
                        // 浅绿色
                        fontColor = "<font color='#1EBE9B' >";
                        break;
                }
                // Builds a small green time line, then the BMI value and its result text in the
                // category colour, then the weight with its unit in green; Html.fromHtml turns
                // this into styled text for the TextView.
                String glucose = "<small><font color='#1EBE9B'>" + measureTime + "</font></small><br></br>"
                        + fontColor + "BMI：" + bmiStr + bmiResultStr + "</font><font color='#1EBE9B' >   体重："
                        + weightStr + "  </font>";
                result = Html.fromHtml(glucose);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}

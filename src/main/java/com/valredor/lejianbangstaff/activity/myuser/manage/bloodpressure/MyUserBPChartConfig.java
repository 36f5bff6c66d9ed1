/*
 * Configures two stacked MPAndroidChart CombinedCharts for a list of blood pressure readings. The
 * foreground chart draws one systolic and one diastolic line and responds to taps. The background
 * chart draws two filled horizontal bands. Both charts take their x-slot count from setData and
 * use a y-axis maximum of 200, so they line up. A tap on a reading writes its pressure, pulse and
 * time into the info TextView, redraws the foreground chart to mark that point, and then forwards
 * the event to ChartListener. initBackgroundChart must run before refreshChartView, which reuses
 * the stored background chart, and setGlucoseInfoTextView must run before any tap.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure;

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
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig;
import com.valredor.sdk.model.SCPressureModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyUserBPChartConfig
{

    /**
     * Stored by initBackgroundChart, and rebuilt again by each refreshChartView call.
     */
    private CombinedChart mBackgroundChart;

    private CombinedChart mChart;

    /**
     * Number of x slots from the latest setData call; the background bands run from x 0 to this
     * value.
     */
    private int mCount;

    /**
     * Readings in plotting order: a reading's list index is its x index on the chart.
     */
    private List<SCPressureModel> mList;

    private ChartListener mChartListener;

    private TextView mGlucoseInfoView;

    private Context mContext;

    /**
     * The last info text that was built, which onNothingSelected shows again.
     */
    private CharSequence mPressureInfo;

    /**
     * Y value of the upper band; updateBGLimitValue resets it to 7 or 10 before each band is
     * built.
     */
    private float mLimitUp      = 10f;

    /**
     * Y value of the lower band; nothing in this class changes it.
     */
    private float mLimitDown    = 4f;

    /**
     * Index of the reading drawn with a circle hole; it is the last reading unless a tap has
     * occurred since the last refresh.
     */
    private int mCurrentClickIndex;

    /**
     * Set by a tap so that initChartView keeps the tapped index instead of jumping back to the
     * last reading; refreshChartView clears it.
     */
    private boolean isSelected = false;

    /**
     * Kept so that the tap handler can redraw the chart with the same status and style.
     */
    private MyUserChartConfig.STATUS mStatus;

    private MyUserChartConfig.STYLE mStyle;

    /**
     * The status argument is not stored here; initChartView and refreshChartView set it later.
     */
    public MyUserBPChartConfig(CombinedChart _chart, List<SCPressureModel> _pressureList, Context _context, ChartListener _listener, MyUserChartConfig.STATUS _status)
    {
        this.mChart = _chart;
        this.mContext = _context;
        this.mList = _pressureList;
        this.mChartListener = _listener;
    }

    /**
     * Shows the newest reading right away; with a null or empty list the view is left as it is and
     * mPressureInfo stays null.
     */
    public void setGlucoseInfoTextView(final TextView _glucoseInfo)
    {
        this.mGlucoseInfoView = _glucoseInfo;
        if (mList != null && mList.size() > 0)
        {
            SCPressureModel glucoseModel = mList.get(mList.size() - 1);
            mPressureInfo = getPressureInformation(glucoseModel);
            mGlucoseInfoView.setText(mPressureInfo);
        }

    }

    /**
     * Replacing the list also drops any tap selection, so the marker moves back to the last
     * reading on both redraws.
     */
    public void refreshChartView(List<SCPressureModel> _list, MyUserChartConfig.STYLE _style, MyUserChartConfig.STATUS _status)
    {
        mList = _list;
        isSelected = false;
        initChartView(_style, _status);
        initBackgroundChart(mBackgroundChart, _style, _status);
    }

    /**
     * Does nothing if no foreground chart was given. Each call rebuilds the whole chart data, so a
     * tap redraw costs as much as a full refresh.
     */
    public void initChartView(MyUserChartConfig.STYLE _style, MyUserChartConfig.STATUS _status)
    {
        this.mStyle = _style;
        this.mStatus = _status;

        if (mChart != null)
        {
            // Without a tap, the newest reading gets the marker: for 5 readings the index is 4.
            if (mList != null && mList.size() > 0 && isSelected == false)
            {
                mCurrentClickIndex = mList.size() - 1;
            }

            mChart.setDescription("");
            mChart.setDrawGridBackground(true);
            mChart.setDrawBarShadow(false);
            mChart.getLegend().setEnabled(false);

            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setBackgroundColor(Color.TRANSPARENT);
            mChart.setBorderWidth(1f);
            mChart.setBorderColor(Color.TRANSPARENT);
            mChart.setDrawBorders(false);
            mChart.setHighlightEnabled(true);
            mChart.setHighlightMode(1);
            mChart.setGridBackgroundColor(Color.TRANSPARENT);
            mChart.setOnChartValueSelectedListener(onChartValuesSelected());
            mChart.setClickable(true);

            mChart.setDoubleTapToZoomEnabled(false);

            mChart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.LINE });

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setEnabled(false);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawAxisLine(false);
            leftAxis.setGridColor(mContext.getResources().getColor(R.color.divider_list));
            leftAxis.setDrawGridLines(true);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            // Fixed top of 200, matching the background chart so the bands and lines share one y
            // scale.
            leftAxis.setAxisMaxValue(200f);
            leftAxis.setLabelCount(5);
            // Formats labels with one decimal and grouping: 120 becomes "120.0" and 1234.5 becomes
            // "1,234.5".
            leftAxis.setValueFormatter(new ValueFormatter()
            {

                @Override
                public String getFormattedValue(float arg0)
                {
                    DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                    return mFormat.format(arg0);
                }
            });

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(false);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(Color.BLACK);

            // setData also updates mCount, so the x labels and slot count are fixed before the
            // line data is attached.
            CombinedData data = new CombinedData(setData(_style));
            data.setData(generateLine(_status));

            mChart.setData(data);
            mChart.invalidate();
        }
    }

    /**
     * Builds two lines of HTML: "systolic/diastolic unit", some spaces and "pulse unit", then the
     * measure time with its seconds dropped. If the time does not parse, the result is an empty
     * string and the view is blanked.
     */
    private CharSequence getPressureInformation(SCPressureModel _model)
    {
        CharSequence glucoseInfo = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(_model.getSystolic()).append("/").append(_model.getDiastolic());
            String pressureValue = buffer.toString();
            String pressureUnit = mContext.getString(R.string.pressure_unit);
            // The stored time must match the pattern with seconds; anything else throws
            // ParseException and skips the rest.
            Date date2 = sDateFormat.parse(_model.getMeasureTime());
            SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sDateFormat1.format(date2);
            String pulseValue = _model.getPluse();
            String pulseUnit = mContext.getString(R.string.pulse_unit);

            String info = "<font color='black'><big>" + pressureValue + " </big></font><font color='black'>" + pressureUnit
                    + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font><font color='black'><big>" + pulseValue + " </big></font><font color='black'>" + pulseUnit
                    + "</font><br/><font color='black'>&nbsp;&nbsp;&nbsp;&nbsp;" + date + "&nbsp;&nbsp;&nbsp;&nbsp;</font>";

            glucoseInfo = Html.fromHtml(info);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return glucoseInfo;
    }

    /**
     * A new listener is made for each call, and both charts get one.
     */
    private OnChartValueSelectedListener onChartValuesSelected()
    {
        return new OnChartValueSelectedListener()
        {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
            {

                // Skips entries that have no reading at that x index, for example a band end point
                // at x = mCount, which is past the last reading.
                if (mList.size() > e.getXIndex())
                {
                    isSelected = true;
                    mCurrentClickIndex = e.getXIndex();
                    SCPressureModel glucoseModel = mList.get(e.getXIndex());
                    mPressureInfo = getPressureInformation(glucoseModel);
                    mGlucoseInfoView.setText(mPressureInfo);
                    mGlucoseInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Redraws so that getIsHoles moves the circle hole to the tapped point;
                    // isSelected keeps that index from being reset.
                    initChartView(mStyle, mStatus);
                }
                // Called for every selection, including entries the guard above skipped.
                mChartListener.onValueSelected(e, dataSetIndex, h);

            }

            @Override
            public void onNothingSelected()
            {
                // mPressureInfo holds the last reading until a value has been tapped.
                mGlucoseInfoView.setText(mPressureInfo);
            }
        };
    }

    /**
     * Returns x labels "1".."count" and stores count in mCount. WEEK and any style other than
     * MONTH give 7 slots, and MONTH gives the number of days in the current month. More readings
     * than slots widen the axis: MONTH in a 30-day month with 35 readings gives 35 labels.
     */
    private ArrayList<String> setData(MyUserChartConfig.STYLE _style)
    {
        ArrayList<String> xVals = new ArrayList<String>();

        int count = 7;
        switch (_style)
        {
            case WEEK:
                count = 7;
                break;
            case MONTH:
                count = getMonthDays();
                break;
            default:
                break;
        }
        if (mList != null && count < mList.size())
        {
            count = mList.size();
        }
        for (int i = 0; i < count; i++)
        {
            xVals.add(String.valueOf(i + 1));
        }
        mCount = count;
        return xVals;
    }

    /**
     * Systolic is added first, so it arrives at the listener as dataSetIndex 0 and diastolic as 1.
     */
    private LineData generateLine(MyUserChartConfig.STATUS _staus)
    {
        LineData d = new LineData();

        // Only the background bands read the limit, but it is refreshed here as well.
        updateBGLimitValue(_staus);
        LineDataSet bpSystolicData = getBPSystolicLine();
        LineDataSet bpDiastolicData = getBPDiastolicLine();
        d.addDataSet(bpSystolicData);
        d.addDataSet(bpDiastolicData);
        return d;
    }

    private LineData generateBackgroundLine(MyUserChartConfig.STATUS _staus)
    {
        LineData d = new LineData();

        updateBGLimitValue(_staus);

        // Both calls read mCount, which the preceding setData call set.
        // The lower band's white fill is painted over the upper band's tint.
        d.addDataSet(getBGLimitUp(mCount));
        d.addDataSet(getBGLimitDown(mCount));
        return d;
    }

    /**
     * An EMPTY status lowers the upper band from 10 to 7; every other status uses 10.
     */
    private void updateBGLimitValue(MyUserChartConfig.STATUS _staus)
    {
        if (_staus == MyUserChartConfig.STATUS.EMPTY)
        {
            mLimitUp = 7f;
        }
        else
        {
            mLimitUp = 10f;
        }
    }

    /**
     * Two entries at the same y value, at x 0 and x _count, make a flat line across the full
     * width. The line and circles are transparent with zero size, so only the opaque fill shows.
     */
    private LineDataSet getBGLimitUp(int _count)
    {
        ArrayList<Entry> entry = new ArrayList<Entry>();

        entry.add(new Entry(mLimitUp, 0));
        entry.add(new Entry(mLimitUp, _count));

        LineDataSet bgLimitUp = new LineDataSet(entry, "血糖上限");

        bgLimitUp.setDrawFilled(true);
        bgLimitUp.setDrawCircles(true);
        bgLimitUp.setAxisDependency(YAxis.AxisDependency.LEFT);
        bgLimitUp.setColor(Color.TRANSPARENT); // 设置线条画笔的颜色
        bgLimitUp.setCircleColor(Color.TRANSPARENT);
        bgLimitUp.setLineWidth(0);
        bgLimitUp.setCircleSize(0);
        bgLimitUp.setFillAlpha(0xff);

        bgLimitUp.setFillColor(Color.rgb(246, 250, 254)); // 设置填充的颜色
        bgLimitUp.setValueTextColor(Color.TRANSPARENT); // 显示在点上的字体颜色
        bgLimitUp.setDrawCircleHole(false);
        bgLimitUp.setHighLightColor(Color.rgb(244, 117, 117));

        return bgLimitUp;
    }

    /**
     * Built the same way as the upper band at mLimitDown, but with a white fill.
     */
    private LineDataSet getBGLimitDown(int _count)
    {
        ArrayList<Entry> entry = new ArrayList<Entry>();

        entry.add(new Entry(mLimitDown, 0));
        entry.add(new Entry(mLimitDown, _count));

        LineDataSet bgLimitDown = new LineDataSet(entry, "血糖下限");

        bgLimitDown.setDrawFilled(true);
        bgLimitDown.setDrawCircles(true);
        bgLimitDown.setAxisDependency(YAxis.AxisDependency.LEFT);
        bgLimitDown.setColor(Color.TRANSPARENT);
        bgLimitDown.setCircleColor(Color.TRANSPARENT);
        bgLimitDown.setLineWidth(0);
        bgLimitDown.setCircleSize(0);
        bgLimitDown.setFillAlpha(0xff);
        bgLimitDown.setFillColor(Color.WHITE);
        bgLimitDown.setDrawCircleHole(false);
        bgLimitDown.setHighLightColor(Color.rgb(244, 117, 117));
        bgLimitDown.setValueTextColor(Color.TRANSPARENT);

        return bgLimitDown;
    }

    /**
     * Returns null when there is no list. Each reading becomes an entry at its list index. A null
     * systolic value is plotted as 0, and a value that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    private LineDataSet getBPSystolicLine()
    {
        LineDataSet bgData = null;
        if (mList == null)
        {
            return bgData;
        }

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < mList.size(); index++)
        {
            SCPressureModel _model = mList.get(index);
            float value = Float.valueOf(_model.getSystolic() != null ? _model.getSystolic() : "0");
            entries.add(new Entry(value, index));
        }

        bgData = new LineDataSet(entries, "收缩压曲线");
        bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
        bgData.setColor(Color.rgb(10, 179, 90));
        bgData.setCircleColor(Color.rgb(10, 179, 90));
        bgData.setLineWidth(1f);
        bgData.setCircleSize(2.7f);
        bgData.setFillAlpha(0xff);

        bgData.enableDashedLine(0f, 0f, 0f);
        bgData.setFillColor(Color.rgb(10, 179, 90));
        bgData.setDrawCircleHole(false);

        // One flag per reading from getIsHoles, so only the current index is drawn with a hole.
        bgData.setDrawCircleHoles(getIsHoles());
        bgData.setIsHoles(true);

        bgData.setValueTextColor(Color.TRANSPARENT);
        bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));

        return bgData;
    }

    /**
     * Same as the systolic line, but reads the diastolic value and uses a blue color, so the two
     * curves can be told apart.
     */
    private LineDataSet getBPDiastolicLine()
    {
        LineDataSet bgData = null;
        if (mList == null)
        {
            return bgData;
        }

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < mList.size(); index++)
        {
            SCPressureModel _model = mList.get(index);
            float value = Float.valueOf(_model.getDiastolic() != null ? _model.getDiastolic() : "0");
            entries.add(new Entry(value, index));
        }

        bgData = new LineDataSet(entries, "舒张压曲线");
        bgData.setAxisDependency(YAxis.AxisDependency.LEFT);
        bgData.setColor(Color.rgb(80, 156, 206));
        bgData.setCircleColor(Color.rgb(80, 156, 206));
        bgData.setLineWidth(1f);
        bgData.setCircleSize(2.7f);
        bgData.setFillAlpha(0xff);

        bgData.enableDashedLine(0f, 0f, 0f);
        bgData.setFillColor(Color.rgb(80, 156, 206));
        bgData.setDrawCircleHole(false);

        bgData.setDrawCircleHoles(getIsHoles());
        bgData.setIsHoles(true);

        bgData.setValueTextColor(Color.TRANSPARENT);
        bgData.setHighLightColor(mContext.getResources().getColor(R.color.divider_list));

        return bgData;
    }

    /**
     * One color per reading: plain green at mCurrentClickIndex and the darker line green
     * everywhere else.
     */
    private List<Integer> getColors()
    {
        List<Integer> colorList = new ArrayList<Integer>();
        for (int index = 0; index < mList.size(); index++)
        {
            if (index == mCurrentClickIndex)
            {
                colorList.add(Color.GREEN);
            }
            else
            {
                colorList.add(Color.rgb(10, 179, 90));
            }
        }
        return colorList;
    }

    /**
     * One flag per reading, true only at mCurrentClickIndex. An empty list gives an empty result,
     * and an index past the end marks nothing.
     */
    private List<Boolean> getIsHoles()
    {
        List<Boolean> colorList = new ArrayList<Boolean>();
        for (int index = 0; index < mList.size(); index++)
        {
            if (index == mCurrentClickIndex)
            {
                colorList.add(true);
            }
            else
            {
                colorList.add(false);
            }
        }
        return colorList;
    }

    /**
     * Days in the current month of the default calendar, from 28 to 31.
     */
    private int getMonthDays()
    {
        Calendar instance = Calendar.getInstance();
        return instance.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The axes are hidden, but the maximum of 200 and the slot count from setData match the
     * foreground chart, so the bands line up under the lines. The highlight is off here, yet the
     * shared tap listener is still attached.
     */
    public void initBackgroundChart(CombinedChart _chart, MyUserChartConfig.STYLE _style, MyUserChartConfig.STATUS _status)
    {
        mBackgroundChart = _chart;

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
        mBackgroundChart.setBorderWidth(1f);
        mBackgroundChart.setBorderColor(Color.LTGRAY);
        mBackgroundChart.setDrawBorders(false);
        mBackgroundChart.setGridBackgroundColor(Color.TRANSPARENT);

        mBackgroundChart.setOnChartValueSelectedListener(onChartValuesSelected());

        mBackgroundChart.setClickable(true);

        mBackgroundChart.setDoubleTapToZoomEnabled(false);

        mBackgroundChart.setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.LINE });

        YAxis rightAxis = mBackgroundChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = mBackgroundChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setLabelCount(5);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setValueFormatter(new ValueFormatter()
        {

            @Override
            public String getFormattedValue(float arg0)
            {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
                return mFormat.format(arg0);
            }
        });

        XAxis xAxis = mBackgroundChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);

        // Calling setData again overwrites mCount with the same value, which
        // generateBackgroundLine then reads.
        CombinedData data = new CombinedData(setData(_style));
        data.setData(generateBackgroundLine(_status));

        mBackgroundChart.setData(data);
        mBackgroundChart.invalidate();
    }

    /**
     * Receives every chart selection after the info view and the marker have been updated.
     */
    public interface ChartListener
    {
        public abstract void onValueSelected(Entry _entry, int _dataSetIndex, Highlight _h);
    }

}

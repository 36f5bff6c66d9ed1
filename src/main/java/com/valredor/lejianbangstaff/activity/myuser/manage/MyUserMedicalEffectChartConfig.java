/*
 * Builds two stacked one-day line charts: refresh() puts the glucose readings from mList into
 * mChart and, for every enabled insulin class, one shaded curve per dose time into
 * mBackgroundChart. Callers first set state through setMedicalEffectInfo (class flags and
 * readings) and setMedicalEffectTimeInfo (dose times), then call refresh(); the setters only store
 * values, and nothing redraws until refresh() runs. The per-class tables, flags and time lists all
 * share one index order, from very short to very long acting. getDayIndex maps every time string
 * onto the shared 288-slot axis.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.sdk.model.SCGlucoseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类功能描述：用药效果图（一天）
 * mChart 画当天的血糖读数；mBackgroundChart 画每次用药后该类胰岛素的药效曲线（Constants 的 *TimeX/*TimeY）。
 * 横轴是一天，每个 x 下标是 5 分钟（0 = 00:00，共 288 个）。*TimeX 的一个单位也是 5 分钟，从用药时刻数起，
 * X = 1 即用药时刻，所以曲线从用药时间开始（X = 13 是 60 分钟后，超短效的峰）；超出当天的部分不画。
 * 药效曲线按所有表中最高的 Y 缩放，几类胰岛素的曲线可以相互比较。
 */
public class MyUserMedicalEffectChartConfig {

    /** 横轴一个下标的分钟数 */
    public static final int MINUTES_PER_STEP = 5;
    /** 一天的下标数 */
    public static final int DAY_STEPS = 24 * 60 / MINUTES_PER_STEP;
    /**
     * Step used by getMaxBGValue to round the glucose axis ceiling.
     */
    private static final int MULTIPLE_VALUE = 5;

    private LineChart mChart;
    private LineChart mBackgroundChart;
    private List<SCGlucoseModel> mList;

    // 超短效、短效、中效、长效、超长效：是否用了此类药，以及用药时间
    private boolean[] mIsEffect = new boolean[5];
    /**
     * One list per insulin class. The constructor fills it with five empty lists, so refresh() can
     * call get(i) before any dose times are set.
     */
    private List<List<String>> mEffectTimes = new ArrayList<List<String>>();

    /**
     * Rows of EFFECT_X, EFFECT_Y, EFFECT_LABEL and EFFECT_COLOR are matched by index, and X[k]
     * with Y[k] of one row form one curve point.
     */
    private static final int[][] EFFECT_X = {Constants.veryShortTimeX, Constants.shortTimeX,
            Constants.middleTimeX, Constants.longTimeX, Constants.veryLongTimeX};
    private static final float[][] EFFECT_Y = {Constants.veryShortTimeY, Constants.shortTimeY,
            Constants.middleTimeY, Constants.longTimeY, Constants.veryLongTimeY};
    private static final String[] EFFECT_LABEL = {"超短效", "短效", "中效", "长效", "超长效"};
    private static final int[] EFFECT_COLOR = {Color.rgb(230, 70, 70), Color.rgb(245, 150, 40),
            Color.rgb(200, 190, 30), Color.rgb(60, 120, 220), Color.rgb(150, 80, 200)};

    public MyUserMedicalEffectChartConfig(LineChart chart, LineChart backgroundChart, List<SCGlucoseModel> list) {
        mChart = chart;
        mBackgroundChart = backgroundChart;
        mList = list;
        for (int i = 0; i < EFFECT_X.length; i++) {
            mEffectTimes.add(new ArrayList<String>());
        }
    }

    public void setMedicalEffectInfo(boolean isVeryShortTime, boolean isShortTime, boolean isMiddleTime,
                                     boolean isLongTime, boolean isVeryLongTime, List<SCGlucoseModel> list) {
        // The five flags must follow the row order of EFFECT_X, because refresh() tests
        // mIsEffect[i] for row i.
        mIsEffect = new boolean[]{isVeryShortTime, isShortTime, isMiddleTime, isLongTime, isVeryLongTime};
        mList = list;
    }

    /** 各类药的用药时间（yyyy-MM-dd HH:mm:ss） */
    public void setMedicalEffectTimeInfo(List<String> veryShortTimeList, List<String> shortTimeList,
                                         List<String> middleTimeList, List<String> longTimeList, List<String> veryLongTimeList) {
        // Clearing and re-adding keeps exactly five entries in class order; a null argument
        // becomes an empty list and draws no curve.
        mEffectTimes.clear();
        mEffectTimes.add(copy(veryShortTimeList));
        mEffectTimes.add(copy(shortTimeList));
        mEffectTimes.add(copy(middleTimeList));
        mEffectTimes.add(copy(longTimeList));
        mEffectTimes.add(copy(veryLongTimeList));
    }

    /** 调用方之后会清空它的列表，所以这里留一份 */
    private List<String> copy(List<String> list) {
        return list != null ? new ArrayList<String>(list) : new ArrayList<String>();
    }

    public void refresh() {
        ArrayList<String> xVals = new ArrayList<String>();
        // Builds 288 labels from "00:00" to "23:55"; for example, index 103 is 515 minutes and is
        // labelled "08:35". Both charts share this list, so their slots line up.
        for (int i = 0; i < DAY_STEPS; i++) {
            int minutes = i * MINUTES_PER_STEP;
            xVals.add(String.format("%02d:%02d", minutes / 60, minutes % 60));
        }
        if (mChart != null) {
            initChart(mChart, getMaxBGValue());
            LineData data = new LineData(xVals);
            data.addDataSet(getGlucoseLine());
            mChart.setData(data);
            mChart.invalidate();
        }
        if (mBackgroundChart != null) {
            // The maximum is taken over all five tables whether or not a class is enabled, so the
            // scale stays the same when the flags change.
            float max = 0f;
            for (float[] y : EFFECT_Y) {
                for (float v : y) {
                    max = Math.max(max, v);
                }
            }
            initChart(mBackgroundChart, max);
            mBackgroundChart.setBackgroundColor(Color.WHITE);
            mBackgroundChart.getAxisLeft().setEnabled(false);
            LineData data = new LineData(xVals);
            for (int i = 0; i < EFFECT_X.length; i++) {
                if (!mIsEffect[i]) {
                    continue;
                }
                // Each dose time adds its own data set, so two doses of the same class draw two
                // overlapping curves.
                for (String time : mEffectTimes.get(i)) {
                    data.addDataSet(getEffectLine(i, time));
                }
            }
            mBackgroundChart.setData(data);
            mBackgroundChart.invalidate();
        }
    }

    private void initChart(LineChart chart, float axisMax) {
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMaxValue(axisMax);
        chart.getXAxis().setDrawGridLines(false);
    }

    /** 读数按测量时刻放在当天的横轴上 */
    private LineDataSet getGlucoseLine() {
        if (mList == null) {
            return null;
        }
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (SCGlucoseModel glucose : mList) {
            // For a null reading getDayIndex receives null and returns -1, so the index check also
            // keeps glucose.getValue() from running on null. Only the time of day is used, so
            // readings from different dates at the same clock time share one slot.
            int index = getDayIndex(glucose != null ? glucose.getMeasureTime() : null);
            if (index >= 0 && glucose.getValue() != null) {
                entries.add(new Entry(Float.parseFloat(glucose.getValue()), index));
            }
        }
        // Readings may arrive in any order; sorting by slot makes the line join them left to right
        // by time of day.
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        LineDataSet set = new LineDataSet(entries, "血糖曲线");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.rgb(10, 179, 90));
        set.setCircleColor(Color.rgb(10, 179, 90));
        set.setLineWidth(1f);
        set.setCircleSize(2.7f);
        set.setDrawCircleHole(false);
        // Transparent value text hides the number above each point but keeps the circles.
        set.setValueTextColor(Color.TRANSPARENT);
        return set;
    }

    /** 一次用药的药效曲线：表中第 k 个点放在用药下标 + X[k] - 1 */
    private LineDataSet getEffectLine(int effectClass, String doseTime) {
        int start = getDayIndex(doseTime);
        if (start < 0) {
            return null;
        }
        int[] x = EFFECT_X[effectClass];
        float[] y = EFFECT_Y[effectClass];
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // Table point k goes to slot start + X[k] - 1. For a dose at 08:37 (slot 103) and X = 13,
        // the point lands at slot 115, which is 09:35. The loop ends at the first point that would
        // reach slot 288, so the tail past midnight is cut.
        for (int k = 0; k < x.length && start + x[k] - 1 < DAY_STEPS; k++) {
            entries.add(new Entry(y[k], start + x[k] - 1));
        }
        LineDataSet set = new LineDataSet(entries, EFFECT_LABEL[effectClass]);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(EFFECT_COLOR[effectClass]);
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillColor(EFFECT_COLOR[effectClass]);
        // An alpha of 60 out of 255 keeps the fill faint, so overlapping curves stay visible.
        set.setFillAlpha(60);
        set.setDrawValues(false);
        return set;
    }

    /** 时间在当天的下标（时、分折成 5 分钟一格）；时间为空或格式不对时为 -1 */
    private int getDayIndex(String time) {
        if (time == null) {
            return -1;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            // Hours and minutes become minutes of the day, and integer division drops them to a
            // slot: 08:37 gives 517 / 5 = 103. The date part is parsed but not used.
            return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / MINUTES_PER_STEP;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** 与血糖图相同：最高读数向上取到 5 的倍数再加 5；没有读数时为 25 */
    private float getMaxBGValue() {
        float max = 0f;
        if (mList == null || mList.isEmpty()) {
            return 25;
        }
        for (SCGlucoseModel glucose : mList) {
            // Null readings and null values are skipped; if every value is null, max stays 0 and
            // the result is 5.
            if (glucose != null && glucose.getValue() != null) {
                max = Math.max(max, Float.parseFloat(glucose.getValue()));
            }
        }
        int maxWholeNumber = (int) Math.ceil(max);
        // For example, a top reading of 12.3 gives ceil 13, then (13 + 4) / 5 * 5 = 15, plus 5 =
        // 20; an exact 15.0 also gives 20.
        return (maxWholeNumber + MULTIPLE_VALUE - 1) / MULTIPLE_VALUE * MULTIPLE_VALUE + MULTIPLE_VALUE;
    }
}

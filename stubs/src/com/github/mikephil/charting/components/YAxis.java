// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.components;

/** A y axis of a chart; its top (axis max value) scales the lines the stand-in draws. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    /** NaN until set: the chart then scales to the highest value of its data. */
    private float mAxisMaxValue = Float.NaN;
    private int mLabelCount = 6;
    private com.github.mikephil.charting.utils.ValueFormatter mValueFormatter;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(com.github.mikephil.charting.utils.ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public com.github.mikephil.charting.utils.ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}

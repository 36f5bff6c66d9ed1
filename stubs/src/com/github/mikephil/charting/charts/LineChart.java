// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** A chart of line data sets over the x labels of its LineData. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected List<String> getXVals(LineData data) {
        return data.getXVals();
    }

    @Override
    protected List<LineDataSet> getLineDataSets(LineData data) {
        return data.getDataSets();
    }
}

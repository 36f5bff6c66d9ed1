// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** A chart of combined data; the app combines only line data. */
public class CombinedChart extends Chart<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder = {DrawOrder.LINE};
    private boolean mDrawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setDrawBarShadow(boolean draw) {
        mDrawBarShadow = draw;
    }

    @Override
    protected List<String> getXVals(CombinedData data) {
        return data.getXVals();
    }

    @Override
    protected List<LineDataSet> getLineDataSets(CombinedData data) {
        return data.getLineData().getDataSets();
    }
}

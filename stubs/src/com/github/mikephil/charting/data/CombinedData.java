// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels of a CombinedChart and its line data (the only kind the app combines). */
public class CombinedData {
    private final List<String> mXVals;
    private LineData mLineData = new LineData();

    public CombinedData(List<String> xVals) {
        mXVals = xVals;
    }

    public void setData(LineData data) {
        mLineData = data != null ? data : new LineData();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public List<String> getXVals() {
        return mXVals;
    }
}

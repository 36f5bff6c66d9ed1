// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The line data sets of a chart, with the x labels when it is a LineChart's own data. */
public class LineData {
    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets = new ArrayList<LineDataSet>();

    public LineData() {
        this(new ArrayList<String>());
    }

    public LineData(List<String> xVals) {
        mXVals = xVals;
    }

    /** A null set (a list that is not there) is left out. */
    public void addDataSet(LineDataSet set) {
        if (set != null) {
            mDataSets.add(set);
        }
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }
}

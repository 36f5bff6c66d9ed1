// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Settings both axes share; kept, not drawn. */
public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.GRAY;
    private int mTextColor = Color.BLACK;

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}

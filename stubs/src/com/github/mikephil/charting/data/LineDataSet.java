// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
// It keeps the settings it is given; the chart draws only the line colour and width of them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries drawn as one line. */
public class LineDataSet {
    private final List<Entry> mEntries;
    private final String mLabel;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor;
    private float mCircleSize;
    private float mLineWidth = 1f;
    private int mFillAlpha;
    private int mFillColor;
    private int mHighLightColor;
    private int mValueTextColor;
    private boolean mDrawFilled;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;
    private boolean mDrawCircleHole = true;
    /** The fork's per-entry holes: flag i tells whether entry i is drawn as a hole, when isHoles is set. */
    private List<Boolean> mCircleHoles;
    private boolean mIsHoles;
    private float[] mDash;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<Entry>();
        mLabel = label;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** The first entry at the x index, or null. */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : mEntries) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setDrawCircles(boolean draw) {
        mDrawCircles = draw;
    }

    public void setDrawValues(boolean draw) {
        mDrawValues = draw;
    }

    public void setDrawCircleHole(boolean draw) {
        mDrawCircleHole = draw;
    }

    public void setDrawCircleHoles(List<Boolean> holes) {
        mCircleHoles = holes;
    }

    public List<Boolean> getDrawCircleHoles() {
        return mCircleHoles;
    }

    public void setIsHoles(boolean isHoles) {
        mIsHoles = isHoles;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength, phase};
    }
}

// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
// A plain View that keeps the data and settings it is given and draws each line data set as a
// polyline over a plain box; a tap reports the entry at the tapped x index to its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public abstract class Chart<T> extends View {
    private T mData;
    /**
     * The description is only stored and never drawn here, while the library draws it on the
     * chart.
     */
    private String mDescription = "";
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;
    private boolean mHighlightEnabled = true;
    private int mHighlightMode;
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    /**
     * The drag, scale, pinch and double-tap flags are only stored: no gesture pans or zooms this
     * view, while in the library these settings control those gestures.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The x labels of the data; their number is the number of x indices across the width. */
    protected abstract List<String> getXVals(T data);

    protected abstract List<LineDataSet> getLineDataSets(T data);

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /** The fork's highlight mode (the callers pass 1); kept only. */
    public void setHighlightMode(int mode) {
        mHighlightMode = mode;
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean draw) {
        mDrawBorders = draw;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** A tap (down then up) selects the x index under it: the width is split into one column per x label. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            int count = getXVals(mData) != null ? getXVals(mData).size() : 0;
            int xIndex = getWidth() > 0 ? (int) (event.getX() * count / getWidth()) : 0;
            xIndex = Math.max(0, Math.min(count - 1, xIndex));
            List<LineDataSet> sets = getLineDataSets(mData);
            for (int i = 0; i < sets.size(); i++) {
                Entry e = sets.get(i).getEntryForXIndex(xIndex);
                if (e != null) {
                    mListener.onValueSelected(e, i, new Highlight(xIndex, i));
                    return true;
                }
            }
            mListener.onNothingSelected();
        }
        return true;
    }

    /** Each data set as a polyline in its colour, scaled to the left axis top (or the highest value). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawGridBackground) {
            canvas.drawColor(mGridBackgroundColor);
        }
        // Only the data-set lines are drawn, as described below. Axes, grid lines, legend,
        // borders, circles, fills and value labels are never drawn here, though the library draws
        // them. Lines also always scale from zero at the bottom to the left axis top, whatever
        // axis a set depends on.
        if (mData == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        List<LineDataSet> sets = getLineDataSets(mData);
        int count = Math.max(1, getXVals(mData) != null ? getXVals(mData).size() : 0);
        float max = mAxisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0f;
            for (LineDataSet set : sets) {
                for (Entry e : set.getEntries()) {
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (max <= 0f) {
            max = 1f;
        }
        float column = getWidth() / (float) count;
        mPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : sets) {
            if (set.getLineWidth() <= 0f || Color.alpha(set.getColor()) == 0) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = (e.getXIndex() + 0.5f) * column;
                float y = getHeight() - e.getVal() / max * getHeight();
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(Math.max(1f, set.getLineWidth() * getResources().getDisplayMetrics().density));
            canvas.drawPath(path, mPaint);
        }
    }
}

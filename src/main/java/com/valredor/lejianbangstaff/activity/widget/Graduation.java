/*
 * Holds a whole number from 0 to 300 and shows it as a scale that scrolls under a fixed pointer in
 * the middle. A drag is measured from the touch-down position and value, so each move computes the
 * value from the total distance rather than stepping from the last event. The listener fires only
 * when a touch changes the whole number, never from setValue. onDraw draws only the ticks that fit
 * around the current value.
 */
package com.valredor.lejianbangstaff.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺：中间的指针指向当前值，左右拖动刻度改变数值（整数，0..300，够身高 cm 和体重 kg 用），
 * 每次数值改变都通知 OnValueChangeListener。
 */
public class Graduation extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 300;
    /** 相邻两格的间距，dp */
    private static final int UNIT_DP = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between adjacent ticks: 10 dp times the screen density, for example 30 px at density
     * 3.
     */
    private final float mUnit;
    private int mValue;
    /**
     * mDownValue and mDownX are captured on ACTION_DOWN; every move and up event is measured
     * against them.
     */
    private int mDownValue;
    private float mDownX;
    private OnValueChangeListener mListener;

    public Graduation(Context context) {
        this(context, null);
    }

    public Graduation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Graduation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mUnit = UNIT_DP * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Label size is 12 sp through scaledDensity, so it follows the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /** 设置数值（不通知监听） */
    public void setValue(int value) {
        mValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public float getValue() {
        // Returned as float to match the listener, though the stored value is an int.
        return mValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownValue = mValue;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 刻度跟着手指走：向左拖，右边更大的刻度移到指针下
                int value = Math.round(mDownValue + (mDownX - event.getX()) / mUnit);
                value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
                if (value != mValue) {
                    mValue = value;
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChange(mValue);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int height = getHeight();
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        // Ticks that fit on each side of the pointer, plus one so a tick partly off the edge still
        // shows: width 600 and unit 30 give 11.
        int half = (int) (center / mUnit) + 1;
        for (int v = Math.max(MIN_VALUE, mValue - half); v <= Math.min(MAX_VALUE, mValue + half); v++) {
            float x = center + (v - mValue) * mUnit;
            boolean major = v % 10 == 0;
            // Ticks at multiples of 10 reach half the height and get a label, multiples of 5 reach
            // 35%, and the rest reach 20%.
            canvas.drawLine(x, 0, x, height * (major ? 0.5f : v % 5 == 0 ? 0.35f : 0.2f), mPaint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, height * 0.85f, mPaint);
            }
        }
        mPaint.setColor(0xFF1EA0E6);
        // The pointer is a quarter of a unit wide; the stroke is set back to 0 afterwards because
        // the ticks reuse this paint on the next draw.
        mPaint.setStrokeWidth(mUnit / 4);
        canvas.drawLine(center, 0, center, height * 0.6f, mPaint);
        mPaint.setStrokeWidth(0);
    }
}

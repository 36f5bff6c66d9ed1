/*
 * Draws a horizontal bar of six equal colored segments in the lower half of the view. When the
 * level is 1 to 6, it also draws a dark gray triangle in the upper half that points down at that
 * level's segment. refresh only stores the level and asks for a redraw, and onDraw reads it.
 */
package com.valredor.lejianbangstaff.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 血压分级条：六级（正常、正常偏高、轻度、中度、重度、极重度高血压）各一段颜色，
 * 当前级别上方画一个三角标记；级别 0 表示没有读数，不标记。
 */
public class BPLevelView extends View {

    /**
     * One color per level, in order; the array length sets both the segment count and the level
     * range that onDraw marks.
     */
    private static final int[] LEVEL_COLORS = {0xFF4CAF50, 0xFF8BC34A, 0xFFFFC107, 0xFFFF9800, 0xFFF44336, 0xFFB71C1C};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw and reset first, so the previous triangle's points are dropped.
     */
    private final Path mMarker = new Path();
    private int mLevel;

    public BPLevelView(Context context) {
        super(context);
    }

    public BPLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BPLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 显示级别 1..6，0 为不标记 */
    public void refresh(int level) {
        mLevel = level;
        // Schedules onDraw so the marker moves; a level outside 1..6 simply draws no marker.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 600 px gives six segments of 100 px.
        float segment = getWidth() / (float) LEVEL_COLORS.length;
        float barTop = getHeight() / 2f;
        for (int i = 0; i < LEVEL_COLORS.length; i++) {
            mPaint.setColor(LEVEL_COLORS[i]);
            canvas.drawRect(i * segment, barTop, (i + 1) * segment, getHeight(), mPaint);
        }
        if (mLevel >= 1 && mLevel <= LEVEL_COLORS.length) {
            // Middle of the level's segment: level 3 with 100 px segments gives 250.
            float center = (mLevel - 0.5f) * segment;
            // The triangle is as wide as the smaller of a segment and the upper half, so it stays
            // over its segment: with height 80, half is 20, giving a triangle 40 wide and 40 tall.
            float half = Math.min(segment, barTop) / 2f;
            mMarker.reset();
            mMarker.moveTo(center - half, 0);
            mMarker.lineTo(center + half, 0);
            mMarker.lineTo(center, barTop);
            mMarker.close();
            // The paint is shared with the bars, so the color is switched only after all segments
            // are drawn.
            mPaint.setColor(Color.DKGRAY);
            canvas.drawPath(mMarker, mPaint);
        }
    }
}

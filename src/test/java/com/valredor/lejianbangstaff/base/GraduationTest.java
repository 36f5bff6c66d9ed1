/*
 * Robolectric test for the Graduation ruler view: dragging left raises the value by whole tick
 * units, and each move that changes the value reports it once to the listener.
 */
package com.valredor.lejianbangstaff.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valredor.lejianbangstaff.activity.widget.Graduation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraduationTest {

    @Test
    public void dragToTheLeftRaisesTheValueAndReportsEachChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Graduation graduation = new Graduation(activity);
        // Measuring and laying out at 480 by 100 pixels gives the view a real size, so touches at
        // x 240 and y 50 land in its middle.
        graduation.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        graduation.layout(0, 0, 480, 100);
        // The value is set before the listener is attached, so the starting 60 is not among the
        // reports.
        graduation.setValue(60);
        final List<Float> reported = new ArrayList<Float>();
        graduation.setValueChangeListener(new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                reported.add(value);
            }
        });

        // One unit is 10 dp in pixels. Trace: a move 2 units left reports 62; a move 5.2 units
        // left reports 65, with the fraction dropped; the UP at the same spot reports nothing, so
        // exactly 62 then 65 are heard.
        float unit = 10 * activity.getResources().getDisplayMetrics().density;
        touch(graduation, MotionEvent.ACTION_DOWN, 240);
        touch(graduation, MotionEvent.ACTION_MOVE, 240 - 2 * unit);
        touch(graduation, MotionEvent.ACTION_MOVE, 240 - 5.2f * unit);
        touch(graduation, MotionEvent.ACTION_UP, 240 - 5.2f * unit);

        assertEquals(Arrays.asList(62f, 65f), reported);
        assertEquals(65f, graduation.getValue(), 0f);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, and y 50 is the vertical middle of the 100-pixel view; the
        // event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

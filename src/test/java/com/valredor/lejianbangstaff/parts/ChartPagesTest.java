/*
 * Drives the glucose and medicine-effect chart pager adapters under Robolectric. Each test builds
 * models in memory, asks an adapter to instantiate a page into a bare FrameLayout, and reads chart
 * data and labels back from the page's views by id. The glucose test also measures and lays the
 * page out so that a synthetic tap can be mapped onto chart columns. The reading helper gives
 * every sample the same status, so samples differ only in time and value.
 */
package com.valredor.lejianbangstaff.parts;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.adapter.MyUserMedicalEffectChartAdapter;
import com.valredor.lejianbangstaff.activity.adapter.MyUserRecordBGChartAdapter;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartPagesTest {
    /**
     * The Robolectric application context, used both to build the adapters and to create the
     * FrameLayout containers the pages are added to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one glucose sample from a "yyyy-MM-dd HH:mm:ss" time and a decimal string, with the
     * status fixed at "0".
     */
    private static SCGlucoseModel reading(String time, String value) {
        SCGlucoseModel glucose = new SCGlucoseModel();
        glucose.setMeasureTime(time);
        glucose.setValue(value);
        glucose.setStatus("0");
        return glucose;
    }

    @Test
    public void glucoseChartTopsOutAboveTheHighestReadingAndATapShowsThatReading() {
        // Two pages: the first holds a week of two readings (5.6 and 12.3), the second a single
        // reading of 15.
        List<SCGlucoseModel> week = Arrays.asList(reading("2024-05-01 08:00:00", "5.6"), reading("2024-05-02 08:00:00", "12.3"));
        MyUserRecordBGChartAdapter adapter = new MyUserRecordBGChartAdapter(
                Arrays.asList(week, Arrays.asList(reading("2024-05-08 08:00:00", "15"))), false, context, null);
        // Position 0 builds the page for the first list, the two-reading week.
        View page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        CombinedChart chart = (CombinedChart) page.findViewById(R.id.myuser_bgchart);
        // The left axis ceiling is expected to be 20, above the highest reading of 12.3.
        assertEquals(20f, chart.getAxisLeft().getAxisMaxValue(), 0f);
        TextView info = (TextView) page.findViewById(R.id.glucose_info);
        // Before any tap, the info label shows the highest reading of the week (12.3 rather than
        // 5.6), with the time cut to minutes and the unit appended.
        assertEquals("2024-05-02 08:00 12.3 mmol/L", info.getText().toString());

        // a week is 7 columns: a tap in the first one picks the first reading
        page.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Without measure and layout the chart has zero size, so a touch could not be mapped to
        // any column.
        page.layout(0, 0, 700, 400);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap. Here x = 50 lies in the first
        // seventh of the 700 pixel width.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 200, 0));
        assertEquals("2024-05-01 08:00 5.6 mmol/L", info.getText().toString());

        // The second page tops out at the same 20 even though its only reading is 15.
        View second = (View) adapter.instantiateItem(new FrameLayout(context), 1);
        assertEquals(20f, ((CombinedChart) second.findViewById(R.id.myuser_bgchart)).getAxisLeft().getAxisMaxValue(), 0f);
    }

    @Test
    public void effectCurvesStartAtTheDoseTime() {
        SCDrugModel drug = new SCDrugModel();
        drug.setFourthClassId("46"); // premixed: short and middle acting
        SCUserDoseDetailModel detail = new SCUserDoseDetailModel();
        detail.setDrugModel(drug);
        SCUserDoseModel dose = new SCUserDoseModel();
        dose.setDoseTime("2024-05-01 08:30:00");
        dose.setDrugList(Arrays.asList(detail));
        // The three lists run in parallel, one entry per page: the readings, the start-of-day
        // string and the doses for that day.
        MyUserMedicalEffectChartAdapter adapter = new MyUserMedicalEffectChartAdapter(context,
                Arrays.asList(Arrays.asList(reading("2024-05-01 09:00:00", "7.2"))), Arrays.asList("2024-05-01 00:00:00"),
                Arrays.asList(Collections.singletonList(dose)), null);
        View page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        // The date label is the day string cut to its date part.
        assertEquals("2024-05-01", ((TextView) page.findViewById(R.id.blood_glucose_record_select_date_textview)).getText().toString());

        // one x step is 5 minutes: 08:30 is step 102, 09:00 step 108
        LineChart glucose = (LineChart) page.findViewById(R.id.medical_effect);
        // The 09:00 reading is 540 minutes into the day, and 540 / 5 = 108.
        assertEquals(108, glucose.getData().getDataSets().get(0).getEntries().get(0).getXIndex());
        List<LineDataSet> curves = ((LineChart) page.findViewById(R.id.medical_effect_background)).getData().getDataSets();
        assertEquals(2, curves.size());
        assertEquals("短效", curves.get(0).getLabel());
        assertEquals("中效", curves.get(1).getLabel());
        for (LineDataSet curve : curves) {
            // The dose at 08:30 is 510 minutes into the day, and 510 / 5 = 102. Every curve starts
            // at that step with the value 0.
            assertEquals(102, curve.getEntries().get(0).getXIndex());
            assertEquals(0f, curve.getEntries().get(0).getVal(), 0f);
        }
        // the middle acting peak (X = 48 in the table) comes four hours after the dose
        assertEquals(2916f, curves.get(1).getEntryForXIndex(102 + 47).getVal(), 0f);
    }
}

/*
 * Exercises the pager adapters of the glucose, blood-pressure and weight meter screens. Each test
 * instantiates page 0 into a FrameLayout and then drives it through the adapter's setters or by
 * clicking its labels. Callbacks are anonymous classes that write into the test's status and
 * deviceListShown fields, so the tests can check what the page reported. One test moves the
 * default time zone so that the current hour falls in a known measuring period, and restores it in
 * a finally block.
 */
package com.valredor.lejianbangstaff.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.adapter.MyUserManageBGBLEAdapter;
import com.valredor.lejianbangstaff.activity.adapter.MyUserManageBPBLEAdapter;
import com.valredor.lejianbangstaff.activity.adapter.MyUserManageWeightBLEAdapter;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose.MyUserManageBGBLEAdapterCallBack;
import com.valredor.lejianbangstaff.activity.myuser.manage.bmi.MyUserManageWeightBLEApapterCallBack;
import com.valredor.lejianbangstaff.blemanage.bmi.BMIRecordModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MeterPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the last resId passed to statusSelect; -1 means no call yet.
     */
    private int status = -1;
    private boolean deviceListShown;

    /**
     * Reads the text of the TextView with the given id inside a page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void glucosePageShowsTheMeasuringTimeOfTheHour() {
        // a time zone in which it is now 13:30 (after lunch, 12 to 15 o'clock: status 3)
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        // The offset is the target minute 810 (13:30) minus the UTC minute, normalised into [-720,
        // 720); the added 1440 cancels Java's negative remainder. For example, UTC 20:00 gives 810
        // - 1200 = -390, then (-390 + 2160) % 1440 - 720 = -390, and 20:00 minus 6:30 is 13:30.
        long offset = ((13 * 60 + 30 - minuteOfDay) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
        try {
            MyUserManageBGBLEAdapter adapter = new MyUserManageBGBLEAdapter(context, new MyUserManageBGBLEAdapterCallBack() {
                @Override public void statusSelect(int resId) { status = resId; }
                @Override public void showDeviceList() { }
                @Override public void bpTest() { }
            });
            View page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
            assertEquals("午餐后", text(page, R.id.health_record_blood_glucose_record_textview));
            assertEquals(3, status);
        } finally {
            // Restoring the zone keeps the shifted clock from leaking into other tests in the same
            // JVM.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void meterPagesShowTheMeterNameAgainWhenBluetoothIsBack() {
        MyUserManageBGBLEAdapterCallBack callBack = new MyUserManageBGBLEAdapterCallBack() {
            @Override public void statusSelect(int resId) { }
            @Override public void showDeviceList() { }
            @Override public void bpTest() { }
        };
        MyUserManageBGBLEAdapter glucose = new MyUserManageBGBLEAdapter(context, callBack);
        MyUserManageBPBLEAdapter pressure = new MyUserManageBPBLEAdapter(context, callBack);
        View glucosePage = (View) glucose.instantiateItem(new FrameLayout(context), 0);
        View pressurePage = (View) pressure.instantiateItem(new FrameLayout(context), 0);
        // With Bluetooth off and an empty device name, the name label is hidden.
        glucose.setBleConnectStatus(false);
        glucose.setDeviceNameStatus("");
        pressure.setBleConnectStatus(false);
        pressure.setDeviceNameStatus("");
        assertEquals(View.GONE, glucosePage.findViewById(R.id.device_name).getVisibility());
        // The calls run Bluetooth on, then device connected, then the name, and after them each
        // page shows the name label with the given name.
        glucose.setBleConnectStatus(true);
        glucose.setDeviceConnectStatus(true);
        glucose.setDeviceNameStatus("Meter-01");
        pressure.setBleConnectStatus(true);
        pressure.setDeviceConnectStatus(true);
        pressure.setDeviceNameStatus("Meter-01");
        for (View page : new View[]{glucosePage, pressurePage}) {
            assertEquals(View.VISIBLE, page.findViewById(R.id.device_name).getVisibility());
            assertEquals("Meter-01", text(page, R.id.device_name));
        }
    }

    /**
     * Builds a weight page adapter for the given user whose device-list callback records that it
     * was called.
     */
    private MyUserManageWeightBLEAdapter weightPage(SCUserModel user) {
        return new MyUserManageWeightBLEAdapter(context, user, new MyUserManageWeightBLEApapterCallBack() {
            @Override public void showDeviceList() { deviceListShown = true; }
            @Override public void weightDynamicTest() { }
        });
    }

    @Test
    public void weightPageWorksOutTheBmiFromTheUsersHeight() {
        SCUserModel user = new SCUserModel();
        user.setHeight("170");
        MyUserManageWeightBLEAdapter adapter = weightPage(user);
        View page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        BMIRecordModel record = new BMIRecordModel();
        record.setWeight("65");
        // With height 170, the BMI is 65 / 1.7² = 65 / 2.89 ≈ 22.49, shown as "22.5".
        adapter.setWeightBMIDynamicValue(record);
        assertEquals("65", text(page, R.id.weight_value_tv));
        assertEquals("170", text(page, R.id.height_value_tv));
        assertEquals("22.5", text(page, R.id.bmi_value_tv));

        // without a height there is no BMI
        adapter = weightPage(new SCUserModel());
        page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        adapter.setWeightBMIDynamicValue(record);
        // A user without a height shows "--" for both height and BMI, even though a weight was
        // given.
        assertEquals("--", text(page, R.id.height_value_tv));
        assertEquals("--", text(page, R.id.bmi_value_tv));
    }

    @Test
    public void heightPickerReportsThePickedNumber() {
        SCUserModel user = new SCUserModel();
        user.setHeight("175.8");
        MyUserManageWeightBLEAdapter adapter = weightPage(user);
        View page = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        adapter.setHeightValue("175.8");
        page.findViewById(R.id.height_value_tv).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.height_number_picker);
        // A height of 175.8 opens the picker at 175, the whole-number part.
        assertEquals(175, picker.getValue());
        picker.setValue(182);
        // NumberPicker.setValue does not notify its listener, so the change is delivered to the
        // picker's listener by hand.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 175, 182);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the queued main-looper work lets the dialog's result reach the page before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("182", text(page, R.id.height_value_tv));
        // The picked height is written back into the same user model that was passed to the
        // adapter.
        assertEquals("182", user.getHeight());
    }

    @Test
    public void deviceLabelOpensTheDeviceList() {
        View page = (View) weightPage(new SCUserModel()).instantiateItem(new FrameLayout(context), 0);
        page.findViewById(R.id.change_device).performClick();
        assertTrue(deviceListShown);
    }

    @Test
    public void recordPageLabelsOpenNothing() {
        // the record page has no user and no callback: its labels neither throw nor open a dialog
        View page = (View) new MyUserManageWeightBLEAdapter(context, new SCBMIModel()).instantiateItem(new FrameLayout(context), 0);
        page.findViewById(R.id.height_value_tv).performClick();
        page.findViewById(R.id.change_device).performClick();
        // No dialog has been shown earlier in this test, so null means neither click opened one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

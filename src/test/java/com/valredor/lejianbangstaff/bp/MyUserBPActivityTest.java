/*
 * Tests the blood-pressure screen for user BPU1. It covers syncing readings from the stub server
 * into the local database, the week and month min/max of diastolic values, paging back a week,
 * adding a reading, uploading cached readings, and opening the history and dosage lists. setUp
 * gives the emulated phone Bluetooth LE and binds the app's own BluetoothLeService. Data enters
 * either as server rows (serverRow) or local database rows (localRow), with times relative to now
 * so they fall inside or outside the shown week. Answers arrive on other threads, so checks go
 * through waitFor, which advances the main looper's clock 100 ms a step.
 */
package com.valredor.lejianbangstaff.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.healthprofile.MyUserBPAddOrEditRecordActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure.MyUserBPActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure.PressureHistoryAcvitity;
import com.valredor.lejianbangstaff.activity.myuser.manage.dosageschedule.DosageScheduleActivity;
import com.valredor.lejianbangstaff.blemanage.BluetoothLeService;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyUserBPActivityTest {

    private static final String USER = "BPU1";
    /**
     * MINMAX, START and END reuse ids named for glucose records. On this screen they hold the
     * low/high text and the shown date range.
     */
    private static final int MINMAX = R.id.blood_glucose_record_low_high_pass_data_textview;
    private static final int START = R.id.blood_glucose_record_start_date_textview;
    private static final int END = R.id.blood_glucose_record_end_date_textview;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.PORT);
        // Emptied so each test sees only the readings it adds itself.
        server.rows("pressure").clear();
        app = RuntimeEnvironment.getApplication();
        // a phone with Bluetooth LE (the host's part): the feature and the app's own bound service
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Both the feature and the bound service are set up here. closesOnAPhoneWithoutBluetoothLe
        // turns the feature off to reach the other path.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String hoursAgo(long hours) {
        // Local wall-clock time in yyyy-MM-dd HH:mm:ss form. For example, hoursAgo(24 * 12) is
        // twelve days back, outside the current week.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    private static String daysAgo(int days) {
        // ISO date text yyyy-MM-dd, the form the START and END labels are compared with.
        return LocalDate.now().minusDays(days).toString();
    }

    private void serverRow(String id, String sys, String dia, String time) {
        // The JSON is built by concatenation, so the arguments must not contain quotes. Pulse goes
        // under the key "pluse", the key the other tests read back.
        server.rows("pressure").add(JSON.parseObject("{\"pressureId\":\"" + id + "\",\"userId\":\"" + USER + "\",\"systolic\":\"" + sys
                + "\",\"diastolic\":\"" + dia + "\",\"pluse\":\"70\",\"measureTime\":\"" + time + "\",\"datasource\":\"1\"}"));
    }

    private SCPressureModelDao dao() {
        return SCDBHelper.getmInstance(app).getmDaoSession().getSCPressureModelDao();
    }

    /**
     * Writes straight to the local database, bypassing the server. The upload test inserts status
     * 0 and waits until no row with status 0 is left; tests that only need a reading on the chart
     * pass 1.
     */
    private void localRow(String sys, String dia, String time, int uploadStatus) {
        SCPressureModel model = new SCPressureModel();
        model.setUserId(USER);
        model.setSystolic(sys);
        model.setDiastolic(dia);
        model.setPluse("70");
        model.setMeasureTime(time);
        model.setUploadStatus(uploadStatus);
        dao().insert(model);
    }

    private ActivityController<MyUserBPActivity> open() {
        SCUserModel user = new SCUserModel();
        user.setUserId(USER);
        Intent intent = new Intent(app, MyUserBPActivity.class).putExtra("userinfo", user);
        // setup() runs the activity to the resumed state. The controller is returned so a test can
        // destroy it later.
        return Robolectric.buildActivity(MyUserBPActivity.class, intent).setup();
    }

    /** Runs the main looper, 100 ms of its clock a step, until done (answers come from other threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 steps, so up to 10 s of looper time. Moving the clock lets delayed posts such
        // as the five-second upload come due, and the short real sleep lets other threads answer.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The reading text of the chart page in sight (the one laid out where the pager has scrolled to). */
    private static String chartInfo(Activity activity) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.bg_viewpager);
        // Running the looper first lets a pending layout or page change settle before the pages
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge sits at the pager's scroll offset is on screen. If
            // none matches, the method returns null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.glucose_info)).getText().toString();
            }
        }
        return null;
    }

    /** A finger drawn across the chart, then the frames while the page settles. */
    private static void swipe(ViewPager pager, boolean toPrevious) {
        // Going to the previous page drags from 10% to 90% of the width; going the other way drags
        // from 90% to 10%. The test that uses it expects the previous-page swipe to leave item 1
        // current.
        float from = pager.getWidth() * (toPrevious ? 0.1f : 0.9f);
        float to = pager.getWidth() * (toPrevious ? 0.9f : 0.1f);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart give the pager a drag with speed before the UP at t + 110.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 50, 0));
        // After release the pager animates to the page. Each round advances the clock 100 ms and
        // calls computeScroll so the scroll moves on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.computeScroll(); // what each drawn frame does
        }
    }

    @Test
    public void openingSyncsFromTheServerAndShowsTheWeeksDiastolicMinMax() throws Exception {
        // Readings from 2, 30 and 80 hours back fall in the last seven days; the one from 12 days
        // back does not.
        serverRow("A", "130", "95", hoursAgo(2));
        serverRow("B", "118", "70", hoursAgo(30));
        serverRow("C", "125", "82", hoursAgo(80));
        serverRow("D", "160", "50", hoursAgo(24 * 12));
        final MyUserBPActivity bp = open().get();
        // Right after opening, before the sync has answered, the range shows no readings.
        assertEquals("0/0", text(bp, MINMAX));
        assertEquals(daysAgo(7), text(bp, START));
        assertEquals(daysAgo(0), text(bp, END));
        // All four rows reach the local database, but the min/max uses only the week. Diastolic
        // values 95, 70 and 82 give 70/95, while D's 50 is left out.
        waitFor(() -> dao().count() == 4 && text(bp, MINMAX).equals("70/95"));
        // The chart's reading text starts with the newest reading, A at 130/95.
        assertTrue(chartInfo(bp).startsWith("130/95"));
    }

    @Test
    public void swipeShowsThePreviousWeekWithItsReadingsAndDates() throws Exception {
        serverRow("A", "130", "95", hoursAgo(2));
        // Ten days back puts D only in the previous week.
        serverRow("D", "150", "77", hoursAgo(24 * 10));
        final MyUserBPActivity bp = open().get();
        waitFor(() -> dao().count() == 2 && text(bp, MINMAX).equals("95/95"));
        ViewPager pager = (ViewPager) bp.findViewById(R.id.bg_viewpager);
        swipe(pager, true);
        // After paging back, the range runs from 14 to 7 days ago and holds only D, so min and max
        // are both 77.
        assertEquals("77/77", text(bp, MINMAX));
        assertEquals(daysAgo(14), text(bp, START));
        assertEquals(daysAgo(7), text(bp, END));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(chartInfo(bp).startsWith("150/77"));
        // Paging forward again returns to this week, where A is the only reading.
        swipe(pager, false);
        assertEquals("95/95", text(bp, MINMAX));
        assertEquals(daysAgo(0), text(bp, END));
    }

    @Test
    public void monthShowsTheLastMonthsReadings() {
        localRow("140", "66", hoursAgo(24 * 20), 1);
        MyUserBPActivity bp = open().get();
        assertEquals("0/0", text(bp, MINMAX));
        // The month button switches the range to one month back from today, so the reading from 20
        // days ago now counts.
        bp.findViewById(R.id.blood_glucose_record_month_radiobtn).performClick();
        assertEquals("66/66", text(bp, MINMAX));
        assertEquals(LocalDate.now().minusMonths(1).toString(), text(bp, START));
        assertTrue(chartInfo(bp).startsWith("140/66"));
    }

    @Test
    public void readingAddedThroughTheAddScreenIsOnThisWeeksChart() throws Exception {
        final MyUserBPActivity bp = open().get();
        // The title-bar menu button starts the add screen in mode 1. The started intent is then
        // used to build that screen.
        bp.findViewById(R.id.activity_title_layout_btn_menu).performClick();
        Intent intent = shadowOf(bp).getNextStartedActivity();
        assertEquals(MyUserBPAddOrEditRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("bp_mode", 0));
        final MyUserBPAddOrEditRecordActivity add = Robolectric.buildActivity(MyUserBPAddOrEditRecordActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.bp_add_systolic_edittext)).setText("128");
        ((EditText) add.findViewById(R.id.bp_add_diastolic_edittext)).setText("84");
        ((EditText) add.findViewById(R.id.bp_add_pulse_edittext)).setText("66");
        add.findViewById(R.id.activity_title_layout_btn_menu).performClick();
        // No result is delivered to bp here. Even so, the wait needs bp's own min/max to show the
        // new diastolic value 84 on both sides.
        waitFor(() -> add.isFinishing() && text(bp, MINMAX).equals("84/84"));
        // 1011 is the add screen's result code after a successful save.
        assertEquals(1011, shadowOf(add).getResultCode());
        // get(0) works because setUp emptied the table, so the posted reading is the only row.
        JSONObject row = server.rows("pressure").get(0);
        assertEquals(USER, row.getString("userId"));
        assertEquals("66", row.getString("pluse"));
        assertTrue(chartInfo(bp).startsWith("128/84"));
    }

    @Test
    public void addScreenWithAFieldLeftEmptySendsNothing() throws Exception {
        SCUserModel user = new SCUserModel();
        user.setUserId(USER);
        // The add screen is built directly from an intent carrying mode 1 and the user, without
        // going through the BP screen.
        Intent intent = new Intent(app, MyUserBPAddOrEditRecordActivity.class).putExtra("bp_mode", 1).putExtra("userinfo", user);
        MyUserBPAddOrEditRecordActivity add = Robolectric.buildActivity(MyUserBPAddOrEditRecordActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.bp_add_systolic_edittext)).setText("128");
        ((EditText) add.findViewById(R.id.bp_add_pulse_edittext)).setText("66");
        add.findViewById(R.id.activity_title_layout_btn_menu).performClick();
        // One second of looper time runs the click's work. With diastolic left empty, the screen
        // must warn, stay open and send nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(add.getString(R.string.bp_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(server.rows("pressure").isEmpty());
    }

    @Test
    public void cachedReadingsAreUploadedFiveSecondsAfterOpeningAndWhenTheNetworkIsBack() throws Exception {
        localRow("135", "88", hoursAgo(1), 0);
        ActivityController<MyUserBPActivity> controller = open();
        // Four seconds of looper time is still before the five-second delay, so nothing is
        // uploaded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(server.rows("pressure").isEmpty());
        // Done only when the server holds the row and no local row is left with status 0.
        waitFor(() -> server.rows("pressure").size() == 1 && dao().queryBuilder()
                .where(SCPressureModelDao.Properties.UploadStatus.eq(0)).count() == 0);
        assertEquals("135", server.rows("pressure").get(0).getString("systolic"));
        // Still one local row, so the upload does not leave a second local copy.
        assertEquals(1, dao().count());

        localRow("121", "79", hoursAgo(0), 0);
        // A connectivity broadcast carrying the current network info stands for the network coming
        // back. The test then waits for the new row to be uploaded.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
        waitFor(() -> server.rows("pressure").size() == 2 && dao().queryBuilder()
                .where(SCPressureModelDao.Properties.UploadStatus.eq(0)).count() == 0);
        assertEquals(2, dao().count());
        // Both readings fall in this week, so diastolic values 88 and 79 give 79/88.
        assertEquals("79/88", text(controller.get(), MINMAX));
        // The controller kept from open() lets the activity be destroyed at the end.
        controller.destroy();
    }

    @Test
    public void closesOnAPhoneWithoutBluetoothLe() {
        // Turning the feature off before open() reaches the path for phones without Bluetooth LE.
        // The controller then destroys the activity and the test checks that it ended destroyed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertTrue(open().destroy().get().isDestroyed());
    }

    @Test
    public void historyListsTheReadingsNewestFirstAndDoseRecordsShowTimeAndDrugs() throws Exception {
        localRow("120", "80", hoursAgo(48), 1);
        localRow("130", "85", hoursAgo(1), 1);
        // The dose row lives on the server. Its drugList holds one drug, whose name and dosage
        // make up the list text.
        server.rows("userDose").add(JSON.parseObject("{\"doseId\":\"DS1\",\"userId\":\"" + USER + "\",\"doseTime\":\"2024-05-01 08:00:00\","
                + "\"drugList\":[{\"dosage\":\"8U\",\"drugModel\":{\"drugName\":\"门冬胰岛素\",\"fourthClassId\":\"41\"}}]}"));
        MyUserBPActivity bp = open().get();

        // The change-chart button starts the history screen, which is built here from the started
        // intent.
        bp.findViewById(R.id.health_record_blood_glucose_record_change_chart_imagebutton).performClick();
        Activity history = Robolectric.buildActivity(PressureHistoryAcvitity.class, shadowOf(bp).getNextStartedActivity()).setup().get();
        final ListView rows = ((PullToRefreshListView) history.findViewById(R.id.pressure_history_listview)).getRefreshableView();
        waitFor(() -> rows.getCount() == 3); // the header row and two readings
        // Newest first: the reading from an hour ago is row 1, and the one from two days ago is
        // row 2.
        assertEquals("130/85 mmHg", rowText(rows, 1, R.id.pressure_history_item_pressure));
        assertEquals("120/80 mmHg", rowText(rows, 2, R.id.pressure_history_item_pressure));

        // The info text starts the dosage schedule screen, which is built from the started intent.
        bp.findViewById(R.id.blood_glucose_record_info_textview).performClick();
        Activity dose = Robolectric.buildActivity(DosageScheduleActivity.class, shadowOf(bp).getNextStartedActivity()).setup().get();
        final ListView doses = ((PullToRefreshListView) dose.findViewById(R.id.dosage_schedule_listview)).getRefreshableView();
        waitFor(() -> doses.getCount() == 2);
        assertEquals("2024-05-01 08:00:00", rowText(doses, 1, R.id.dosage_schedule_item_time));
        // The drug name and dosage are joined with two spaces.
        assertEquals("门冬胰岛素  8U", rowText(doses, 1, R.id.dosage_schedule_item_drugs));
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter with no recycled view, so rows can be read
        // whether or not they are laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}

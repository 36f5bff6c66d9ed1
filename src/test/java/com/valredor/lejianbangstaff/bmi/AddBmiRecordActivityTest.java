/*
 * Drives the BMI entry screen under Robolectric against a local stub server whose "bmi" table is
 * emptied before each test. Each test opens the screen for user U001 and moves the height or
 * weight ruler with synthetic touches. It reads the labels, then presses the title-bar menu button
 * to submit. Submission is asynchronous, so the tests poll with waitFor before checking the stored
 * row, result code, toast and broadcast.
 */
package com.valredor.lejianbangstaff.bmi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.bmi.AddBmiRecordActivity;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddBmiRecordActivityTest {
	private StubServer server;
	private AddBmiRecordActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(StubServer.PORT);
		server.rows("bmi").clear();
		SCUserModel user = new SCUserModel();
		user.setUserId("U001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBmiRecordActivity.class)
				.putExtra("userinfo", user);
		// setup() takes the activity through create, start and resume, so the rulers and labels
		// already hold their starting values when a test begins.
		activity = Robolectric.buildActivity(AddBmiRecordActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** drags a ruler to the left by the given number of scale units (10dp each) */
	private void drag(int rulerId, int units) {
		View ruler = activity.findViewById(rulerId);
		// One scale unit in pixels. At a density of 1 it is 10 px, so 10 units move the pointer
		// from x 200 through 150 to 100.
		float unit = 10 * activity.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t. The middle MOVE gives the ruler a step before
		// the UP lands at the full distance.
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 - units * unit / 2, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 - units * unit, 10, 0));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 100 rounds, about two seconds, of running queued main-thread work and sleeping
		// 20 ms, so replies from the stub server on other threads can arrive. The final assert
		// fails the test if the condition never holds.
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void rulerChangeUpdatesLabelAndBmi() {
		assertEquals("20.8", text(R.id.myuser_add_bmi_textview)); // 170 cm, 60 kg
		// Ten units raise the height by 10 cm. BMI is then 60 / 1.8² = 18.52, shown as 18.5;
		// before the drag it was 60 / 1.7² = 20.76, shown as 20.8.
		drag(R.id.myuser_add_bmi_height_grdt, 10);
		assertEquals("身高:180cm", text(R.id.myuser_add_bmi_height_tv));
		assertEquals("18.5", text(R.id.myuser_add_bmi_textview));
	}

	@Test
	public void okPostsRecordAndClosesWith1013() throws Exception {
		// Twelve units raise the weight from 60 to 72 kg. The posted BMI is 72 / 1.7² = 24.91,
		// which the row stores as "24.9".
		drag(R.id.myuser_add_bmi_weigth_grdt, 12);
		assertEquals("体重:72kg", text(R.id.myuser_add_bmi_weigth_tv));
		// The title-bar menu button submits the record. The test then waits for the screen to
		// finish, which the failure test shows does not happen when the post fails.
		activity.findViewById(R.id.activity_title_layout_btn_menu).performClick();
		waitFor(activity::isFinishing);

		List<JSONObject> rows = server.rows("bmi");
		assertEquals(1, rows.size());
		JSONObject row = rows.get(0);
		assertEquals("U001", row.getString("userId"));
		assertEquals("170", row.getString("height"));
		assertEquals("72", row.getString("weight"));
		assertEquals("24.9", row.getString("bmi"));
		assertEquals("1", row.getString("datasource"));
		// Only the shape of measureTime is checked, yyyy-MM-dd HH:mm:ss, since its value depends
		// on the clock.
		assertTrue(row.getString("measureTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(1013, shadowOf(activity).getResultCode());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast sent is checked, so earlier broadcasts from startup do not
		// matter.
		assertEquals("com.valredor.broadcast.refreshbmichart", broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void failureShowsErrorAndStays() throws Exception {
		// Stopping the server before the click makes the post fail, so the error toast must appear
		// and the screen must stay open.
		server.stop();
		activity.findViewById(R.id.activity_title_layout_btn_menu).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}

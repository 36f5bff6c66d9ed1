/*
 * Tests the glucose-control scheme list, its add screen and its detail screen against the stub
 * server's "glucoseControl" rows. setUp always leaves one scheme there for another user, U002, so
 * the list must show only U001's schemes. The list shows five schemes a page, newest first, below
 * a header row, and loads more when pulled up at the end. The add and detail screens hand back to
 * it through activity results, after which it reloads. Tests poll with waitFor because loads come
 * back from other threads.
 */
package com.valredor.lejianbangstaff.glucosecontrol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule.AddOrEditGlucoseControlSchemeActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule.GlucoseControlSchemeActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule.GlucoseControlSchemeDetailActivity;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GlucoseControlSchemeActivityTest {
	private StubServer server;
	/**
	 * The server's own row list, so tests add and remove schemes by changing it.
	 */
	private List<JSONObject> schemes;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(StubServer.PORT);
		schemes = server.rows("glucoseControl");
		schemes.clear();
		// Row X belongs to another user and sits at index 0, so a test's own first scheme is at
		// index 1.
		schemes.add(scheme("X", "U002", "别人的方案", "2024-05-01 08:00:00"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JSONObject scheme(String id, String userId, String name, String recordDate) {
		JSONObject row = new JSONObject();
		row.put("glucoseControlId", id);
		row.put("userId", userId);
		row.put("glucoseControlName", name);
		row.put("recordDate", recordDate);
		// Every row carries preprandialGlucose 6.1. The detail test builds its model directly and
		// leaves this field unset.
		row.put("preprandialGlucose", "6.1");
		return row;
	}

	private static Intent userIntent(Class<?> cls) {
		SCUserModel user = new SCUserModel();
		user.setUserId("U001");
		// Every screen in these tests is opened for user U001.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userinfo", user);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 100 rounds of running queued main-thread work and then sleeping 20 ms, roughly two
		// seconds, before the final assert fails the test.
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private static ListView listOf(Activity activity) {
		// The pull-to-refresh view wraps the real ListView, whose position 0 is the header row.
		return ((PullToRefreshListView) activity.findViewById(R.id.glucose_control_schedule_histroy_listview))
				.getRefreshableView();
	}

	private static String nameAt(ListView list, int position) {
		// getView with no recycled view builds a fresh row, so any position can be read even if it
		// is not on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.glucose_control_scheme_item_name_tv)).getText().toString();
	}

	@Test
	public void showsSevenSchemesOverTwoPagesAndOpensDetail() throws Exception {
		for (int i = 1; i <= 7; i++) {
			// Dates run from 2024-01-01 to 2024-01-07, so 方案7 is newest. The date pattern holds
			// only for single-digit i.
			schemes.add(scheme("G" + i, "U001", "方案" + i, "2024-01-0" + i + " 08:00:00"));
		}
		GlucoseControlSchemeActivity activity = Robolectric.buildActivity(GlucoseControlSchemeActivity.class,
				userIntent(GlucoseControlSchemeActivity.class)).setup().get();
		final ListView list = listOf(activity);
		// Header plus five schemes, so positions 1 to 5 run from 方案7 down to 方案3.
		waitFor(() -> list.getAdapter().getCount() == 6); // header + first page of 5
		assertEquals("方案7", nameAt(list, 1));
		assertEquals("方案3", nameAt(list, 5));

		// scroll to the end, then pull up
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = activity.findViewById(R.id.glucose_control_schedule_histroy_listview);
		long t = SystemClock.uptimeMillis();
		// A finger down at y 300 and up at y 50 is an upward pull on the last row, asking for the
		// next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
		// The second page adds the remaining two schemes, 方案2 and 方案1, at positions 6 and 7.
		waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals("方案2", nameAt(list, 6));
		assertEquals("方案1", nameAt(list, 7));

		// Position 7, the last row, is scheme G1, which the detail screen receives whole as a
		// serializable extra.
		list.performItemClick(null, 7, 7);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GlucoseControlSchemeDetailActivity.class.getName(), started.getComponent().getClassName());
		SCGlucoseControlModel chosen = (SCGlucoseControlModel) started.getSerializableExtra("glucoseControlSchedule");
		assertEquals("G1", chosen.getGlucoseControlId());
	}

	@Test
	public void showsEmptyViewWhenUserHasNoScheme() throws Exception {
		final GlucoseControlSchemeActivity activity = Robolectric.buildActivity(GlucoseControlSchemeActivity.class,
				userIntent(GlucoseControlSchemeActivity.class)).setup().get();
		final View empty = activity.findViewById(R.id.glucose_control_schedule_history_empty_view);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.glucose_control_schedule_history_normal_view).getVisibility());
	}

	@Test
	public void reloadWithoutSchemesEmptiesTheList() throws Exception {
		schemes.add(scheme("G1", "U001", "唯一方案", "2024-01-01 08:00:00"));
		final GlucoseControlSchemeActivity activity = Robolectric.buildActivity(GlucoseControlSchemeActivity.class,
				userIntent(GlucoseControlSchemeActivity.class)).setup().get();
		final ListView list = listOf(activity);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		// The detail screen is started for a result, which the test delivers itself afterwards.
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Index 1 is G1, since index 0 is the other user's row X.
		schemes.remove(1); // the scheme is removed meanwhile
		// Returning with result code 0 still makes the list reload. With no scheme left, it shows
		// the empty view and only the header.
		shadowOf(activity).receiveResult(detail, 0, null);
		final View empty = activity.findViewById(R.id.glucose_control_schedule_history_empty_view);
		waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
	}

	@Test
	public void addedSchemeShowsInReloadedList() throws Exception {
		schemes.add(scheme("G1", "U001", "旧方案", "2024-01-01 08:00:00"));
		SCStaffModel staff = new SCStaffModel();
		staff.setPersonID("S9");
		// The staff row in the local database supplies the personId the add screen sends, checked
		// as S9 below.
		SCDBHelper.getmInstance(RuntimeEnvironment.getApplication()).getmDaoSession().getSCStaffModelDao().insert(staff);
		GlucoseControlSchemeActivity activity = Robolectric.buildActivity(GlucoseControlSchemeActivity.class,
				userIntent(GlucoseControlSchemeActivity.class)).setup().get();
		final ListView list = listOf(activity);
		waitFor(() -> list.getAdapter().getCount() == 2);

		activity.findViewById(R.id.activity_title_layout_btn_menu).performClick();
		Intent addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Mode 1 opens the add screen for a new scheme.
		assertEquals(1, addIntent.getIntExtra("glucose_control_mode", 0));
		final AddOrEditGlucoseControlSchemeActivity add = Robolectric.buildActivity(
				AddOrEditGlucoseControlSchemeActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.glucose_control_add_name_et)).setText("新方案");
		((EditText) add.findViewById(R.id.glucose_control_add_hbalc_et)).setText("6.8");
		((EditText) add.findViewById(R.id.glucose_control_add_postprandial_max_et)).setText("10.5");
		((EditText) add.findViewById(R.id.glucose_control_add_content_et)).setText("少吃多餐");
		add.findViewById(R.id.activity_title_layout_btn_menu).performClick();
		waitFor(add::isFinishing);
		// 1000 is the add screen's result code after a successful save.
		assertEquals(1000, shadowOf(add).getResultCode());
		// The new scheme is appended at the end of the server list.
		JSONObject stored = schemes.get(schemes.size() - 1);
		assertEquals("新方案", stored.getString("glucoseControlName"));
		assertEquals("U001", stored.getString("userId"));
		assertEquals("S9", stored.getString("personId"));
		assertEquals("6.8", stored.getString("hbAlc"));
		assertEquals("10.5", stored.getString("postprandialGlucoseMax"));
		assertEquals("少吃多餐", stored.getString("glucoseControlContent"));

		// Handing the same code back to the list makes it fetch again. Waiting for exactly 3 rows,
		// the header and two schemes, pins the result down.
		shadowOf(activity).receiveResult(addIntent, 1000, null);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("新方案", nameAt(list, 1)); // newest first, old rows replaced not doubled
		assertEquals("旧方案", nameAt(list, 2));
	}

	@Test
	public void detailShowsSixRowsContentAndShortTitle() {
		SCGlucoseControlModel model = new SCGlucoseControlModel();
		// The name has a space at each end. The trimmed name has ten characters, and the title
		// shows its first eight plus "...".
		model.setGlucoseControlName(" 早餐后血糖控制方案甲 ");
		model.setHbAlc("6.5");
		model.setPostprandialGlucoseMax("9.0");
		model.setGlucoseControlContent("晚饭后散步");
		Intent intent = userIntent(GlucoseControlSchemeDetailActivity.class).putExtra("glucoseControlSchedule", model);
		Activity activity = Robolectric.buildActivity(GlucoseControlSchemeDetailActivity.class, intent).setup().get();

		assertEquals("早餐后血糖控制方...",
				((TextView) activity.findViewById(R.id.activity_title_layout_title_textview)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.glucose_control_detail_lvfsv);
		// Six rows in all. Row 3, the preprandial limit, is empty because the model never sets it,
		// while rows 1 and 5 show the values set above with their units.
		assertEquals(6, list.getAdapter().getCount());
		assertRow(list, 1, "糖化血红蛋白", "6.5", "%");
		assertRow(list, 3, "餐前血糖上限", "", "mmol/L");
		assertRow(list, 5, "餐后血糖上限", "9.0", "mmol/L");
		assertEquals("晚饭后散步",
				((EditText) activity.findViewById(R.id.glucose_control_detail_comment_et)).getText().toString());
	}

	private static void assertRow(ListView list, int position, String title, String value, String unit) {
		// Built through getView like nameAt, so rows off screen can be checked too.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.glucose_control_detail_item_title_tv)).getText().toString());
		assertEquals(value, ((TextView) row.findViewById(R.id.glucose_control_detail_item_value_tv)).getText().toString());
		assertEquals(unit, ((TextView) row.findViewById(R.id.glucose_control_detail_item_unit_tv)).getText().toString());
	}
}

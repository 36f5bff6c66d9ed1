/*
 * Runs the task-processing screen and the user profile screen against a local StubServer. The
 * server is started before each test and seeded with one "taskInfo" row for task t1. open passes a
 * task model and a type through the launch intent, and the tests then inspect views, the intents
 * the activity started, toasts and the server rows. Because the save and the profile fetch
 * complete asynchronously, idleUntil alternates main-looper idling with short sleeps until a
 * condition holds.
 */
package com.valredor.lejianbangstaff.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.lejianbangstaff.activity.tasks.TaskProcessDetailActivity;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskProcessDetailActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts a fresh server on the fixed port and stops it in tearDown, so the next
		// start can reuse that port.
		server = StubServer.start(StubServer.PORT);
		server.rows("taskInfo").clear();
		// The server row starts unfinished-looking (isFinish 1) with an empty memo array, so after
		// a save the first memo entry is the new one.
		server.rows("taskInfo").add(JSONObject.parseObject(
				"{\"taskId\":\"t1\",\"name\":\"随访\",\"userId\":\"u1\",\"isFinish\":1,\"operatorMemo\":\"[]\"}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The model carries one memo entry of its own, which lets the memo list be checked apart from
	 * the server row's empty array.
	 */
	private TaskProcessDetailActivity open(String taskId, String type) {
		SCTaskModel task = new SCTaskModel();
		task.setTaskId(taskId);
		task.setName("随访");
		task.setUserId("u1");
		task.setUserName("张三");
		task.setAccount("13800000000");
		task.setTaskDescription("电话随访");
		task.setIsFinish(1);
		task.setOperatorMemo("[{\"operatorName\":\"李医生\",\"operateTime\":\"2024-01-02 09:00:00\",\"content\":\"已通知\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProcessDetailActivity.class);
		intent.putExtra("taskmodel", task);
		intent.putExtra("type", type);
		// setup() runs the activity through create, start and resume, so its views are ready when
		// it is returned.
		return Robolectric.buildActivity(TaskProcessDetailActivity.class, intent).setup().get();
	}

	/**
	 * Tries up to 50 rounds of about 20 ms. On timeout it returns silently, and the assertion that
	 * follows reports the failure.
	 */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 50 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Picks "finished", types a note and submits it through the title bar's menu button.
	 */
	private void save(TaskProcessDetailActivity activity) {
		((RadioButton) activity.findViewById(R.id.task_radiobtn_finish)).setChecked(true);
		((EditText) activity.findViewById(R.id.task_edittext_content)).setText("血压已复查");
		activity.findViewById(R.id.activity_title_layout_btn_menu).performClick();
	}

	@Test
	public void savingFinishedUpdatesServerTaskAndCloses() throws Exception {
		TaskProcessDetailActivity activity = open("t1", "0");
		ListView memos = activity.findViewById(R.id.task_operatormemo_lv);
		// The single memo comes from the intent's model, since the server row holds none.
		assertEquals(1, memos.getAdapter().getCount());
		save(activity);
		idleUntil(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JSONObject row = server.rows("taskInfo").get(0);
		// Submitting "finished" stores isFinish as "2" on the server.
		assertEquals("2", row.getString("isFinish"));
		assertEquals("血压已复查", JSONArray.parseArray(row.getString("operatorMemo")).getJSONObject(0).getString("content"));
	}

	@Test
	public void failedSaveKeepsScreenAndShowsFailure() throws Exception {
		// No server row has the id "missing", so the update fails.
		TaskProcessDetailActivity activity = open("missing", "0");
		save(activity);
		String failed = activity.getString(R.string.task_process_failed);
		idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		// On failure the screen stays open instead of finishing.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void typeOneIsReadOnlyAndPhoneRowDials() {
		TaskProcessDetailActivity activity = open("t1", "1");
		// Type "1" disables the note field and both radio buttons.
		assertFalse(activity.findViewById(R.id.task_edittext_content).isEnabled());
		assertFalse(activity.findViewById(R.id.task_radiobtn_finish).isEnabled());
		assertFalse(activity.findViewById(R.id.task_radiobtn_follo).isEnabled());
		activity.findViewById(R.id.task_relayout_phone_item).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone row dials the task's account number.
		assertEquals("tel:13800000000", dial.getDataString());
	}

	@Test
	public void nameRowOpensProfileListingFetchedUser() throws Exception {
		server.rows("users").clear();
		// The profile screen fetches user u1 from this row after it starts.
		server.rows("users").add(JSONObject.parseObject(
				"{\"userId\":\"u1\",\"name\":\"张三\",\"phone\":\"13800000000\",\"height\":\"172\",\"weight\":\"66\",\"cares\":\"高血压\"}"));
		TaskProcessDetailActivity task = open("t1", "1");
		task.findViewById(R.id.task_relayout_name_item).performClick();
		Intent intent = shadowOf(task).getNextStartedActivity();
		assertEquals(MyUserHealthProfileActivity.class.getName(), intent.getComponent().getClassName());
		// The profile is opened with the user id alone, under the "userinfo" extra.
		assertEquals("u1", intent.getStringExtra("userinfo"));

		MyUserHealthProfileActivity profile = Robolectric.buildActivity(MyUserHealthProfileActivity.class, intent).setup().get();
		ListView list = profile.findViewById(R.id.myuser_health_profile_lv);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		// The profile lists seven rows: name at 0, phone at 1, height at 4 and cares at 6.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("张三", value(list, 0));
		assertEquals("13800000000", value(list, 1));
		assertEquals("172", value(list, 4));
		assertEquals("高血压", value(list, 6));
	}

	/**
	 * Binds a fresh row for the position and reads its content text.
	 */
	private static String value(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.user_info_content_textview)).getText().toString();
	}
}

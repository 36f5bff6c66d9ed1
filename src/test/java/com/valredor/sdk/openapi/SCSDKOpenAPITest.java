package com.valredor.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SCSDKOpenAPITest {

	private StubServer server;
	private Context context;
	private SCPressureModelDao pressureDao;

	/** 记下回调 */
	static class Result implements SCResultInterface {
		Object data;
		SCSuccess success;
		SCError error;
		Throwable throwable;
		boolean finished;

		@Override
		public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
			data = t;
			success = scSuccess;
		}

		@Override
		public void onFailure(SCSuccess scSuccess, SCError scError, Throwable t) {
			success = scSuccess;
			error = scError;
			throwable = t;
		}

		@Override
		public void onCancle(SCSuccess scSuccess, SCError scError) {
		}

		@Override
		public void onFinish(SCSuccess scSuccess, SCError scError) {
			finished = true;
		}

		@SuppressWarnings("unchecked")
		<T> List<T> list() {
			assertNotNull("no answer: " + (error == null ? null : error.getStrErrorReason()), data);
			assertEquals(java.util.ArrayList.class, data.getClass());
			return (List<T>) data;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(StubServer.PORT);
		context = RuntimeEnvironment.getApplication();
		pressureDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCPressureModelDao();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Result await(Result result) throws InterruptedException {
		for (int i = 0; i < 100 && !result.finished; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no callback", result.finished);
		return result;
	}

	private static SCUserModel user(String userId) {
		SCUserModel user = new SCUserModel();
		user.setUserId(userId);
		return user;
	}

	private JSONObject reading(String pressureId, String userId, String time, String systolic) {
		JSONObject row = new JSONObject();
		row.put("pressureId", pressureId);
		row.put("userId", userId);
		row.put("measureTime", time);
		row.put("systolic", systolic);
		row.put("diastolic", "80");
		row.put("pluse", "70");
		server.rows("pressure").add(row);
		return row;
	}

	private Result sync(String userId) throws InterruptedException {
		Result result = new Result();
		SCSDKOpenAPI.getInstance(context).getPressureData(user(userId), result, 1, 99, SCEnum.STYLE_GETDATA.SERVERONLY);
		return await(result);
	}

	@Test
	public void addedSchemeIsListedFirstAndTheListIsFilteredAndPaged() throws Exception {
		server.rows("glucoseControl").clear();
		for (int i = 1; i <= 3; i++) {
			JSONObject row = new JSONObject();
			row.put("glucoseControlId", "G" + i);
			row.put("userId", "U001");
			row.put("recordDate", "2024-01-0" + i + " 08:00:00");
			server.rows("glucoseControl").add(row);
		}
		JSONObject other = new JSONObject();
		other.put("glucoseControlId", "G9");
		other.put("userId", "U002");
		server.rows("glucoseControl").add(other);

		SCGlucoseControlModel scheme = new SCGlucoseControlModel();
		scheme.setUserId("U001");
		scheme.setGlucoseControlName("新方案");
		Result added = new Result();
		SCSDKOpenAPI.getInstance(context).addGlucoseControlData(scheme, added, SCEnum.STYLE_GETDATA.SERVERONLY);
		SCGlucoseControlModel posted = await(added).<SCGlucoseControlModel>list().get(0);
		assertEquals(3000, added.success.getSuccessCode());
		assertNotNull(posted.getGlucoseControlId());

		Result page1 = new Result();
		SCSDKOpenAPI.getInstance(context).getGlucoseControlData(user("U001"), page1, 1, 3, SCEnum.STYLE_GETDATA.SERVERONLY);
		List<SCGlucoseControlModel> first = await(page1).list();
		assertEquals(3, first.size());
		assertEquals("新方案", first.get(0).getGlucoseControlName());
		assertEquals("G3", first.get(1).getGlucoseControlId());

		Result page2 = new Result();
		SCSDKOpenAPI.getInstance(context).getGlucoseControlData(user("U001"), page2, 2, 3, SCEnum.STYLE_GETDATA.SERVERONLY);
		List<SCGlucoseControlModel> second = await(page2).list();
		assertEquals(1, second.size());
		assertEquals("G1", second.get(0).getGlucoseControlId());
	}

	@Test
	public void failureWhenTheServerAnswersAnotherCode() throws Exception {
		SCTaskModel task = new SCTaskModel();
		task.setTaskId("NO-SUCH-TASK");
		task.setIsFinish(2);
		task.setOperatorMemo("备注");
		Result result = new Result();
		SCSDKOpenAPI.getInstance(context).modifyStaffTaskData(task, result, SCEnum.STYLE_GETDATA.SERVERONLY);
		await(result);
		assertNull(result.data);
		assertEquals(4004, result.error.getErrorCode());
		assertEquals(4004, result.success.getSuccessCode());
		assertTrue(result.error.getStrErrorReason().contains("NO-SUCH-TASK"));
	}

	@Test
	public void failureWhenTheServerIsDown() throws Exception {
		server.stop();
		Result result = new Result();
		SCSDKOpenAPI.getInstance(context).getUserInfo("U001", result, SCEnum.STYLE_GETDATA.SERVERONLY);
		await(result);
		assertNull(result.data);
		assertNotNull(result.throwable);
		assertNotNull(result.error.getStrErrorReason());
	}

	@Test
	public void addedReadingIsStoredAsUploaded() throws Exception {
		SCPressureModel cached = new SCPressureModel();
		cached.setUserId("U003");
		cached.setSystolic("131");
		cached.setDiastolic("85");
		cached.setPluse("66");
		cached.setMeasureTime("2024-05-01 08:00:00");
		cached.setUploadStatus(0);
		pressureDao.insert(cached);

		Result result = new Result();
		SCSDKOpenAPI.getInstance(context).addPressureData(cached, result, SCEnum.STYLE_GETDATA.SERVERONLY);
		SCPressureModel answered = await(result).<SCPressureModel>list().get(0);

		JSONObject onServer = server.rows("pressure").get(server.rows("pressure").size() - 1);
		assertEquals("131", onServer.getString("systolic"));
		assertEquals(answered.getPressureId(), onServer.getString("pressureId"));
		List<SCPressureModel> stored = pressureDao.queryBuilder()
				.where(SCPressureModelDao.Properties.PressureId.eq(answered.getPressureId())).list();
		assertEquals(1, stored.size());
		assertEquals(Integer.valueOf(1), stored.get(0).getUploadStatus());
		assertEquals(2, pressureDao.count()); // 缓存的那条由界面删除
	}

	@Test
	public void bpDataOfOneUserBetweenTwoTimesOldestFirst() throws Exception {
		server.rows("pressure").clear();
		reading("X1", "U001", "2024-05-03 08:00:00", "121");
		reading("X2", "U001", "2024-05-01 08:00:00", "122");
		reading("X3", "U001", "2024-04-20 08:00:00", "123");
		reading("X4", "U002", "2024-05-02 08:00:00", "124");
		sync("U001");
		sync("U002");

		List<SCPressureModel> week = SCSDKOpenAPI.getInstance(context).getBPData("2024-04-28 00:00:00", "2024-05-04 00:00:00", "U001");
		assertEquals(2, week.size());
		assertEquals("122", week.get(0).getSystolic());
		assertEquals("121", week.get(1).getSystolic());

		Result local = new Result();
		SCSDKOpenAPI.getInstance(context).getPressureData(user("U001"), local, 2, 2, SCEnum.STYLE_GETDATA.LOCALONLY);
		List<SCPressureModel> page2 = await(local).list();
		assertEquals(1, page2.size());
		assertEquals("123", page2.get(0).getSystolic());
	}

	@Test
	public void readingSyncedTwiceIsStoredOnce() throws Exception {
		server.rows("pressure").clear();
		JSONObject row = reading("Y1", "U001", "2024-05-03 08:00:00", "140");
		assertEquals(1, sync("U001").list().size());
		row.put("systolic", "141");
		sync("U001");
		List<SCPressureModel> stored = pressureDao.loadAll();
		assertEquals(1, stored.size());
		assertEquals("141", stored.get(0).getSystolic());
	}
}

/*
 * Single entry point for server data. Each request method builds a Retrofit call from one shared
 * ValredorAPI proxy and passes it to enqueue. enqueue turns the reply into onSuccess or onFailure,
 * followed by onFinish, on the given SCResultInterface. Blood-pressure replies first pass through
 * savePressure, so the local greenDAO table mirrors what the server returned, and LOCALONLY reads
 * answer directly from that table. The instance is a process-wide singleton bound to the
 * application context, and the server URL read at construction serves both Retrofit and article
 * page links.
 */
package com.valredor.sdk.openapi;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.lejianbangstaff.R;
import com.valredor.sdk.api2.ValredorAPI;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.SCLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * SDK对外接口：SERVERONLY 通过 ValredorAPI 请求服务器，结果在主线程回调
 * onSuccess(ArrayList, SCSuccess(3000), null) 或 onFailure(SCSuccess, SCError, Throwable)，然后 onFinish；
 * 血压数据同时保存到本地数据库，LOCALONLY 从本地数据库读取。
 */
public class SCSDKOpenAPI {
	private static final String TAG = "SCSDKOpenAPI";
	/**
	 * Server result code that counts as success; it is also the code reported in SCSuccess for
	 * local reads.
	 */
	private static final int SUCCESS = 3000;
	/** 连不上服务器时的错误码 */
	private static final int NETWORK_ERROR = -1;
	/**
	 * Appended straight after the server URL with no leading slash, so that URL must end in a
	 * slash for the article link to be well formed.
	 */
	private static final String ARTICLE_PAGE = "services/RestServices/yundihealth/article/page/";

	/**
	 * Replaced whenever getInstance sees a different application context; it is only read and
	 * written inside the synchronized getInstance.
	 */
	private static SCSDKOpenAPI mInstance;

	private final Context mContext;
	private final String mServerUrl;
	/**
	 * Built once per instance; every request method creates its call through this proxy.
	 */
	private final ValredorAPI mApi;

	/** 从服务器取到一页数据后、回调之前的处理 */
	private interface OnData<T> {
		void onData(ArrayList<T> list);
	}

	private SCSDKOpenAPI(Context context) {
		mContext = context;
		mServerUrl = context.getString(R.string.server_url);
		// The Gson converter turns JSON replies into SCResponseModel wrappers whose data field
		// holds the list.
		mApi = new Retrofit.Builder().baseUrl(mServerUrl)
				.addConverterFactory(GsonConverterFactory.create()).build().create(ValredorAPI.class);
	}

	public static synchronized SCSDKOpenAPI getInstance(Context context) {
		// Holding the application context rather than an Activity keeps the singleton from holding
		// on to a screen; a context whose application context is null is used as given.
		Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		// Compares by identity, so the instance is rebuilt only when the application context
		// itself changes, as under a test runner that creates a fresh application.
		if (mInstance == null || mInstance.mContext != appContext) {
			mInstance = new SCSDKOpenAPI(appContext);
		}
		return mInstance;
	}

	/** 用户信息 */
	public void getUserInfo(String userId, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.getUserInfo(userId), resultInterface, null);
	}

	/** 执行任务：提交任务状态和处理意见，处理人为当前登录的医护 */
	public void modifyStaffTaskData(SCTaskModel taskModel, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA style) {
		SCModifyTaskModel modifyTaskModel = new SCModifyTaskModel();
		modifyTaskModel.setTaskId(taskModel.getTaskId());
		modifyTaskModel.setIsFinish(taskModel.getIsFinish());
		modifyTaskModel.setOperatorMemo(taskModel.getOperatorMemo());
		// The handler is the first staff row stored locally; if no staff is stored, personId stays
		// unset and the task is sent without it.
		List<SCStaffModel> staffs = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao().loadAll();
		if (!staffs.isEmpty()) {
			modifyTaskModel.setPersonId(staffs.get(0).getPersonID());
		}
		enqueue(mApi.getTaskAssgin(taskModel.getTaskId(), modifyTaskModel), resultInterface, null);
	}

	/** 文章分类 */
	public void getArticleCateData(SCArticleCateModel cateModel, SCResultInterface resultInterface, int page, int count,
			SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.getArticleCateList(cateModel.getPersonId(), cateModel.getCateLevel(), cateModel.getCateType(), page, count),
				resultInterface, null);
	}

	/** 分类下的文章 */
	public void getArticleData(SCArticleModel articleModel, SCResultInterface resultInterface, int page, int count,
			SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.getArticleList(articleModel.getCateId(), page, count), resultInterface, null);
	}

	/** 文章页面的地址 */
	public String getAticleUrl(String articleId) {
		// Plain concatenation with no encoding: id A1 gives the server URL, then the page path,
		// then A1.
		return mServerUrl + ARTICLE_PAGE + articleId;
	}

	/** 血糖控制方案列表 */
	public void getGlucoseControlData(SCUserModel userModel, SCResultInterface resultInterface, int page, int count,
			SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.getGlucoseControlList(userModel.getUserId(), page, count), resultInterface, null);
	}

	/** 添加血糖控制方案 */
	public void addGlucoseControlData(SCGlucoseControlModel glucoseControlModel, SCResultInterface resultInterface,
			SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.addGlucoseControl(glucoseControlModel), resultInterface, null);
	}

	/** 添加BMI记录 */
	public void addBMIData(SCBMIModel bmiModel, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.addBMI(bmiModel), resultInterface, null);
	}

	/** 用药记录 */
	public void getUserDoseData(SCUserModel userModel, SCResultInterface resultInterface, int page, int count,
			SCEnum.STYLE_GETDATA style) {
		enqueue(mApi.getUserDoseList(userModel.getUserId(), page, count), resultInterface, null);
	}

	/** 本地数据库中该用户在 startTime..endTime 之间测量的血压，按测量时间从早到晚 */
	public List<SCPressureModel> getBPData(String startTime, String endTime, String userId) {
		// Both bounds are optional and inclusive, and they are compared against the stored
		// MeasureTime values, so all times must share one sortable format.
		return pressureQuery(userId, startTime, endTime).orderAsc(SCPressureModelDao.Properties.MeasureTime).list();
	}

	/** 血压列表：SERVERONLY 从服务器取一页并存入本地；LOCALONLY 从本地按测量时间从新到旧分页 */
	public void getPressureData(SCUserModel userModel, SCResultInterface resultInterface, int page, int count,
			SCEnum.STYLE_GETDATA style) {
		getPressureData(userModel, resultInterface, page, count, null, null, style);
	}

	/** 同上，限定测量时间在 startTime..endTime 之间 */
	public void getPressureData(SCUserModel userModel, SCResultInterface resultInterface, int page, int count,
			String startTime, String endTime, SCEnum.STYLE_GETDATA style) {
		// LOCALONLY answers synchronously on the calling thread, makes no network call, and
		// reports code 3000.
		if (style == SCEnum.STYLE_GETDATA.LOCALONLY) {
			// Pages are 1-based and newest first: page 2 with count 10 skips 10 rows and returns
			// rows 11 to 20.
			ArrayList<SCPressureModel> list = new ArrayList<SCPressureModel>(pressureQuery(userModel.getUserId(), startTime, endTime)
					.orderDesc(SCPressureModelDao.Properties.MeasureTime).offset((page - 1) * count).limit(count).list());
			SCSuccess scSuccess = new SCSuccess(SUCCESS, "成功");
			resultInterface.onSuccess(list, scSuccess, null);
			resultInterface.onFinish(scSuccess, null);
			return;
		}
		// The ranged endpoint is used if either bound is given, even when the other is null; with
		// neither bound, the unbounded endpoint is used.
		Call<SCResponseModel<List<SCPressureModel>>> call = startTime == null && endTime == null
				? mApi.getPressureList2(userModel.getUserId(), page, count)
				: mApi.getPressureList(userModel.getUserId(), page, count, startTime, endTime);
		enqueue(call, resultInterface, savePressure());
	}

	/** 添加血压：提交到服务器，并把服务器返回的记录存入本地（已上传） */
	public void addPressureData(SCPressureModel pressureModel, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA style) {
		// What is stored locally is the server's reply list, not pressureModel itself, so the
		// local row carries whatever pressureId the server assigned.
		enqueue(mApi.addPressure(pressureModel), resultInterface, savePressure());
	}

	/** 加载网络图片（图片加载器由 BanTingApplication 启动时初始化） */
	public void imageLoader(String url, ImageView imageView, ImageLoadingListener listener) {
		// With no address the view keeps what its caller set (the loader would clear it).
		if (url == null || url.isEmpty()) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}

	private QueryBuilder<SCPressureModel> pressureQuery(String userId, String startTime, String endTime) {
		QueryBuilder<SCPressureModel> builder = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCPressureModelDao()
				.queryBuilder().where(SCPressureModelDao.Properties.UserId.eq(userId));
		if (startTime != null) {
			builder.where(SCPressureModelDao.Properties.MeasureTime.ge(startTime));
		}
		if (endTime != null) {
			builder.where(SCPressureModelDao.Properties.MeasureTime.le(endTime));
		}
		return builder;
	}

	/** 服务器的血压存入本地，同一服务器记录(pressureId)只存一次 */
	private OnData<SCPressureModel> savePressure() {
		return new OnData<SCPressureModel>() {
			@Override
			public void onData(ArrayList<SCPressureModel> list) {
				SCPressureModelDao dao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCPressureModelDao();
				for (SCPressureModel model : list) {
					// A record without a pressureId cannot be matched, so it is always inserted as
					// a new row; otherwise, local rows with the same pressureId are looked up.
					List<SCPressureModel> stored = model.getPressureId() == null ? new ArrayList<SCPressureModel>()
							: dao.queryBuilder().where(SCPressureModelDao.Properties.PressureId.eq(model.getPressureId())).list();
					// Records that arrive from the server are marked as uploaded.
					model.setUploadStatus(1);
					// Taking the stored row's local id makes update overwrite that row. For new
					// records the id is cleared, so the insert gets a fresh local key whatever id
					// the reply carried. If several rows share the pressureId, only the first is
					// updated.
					model.setId(stored.isEmpty() ? null : stored.get(0).getId());
					if (stored.isEmpty()) {
						dao.insert(model);
					} else {
						dao.update(model);
					}
				}
			}
		};
	}

	private <T> void enqueue(Call<SCResponseModel<List<T>>> call, final SCResultInterface resultInterface, final OnData<T> onData) {
		call.enqueue(new Callback<SCResponseModel<List<T>>>() {
			@Override
			public void onResponse(Response<SCResponseModel<List<T>>> response, Retrofit retrofit) {
				SCResponseModel<List<T>> body = response.body();
				// Success needs all three conditions: an HTTP 2xx status, a parsed body, and the
				// body's own code 3000. An HTTP 200 carrying any other code is a failure.
				if (response.isSuccess() && body != null && body.getCode() == SUCCESS) {
					// A null data field becomes an empty list, so onSuccess always receives a
					// non-null ArrayList.
					ArrayList<T> list = body.getData() == null ? new ArrayList<T>() : new ArrayList<T>(body.getData());
					if (onData != null) {
						onData.onData(list);
					}
					SCSuccess scSuccess = new SCSuccess(SUCCESS, body.getMessage());
					resultInterface.onSuccess(list, scSuccess, null);
					resultInterface.onFinish(scSuccess, null);
				} else {
					// When a body was parsed, its code and message are reported; when there is
					// none, the HTTP status and reason are used, so an HTTP 500 without a parsed
					// body reports code 500.
					int code = body != null ? body.getCode() : response.code();
					String message = body != null ? body.getMessage() : response.message();
					SCLog.e(TAG, code + " " + message);
					fail(resultInterface, code, message, null);
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				SCLog.e(TAG, String.valueOf(throwable));
				// Transport errors and conversion exceptions arrive here and are reported as code
				// -1 with the localized network message, with the Throwable passed along.
				fail(resultInterface, NETWORK_ERROR, mContext.getString(R.string.network_failed), throwable);
			}
		});
	}

	private static void fail(SCResultInterface resultInterface, int code, String reason, Throwable throwable) {
		// The same code and reason fill both objects, so callers may read either one.
		SCSuccess scSuccess = new SCSuccess(code, reason);
		SCError scError = new SCError(code, reason);
		resultInterface.onFailure(scSuccess, scError, throwable);
		resultInterface.onFinish(scSuccess, scError);
	}
}

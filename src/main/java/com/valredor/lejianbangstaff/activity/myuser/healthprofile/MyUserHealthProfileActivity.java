/*
 * Screen that lists one user's profile as title/value rows. The user id comes from the "userinfo"
 * string extra. startInvoke binds an initially empty list to the adapter; only when the id is not
 * empty does it show the loading dialog and request the user info from the server. On success, the
 * first SCUserModel of the returned ArrayList is turned into seven rows by getUserInfoRows and
 * handed to the adapter; failures dismiss the dialog and toast the error.
 */
package com.valredor.lejianbangstaff.activity.myuser.healthprofile;

import android.os.Bundle;
import android.widget.ListView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.MyUserInformationAdapter;
import com.valredor.lejianbangstaff.activity.common.ErrorOperation;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.model.AddMyUserInformationModel;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户健康档案：按 "userinfo"（用户ID）从服务器取用户信息，逐行列出姓名、电话、性别、年龄、身高、体重、病情。
 */
public class MyUserHealthProfileActivity extends TitleActivity {

	private ListView mProfileListView;
	private MyUserInformationAdapter mAdapter;
	private List<AddMyUserInformationModel> mInfoList = new ArrayList<AddMyUserInformationModel>();
	private String mUserId;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_health_profile);
		Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
		if (bundle != null) {
			// Here "userinfo" is read as a String id, while the add-record screen reads a
			// serialized user under the same key.
			mUserId = bundle.getString("userinfo");
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mProfileListView = (ListView) findViewById(R.id.myuser_health_profile_lv);
	}

	@Override
	protected void changeTitleText() {
		displayTitleLayout(1);
		mTopTitleTextView.setText(R.string.health_profile_title);
	}

	@Override
	protected void startInvoke() throws Exception {
		mAdapter = new MyUserInformationAdapter(mInfoList, this);
		mProfileListView.setAdapter(mAdapter);
		// With no id, the list stays empty and neither a request nor the dialog is started.
		if (!Utils.isEmpty(mUserId)) {
			showProgressDialog();
			SCSDKOpenAPI.getInstance(this).getUserInfo(mUserId, userInfoResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	private SCResultInterface userInfoResultInterface = new SCResultInterface() {
		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			dismissProgressDialog();
			// Only a result whose class is exactly ArrayList and that has at least one element is
			// used, and only its first element, cast to SCUserModel. Any other result is ignored
			// once the dialog closes.
			if (t != null && t.getClass().equals(ArrayList.class) && !((List<?>) t).isEmpty()) {
				// mInfoList is replaced by a new list, so the adapter is handed the new reference
				// instead of the old list being filled.
				mInfoList = getUserInfoRows((SCUserModel) ((List<?>) t).get(0));
				mAdapter.refreshListView(mInfoList);
			}
		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			toastPrintShort(MyUserHealthProfileActivity.this, ErrorOperation.getErrorMessage(scError, MyUserHealthProfileActivity.this));
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {
		}
	};

	/** 用户信息转为标题/内容行，空值显示为 "" */
	private List<AddMyUserInformationModel> getUserInfoRows(SCUserModel user) {
		List<AddMyUserInformationModel> list = new ArrayList<AddMyUserInformationModel>();
		addRow(list, R.string.user_name, user.getName());
		addRow(list, R.string.user_phone, user.getPhone());
		// Gender and birth go through Utils helpers before display; the other fields are shown as
		// received, with null turned into "" by addRow.
		addRow(list, R.string.user_sex, Utils.praserSex(user.getGender()));
		addRow(list, R.string.user_age, Utils.birthToAge(user.getBirth()));
		addRow(list, R.string.user_height, user.getHeight());
		addRow(list, R.string.user_weight, user.getWeight());
		addRow(list, R.string.user_cares, user.getCares());
		return list;
	}

	private void addRow(List<AddMyUserInformationModel> list, int titleRes, String value) {
		AddMyUserInformationModel model = new AddMyUserInformationModel();
		model.setTitle(getResources().getString(titleRes));
		model.setValue(value == null ? "" : value);
		list.add(model);
	}
}

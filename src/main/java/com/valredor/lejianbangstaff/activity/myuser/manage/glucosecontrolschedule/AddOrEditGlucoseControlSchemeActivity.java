/*
 * When the title menu is tapped, collects the form fields into an SCGlucoseControlModel and sends
 * it through the SDK while a progress dialog shows. Once the server reports success, the page
 * closes with RESULT_CODE_SAVED. The only local check is a non-empty name. The user comes from the
 * intent read in setContentView, and the staff member comes from the local database at save time.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.common.ErrorOperation;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

/**
 * 为 "userinfo" 的用户添加控糖方案（"glucose_control_mode" 为 1）：填写名称、糖化血红蛋白、餐前/餐后血糖
 * 目标与上限和方案内容，保存后提交服务器，成功时以结果码 1000 关闭，列表据此重新加载。
 */
public class AddOrEditGlucoseControlSchemeActivity extends TitleActivity {

	/** 保存成功的结果码，GlucoseControlSchemeActivity 收到后从第一页重新加载 */
	public static final int RESULT_CODE_SAVED = 1000;

	/**
	 * Stays null when the intent has no "userinfo" extra; save() then sends a null user id.
	 */
	private SCUserModel mScUserModel;
	private EditText mNameEt;
	private EditText mHbAlcEt;
	private EditText mPreprandialEt;
	private EditText mPreprandialMaxEt;
	private EditText mPostprandialEt;
	private EditText mPostprandialMaxEt;
	private EditText mContentEt;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_manage_glucose_control_schedule_add);
		Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
		if (bundle != null) {
			mScUserModel = (SCUserModel) bundle.getSerializable("userinfo");
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mNameEt = (EditText) findViewById(R.id.glucose_control_add_name_et);
		mHbAlcEt = (EditText) findViewById(R.id.glucose_control_add_hbalc_et);
		mPreprandialEt = (EditText) findViewById(R.id.glucose_control_add_preprandial_et);
		mPreprandialMaxEt = (EditText) findViewById(R.id.glucose_control_add_preprandial_max_et);
		mPostprandialEt = (EditText) findViewById(R.id.glucose_control_add_postprandial_et);
		mPostprandialMaxEt = (EditText) findViewById(R.id.glucose_control_add_postprandial_max_et);
		mContentEt = (EditText) findViewById(R.id.glucose_control_add_content_et);
	}

	@Override
	protected void changeTitleText() {
		displayTitleLayout(3);
		mTopTitleTextView.setText(R.string.glucose_control_scheme_add);
		// The title menu serves as the save button, and its click is the only path into save().
		mTopTitleMenu.setText(R.string.save);
		mTopTitleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void startInvoke() throws Exception {
	}

	private void save() {
		hiddenKeyboart();
		String name = mNameEt.getText().toString().trim();
		// Only the name is required; a blank or whitespace-only name shows the name hint as a
		// toast, and nothing is sent.
		if (name.length() == 0) {
			toastPrintShort(this, getString(R.string.glucose_control_name_hint));
			return;
		}
		SCGlucoseControlModel model = new SCGlucoseControlModel();
		model.setUserId(mScUserModel != null ? mScUserModel.getUserId() : null);
		SCStaffModel staff = Utils.getStaffInfo(this);
		// When no staff row is stored locally, the person id and name are left unset.
		if (staff != null) {
			model.setPersonId(staff.getPersonID());
			model.setPersonName(staff.getName());
		}
		model.setGlucoseControlName(name);
		// Numeric fields are sent as trimmed text without parsing, so empty or non-numeric input
		// reaches the request unchanged.
		model.setHbAlc(mHbAlcEt.getText().toString().trim());
		model.setPreprandialGlucose(mPreprandialEt.getText().toString().trim());
		model.setPreprandialGlucoseMax(mPreprandialMaxEt.getText().toString().trim());
		model.setPostprandialGlucose(mPostprandialEt.getText().toString().trim());
		model.setPostprandialGlucoseMax(mPostprandialMaxEt.getText().toString().trim());
		// Unlike the other fields, the content is not trimmed, so its leading and trailing spaces
		// and line breaks are kept.
		model.setGlucoseControlContent(mContentEt.getText().toString());
		model.setRecordDate(Utils.getCurrentTime());
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog();
		SCSDKOpenAPI.getInstance(getApplicationContext()).addGlucoseControlData(model, saveResult(),
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	private SCResultInterface saveResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T object, SCSuccess scInformation, SCError error) {
				dismissProgressDialog();
				// If the success code differs from Constants.SUCCESS, the dialog closes but the
				// page stays open and no message is shown.
				if (scInformation != null && scInformation.getSuccessCode() == Constants.SUCCESS) {
					toastPrintShort(getApplicationContext(), getString(R.string.glucose_control_save_success));
					setResult(RESULT_CODE_SAVED);
					finish();
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError error, Throwable throwable) {
				dismissProgressDialog();
				// ErrorOperation maps the SDK error to the message shown; the form keeps its
				// input, so the user can save again.
				toastPrintShort(getApplicationContext(),
						ErrorOperation.getErrorMessage(error, getApplicationContext()));
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError error) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError error) {
			}
		};
	}
}

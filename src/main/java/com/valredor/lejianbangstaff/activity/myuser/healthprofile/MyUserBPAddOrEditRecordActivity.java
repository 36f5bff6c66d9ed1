/*
 * Screen for entering a new blood pressure record. The layout and intent extras are read first
 * ("bp_mode" and the serialized "userinfo" user), then the title bar gets a save menu that calls
 * saveRecord; startInvoke does nothing. saveRecord checks the three fields and sends an
 * SCPressureModel stamped with the current time to the server. On a success code it broadcasts a
 * chart refresh, sets the result code and finishes; failures show an error toast. Page timing is
 * reported to the analytics agent in onResume and onPause.
 */
package com.valredor.lejianbangstaff.activity.myuser.healthprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.common.ErrorOperation;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.umeng.analytics.MobclickAgent;

/**
 * 类功能描述：添加血压记录（"bp_mode" 1：填写收缩压、舒张压、心率，提交到服务器）
 * 模块：我的用户->血压档案
 */
public class MyUserBPAddOrEditRecordActivity extends TitleActivity {

    private Bundle mBundle;
    private SCUserModel mScUserModel;
    /**
     * Defaults to add mode when no extras are given; the title text is only set in that mode.
     */
    private int mMode = Constants.MODE_ADD;
    private EditText mSystolicEt;
    private EditText mDiastolicEt;
    private EditText mPulseEt;
    private String dataSourceType = "1"; // 手动录入的血压，类型1

    @Override
    protected void setContentView() throws Exception {
        BanTingApplication.getInstance().pushActivity(this);
        // Automatic activity duration tracking is switched off, so the timing comes from the
        // manual page start and end calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_bp_add_or_edit_record);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            mMode = mBundle.getInt("bp_mode", Constants.MODE_ADD);
            // mScUserModel stays null when the extras are missing, and saveRecord reads its user
            // id without a check, so callers must pass "userinfo".
            mScUserModel = (SCUserModel) mBundle.getSerializable("userinfo");
        }
    }

    @Override
    protected void initWidget() throws Exception {
        mSystolicEt = (EditText) findViewById(R.id.bp_add_systolic_edittext);
        mDiastolicEt = (EditText) findViewById(R.id.bp_add_diastolic_edittext);
        mPulseEt = (EditText) findViewById(R.id.bp_add_pulse_edittext);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        if (mMode == Constants.MODE_ADD) {
            mTopTitleTextView.setText(R.string.bp_add_record);
        }
        mTopTitleMenu.setText(R.string.save);
        mTopTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });
    }

    @Override
    protected void startInvoke() throws Exception {
    }

    private void saveRecord() {
        String systolic = mSystolicEt.getText().toString().trim();
        String diastolic = mDiastolicEt.getText().toString().trim();
        String pulse = mPulseEt.getText().toString().trim();
        // All three values are required but are not parsed here, so any non-empty text is sent as
        // it is.
        if (Utils.isEmpty(systolic) || Utils.isEmpty(diastolic) || Utils.isEmpty(pulse)) {
            toastPrintShort(getApplicationContext(), getString(R.string.bp_input_empty));
            return;
        }
        // The keyboard is hidden before the loading dialog appears; the dialog is dismissed in
        // both onSuccess and onFailure.
        hiddenKeyboart();
        showProgressDialog();
        SCPressureModel pressureModel = new SCPressureModel();
        pressureModel.setUserId(mScUserModel.getUserId());
        pressureModel.setSystolic(systolic);
        pressureModel.setDiastolic(diastolic);
        pressureModel.setPluse(pulse);
        pressureModel.setMeasureTime(Utils.getCurrentTime());
        pressureModel.setDatasource(dataSourceType);
        SCSDKOpenAPI.getInstance(getApplicationContext()).addPressureData(pressureModel, addBPResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private SCResultInterface addBPResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Only a success code equal to Constants.SUCCESS closes the screen. Any other code
                // dismisses the dialog and leaves the form as it was, with no message.
                if (Constants.SUCCESS == scInformation.getSuccessCode()) {
                    // 通知血压档案刷新图表
                    sendBroadcast(new Intent("com.valredor.broadcast.refreshbpchart"));
                    toastPrintShort(getApplicationContext(), getString(R.string.bp_add_success));
                    // The result code lets the calling screen tell that a record was added.
                    setResult(Constants.ACTIVITY_RESULT_CODE_ADD_BP);
                    finish();
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // The toast shows the server reason when one is given, otherwise the
                // network-failed text.
                toastPrintShort(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()));
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one in onPageEnd so the analytics
        // agent can pair them.
        MobclickAgent.onPageStart("添加血压");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加血压");
        MobclickAgent.onPause(this);
    }
}

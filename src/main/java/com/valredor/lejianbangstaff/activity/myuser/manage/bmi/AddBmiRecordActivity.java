/*
 * Screen for adding one BMI record for a user passed in the launching intent's "userinfo" extra.
 * The shared state is mScBmiModel: startInvoke seeds its height and weight from default string
 * resources, the two slider listeners overwrite them as whole numbers, and configBMI recomputes
 * its BMI and the BMI label from them. Tapping the title menu stamps the current time, copies the
 * BMI label text into the model and sends it to the server. On a success code the screen
 * broadcasts a chart refresh, sets a result code and finishes; on failure it shows an error toast
 * and stays open.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.common.ErrorOperation;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.activity.widget.Graduation;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddBmiRecordActivity extends TitleActivity
{
    private Bundle                  mBundle;
    private Intent                  mIntent;
    private Graduation              mHeightGrdt;
    private Graduation              mWeightGrdt;
    private TextView                mWeightTv;
    private TextView                mHeightTv;

    private SCBMIModel              mScBmiModel;
    private SCUserModel             mScUserModel;
    private TextView                mBmiTv;
    /**
     * Sent as the datasource of every record added from this screen.
     */
    private String                  dataSourceType="1";

    @Override
    protected void changeTitleText() {
        displayTitleLayout(3);
        mTopTitleTextView.setText(R.string.new_add_bmi);
        mTopTitleMenu.setText(R.string.ok);
        mTopTitleMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The measure time is the device clock at the moment of the tap, not when the
                // values were chosen.
                SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = formatter.format(new Date(System.currentTimeMillis()));
                mScBmiModel.setMeasureTime(date);
                // BMI is read back from the label, so a blank label (zero weight or height) sends
                // an empty string and replaces the "0" that configBMI stored.
                mScBmiModel.setBmi(mBmiTv.getText().toString());
                mScBmiModel.setDatasource(dataSourceType);
                // The progress dialog shown above is closed only in addBMIResult's onFailure or
                // onSuccess.
                SCSDKOpenAPI.getInstance(AddBmiRecordActivity.this).addBMIData(mScBmiModel, addBMIResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        });
    }


    @Override
    protected void setContentView() throws Exception {
        // Turns off Umeng's automatic activity tracking, so the page timing comes only from the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_new_add_bmi);   
        
        // Keeps an existing model rather than replacing it, so values already set on it survive.
        mScBmiModel = mScBmiModel == null ? new SCBMIModel() : mScBmiModel;
        
        mIntent = getIntent();
        if(mIntent != null&&mIntent.getExtras()!=null)
        {
            mBundle = mIntent.getExtras();
            // 获取所选用户信息
            mScUserModel = (SCUserModel)mBundle.getSerializable("userinfo");
            // The selected user's id ties the new record to that user.
            mScBmiModel.setUserId(mScUserModel.getUserId());
        }
    }

    @Override
    protected void initWidget() throws Exception {
        mWeightTv = (TextView)findViewById(R.id.myuser_add_bmi_weigth_tv);
        mHeightTv = (TextView)findViewById(R.id.myuser_add_bmi_height_tv);
        mBmiTv = (TextView)findViewById(R.id.myuser_add_bmi_textview);
        mWeightGrdt = (Graduation)findViewById(R.id.myuser_add_bmi_weigth_grdt);
        mHeightGrdt = (Graduation)findViewById(R.id.myuser_add_bmi_height_grdt);
    }

    @Override
    protected void startInvoke() throws Exception {
        mWeightGrdt.setValueChangeListener(weightGrdt());
        mHeightGrdt.setValueChangeListener(heightGrdt());
        
        // Labels, sliders and model all start from the same default resources, so the screen is
        // consistent before any slider moves.
        mHeightTv.setText(getString(R.string.user_height)+":"+getString(R.string.user_height_default)+"cm");
        mWeightTv.setText(getString(R.string.user_weight)+":"+getString(R.string.user_weight_default)+"kg");
        // The default resources must hold plain integer text, or Integer.parseInt throws here.
        mHeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_height_default)));
        mWeightGrdt.setValue(Integer.parseInt(getResources().getString(R.string.user_weight_default)));

        mScBmiModel.setHeight(getResources().getString(R.string.user_height_default));
        mScBmiModel.setWeight(getResources().getString(R.string.user_weight_default));

        int decWeight = Integer.parseInt(getResources().getString(R.string.user_weight_default));
        int decHeight = Integer.parseInt(getResources().getString(R.string.user_height_default));
        
        // The initial BMI is computed once from the defaults so the label shows a value before the
        // first slider change.
        mScBmiModel.setBmi(Utils.calBmi(decHeight, decWeight));
        mBmiTv.setText(Utils.calBmi(decHeight, decWeight));
    }

    private Graduation.OnValueChangeListener weightGrdt()
    {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Casting to int drops the fraction, e.g. a slider value of 65.7 becomes 65, so
                // the label and model hold whole kilograms.
                int intValue = (int) (mWeightGrdt.getValue()*10 / 10);
                mWeightTv.setText(getString(R.string.user_weight) + ":" + intValue
                        + "kg");
                mScBmiModel.setWeight(String.valueOf(intValue));
                AddBmiRecordActivity.this.configBMI();
            }
        };
    }

    private Graduation.OnValueChangeListener heightGrdt()
    {
        return new Graduation.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Same truncation as for weight, e.g. 172.4 becomes 172 cm.
                int intValue = (int) (mHeightGrdt.getValue()*10 / 10);
                mHeightTv.setText(getString(R.string.user_height) + ":" + intValue
                        + "cm");
                mScBmiModel.setHeight(String.valueOf(intValue));
                // Height and weight are stored before configBMI runs, because it reads both from
                // the model.
                AddBmiRecordActivity.this.configBMI();
            }
        };
    }
    
    /**
     * Recomputes BMI from the model's weight and height strings and writes it to both the model
     * and the BMI label.
     */
    private void configBMI(){

        if(mScBmiModel != null){

            String weight = "";
            String height = "";


            // A null weight or height is replaced with "0" and written back, so the checks below
            // never see null from the model.
            if (mScBmiModel.getWeight() == null) {
                weight = "0";
            } else {
                weight = mScBmiModel.getWeight();
            }

            if (mScBmiModel.getHeight() == null) {
                height = "0";
            } else {
                height = mScBmiModel.getHeight();
            }

            mScBmiModel.setWeight(weight);
            mScBmiModel.setHeight(height);

            // A zero or empty weight or height gives BMI "0" (a blank label) without calling calBmi,
            // which keeps a zero height out of the formula.
            if (mScBmiModel.getWeight() == null || mScBmiModel.getWeight().length() == 0
                    || mScBmiModel.getWeight().equals("0") || mScBmiModel.getWeight().equals("0.0")) {
                mScBmiModel.setBmi("0");
                mBmiTv.setText("");
            } else if (mScBmiModel.getHeight() == null
                    || mScBmiModel.getHeight().length() == 0 || mScBmiModel.getHeight().equals("0") || mScBmiModel.getHeight().equals("0.0")) {
                mScBmiModel.setBmi("0");
                mBmiTv.setText("");
            } else {

                // The strings come from the slider listeners or defaults as integer text, which
                // Float.parseFloat accepts.
                float weightF = Float.parseFloat(weight);
                float heightF = Float.parseFloat(height);
                mScBmiModel.setBmi(Utils.calBmi(heightF, weightF));
                String bmiStr = "";
                // A BMI result that is empty or "0" is shown as a blank label instead of "0".
                if (Utils.isEmpty(mScBmiModel.getBmi()) || mScBmiModel.getBmi().equals("0")) {
                    bmiStr = "";
                } else {
                    bmiStr = mScBmiModel.getBmi().toString();
                }
                mBmiTv.setText(bmiStr);
            }

        }

    }

    /**
     * Builds the callback for the add request; only onFailure and onSuccess act, both first
     * closing the progress dialog.
     */
    private SCResultInterface addBMIResult()
    {
        return new SCResultInterface()
        {
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // ErrorOperation turns the SDK error into the message shown to the user.
                Toast.makeText(AddBmiRecordActivity.this.getApplicationContext(), ErrorOperation.getErrorMessage(scError,AddBmiRecordActivity.this.getApplicationContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                SCSuccess scSuccess = scInformation;
                // With any other success code the dialog is closed but the screen stays open and
                // shows no message.
                if (Constants.SUCCESS == scSuccess.getSuccessCode())
                {
                    // The broadcast asks any registered receiver to reload its BMI chart with the
                    // new record.
                    Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                    AddBmiRecordActivity.this.sendBroadcast(intent);
                    Toast.makeText(AddBmiRecordActivity.this.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    // Lets the activity that started this one detect a completed add through the
                    // result code before this one finishes.
                    setResult(Constants.ACTIVITY_RESULT_CODE_ADD_BMI);
                    AddBmiRecordActivity.this.finish();
                }
            }
        };
    }
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng pairs the start
        // and end of the visit.
        MobclickAgent.onPageStart("添加BMI数据"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加BMI数据"); 
        MobclickAgent.onPause(this);
    }
}

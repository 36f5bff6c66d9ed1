/*
 * Binds a one-page pager that shows weight, BMI and height readings, a Bluetooth connection icon
 * and a change-device label. instantiateItem inflates the page and keeps its views in fields. The
 * public setters, resets and refresh methods write straight into those views, so they must run
 * only after the page is built. The getters read the SCUserModel, not the views. Built with a user
 * and a callback, the page lets the height be picked from a dialog, which updates both the model
 * and the label, and it passes device-change taps to the callback; built with an SCBMIModel, it
 * only shows that model's values.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.bmi.MyUserManageWeightBLEApapterCallBack;
import com.valredor.lejianbangstaff.activity.utils.HeightNumberPickerDialog;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.blemanage.bmi.BMIRecordModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;

public class MyUserManageWeightBLEAdapter extends PagerAdapter{

    private Context mContext;
    private LayoutInflater mInflater;

    private SCUserModel mSCUserModel;
    private TextView mWeightValue;
    private TextView mBmiValue;
    private TextView mHeightValue;
    private ImageView mConnectStatus;
    private TextView mChangeDevice;
    /**
     * Last height chosen in the height dialog.
     */
    private int mNumber;
    /**
     * Readings shown when the page is built; only the second constructor sets this.
     */
    private SCBMIModel mScBmiModel;
    /**
     * Kept so that a device name given before the page exists is applied when instantiateItem
     * creates the label.
     */
    private String mChangeDeviceTitle;
    public MyUserManageWeightBLEAdapter(Context context, SCUserModel sCUserModel, MyUserManageWeightBLEApapterCallBack callback) {
        mContext = context;
        mSCUserModel = sCUserModel;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mCallBack = callback;
    }

    public MyUserManageWeightBLEAdapter(Context mContext, SCBMIModel scBmiModel) {
        this.mContext = mContext;
        mScBmiModel = scBmiModel;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {

        // There is exactly one page, so the view fields always refer to that page.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.adapter_my_user_weightble, container, false);
        mWeightValue = (TextView) view.findViewById(R.id.weight_value_tv);
        mBmiValue = (TextView) view.findViewById(R.id.bmi_value_tv);
        mHeightValue = (TextView) view.findViewById(R.id.height_value_tv);
        mConnectStatus = (ImageView) view.findViewById(R.id.connect_status);
        this.mChangeDevice = (TextView) view.findViewById(R.id.change_device);
        this.mChangeDevice.setText(mChangeDeviceTitle);
        // Only the meter page (built with the user and the callback) edits the height or the device.
        if (mCallBack != null) {
            mHeightValue.setOnClickListener(heightClickListner());
            mChangeDevice.setOnClickListener(selectDevoceAlertDialog());
        }
        // With the first constructor this model is null, so the labels keep the layout's own text.
        refreshBmiWeightHeight(mScBmiModel);
        container.addView(view);
        return view;
    }

    /**
     * A field overwrites its label only when it is non-empty, so empty fields leave the earlier
     * text; a null model changes nothing.
     */
    public void refreshBmiWeightHeight(SCBMIModel sbBmiModel){
        if (sbBmiModel!=null) {
            if (!Utils.isEmpty(sbBmiModel.getHeight())){
                mHeightValue.setText(sbBmiModel.getHeight());
            }
            if (!Utils.isEmpty(sbBmiModel.getBmi())){
                mBmiValue.setText(sbBmiModel.getBmi());
            }
            if (!Utils.isEmpty(sbBmiModel.getWeight())){
                mWeightValue.setText(sbBmiModel.getWeight());
            }
        }
    }

    private View.OnClickListener heightClickListner(){
        View.OnClickListener height = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text and the placeholder string both open the dialog at "0", so the dialog
                // never gets a non-numeric start value.
                String height = "0";
                if (!Utils.isEmpty(mHeightValue.getText().toString()) && !mHeightValue.getText().toString().equals(mContext.getResources().getString(R.string.defalut_measure_value)))
                    height = mHeightValue.getText().toString();
                showHeightDialog(height);
            }
        };
        return height;
    }

    /**
     * Weight comes from the record and height from the user model, and a missing one shows the
     * placeholder. BMI is worked out only when both are real numbers: weight "70" and height "175"
     * go to Utils.calBmi(175f, 70f). Otherwise calBmi gets 0 and 0, and the BMI label changes only
     * if it returns a non-empty string. A non-numeric value makes Float.parseFloat throw
     * NumberFormatException.
     */
    public void setWeightBMIDynamicValue(BMIRecordModel bmiRecordModel){
        if(bmiRecordModel!=null){
        	String weightStr = null;
        	if(Utils.isEmpty(bmiRecordModel.getWeight())){
        		weightStr = mContext.getResources().getString(R.string.defalut_measure_value);
        	}else {
				weightStr = bmiRecordModel.getWeight();
			}
            mWeightValue.setText(weightStr);
            String heightStr = null;
            if(Utils.isEmpty(mSCUserModel.getHeight())){
            	heightStr = mContext.getResources().getString(R.string.defalut_measure_value);
            }else {
                heightStr = mSCUserModel.getHeight();
			}
            mHeightValue.setText(heightStr);
            float weight = 0f;
            float height = 0f;
            if(!Utils.isEmpty(heightStr) && !heightStr.equals(mContext.getResources().getString(R.string.defalut_measure_value))&& !weightStr.equals(mContext.getResources().getString(R.string.defalut_measure_value)) &&!Utils.isEmpty(weightStr)){
            	weight = Float.parseFloat(weightStr);
            	height = Float.parseFloat(heightStr);
            }
            // The argument order is height, then weight.
            String bmiStr = Utils.calBmi(height, weight);
            if(!Utils.isEmpty(bmiStr))
            	mBmiValue.setText(bmiStr);
        }
    }

    private void showHeightDialog(String height){
        HeightNumberPickerDialog dialog = new HeightNumberPickerDialog(mContext, height);
        // 监听点击确定的事件
        dialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {
            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
            	mNumber = number;
                // The picked value also goes into the user model, so getHeightValue then returns
                // it.
                mSCUserModel.setHeight(String.valueOf(mNumber));
                mHeightValue.setText(String.valueOf(mNumber));
            }
        });
        dialog.show();
    }

    public void setWeightValue(String value) {
    	mWeightValue.setText(value);
    }

    /**
     * Reads the user model, not the label, so setWeightValue does not change what this returns;
     * the BMI and height getters work the same way.
     */
    public String getWeightValue() {
        return mSCUserModel.getWeight();
    }

    public void resetWeightValue() {
    	mWeightValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }

    public void setBmiValue(String value) {
    	mBmiValue.setText(value);
    }

    public String getBmiValue() {
        return mSCUserModel.getBmi();
    }

    public void resetBmiValue() {
    	mBmiValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }

    public void setHeightValue(String value) {
    	mHeightValue.setText(value);
    }

    public String getHeightValue() {
        return mSCUserModel.getHeight();
    }
    public void resetHeightValue() {
    	mHeightValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }
    
    /**
     * True shows the Bluetooth-on drawable and false the off one.
     */
    public void setConnectStatus(boolean isConnect) {
        if(isConnect) {
            mConnectStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        }else {
            mConnectStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
        }
    }

    /**
     * Null with the second constructor, which is why instantiateItem attaches the click listeners
     * only when it is set.
     */
    private MyUserManageWeightBLEApapterCallBack mCallBack;

    private View.OnClickListener selectDevoceAlertDialog(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only passes the tap on; the callback shows and handles the device
                // list.
                mCallBack.showDeviceList();
            }
        };
    }

    /**
     * May be called before or after the page exists: the name is always stored, and it is applied
     * at once if the label already exists.
     */
    public void setBindDeviceName(String bindDeviceName) {
        this.mChangeDeviceTitle = bindDeviceName;
        if(mChangeDevice != null) {
            this.mChangeDevice.setText(mChangeDeviceTitle);
        }

    }
}

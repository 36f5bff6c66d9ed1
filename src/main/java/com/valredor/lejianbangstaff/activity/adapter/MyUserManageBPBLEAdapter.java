/*
 * Builds a single-page pager view for a blood-pressure test. The page shows systolic, diastolic
 * and pulse readings with units, a level bar, a test button, Bluetooth and device connection icons
 * and a device name. Connection flags can be set before the page exists and are applied again when
 * instantiateItem builds it; the icon and name setters skip view work while their views are null.
 * Button and link taps go to the callback as bpTest and showDeviceList. setBPTestValue writes a
 * finished reading and its level, setBPTestTitle shows live data during a test, and resetBGValue
 * puts every field back to its default.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose.MyUserManageBGBLEAdapterCallBack;
import com.valredor.lejianbangstaff.activity.widget.BPLevelView;
import com.valredor.lejianbangstaff.blemanage.bp.BPRecordModel;

public class MyUserManageBPBLEAdapter extends PagerAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Public so callers can reach the test button directly; it stays null until instantiateItem
	 * runs.
	 */
	public Button mBPTest;
	private ImageView mConnectStatus, mBleStatus;
	private TextView mChangeDevice, mSys, mDia, mHr, mDeviceName, mSysUnit, mDiaUnit, mHrUnit;
	private BPLevelView mBpLevelView;
	private boolean mIsBleConnect = false;
	private boolean mIsDeviceConnect = false;
	private String mChangeDeviceTitle;
	private MyUserManageBGBLEAdapterCallBack mCallBack;

	public MyUserManageBPBLEAdapter(Context context, MyUserManageBGBLEAdapterCallBack myUserManageBGBLEAdapterCallBack)
	{
		mContext  = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCallBack = myUserManageBGBLEAdapterCallBack;
	}
	@Override
	public int getCount()
	{
		return 1 ;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// The page view serves as its own key object.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mInflater.inflate(R.layout.adapter_my_user_bpble, container, false);
		mConnectStatus = (ImageView) view.findViewById(R.id.connect_status);
		mBleStatus = (ImageView) view.findViewById(R.id.ble_status);
		mChangeDevice = (TextView) view.findViewById(R.id.change_device);
		mSys = (TextView) view.findViewById(R.id.sys);
		mSysUnit = (TextView) view.findViewById(R.id.sysunit);
		mDia = (TextView) view.findViewById(R.id.dia);
		mDiaUnit = (TextView) view.findViewById(R.id.diaunit);
		mHr = (TextView) view.findViewById(R.id.hr);
		mHrUnit = (TextView) view.findViewById(R.id.hrunit);
		mBPTest = (Button) view.findViewById(R.id.bp_test);
		mDeviceName = (TextView) view.findViewById(R.id.device_name);
		mBpLevelView = (BPLevelView) view.findViewById(R.id.bp_level);
		mChangeDevice.setOnClickListener(selectDevoceAlertDialog());
		mChangeDevice.setText(mChangeDeviceTitle);
		mBPTest.setOnClickListener(bpTestOnClick());
		// 页面创建前设置的连接状态，在这里显示
		setDeviceConnectStatus(mIsDeviceConnect);
		// Applies the Bluetooth flag again as well, so both icons match any state reported before
		// the page was built.
		setBleConnectStatus(mIsBleConnect);
		container.addView(view);
		return view;
	}

	private View.OnClickListener bpTestOnClick()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mCallBack.bpTest();
			}
		};
	}

	public void setBPTestValue(BPRecordModel recordModel)
	{
		// A null record is ignored. A null field leaves its earlier text in place, while the level
		// bar is recomputed for every non-null record.
		if(recordModel != null)
		{
			String sysStr = recordModel.getSystolic();
			if(sysStr != null)
			{
				mSys.setText(sysStr);
			}
			String diaStr = recordModel.getDiastolic();
			if(diaStr != null)
			{
				mDia.setText(diaStr);
			}
			String pulseStr = recordModel.getPulseRate();
			if(pulseStr != null)
			{
				mHr.setText(pulseStr);
			}
			mBpLevelView.refresh(getBPLevel(recordModel));
		}
	}

	/**
	 * Returns 1 to 6 for the first band whose systolic and diastolic limits are both unreached,
	 * and 0 if either value is null. Example: 125/78 misses band 1 because 125 is not under 120,
	 * but fits under 130/85, giving 2. 125/95 fails 130/85 and 140/90, then fits under 160/100,
	 * giving 4. Non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	private int getBPLevel(BPRecordModel recordModel)
	{
		int result = 0;
		// 正常 <120/80mmHg 正常值偏高 <130/85mmHg 轻度高血压 <140/90mmHg 中度高血压 <160/100mmHg 重度高血压 <180/110mmHg 极重度高血压 ≥180/110mmHg
		String sysStr = recordModel.getSystolic();
		String diaStr = recordModel.getDiastolic();
		if(sysStr != null && diaStr != null)
		{
			int sys =Integer.valueOf(sysStr);
			int dia = Integer.valueOf(diaStr);
			if(sys < 120  && dia < 80)
			{
				result = 1;
			}else if(sys < 130 && dia < 85)
			{
				result = 2;
			}else if(sys < 140 && dia < 90)
			{
				result = 3;
			}else if(sys < 160 && dia < 100)
			{
				result = 4;
			}else if(sys < 180 && dia < 110)
			{
				result = 5;
			}else{
				result = 6;
			}
		}
        return  result;
	}

	/**
	 * Sets the button text. When the record carries dynamic data, that data goes into the systolic
	 * field and diastolic and pulse show the default placeholder. recordModel must not be null.
	 */
	public void setBPTestTitle(String title, BPRecordModel recordModel)
	{
		mBPTest.setText(title);
		String dData = recordModel.getDynamicData();
		if(dData != null)
		{
			mSys.setText(dData);
            mDia.setText(mContext.getResources().getString(R.string.bp_default_value));
			mHr.setText(mContext.getResources().getString(R.string.bp_default_value));
		}
	}

	/**
	 * Puts back the placeholder readings, the unit labels, level 1 on the bar and the start-test
	 * label.
	 */
	public void resetBGValue()
	{
		mSys.setText(mContext.getResources().getString(R.string.bp_default_value));
		mDia.setText(mContext.getResources().getString(R.string.bp_default_value));
		mHr.setText(mContext.getResources().getString(R.string.bp_default_value));
		mSysUnit.setText(mContext.getResources().getString(R.string.bp_sys_unit));
		mDiaUnit.setText(mContext.getResources().getString(R.string.bp_dia_unit));
		mHrUnit.setText(mContext.getResources().getString(R.string.bp_hr_unit));
		mBpLevelView.refresh(1);
		mBPTest.setText(mContext.getResources().getString(R.string.bp_start_test));
	}

	public void setDeviceConnectStatus(boolean isConnect)
	{
		mIsDeviceConnect = isConnect;
		// The flag is kept even before the page exists, so instantiateItem can apply it.
		if (mConnectStatus == null) return;
		if (isConnect)
		{
			mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
		} else
		{
			mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
		}
	}

	public void setBleConnectStatus(boolean isConnect)
	{
		mIsBleConnect = isConnect;
		if (mBleStatus == null) return;
		if (isConnect)
		{
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
		} else
		{
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
		}
	}

	public void setDeviceNameStatus(String device)
	{
		// With both links up, the name shows in theme blue. With only Bluetooth up, it shows in
		// gray. With Bluetooth down, it is hidden.
		if (mDeviceName == null) return;
		if (mIsDeviceConnect && mIsBleConnect)
		{
			mDeviceName.setVisibility(View.VISIBLE);
			mDeviceName.setText(device);
			mDeviceName.setTextColor(mContext.getResources().getColor(R.color.theme_base_lightblue));
		}else if (mIsBleConnect && !mIsDeviceConnect)
		{
			mDeviceName.setVisibility(View.VISIBLE);
			mDeviceName.setText(device);
			mDeviceName.setTextColor(mContext.getResources().getColor(R.color.default_bg_gray));
		}else if (!mIsBleConnect && !mIsBleConnect)
		{
			mDeviceName.setVisibility(View.GONE);
		}
	}

	/**点击按钮 --》 显示设备列表**/
	private View.OnClickListener selectDevoceAlertDialog()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mCallBack.showDeviceList();
			}
		};
	}

	public void setBindDeviceName(String bindDeviceName)
	{
		// Kept for instantiateItem and applied now only if the link view already exists.
		mChangeDeviceTitle = bindDeviceName;
		if(mChangeDevice != null)
		{
			mChangeDevice.setText(mChangeDeviceTitle);
		}
	}
}

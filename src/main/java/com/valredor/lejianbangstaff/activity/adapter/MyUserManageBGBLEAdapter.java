/*
 * Builds a single-page pager view for a blood-glucose reading over Bluetooth. The page holds a
 * status label, the reading, Bluetooth and device connection icons, a device name and a
 * device-change link. instantiateItem stores the page's child views in fields, so setters that use
 * those fields need the page to exist first. User actions go out through
 * MyUserManageBGBLEAdapterCallBack: picking a status from mItems, or asking for the device list.
 * The flags set by the two connection setters decide how setDeviceNameStatus shows the name.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose.MyUserManageBGBLEAdapterCallBack;

import java.util.Calendar;

public class MyUserManageBGBLEAdapter extends PagerAdapter 
{
    private TextView statusSelect;
	private Context mContext;
	private LayoutInflater mInflater;
	private MyUserManageBGBLEAdapterCallBack mCallBack;
	private String[] mItems;
	private ImageView mConnectStatus, mBleStatus;
	private TextView mBGValue, mChangeDevice, mDeviceName;
	private boolean mIsBleConnect = false;
	private boolean mIsDeviceConnect = false;
	private String mChangeDeviceTitle;

	public MyUserManageBGBLEAdapter(Context context, MyUserManageBGBLEAdapterCallBack myUserManageBGBLEAdapterCallBack)
	{
		mContext  = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Status labels are loaded once; their order gives the index passed to statusSelect.
		mItems = mContext.getResources().getStringArray(R.array.mitems);
		mCallBack = myUserManageBGBLEAdapterCallBack;
	}
	@Override
	public int getCount() 
	{
		// The pager always has exactly one page.
		return 1 ;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) 
	{
		// instantiateItem returns the page view itself as its key, so a plain identity check
		// matches it.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		View view = mInflater.inflate(R.layout.adapter_my_user_bgble, container, false);
		statusSelect = (TextView) view.findViewById(R.id.health_record_blood_glucose_record_textview);
		statusSelect.setOnClickListener(statusSelectOnClick());
		// Picks a status from the current time, which also reports that index to the callback
		// while the page is being built.
		statusSelect.setText(getStatus());
		ImageView bgImageView = (ImageView) view.findViewById(R.id.imageView);
		mBleStatus = (ImageView) view.findViewById(R.id.ble_status);
		mBGValue = (TextView) view.findViewById(R.id.bgvalue);
		mConnectStatus = (ImageView) view.findViewById(R.id.connect_status);
		mChangeDevice = (TextView) view.findViewById(R.id.change_device);
		mDeviceName = (TextView) view.findViewById(R.id.device_name);
		//绑定设备弹窗列表
		mChangeDevice.setOnClickListener(selectDevoceAlertDialog());
		// Applies a device name stored by setBindDeviceName before the page existed.
		mChangeDevice.setText(mChangeDeviceTitle);
		container.addView(view);
		return view;
	}
	
	
	/**
	 * Maps the time of day, in fractional hours, to a status index: (0,6] gives 7, (6,8] gives 0,
	 * and later bands give 1 to 6, ending with (21,24] at 6. Example: 09:30:00 is 9.5, which falls
	 * in (8,10] and gives index 1. Exactly 00:00:00 is 0, matches no band, and keeps index 0.
	 */
	private String getStatus()
	{
		Calendar calendar = Calendar.getInstance();
		int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		double hour = integerHour + minute / 60.0 + second / 3600.0;
		String value = "";
		int currentStatus = 0;
		if (0 < hour && hour <= 6)
		{
			currentStatus = 7;
		}else if (6 < hour && hour <= 8)
		{
			currentStatus = 0;
		}else if (8 < hour && hour <= 10)
		{
			currentStatus = 1;
		}else if (10 < hour && hour <= 12)
		{
			currentStatus = 2;
		}else if (12 < hour && hour <= 15)
		{
			currentStatus = 3;
		}else if (15 < hour && hour <= 18)
		{
			currentStatus = 4;
		}else if (18 < hour && hour <= 21)
		{
			currentStatus = 5;
		}else if (21 < hour && hour <= 24)
		{
			currentStatus = 6;
		}
		// The index is used and reported only if the array is long enough; otherwise an empty
		// label is returned and the callback is not called.
		if(mItems != null && mItems.length > currentStatus)
		{
			value = mItems[currentStatus];
			mCallBack.statusSelect(currentStatus);
		}
		return value;
	}

	/**
	 * Shows the text as the reading; mBGValue exists only after instantiateItem.
	 */
	public void getBGValue(String bgValue)
	{
		mBGValue.setText(bgValue);
	}

	public void resetBGValue()
	{
		mBGValue.setText("_._");
	}

	/**
	 * Stores the flag used by setDeviceNameStatus and swaps the icon; the page must already be
	 * built.
	 */
	public void setDeviceConnectStatus(boolean isConnect)
	{
		mIsDeviceConnect = isConnect;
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
		if (isConnect)
		{
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
		} else
		{
			mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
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

	/**点击按钮 --》 创建弹出Dialog窗口**/
	private View.OnClickListener statusSelectOnClick()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// 设置Dialog的标题
				builder.setTitle(mContext.getResources().getString(R.string.selectstatus));
				builder.setTitle("");
				// 设置要显示的列表mItems及选项的监听器
				builder.setItems(mItems, bgStatusOnClick());
				// 显示出该对话框
				builder.create().show();
			}
		};
	}

	private DialogInterface.OnClickListener bgStatusOnClick()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					// which is the tapped item's index in mItems, so the label and the reported
					// status stay in step; any exception is printed and swallowed.
					statusSelect.setText(mItems[which]);
					mCallBack.statusSelect(which);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
	}

    public void setBindDeviceName(String bindDeviceName)
    {
            // Stored so instantiateItem can apply it later; the view is updated now only if the
            // page already exists.
            mChangeDeviceTitle = bindDeviceName;
            if(mChangeDevice != null)
            {
            	mChangeDevice.setText(mChangeDeviceTitle);
            }
    }

	public void setDeviceNameStatus(String device)
	{
		// With both links up, the name shows in theme blue. With Bluetooth up but the device down,
		// it shows in gray. With Bluetooth down, it is hidden whatever the device flag says.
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
	
}

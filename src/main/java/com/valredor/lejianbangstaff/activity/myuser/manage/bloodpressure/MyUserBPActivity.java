/*
 * Shows one user's blood-pressure history as a three-page swipeable chart and drives a Bluetooth
 * LE meter that adds new readings. Three time windows (previous, current, next week or month) are
 * kept as SCChartScrollModel objects in the ViewPager's tags, with three matching lists loaded
 * through getBPData. Swipes, the week/month buttons, broadcasts and upload results all recompute
 * the windows, reload the lists and refresh the adapter. The BLE part binds BluetoothLeService,
 * scans for meters, reconnects to the device saved in preferences and turns notified results into
 * readings. Each reading is stored locally as not uploaded and sent when online; it is deleted
 * locally once the upload succeeds, and leftovers are retried after a delay.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.BaseFragmentActivity;
import com.valredor.lejianbangstaff.activity.adapter.MyUserManageBPBLEAdapter;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.adapter.MyUserRecordBPChartAdapter;
import com.valredor.lejianbangstaff.activity.adapter.MyUserRecordBPChartAdapter.AdapterChartListener;
import com.valredor.lejianbangstaff.activity.myuser.healthprofile.MyUserBPAddOrEditRecordActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig;
import com.valredor.lejianbangstaff.activity.myuser.manage.SCChartScrollModel;
import com.valredor.lejianbangstaff.activity.myuser.manage.ScanDeviceActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose.MyUserManageBGBLEAdapterCallBack;
import com.valredor.lejianbangstaff.activity.myuser.manage.dosageschedule.DosageScheduleActivity;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.blemanage.BluetoothLeService;
import com.valredor.lejianbangstaff.blemanage.SCBLEModel;
import com.valredor.lejianbangstaff.blemanage.SCUUID;
import com.valredor.lejianbangstaff.blemanage.bp.BPRecordModel;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 类功能描述：血压档案
 * 模块：我的用户->用户管理
 */
@SuppressLint("NewApi")
public class MyUserBPActivity extends BaseFragmentActivity implements OnClickListener {

    private static final String TAG = MyUserBPActivity.class.getSimpleName();
    private Button mBackBtn;
    private TextView mTitleTextView;
    private Button mMenuBtn;
    private RadioButton mRadioBtnWeek;
    private RadioButton mRadioBtnMonth;
    private TextView mMaxMinPercent;
    private TextView mStatusSelect;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private SCUserModel mScUserModel;
    private ImageButton changeChartButton;
    private TextView mMedicationRecord;
    /**
     * Server page number for getBPDataFromServer. It starts at 1 and grows by one after each
     * server result that arrives as an ArrayList.
     */
    private int mPage = 1;
    /**
     * Number of records asked for per server page, both by loadBPDataForTheFirstTime and by the
     * checkData fallback.
     */
    private int mOneMonthCount = 217;
    private Bundle mBundle;
    private GetDataThread mThread;
    private String[] mItems;

    /**
     * Value put in the chart button's tag in startInvoke. onClick opens the history screen without
     * reading it.
     */
    private int statusScatter = 101;
    private int statusChart = 102;

    /**
     * Message code sent after a server page arrives. The handler matches it with the literal 101,
     * so the two values must stay equal.
     */
    private int GUIUPDATEIDENTIFIER = 101;
    private static final int MESSAGE_FIRST_REFRESH_BP = 100;
    private static final int MESSAGE_NETWORK_RESUME = 103;
    /**
     * mBGChartViewPager shows the current window on page 1, with the neighbouring windows on pages
     * 0 and 2. mMedicalEffectViewPager hosts the BLE device panel adapter, not a chart.
     */
    private ViewPager mBGChartViewPager, mMedicalEffectViewPager;
    private MyUserRecordBPChartAdapter mUserRecordBPChartAdapter;
    /**
     * These three objects are also stored in mBGChartViewPager's tags (tag_left, tag_middle,
     * tag_right). Most methods read them back from the tags and change them in place, so a field
     * and its tag normally refer to the same object.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();
    /**
     * Windows for the medication-effect data. refreshMedicalEffectDate derives the left and right
     * ones from the middle one, one day on each side.
     */
    private SCChartScrollModel mMiddleMedicalEffectChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftMedicalEffectChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightMedicalEffectChartScroll = new SCChartScrollModel();

    private SCChartScrollModel mEffectScroll = new SCChartScrollModel();

    /**
     * Start times of the three medication-effect windows, in left, middle, right order.
     */
    private List<String> mMedicalEffectDate = new ArrayList<String>();

    /**
     * Three lists in left, middle, right order, matching the ViewPager pages. After
     * getLocalGlucoseDataList both fields point to the same list object, and the chart adapter
     * received that object too.
     */
    private List<List<SCPressureModel>> mGlucoseLists, mTmpGlucoseLists;

    private List<List<SCPressureModel>> mMedicalGlucoseLists = new ArrayList<List<SCPressureModel>>();

    /**
     * The chart flags are set by OnViewPagerSelected on a swipe to page 0 or 2, and cleared by
     * getPreviousBGData once the swipe settles. The effect flags are only cleared in
     * refreshMedicalEffect.
     */
    private boolean isBGChartScrollToRight = false, isBGChartScrollToLeft = false, isEffectScrollToRight = false, isEffectScrollToLeft = false;

    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * mDevice is the device last passed to connectToDevice. On GATT connect it is copied to
     * mConnectedDevice, which disconnectToDevice clears.
     */
    private BluetoothDevice mConnectedDevice, mDevice;

    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Every meter seen by the scan callback, without duplicates. It is searched by name and
     * address when the user picks a device on the scan screen.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();

    /**
     * Set when the user declines the system enable-Bluetooth request. While it is set, startInvoke
     * skips initBLE and openBluetooth does not ask again; showDeviceListCheck clears it.
     */
    private boolean isBLEReject = false;

    private final int SCAN_DEVICE_REQUEST_CODE = 2001;

    /**
     * Shared-preferences file and keys that hold the name and address of the last connected meter.
     * saveDeviceInfoToShare writes them on every GATT connect.
     */
    private String PREFERENCE_NAME = "bleBPDeviceInfo";

    private String PREFERENCE_NAME_DEVICEADDRESS = "bleBPDeviceInfoDeviceAddress";

    private String PREFERENCE_NAME_DEVICE_NAME = "bleBPDeviceInfoDeviceName";

    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Set when the device list is requested while Bluetooth is off. The enable result then opens
     * the list right after scanning starts.
     */
    private boolean isClickScanButton = false;

    /**
     * Keeps scanLeDevice from starting a second scan. It is cleared by stopLeDevice and on GATT
     * disconnect.
     */
    private boolean isScanning = false;

    /**
     * True between the GATT connected and disconnected broadcasts; it decides which device
     * showDeviceListAc hands to the scan screen.
     */
    private boolean isConnecting = false;

    /**
     * True while a disconnect requested here, for a device switch, is in progress. It stops the
     * disconnect handler from rescanning and the scan callback from reconnecting the old device.
     * The next GATT connect clears it.
     */
    private boolean isInitiativeDisconnect = false;

    private ServiceConnection mServiceConnection;

    private BluetoothLeService mBluetoothLeService;

    private MyUserManageBPBLEAdapter mUserManageBGBLEAdapter;

    /**
     * Characteristic that takes meter commands, found in displayGattServices. Every command method
     * does nothing until it is set.
     */
    private BluetoothGattCharacteristic mCharacteristicWrite;

    /**
     * startInvoke calls initBLE only while this is true. showDeviceListAc clears it, and
     * startInvoke sets it again before returning.
     */
    private boolean isPause = true;
    /**
     * Keeps showDeviceListAc from opening the scan screen twice. onActivityResult clears it when
     * that screen returns.
     */
    private boolean isShow = false;
    private boolean isFirstScanShow = true;
    private long mStartTime = 0;
    /**
     * Status chosen in the device panel, stored through the statusSelect callback.
     */
    private int addbgStatus = 0;

    private String dataSourceType = "2";// 设备获取的血压，都是类型2

    /**
     * isBleOpened tracks whether the adapter was on when last checked. isBleEnabledHere is set
     * only when the user accepts the enable request from this screen, and onDestroy turns
     * Bluetooth off only in that case.
     */
    private boolean isBleOpened = false;
    private boolean isBleEnabledHere = false;

    @Override
    protected void initWidget() {
        try {
            mBackBtn = (Button) findViewById(R.id.activity_title_layout_btn_back);
            mTitleTextView = (TextView) findViewById(R.id.activity_title_layout_title_textview);
            mMenuBtn = (Button) findViewById(R.id.activity_title_layout_btn_menu);
            mMenuBtn.setText(R.string.button_add);
            mRadioBtnWeek = (RadioButton) findViewById(R.id.blood_glucose_record_week_radiobtn);
            mRadioBtnMonth = (RadioButton) findViewById(R.id.blood_glucose_record_month_radiobtn);
            mMaxMinPercent = (TextView) findViewById(R.id.blood_glucose_record_low_high_pass_data_textview);
            mStatusSelect = (TextView) findViewById(R.id.health_record_blood_glucose_record_textview);
            startDateTextView = (TextView) findViewById(R.id.blood_glucose_record_start_date_textview);
            endDateTextView = (TextView) findViewById(R.id.blood_glucose_record_end_date_textview);
            changeChartButton = (ImageButton) findViewById(R.id.health_record_blood_glucose_record_change_chart_imagebutton);
            mMedicationRecord = (TextView) findViewById(R.id.blood_glucose_record_info_textview);
            mMedicationRecord.setText("");
            mItems = getResources().getStringArray(R.array.mitems);

            mBGChartViewPager = (ViewPager) findViewById(R.id.bg_viewpager);
            // 获取血压数据
            getLocalGlucoseDataList();

            // getLocalGlucoseDataList must run first, because the adapter is built with
            // mGlucoseLists, which that call assigns. refreshBGData later refills that same list
            // object in place.
            mUserRecordBPChartAdapter = new MyUserRecordBPChartAdapter(mGlucoseLists, false, getApplicationContext(), onOneBGPointClick());
            mBGChartViewPager.setAdapter(mUserRecordBPChartAdapter);
            mBGChartViewPager.setOnPageChangeListener(bgChartOnPageChange());
            // Opens on the middle page, which shows the current window. Pages 0 and 2 hold the
            // previous and next windows.
            mBGChartViewPager.setCurrentItem(1, false);

            mMedicalEffectViewPager = (ViewPager) findViewById(R.id.medicaleffect_viewpager);

            // The device panel reports button presses back through the callbacks returned by
            // showDeviceListCallback.
            mUserManageBGBLEAdapter = new MyUserManageBPBLEAdapter(this, showDeviceListCallback());
            mMedicalEffectViewPager.setAdapter(mUserManageBGBLEAdapter);

        } catch (Exception e) {
            // errorHappen only prints the stack trace, so a failure here leaves the later widgets
            // and adapters null.
            errorHappen(e);
        }
    }

    /**
     * The chart adapter requires a point-selection listener. Selecting a point does nothing on
     * this screen.
     */
    private AdapterChartListener onOneBGPointClick() {
        return new AdapterChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }
        };
    }

    @Override
    protected void startInvoke() {
        try {
            mBackBtn.setOnClickListener(this);
            mMenuBtn.setOnClickListener(this);
            mMedicationRecord.setOnClickListener(medicationRecordOncClick());

            // The week listener is attached before setChecked(true). If the button was not already
            // checked, the listener runs and reloads the chart for the last week.
            mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
            mRadioBtnWeek.setChecked(true);

            mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
            mRadioBtnMonth.setChecked(false);


            changeChartButton.setTag(statusScatter);
            changeChartButton.setOnClickListener(this);

            mEffectScroll.setStartTime(Utils.getCurrentTime());

            // 刷新Chart数据
            String startTime = Utils.lastWeek();
            String endTime = Utils.getCurrentTime();
            // Fills the min/max diastolic label for the last week before the chart adapter is
            // refreshed.
            List<SCPressureModel> list = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(startTime, endTime, mScUserModel.getUserId());
            mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));

            mTitleTextView.setText(R.string.bp_record);

            if (mScUserModel != null) {
                // run() is called directly rather than through a Thread, so checkData runs
                // synchronously on the current thread.
                mThread = new GetDataThread();
                mThread.run();
            }

            // Requests the current window from the server. The chart is re-read one second after a
            // successful reply.
            loadBPDataForTheFirstTime();

            IntentFilter effectFilter = new IntentFilter("com.valredor.broadcast.refresheffectchart");
            registerReceiver(refreshEffectChartBroadcastReceiver, effectFilter);

            // Both the refresh action and the updatebp action, which is sent after each successful
            // upload, reload the chart.
            IntentFilter bgFilter = new IntentFilter("com.valredor.broadcast.refreshbpchart");
            bgFilter.addAction("com.valredor.broadcast.updatebp");
            registerReceiver(refreshBGChartBroadcastReceiver, bgFilter);

            IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
            // The user is replaced only on this app's own broadcasts (RECEIVER_NOT_EXPORTED exists from API 33).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(refreshUserInfoBroadcastReceiver, modifyUserInfoFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);
            }

            // Connectivity changes schedule the upload of cached readings. This receiver is
            // unregistered in onDestroy.
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkChangeReceiver, networkFilter);

            // init device info from memory
            SharedPreferences prefs = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
            String mConnectedDeviceName = prefs.getString(PREFERENCE_NAME_DEVICE_NAME, "");
            // The label reads "change device" only when a device was saved and isBleOpened is
            // already true at this point. Otherwise it offers binding a device.
            if (mConnectedDeviceName != null && mConnectedDeviceName.length() > 0) {
                if (isBleOpened) {
                    mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_changedevice));
                } else {
                    mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_binddevice));
                }
            } else {
                mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_binddevice));
            }

            // initBLE binds the BLE service and registers mGattUpdateReceiver. onDestroy undoes
            // both only when mServiceConnection was set there.
            if (isSupportBLE()) {
                if (!isBLEReject && isPause) {
                    // 初始化蓝牙
                    initBLE();
                }
            }

            Date date = new Date();
            mStartTime = date.getTime();
            SCLog.e("开始时间", String.valueOf(mStartTime));

            // removeMessages runs first so that only one delayed upload of cached readings is
            // pending.
            isPause = true;
            mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
            Message networkMessage = Message.obtain();
            // 延迟5秒上传本地缓存的血压数据
            networkMessage.what = MESSAGE_NETWORK_RESUME;
            mHandler.sendMessageDelayed(networkMessage, 5000);

        } catch (Resources.NotFoundException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 加载默认日期范围内的血压数据
     */
    private void loadBPDataForTheFirstTime() {
        // Uses the middle window that getLocalGlucoseDataList set in initWidget, so this must run
        // after it. It asks the server for page 1 with mOneMonthCount records.
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        // 加载血压数据
        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                // Only a success code triggers the delayed MESSAGE_FIRST_REFRESH_BP, which reloads
                // all three windows and redraws. Failure, cancel and finish leave the chart as it
                // was loaded locally.
                if (Constants.SUCCESS == scInformation.getSuccessCode()) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_FIRST_REFRESH_BP;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        }, 1, mOneMonthCount, startTime, endTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Builds the three windows from the current time, loads each through getBPData and stores the
     * windows in the ViewPager tags. In month mode the middle window is the last month up to now,
     * and the left and right windows are that window moved one month back and forward. Week mode
     * does the same with weeks. Exceptions are rethrown to the caller.
     */
    private void getLocalGlucoseDataList() throws Exception {
        try {
            // Reuses the existing list, so the adapter keeps seeing the same object across
            // reloads.
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;

            if (mRadioBtnMonth.isChecked()) {

                String startTime = Utils.lastMonth(1);
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getApplicationContext())
                        .getBPData(startTime, endTime, mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousMonth(startTime);
                String endTimeLeft = Utils.getPreviousMonth(endTime);
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(startTimeLeft, endTimeLeft,
                        mScUserModel.getUserId());

                String startTimeRight = Utils.getNextMonth(startTime);
                String endTimeRight = Utils.getNextMonth(endTime);
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getApplicationContext())
                        .getBPData(startTimeRight, endTimeRight, mScUserModel.getUserId());

                // Order matters: indexes 0, 1 and 2 must match the ViewPager pages left, middle
                // and right.
                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(leftList);
                mTmpGlucoseLists.add(middleList);
                mTmpGlucoseLists.add(rightList);

                mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            } else {

                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getApplicationContext())
                        .getBPData(startTime, endTime, mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousWeek(startTime);
                String endTimeLeft = Utils.getPreviousWeek(endTime);
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(startTimeLeft, endTimeLeft,
                        mScUserModel.getUserId());

                // The right window is the current week moved one week forward. It is computed from
                // fresh calls rather than from startTime and endTime.
                String startTimeRight = Utils.getNextWeek(Utils.lastWeek());
                String endTimeRight = Utils.getNextWeek(Utils.getCurrentTime());
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getApplicationContext())
                        .getBPData(startTimeRight, endTimeRight, mScUserModel.getUserId());

                mTmpGlucoseLists.clear();
                mTmpGlucoseLists.add(leftList);
                mTmpGlucoseLists.add(middleList);
                mTmpGlucoseLists.add(rightList);

                mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            }

            // 还要设置开始时间和结束时间
            setStartAndEndTextValue();
            // From here on mGlucoseLists and mTmpGlucoseLists are the same object. refreshBGData
            // relies on this when it clears and refills mTmpGlucoseLists.
            mGlucoseLists = mTmpGlucoseLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Recomputes the left and right windows from the middle window in the tag_middle tag, one week
     * or one month earlier and later depending on the week button. No data is loaded here;
     * refreshBGData loads it from the tags this method writes.
     */
    private void refreshTime() throws Exception {
        try {
            mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mTmpGlucoseLists;
            // The tag holds the current middle window, so callers must update the tag before
            // calling.
            mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();
            if (mRadioBtnWeek.isChecked()) {

                String startTimeLeft = Utils.getPreviousWeek(startTime);
                String endTimeLeft = Utils.getPreviousWeek(endTime);
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextWeek(startTime);
                String endTimeRight = Utils.getNextWeek(endTime);
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);

            } else {

                String startTimeLeft = Utils.getPreviousMonth(startTime);
                String endTimeLeft = Utils.getPreviousMonth(endTime);
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextMonth(startTime);
                String endTimeRight = Utils.getNextMonth(endTime);
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);

            }

            mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
            mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            // 还要设置开始时间和结束时间
            setStartAndEndTextValue();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows the middle window's start and end as dates only. It reads tag_middle, so that tag must
     * be set before this runs.
     */
    private void setStartAndEndTextValue() {
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
    }

    @Override
    protected void setContenView() {
        // Registers this screen with the application's activity stack.
        BanTingApplication.getInstance().pushActivity(this);
        // Automatic activity tracking is off, so onResume and onPause report this page by name.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_bp);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            // Without a "userinfo" extra, mScUserModel stays null.
            // refreshUserInfoBroadcastReceiver can replace the user later.
            if (mBundle != null && mBundle.get("userinfo") != null) {
                mScUserModel = (SCUserModel) mBundle.get("userinfo");
            }
        }
    }

    private OnClickListener medicationRecordOncClick() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dosage schedule for the same user.
                openNextActivity(DosageScheduleActivity.class);

            }
        };
    }

    private OnClickListener changeChartBtnOnClick() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * 限制日期的显示格式
     */
    private String formatDate(String strDate) {
        // Converts the stored yyyy-MM-dd HH:mm:ss form to yyyy-MM-dd, dropping the time of day.
        return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * 赋予最大值最小值合成的中字符串颜色
     */
    private SpannableStringBuilder formatColor(String msg) {
        // Colors everything after the last "/" black, so for "70/95" only "95", the maximum,
        // changes color. For an empty string lastIndexOf gives -1, so the span runs from 0 to 0.
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), msg.lastIndexOf("/") + 1, msg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 计算舒张压的最小值/最大值
     */
    private String setMaxMinPercent(List<SCPressureModel> list) {
        // minDi starts at 200 and maxDi at 0, so any reading from 0 to 200 replaces them. If no
        // reading lowers minDi, it is reset to 0 below.
        int maxDi = 0;
        int minDi = 200;
        String maxminpercent = "";
        int normalcount = 0;
        int notnormalcount = 0;
        // A reading counts as normal when diastolic is 60 to 90 and systolic is 90 to 140, bounds
        // included.
        int diastolicUp = 90;
        int diastolicDown = 60;
        int systolicUp = 140;
        int systolicDown = 90;

        if (list != null) {
            for (SCPressureModel mList : list) {
                if (mList != null) {
                    // Only entries with a diastolic value are counted. Values go through
                    // Integer.parseInt, so a non-numeric diastolic or systolic, or a null
                    // systolic, throws NumberFormatException to the caller.
                    if (mList != null && mList.getDiastolic() != null) {
                        if (maxDi <= Integer.parseInt(mList.getDiastolic())) {
                            maxDi = Integer.parseInt(mList.getDiastolic());
                        }
                        if (minDi >= Integer.parseInt(mList.getDiastolic())) {
                            minDi = Integer.parseInt(mList.getDiastolic());
                        }
                        if (diastolicUp >= Integer.parseInt(mList.getDiastolic()) && diastolicDown <= Integer.parseInt(mList.getDiastolic())
                                && systolicUp >= Integer.parseInt(mList.getSystolic()) && systolicDown <= Integer.parseInt(mList.getSystolic())) {
                            normalcount++;
                        } else {
                            notnormalcount++;
                        }
                    }
                }
            }

            getPercent(normalcount, normalcount + notnormalcount);
            // With no counted readings, minDi is still 200, so the text becomes "0/0". Example:
            // diastolic 70 with systolic 120, plus diastolic 95 with systolic 150, gives "70/95",
            // with one normal reading and one not.
            if (minDi == 200) {
                minDi = 0;
            }
            maxminpercent = String.valueOf(minDi) + "/" + String.valueOf(maxDi);

        }
        // A null list returns the empty string.
        return maxminpercent;
    }

    /**
     * 计算达标率
     */
    public String getPercent(int x, int total) {
        // Returns a whole-number percentage, because DecimalFormat "0%" multiplies by 100 and
        // rounds. So 3 of 4 gives "75%" and 1 of 3 gives "33%". A total of zero returns "0%"
        // instead of dividing by zero.
        String result = "";
        if (total == 0) {
            result = "0%";
        } else {
            double x_double = x * 1.0;
            double total_double = total * 1.0;
            double tempresult = x_double / total_double;
            DecimalFormat df1 = new DecimalFormat("0%");
            result = df1.format(tempresult);
        }

        return result;
    }

    private OnCheckedChangeListener onMonthCheckedListener() {
        return new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // The month and week listeners uncheck each other, so the two radio
                        // buttons act as one choice. The other listener does nothing when it sees
                        // isChecked false.
                        mStyle = MyUserChartConfig.STYLE.MONTH;
                        mRadioBtnWeek.setChecked(false);

                        // Resets the middle window to the month ending now. refreshTime then
                        // derives the neighbours, refreshBGData loads all three windows and
                        // refresh redraws.
                        String startTime = Utils.lastMonth(1);
                        String endTime = Utils.getCurrentTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();
                        refreshBGData();
                        refresh();
                        // Returns to the middle page, which now holds the current month.
                        mBGChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    private void refresh() {
        SCLog.e("刷新图", "刷新图");
        // Hands the same mGlucoseLists object to the adapter, together with the current week or
        // month style.
        mUserRecordBPChartAdapter.refresh(mGlucoseLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle);
    }

    private OnCheckedChangeListener onWeekCheckedListener() {
        return new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        mStyle = MyUserChartConfig.STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);

                        // Follows the same sequence as the month listener, with a one-week window
                        // ending now.
                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();
                        refreshBGData();
                        refresh();
                        mBGChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_title_layout_btn_back:
                finish();
                break;
            case R.id.health_record_blood_glucose_record_change_chart_imagebutton:
                // The chart button opens the pressure history screen for the same user.
                openNextActivity(PressureHistoryAcvitity.class);

                break;
            case R.id.activity_title_layout_btn_menu:
                Intent intent = new Intent(this, MyUserBPAddOrEditRecordActivity.class);
                // Adds the add mode and the user to the bundle received at launch, then opens the
                // add/edit screen with request code 1011.
                mBundle.putInt("bp_mode", Constants.MODE_ADD);
                mBundle.putSerializable("userinfo", mScUserModel);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 1011);
                break;
            default:
                break;
        }
    }

    private void openNextActivity(Class<?> pClass) {
        // Every screen opened this way receives only the current user, under "userinfo".
        Intent intent = new Intent(this, pClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", mScUserModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    BroadcastReceiver refreshEffectChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Recomputes the medication-effect windows and reloads their data. Errors are only
                // printed.
                refreshMedicalEffect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    BroadcastReceiver refreshBGChartBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Resets the middle window to the period ending now for the current style, so a
                // new reading shows even after the user swiped to older data.
                if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                    String startTime = Utils.lastMonth(1);
                    String endTime = Utils.getCurrentTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();
                refreshBGData();
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Replaces mBundle and the user with the broadcast's extras. Later loads then use the new
     * user's id.
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getExtras() != null) {
                    mBundle = intent.getExtras();
                    mScUserModel = (SCUserModel) mBundle.get("userinfo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initFragments() {

    }

    /**
     * 获取血压数据
     */
    private SCResultInterface getBPDataResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The result's class must be exactly ArrayList. A result of any other class,
                // including an ArrayList subclass, neither posts the message nor advances mPage.
                if (t != null && t.getClass().equals(new ArrayList<SCPressureModel>().getClass())) {
                    Message message = new Message();
                    message.what = GUIUPDATEIDENTIFIER;
                    mHandler.sendMessage(message);
                    mPage++;
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                SCLog.sysout(scError);
            }
        };
    }

    private void checkData() {
        // Reads one local record (page 1, count 1). getBPDataFromLocalResult decides from it
        // whether to fetch from the server.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, getBPDataFromLocalResult(), 1, 1,
                SCEnum.STYLE_GETDATA.LOCALONLY);
    }

    /**
     * 从本地数据库获取血压
     */
    private SCResultInterface getBPDataFromLocalResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Fetches from the server when there is no local result, the list is empty, the
                // first record has no time, or isNewest returns true.
                if (t == null) {
                    // 本地没有血压数据，从服务器上获取
                    getBPDataFromServer(mOneMonthCount);

                } else {
                    List<SCPressureModel> models = (List<SCPressureModel>) t;
                    if (models.size() == 0) {
                        // 本地没有血压数据，从服务器上获取
                        getBPDataFromServer(mOneMonthCount);

                    } else {
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time) || isNewest(time)) {
                            // 时间为空或早于当前时间时从服务器上获取
                            getBPDataFromServer(mOneMonthCount);
                        }
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    /**
     * 判断该时间是否早于当前时间
     *
     * @param time time ( yyyy-MM-dd HH:mm:ss )
     */
    private boolean isNewest(String time) {
        // Returns true when the parsed time lies before now, which stored measurements normally
        // do. A time that fails to parse is caught and gives false.
        boolean isNewest = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            Date currentDate = new Date();
            isNewest = date.before(currentDate);
        } catch (ParseException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
        return isNewest;
    }

    /**
     * 从服务器获取血压数据
     */
    private void getBPDataFromServer(int count) {
        // Requests page mPage with count records. The next page is requested only after
        // getBPDataResult advances mPage.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, getBPDataResult(), mPage, count, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void refreshDataAfterGet() {
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. All chart and upload work posted here runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives one second after the first server load succeeds. It reloads all three
                // windows and redraws.
                case MESSAGE_FIRST_REFRESH_BP:
                    try {
                        refreshBGData();
                        refresh();
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                    break;
                // This literal must match GUIUPDATEIDENTIFIER.
                case 101: // GUIUPDATEIDENTIFIER
                    refreshDataAfterGet();
                    break;
                case MESSAGE_NETWORK_RESUME:
                    // Drops any other pending copy, so a burst of network-resume messages leads to
                    // one upload pass.
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedPressure();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Only prints the stack trace. Callers carry on after it returns.
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新用药效果chart
     */
    private void refreshMedicalEffect() throws Exception {
        // Clears the effect swipe flags before recomputing. Neither flag changes what gets loaded.
        if (isEffectScrollToLeft) {
            SCLog.sysout("刷新服药记录");
            isEffectScrollToLeft = false;
        }
        if (isEffectScrollToRight) {
            isEffectScrollToRight = false;
        }

        refreshMedicalEffectDate();
        refreshGlucoseData();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops scanning, then disconnects and closes the GATT service before unbinding
        // it. The receivers registered in startInvoke are unregistered last, before
        // super.onDestroy.
        isBLEReject = false;
        // ble
        if (isSupportBLE()) {
            stopLeDevice();
            disconnectToDevice();
            close();

            // Bluetooth is turned off only when this screen turned it on.
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled() && isBleEnabledHere)
                    mBluetoothAdapter.disable();
            }
            // initBLE registers mGattUpdateReceiver together with this connection.
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
                unregisterReceiver(mGattUpdateReceiver);
            }

            mBluetoothAdapter = null;
            mServiceConnection = null;
        }

        // Unregister the broadcast receiver
        unregisterReceiver(refreshEffectChartBroadcastReceiver);
        unregisterReceiver(refreshBGChartBroadcastReceiver);
        unregisterReceiver(refreshUserInfoBroadcastReceiver);
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }

        super.onDestroy();
    }

    /**
     * 刷新监听时间
     */
    private void refreshMedicalEffectDate() throws Exception {
        // The left window ends where the middle one starts and begins one day earlier. The right
        // window starts where the middle one ends and lasts one day. The date list gets the three
        // start times in left, middle, right order.
        mLeftMedicalEffectChartScroll.setEndTime(mMiddleMedicalEffectChartScroll.getStartTime());
        mLeftMedicalEffectChartScroll.setStartTime(Utils.getPreviousDay(mLeftMedicalEffectChartScroll.getEndTime()));

        mRightMedicalEffectChartScroll.setStartTime(mMiddleMedicalEffectChartScroll.getEndTime());
        mRightMedicalEffectChartScroll.setEndTime(Utils.getNextDay(mRightMedicalEffectChartScroll.getStartTime()));

        mMedicalEffectDate.clear();
        mMedicalEffectDate.add(mLeftMedicalEffectChartScroll.getStartTime());
        mMedicalEffectDate.add(mMiddleMedicalEffectChartScroll.getStartTime());
        mMedicalEffectDate.add(mRightMedicalEffectChartScroll.getStartTime());
    }

    private ViewPager.OnPageChangeListener bgChartOnPageChange() {
        return new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting a page only moves the middle window. The reload waits until scrolling
                // is idle.
                OnViewPagerSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onViewPageScrollStateChanged(state);
            }
        };
    }

    private void onViewPageScrollStateChanged(int state) {
        // Reloads once per swipe, when the pager comes to rest.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            try {
                refreshBGChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    private void refreshBGChart() throws Exception {
        // The order is: derive the neighbours of the new middle window, load the three lists,
        // redraw, jump back to page 1 without animation, then maybe fetch older data. The jump
        // triggers onPageSelected(1), which leaves the windows unchanged.
        refreshTime();
        refreshBGData();
        refresh();
        mBGChartViewPager.setCurrentItem(1, false);
        getPreviousBGData();
    }

    /**
     * 加载用药效果的血压数据
     */
    private void refreshGlucoseData() {
        // Loads readings for the three medication-effect windows into mMedicalGlucoseLists, in
        // left, middle, right order.
        List<SCPressureModel> leftBGList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(mLeftMedicalEffectChartScroll.getStartTime(),
                mLeftMedicalEffectChartScroll.getEndTime(), mScUserModel.getUserId());
        List<SCPressureModel> middleBGList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(mMiddleMedicalEffectChartScroll.getStartTime(),
                mMiddleMedicalEffectChartScroll.getEndTime(), mScUserModel.getUserId());
        List<SCPressureModel> rightBGList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(mRightMedicalEffectChartScroll.getStartTime(),
                mRightMedicalEffectChartScroll.getEndTime(), mScUserModel.getUserId());

        mMedicalGlucoseLists = mMedicalGlucoseLists == null ? new ArrayList<List<SCPressureModel>>() : mMedicalGlucoseLists;
        mMedicalGlucoseLists.clear();
        mMedicalGlucoseLists.add(leftBGList);
        mMedicalGlucoseLists.add(middleBGList);
        mMedicalGlucoseLists.add(rightBGList);
    }

    /**
     * Loads the lists for the windows stored in the three tags, so refreshTime or
     * OnViewPagerSelected must have written the tags first. It also updates the min/max label from
     * the middle list only.
     */
    private void refreshBGData() throws Exception {
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCPressureModel> middleList = SCSDKOpenAPI.getInstance(getApplicationContext())
                .getBPData(startTime, endTime, mScUserModel.getUserId());

        mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCPressureModel> leftList = SCSDKOpenAPI.getInstance(getApplicationContext()).getBPData(startTimeLeft, endTimeLeft,
                mScUserModel.getUserId());

        mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCPressureModel> rightList = SCSDKOpenAPI.getInstance(getApplicationContext())
                .getBPData(startTimeRight, endTimeRight, mScUserModel.getUserId());

        // mTmpGlucoseLists is the same object the adapter holds (see getLocalGlucoseDataList), so
        // this clear-and-add already replaces the adapter's lists.
        mTmpGlucoseLists.clear();
        mTmpGlucoseLists.add(leftList);
        mTmpGlucoseLists.add(middleList);
        mTmpGlucoseLists.add(rightList);

        // Collections.copy needs a destination at least as long as the source (three here), or it
        // throws IndexOutOfBoundsException. With both fields on one list, it copies the list onto
        // itself.
        Collections.copy(mGlucoseLists, mTmpGlucoseLists);

        mMaxMinPercent.setText(formatColor(setMaxMinPercent(middleList)));
    }

    /**
     * Works out the period one step before the left window, a week or a month depending on the
     * month button. After a swipe to the older side, it asks the server for up to 99 records of
     * that period; the reply is only logged.
     */
    private void getPreviousBGData() throws Exception {
        mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();
        if (mRadioBtnMonth.isChecked()) {
            startTime = Utils.getPreviousMonth(startTime);
            endTime = Utils.getPreviousMonth(endTime);
        } else {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(endTime);
        }

        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A middle start time that fails to parse throws ParseException out to
        // onViewPageScrollStateChanged. That method prints the error, so the server request is
        // skipped.
        SCLog.i("data", sdf.parse(mMiddleChartScroll.getStartTime()).toString());
        SCLog.i("new Date", new Date().toString());

        if (isBGChartScrollToLeft) {
            isBGChartScrollToLeft = false;
            // get data from server in the background

            SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, getBPDataFromServerResult(), 1, 99, startTime, endTime,
                    SCEnum.STYLE_GETDATA.SERVERONLY);
            SCLog.i("userid", mScUserModel.getUserId());
        }
        if (isBGChartScrollToRight) {
            isBGChartScrollToRight = false;
        }
    }

    private SCResultInterface getBPDataFromServerResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                SCLog.sysout(t);
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    private void OnViewPagerSelected(int position) {
        // Moves the middle window onto the page the user reached. Page 0 takes the left window's
        // times, page 2 takes the right window's, and page 1 keeps its own. Only the strings are
        // copied, so the middle object stays separate from the left and right ones.
        mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        switch (position) {
            case 0:
                // 向前滑动 Load leftList
                mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
                startTime = mLeftChartScroll.getStartTime();
                endTime = mLeftChartScroll.getEndTime();
                isBGChartScrollToLeft = true;
                break;

            case 1:
                break;

            case 2:
                // 向后滑动
                mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
                startTime = mRightChartScroll.getStartTime();
                endTime = mRightChartScroll.getEndTime();
                isBGChartScrollToRight = true;
                break;

            default:
                break;
        }

        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);
        mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
        SCLog.e("执行到", String.valueOf(position));
        // Puts the reached page's readings into slot 1, so the middle page shows them before the
        // idle reload. For position 1 it sets the element to itself.
        mGlucoseLists.set(1, mGlucoseLists.get(position));
    }

    // ----------------------------------------------ble----------------------------------------------------//

    @SuppressWarnings("deprecation")
    private void initBLE() {
        // Runs once: the null check on mBluetoothAdapter keeps the service from being bound and
        // the receiver from being registered twice.
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            mServiceConnection = getServiceConnection();
            // A static field on BluetoothLeService, set before binding so the service handles data
            // as blood-pressure records.
            BluetoothLeService.bleAnalysisType = Constants.BLE_VALREDOR_TYPE_BP;
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            // Binding finishes asynchronously. Until onServiceConnected sets mBluetoothLeService,
            // connectToDevice and the command methods do nothing.
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            // getAdapter can return null on a device without Bluetooth. That takes the "off"
            // branch, which also clears the device name.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                isBleOpened = true;
                mUserManageBGBLEAdapter.setBleConnectStatus(true);
            } else {
                isBleOpened = false;
                mUserManageBGBLEAdapter.setBleConnectStatus(false);
                mUserManageBGBLEAdapter.setDeviceNameStatus("");
            }
        }
    }

    private ServiceConnection getServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mBluetoothLeService = null;
                SCLog.e("onServiceDisconnected", "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                SCLog.e("onServiceConnected", "onServiceConnected");
                // The binder is cast to the service's LocalBinder, so the service must run in this
                // process.
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

                // A failed initialize is only logged, and mBluetoothLeService stays set.
                if (!mBluetoothLeService.initialize()) {
                    SCLog.e("TAG", "Unable to initialize Bluetooth");
                } else {

                    if (mDevice == null) {
                    }
                }
            }
        };
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        // The receiver below compares actions against these same strings.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEREAD");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEWRITE");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE");
        return intentFilter;
    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLEWRITE: received measurement data from the device.
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            SCBLEModel scbleModel = (SCBLEModel) intent.getSerializableExtra("com.valredor.bluetooth.le.EXTRA_DATA");
            SCLog.e("onReceive", action);
            if ("com.valredor.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // On connect the scan stops and the shown values are cleared. mDevice becomes the
                // connected device, it is saved to preferences, and automatic reconnects are
                // allowed again.
                isConnecting = true;
                stopLeDevice();
                // 连接时测试按钮状态清空
                mUserManageBGBLEAdapter.resetBGValue();
                SCLog.i(toString(), "设备连接");
                mUserManageBGBLEAdapter.setDeviceConnectStatus(true);
                mConnectedDevice = mDevice;
                if (mConnectedDevice != null) {
                    mUserManageBGBLEAdapter.setDeviceNameStatus(mConnectedDevice.getName());
                }
                // Saving here lets the scan callback reconnect to this meter on a later scan.
                saveDeviceInfoToShare();
                isInitiativeDisconnect = false;
                
                if(mUserManageBGBLEAdapter!=null){
                	mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_changedevice));
                }

            } else if ("com.valredor.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                isConnecting = false;
                isScanning = false;
                SCLog.i(toString(), "设备断开连接");
                mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
                if (mConnectedDevice != null) {
                    mUserManageBGBLEAdapter.setDeviceNameStatus(mConnectedDevice.getName());
                }
                // This calls mBluetoothLeService, so the broadcast is expected only once the
                // service is bound.
                mBluetoothLeService.clearQueue();
                // An unexpected drop starts a scan, and the scan callback then reconnects. A drop
                // requested here to switch devices does not start a scan.
                if (!isInitiativeDisconnect) {
                    scanLeDevice();
                }
            } else if ("com.valredor.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                SCLog.i(toString(), "发现服务");
                // Hands the service list to displayGattServices, which enables notifications and
                // keeps the write characteristic.
                displayGattServices(mBluetoothLeService.getSupportedGattServices());
            } else if ("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEREAD".equals(action)) {

            } else if ("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEWRITE".equals(action)) {
                SCLog.i(toString(), "获取信息");
                // manageBPTestResult expects the extra to carry a non-null blood-pressure record.
                manageBPTestResult(scbleModel);

            } else if ("com.valredor.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE".equals(action)) {

            } else if ("com.valredor.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE".equals(action)) {

            }
        }
    };

    public void displayGattServices(List<BluetoothGattService> gattServices) {
        // Returns at once for a null list. Only the blood-pressure measurement service is
        // inspected: its read characteristic gets notifications, and its write characteristic is
        // kept in mCharacteristicWrite.
        if (gattServices == null)
            return;
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().equals(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_SERVICE_UUID)) {

                // Get characteristic UUID
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    SCLog.e("uuid", gattCharacteristic.getUuid().toString());

                    // if select read uuid will enter here
                    if (gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID)) {
                        if (mBluetoothLeService != null && gattCharacteristic != null) {
                            SCLog.e("设置为可见", gattCharacteristic.getUuid().toString());
                            mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
                        }
                    }


                    // if select write uuid will enter here
                    if (gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID)) {

                        mCharacteristicWrite = gattCharacteristic;
                    }
                }
            }
        }
    }

    public boolean isSupportBLE() {
        boolean isBLE = false;
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isBLE = true;
        }
        return isBLE;
    }

    public void scanLeDevice() {
        // Scans only with BLE support, an adapter and Bluetooth switched on; isScanning makes
        // repeated calls start only one scan. The scan runs without a service filter, so
        // mScanCallback picks meters by name.
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    UUID[] uuid = new UUID[1];
                    uuid[0] = SCUUID.BG_VALREDOR_SERVICE_UUID;
                    if (!isScanning) {
                        mBluetoothAdapter.startLeScan(mScanCallback);
                        isScanning = true;
                        SCLog.e("开始扫描", "");
                    }

                }
            }
        }
    }

    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // For each matching advertisement the device is recorded once. The current device is
            // reconnected unless a switch is under way, and the device is connected if it matches
            // the saved name and address. Its name and address are then broadcast to the scan
            // screen.
            if (device != null) {
                if (device.getName() != null) {
                    // Only devices whose name contains this marker are treated as meters.
                    if (device.getName().contains("eBlood-Pressure")) {
                        SCLog.i("扫描到的蓝牙设备", device.getName());
                        if (!mDeviceList.contains(device)) {
                            mDeviceList.add(device);
                        }

                        if (mConnectedDevice != null && !isInitiativeDisconnect) {
                            connectToDevice(mConnectedDevice);
                        }
                        SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
                        String mConnectedDeviceName = prefs.getString(PREFERENCE_NAME_DEVICE_NAME, "");
                        String mConnectedDeviceAdress = prefs.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
                        // Name and address are both compared ignoring case.
                        if (mConnectedDeviceName.equalsIgnoreCase(device.getName())
                                && mConnectedDeviceAdress.equalsIgnoreCase(device.getAddress())) {
                            connectToDevice(device);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATANAME, device.getName());
                        intent.putExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATAADDRESS, device.getAddress());
                        intent.setAction(ScanDeviceActivity.SCANDEVICE_ACTION);
                        sendBroadcast(intent);
                    }
                }
            }

        }
    };

    /**
     * Asks the system to turn Bluetooth on; the answer arrives in onActivityResult under
     * REQUEST_ENABLE_BT. If the adapter is already on, scanning stops and the adapter is switched
     * off first.
     */
    private void openBluetooth() {
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        Log.e(TAG, "关闭蓝牙");
                        mBluetoothAdapter.stopLeScan(mScanCallback);
                        mBluetoothAdapter.disable();
                    }
                }
                // No request is made after the user has declined once, until showDeviceListCheck
                // clears isBLEReject.
                if (!isBLEReject) {

                    Log.e(TAG, "发起启动蓝牙请求");
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    Log.e(TAG, "启动蓝牙请求完毕");
                }
            }
        }
    }

    /**
     * Stops the scan callback and clears isScanning, so scanLeDevice can start a scan again.
     */
    public void stopLeDevice() {
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mScanCallback);
                isScanning = false;
            }
        }

    }

    /**
     * mConnectedDevice is cleared only when the service is bound.
     */
    public void disconnectToDevice() {
        if (isSupportBLE()) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
                mConnectedDevice = null;
            }
        }
    }

    private void close() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
    }

    /**
     * Needs BLE support, a non-null device, the service connection and a bound service; otherwise
     * the call is dropped. mDevice is set before connecting so the connected broadcast can name
     * it.
     */
    public void connectToDevice(BluetoothDevice device) {
        if (isSupportBLE()) {
            if (device != null) {
                if (mServiceConnection != null) {
                    if (mBluetoothLeService != null) {
                        mDevice = device;
                        if (mDevice.getAddress() != null) {
                            mBluetoothLeService.connect(mDevice.getAddress());
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SCLog.e("onActivityResult,resultCode:", String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        // Handles the scan screen's result by picking the chosen device by name and address.
        // Choosing the device already connected returns at once, skipping the stop-scan check at
        // the end.
        if (requestCode == SCAN_DEVICE_REQUEST_CODE && resultCode == ScanDeviceActivity.SCANDEVICE_RESULTCODE) {
            String pName = data.getStringExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATANAME);
            String pAddress = data.getStringExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATAADDRESS);
            isShow = false;
            if (mConnectedDevice != null && mConnectedDevice.getAddress().equalsIgnoreCase(pAddress)) {
                // is the same
                return;
            }
            // Marks the disconnect as requested here. The disconnect handler then does not rescan,
            // and the scan callback does not reconnect the old meter.
            isInitiativeDisconnect = true;
            disconnectToDevice();
            try {
                // Waits 50 ms after asking the service to disconnect, before clearing its queue
                // and connecting to the new device.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mConnectedDevice = null;
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothLeService.clearQueue();
            SCLog.e("点击设备名，名称", pName);
            // Only devices seen by this screen's scan can be chosen. A device missing from
            // mDeviceList is ignored.
            for (BluetoothDevice device : mDeviceList) {
                if (device.getAddress().equalsIgnoreCase(pAddress) && device.getName().equalsIgnoreCase(pName)) {
                    SCLog.e("连接设备，设备名称", pName);
                    connectToDevice(device);
                    break;
                }
            }

        } else if (REQUEST_ENABLE_BT == requestCode && resultCode == RESULT_CANCELED) {
            // Declining marks Bluetooth as off and sets isBLEReject, which stops startInvoke and
            // openBluetooth from asking again until the list is requested.
            if (mUserManageBGBLEAdapter != null) {
                mUserManageBGBLEAdapter.setBleConnectStatus(false);
                mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_binddevice));
            }
            isBleOpened = false;
            isBLEReject = true;
        } else if (REQUEST_ENABLE_BT == requestCode && RESULT_OK == resultCode) {
            if (mUserManageBGBLEAdapter != null) {
                mUserManageBGBLEAdapter.setBleConnectStatus(true);
                mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_test_changedevice));
            }
            // Accepting records that Bluetooth was turned on from here, so onDestroy turns it off
            // again. It then scans, and opens the list if that was the user's request.
            isBleOpened = true;
            isBleEnabledHere = true;
            isBLEReject = false;
            scanLeDevice();
            if (isClickScanButton) {
                scanAndShowDeviceListAc();
            }
        }

        if (requestCode == SCAN_DEVICE_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            isShow = false;
        }

        // If a device is connected when the list closes, the scan started for the list is stopped.
        if (requestCode == SCAN_DEVICE_REQUEST_CODE) {
            if (isConnecting) {
                stopLeDevice();
            }
        }

    }

    private MyUserManageBGBLEAdapterCallBack showDeviceListCallback() {
        // Device panel callbacks: show the device list, store a chosen status, and start or stop a
        // measurement.
        return new MyUserManageBGBLEAdapterCallBack() {

            @Override
            public void showDeviceList() {
                // pop 界面
                showDeviceListCheck();
            }

            @Override
            public void statusSelect(int status) {
                addbgStatus = status;
            }

            @Override
            public void bpTest() {
                // The button label picks the action: the "start" and "tested" labels start a
                // measurement, and the "testing" label stops it.
                if (mUserManageBGBLEAdapter != null && mUserManageBGBLEAdapter.mBPTest != null) {
                    String btnstatus = mUserManageBGBLEAdapter.mBPTest.getText().toString();
                    if (btnstatus != null) {
                        if (btnstatus.equals(getResources().getString(R.string.bp_start_test))) {
                            startTest();
                        } else if (btnstatus.equals(getResources().getString(R.string.bp_testing))) {
                            stopTest();
                        } else if (btnstatus.equals(getResources().getString(R.string.bp_tested))) {
                            startTest();
                        }
                    }
                }
                SCLog.i("点击测试", mUserManageBGBLEAdapter.mBPTest.getText().toString());
            }
        };
    }

    private void startTest() {
        // Each command method writes a fixed four-byte command through mCharacteristicWrite. None
        // of them does anything until displayGattServices has found that characteristic and the
        // service is bound.
        byte[] commandNotTrue = {(byte) 0xFF, (byte) 0xFD, (byte) 0x02, (byte) 0x01};
        if (mCharacteristicWrite != null && mBluetoothLeService != null) {
            mCharacteristicWrite.setValue(commandNotTrue);
            mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
            // Clears the shown values so the new measurement starts from an empty panel.
            mUserManageBGBLEAdapter.resetBGValue();
            SCLog.i("开始测试", String.valueOf(commandNotTrue));
        }
    }

    private void closeDevice() {
        byte[] commandNotTrue = {(byte) 0xFF, (byte) 0xFD, (byte) 0x02, (byte) 0x04};
        if (mCharacteristicWrite != null && mBluetoothLeService != null) {
            mCharacteristicWrite.setValue(commandNotTrue);
            mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
            SCLog.i("开始测试", String.valueOf(commandNotTrue));
        }
    }

    private void stopTest() {
        byte[] cmd = {(byte) 0xFF, (byte) 0xFD, (byte) 0x02, (byte) 0x02};
        if (mCharacteristicWrite != null && mBluetoothLeService != null) {
            mCharacteristicWrite.setValue(cmd);
            mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
            SCLog.i("停止测试", String.valueOf(cmd));
        }
    }

    private void closeDeviceBLE() {
        byte[] commandNotTrue = {(byte) 0xFF, (byte) 0xFD, (byte) 0x02, (byte) 0x03};
        if (mCharacteristicWrite != null && mBluetoothLeService != null) {
            mCharacteristicWrite.setValue(commandNotTrue);
            mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
            SCLog.i("开始测试", String.valueOf(commandNotTrue));
        }
    }

    private void stopGetDeviceData() {
        // manageBPTestResult sends this right after a result is stored.
        byte[] cmd = {(byte) 0xFF, (byte) 0xFD, (byte) 0x02, (byte) 0x05};
        if (mCharacteristicWrite != null && mBluetoothLeService != null) {
            mCharacteristicWrite.setValue(cmd);
            mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
            SCLog.i("停止发送数据", String.valueOf(cmd));
        }
    }

    /**
     * Opening the list clears any earlier refusal. With Bluetooth on it opens the list and scans;
     * with Bluetooth off it asks to enable it first; with no adapter it opens the list without
     * scanning.
     */
    private void showDeviceListCheck() {
        isBLEReject = false;
        isClickScanButton = true;
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                scanAndShowDeviceListAc();
            } else {
                openBluetooth();
            }
        } else {
            showDeviceListAc();
        }
    }

    private void scanAndShowDeviceListAc() {
        showDeviceListAc();
        scanLeDevice();
    }

    /**
     * Gives the scan screen the current device: the connected one while connected, else the saved
     * pair, else the devices scanned so far. mDeviceList is an ArrayList of BluetoothDevice, which
     * is Parcelable, so the cast holds.
     */
    private void showDeviceListAc() {
        isPause = false;
        if (!isShow) {
            Intent intent = new Intent(this, ScanDeviceActivity.class);
            // put current device in pop activity
            if (mConnectedDevice != null && isConnecting) {
                intent.putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, mConnectedDevice.getName());
                intent.putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, mConnectedDevice.getAddress());
            } else {
                SharedPreferences prefs = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
                String currentDeviceName = prefs.getString(PREFERENCE_NAME_DEVICE_NAME, "");
                String currentDeviceAddress = prefs.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
                if (!Utils.isEmpty(currentDeviceName) && !Utils.isEmpty(currentDeviceAddress)) {
                    intent.putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, currentDeviceName);
                    intent.putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, currentDeviceAddress);
                } else {
                    Log.e(TAG, "try to pass current scan device first");
                    intent.putParcelableArrayListExtra(ScanDeviceActivity.CURRENT_LOCAL_SCAN_DEVICE, (ArrayList<? extends Parcelable>) mDeviceList);
                }
            }
            // The result comes back to onActivityResult under SCAN_DEVICE_REQUEST_CODE.
            startActivityForResult(intent, SCAN_DEVICE_REQUEST_CODE);
            isShow = true;
        }
        isClickScanButton = false;

    }

    /**
     * 连接成功后保存设备信息
     */
    private void saveDeviceInfoToShare() {
        // Runs on GATT connect. commit writes synchronously, so the pair is stored by the time
        // this returns.
        if (mConnectedDevice != null) {
            SharedPreferences prefs = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_NAME_DEVICEADDRESS, mConnectedDevice.getAddress());
            editor.putString(PREFERENCE_NAME_DEVICE_NAME, mConnectedDevice.getName());
            editor.commit();
        }
    }

    /**
     * 保存到服务器的血压值
     */
    private void saveTestBGDataToServer(SCBLEModel scbleModel) {
        // Builds a reading from the record's non-null fields, timestamps it now and sends it to
        // the server only, with no local copy. addBGResult redraws the chart whatever the outcome.
        SCPressureModel pressureModel = new SCPressureModel();
        pressureModel.setUserId(mScUserModel.getUserId());
        BPRecordModel bpRecordModel = scbleModel.getBpRecordModel();
        if (bpRecordModel != null) {
            String sys = bpRecordModel.getSystolic();
            if (sys != null) {
                pressureModel.setSystolic(sys);
            }
            String dia = bpRecordModel.getDiastolic();
            if (dia != null) {
                pressureModel.setDiastolic(dia);
            }
            String hr = bpRecordModel.getPulseRate();
            if (hr != null) {
                pressureModel.setPluse(hr);
            }

            pressureModel.setMeasureTime(Utils.getCurrentTime());
            SCSDKOpenAPI.getInstance(getApplicationContext()).addPressureData(pressureModel, addBGResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
            SCLog.i("获取血压数据", "获取血压数据");
        }
    }

    /**
     * 保存本地，上传服务器
     */
    private void processBGData(SCBLEModel scbleModel) {
        // Handles a measured result: save it locally as not uploaded, redraw the chart around now,
        // then upload it if online.
        SCPressureModel scPressureModel = new SCPressureModel();
        scPressureModel.setUserId(mScUserModel.getUserId());
        BPRecordModel bpRecordModel = scbleModel.getBpRecordModel();
        if (bpRecordModel != null) {
            String sys = bpRecordModel.getSystolic();
            if (sys != null) {
                scPressureModel.setSystolic(sys);
            }
            String dia = bpRecordModel.getDiastolic();
            if (dia != null) {
                scPressureModel.setDiastolic(dia);
            }

            String hr = bpRecordModel.getPulseRate();
            if (hr != null) {
                scPressureModel.setPluse(hr);
            }

            // getCachedPressure queries this not-yet status, so a reading whose upload fails is
            // retried later.
            scPressureModel.setUploadStatus(Constants.UPLOAD_STATUS_NOTYET);
            scPressureModel.setMeasureTime(Utils.getCurrentTime());
            scPressureModel.setDatasource(dataSourceType);

            // 首先保存本地
            savePressureModelToLocal(scPressureModel);
            // 刷新图
            try {

                // Resets the middle window to the period ending now so the new reading is visible.
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                if (mRadioBtnMonth.isChecked()) {
                    startTime = Utils.lastMonth(1);
                    endTime = Utils.getCurrentTime();
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBGData();
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 确认网络连接，然后提交到服务器
            Log.e(TAG, "准备上传血压数据");
            // When online, CustomSCResultInterface deletes this local row after a successful
            // upload. When offline, the row waits for processCachedPressure.
            if (Utils.isNetWorkConnected(this)) {
                Log.i(TAG, "网络OK，上传血压数据");
                SCSDKOpenAPI.getInstance(getApplicationContext()).addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel),
                        SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                Log.e(TAG, "暂时无网络，不上传血压数据");
            }
            SCLog.i("获取血压数据", "获取血压数据");
        }
    }

    /**
     * 保存本地血压
     */
    private void savePressureModelToLocal(SCPressureModel scPressureModel) {
        if (scPressureModel != null) {
            try {
                // An insert failure is logged and swallowed. The reading then has no local row and
                // is kept only if the direct upload below succeeds.
                SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCPressureModelDao();
                pressureModelDao.insert(scPressureModel);
                Log.e(TAG, "保存本地血压成功！");
            } catch (Exception e) {
                Log.e(TAG, "保存本地血压失败！");
                e.printStackTrace();
            }
        }
    }

    /**
     * When online, uploads every cached reading with one request each; each success deletes its
     * row and broadcasts updatebp, which reloads the chart. When offline nothing happens until the
     * next connectivity broadcast.
     */
    private void processCachedPressure() {
        Log.e(TAG, "上传缓存的血压数据");
        if (Utils.isNetWorkConnected(this)) {
            List<SCPressureModel> glucoseModels = getCachedPressure();
            Log.e(TAG, "get cached list size: " + glucoseModels.size());
            for (SCPressureModel scPressureModel : glucoseModels) {
                // Every cached row is sent with data source "2", whatever value it held before.
                scPressureModel.setDatasource(dataSourceType);
                Log.e(TAG, "上传血压数据" + scPressureModel.getMeasureTime());
                SCSDKOpenAPI.getInstance(getApplicationContext()).addPressureData(scPressureModel, new CustomSCResultInterface(scPressureModel),
                        SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    private List<SCPressureModel> getCachedPressure() {
        SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCPressureModelDao();
        // Returns all rows whose upload status is not-yet; the query has no user filter.
        List<SCPressureModel> list = pressureModelDao.queryBuilder().where(SCPressureModelDao.Properties.UploadStatus.eq(Constants.UPLOAD_STATUS_NOTYET)).list();
        return list;
    }

    /**
     * Returns true for any non-null model, whether or not a row was actually removed.
     */
    private boolean deleteCachedPressure(SCPressureModel scPressureModel) {
        if (scPressureModel != null) {
            SCPressureModelDao pressureModelDao = SCDBHelper.getmInstance(this).getmDaoSession().getSCPressureModelDao();
            pressureModelDao.delete(scPressureModel);
            return true;
        }
        return false;
    }

    /**
     * 提交血压
     */
    private SCResultInterface addBGResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Success and failure both wait one second, then reset the window to the period
                // ending now and redraw. Only the success path checks the success code first.
                if (Constants.SUCCESS == scInformation.getSuccessCode()) {

                    try {
                        SCLog.i("上传血压数据成功", "上传血压数据成功");
                        // Sleeps on whatever thread delivers this callback.
                        Thread.sleep(1000);

                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentTime();
                        if (mRadioBtnMonth.isChecked()) {
                            startTime = Utils.lastMonth(1);
                            endTime = Utils.getCurrentTime();
                        }
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                        refreshTime();
                        refreshBGData();
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

                try {
                    SCLog.i("上传血压数据失败", "上传血压数据失败");
                    Thread.sleep(1000);

                    String startTime = Utils.lastWeek();
                    String endTime = Utils.getCurrentTime();
                    if (mRadioBtnMonth.isChecked()) {
                        startTime = Utils.lastMonth(1);
                        endTime = Utils.getCurrentTime();
                    }
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                    refreshTime();
                    refreshBGData();
                    refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SCLog.e("提交血糖到服务器失败", scError.getStrErrorReason());
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    /**
     * Deduplication state for results: bpResultCount is 1 after a result has been accepted, and
     * the start fields hold the clock time of that acceptance.
     */
    private int bpResultCount = 0;
    private int startSecond = 0;
    private int startMinute = 0;
    private int startHour = 0;

    /**
     * A result is accepted only while bpResultCount is 0. A dynamic-testing packet resets the
     * count when more than 30 seconds have passed since the last accepted result, compared through
     * the hour, minute and second fields.
     */
    private void manageBPTestResult(SCBLEModel scbleModel) {
        boolean isTestint = scbleModel.getBpRecordModel().isDynamicTesting();
        boolean isTestResult = scbleModel.getBpRecordModel().isTestResult();
        boolean isError = scbleModel.getBpRecordModel().isError();
        if (isTestint) {
            int second = Calendar.getInstance().get(Calendar.SECOND);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Example: a result accepted at 10:15:05 and a testing packet at 10:15:40 give 35,
            // which is more than 30, so the count resets.
            if (hour == startHour && minute == startMinute && (second - startSecond) > 30) {
                SCLog.w("状态1--->0", "0");
                bpResultCount = 0;
            } else if (hour == startHour && minute > startMinute && ((minute - startMinute) * 60 + second - startSecond) > 30) {
                // Example: a result accepted at 10:15:50 and a packet at 10:16:10 give 60 + 10 -
                // 50 = 20, so there is no reset.
                SCLog.w("状态1--->0", "1");
                bpResultCount = 0;
            } else if (hour != startHour && minute < startMinute
                    && ((((hour - startHour + 24) % 24) * 60 + minute - startMinute) * 60 + second - startSecond) > 30) {
                // Example over an hour boundary: accepted at 10:59:50, packet at 11:00:10 gives
                // ((1 * 60 + 0 - 59) * 60 + 10 - 50) = 20, so no reset. The mod 24 covers passing
                // midnight.
                SCLog.w("状态1--->0", "2");
                bpResultCount = 0;
            } else if (hour != startHour && minute >= startMinute) {
                // A different hour with the minute at or past the start minute means at least an
                // hour has passed, so the count resets.
                SCLog.w("状态1--->0", "3");
                bpResultCount = 0;
            }
            // 显示正在测试
            mUserManageBGBLEAdapter.setBPTestTitle(this.getResources().getString(R.string.bp_testing), scbleModel.getBpRecordModel());
        } else if (isTestResult && bpResultCount == 0 && !isTestint) {
            // First result after a reset: record its time, show it, store and upload it, then tell
            // the meter to stop sending.
            startSecond = Calendar.getInstance().get(Calendar.SECOND);
            startMinute = Calendar.getInstance().get(Calendar.MINUTE);
            startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            bpResultCount = 1;
            SCLog.i("获取正确数据", "获取正确数据");
            // 显示正确测试结果
            mUserManageBGBLEAdapter.setBPTestTitle(this.getResources().getString(R.string.bp_tested), scbleModel.getBpRecordModel());
            mUserManageBGBLEAdapter.setBPTestValue(scbleModel.getBpRecordModel());
            // 上传表单
            Log.e(TAG, "uploading bp value...");
            processBGData(scbleModel);
            // 血压数据测试完毕，停止设备连续发送数据
            stopGetDeviceData();
            try {
                // Pauses the receiving thread for 500 ms after the stop command.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (isError) {
            // An error packet only clears the shown values; the deduplication state is unchanged.
            mUserManageBGBLEAdapter.resetBGValue();
        }
    }

    /**
     * Each connectivity broadcast that finds a connection reschedules the cached upload five
     * seconds ahead and replaces any pending one, so several quick changes lead to one upload.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "网络状态改变:" + intent.getAction());
            // The network info extra is read only for logging; the decision uses
            // Utils.isNetWorkConnected.
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State state = netInfo.getState();
            Log.e(TAG, "网络状态改变:" + state);
            if (Utils.isNetWorkConnected(context)) {
                Log.e(TAG, "恢复网络连接");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                // 延迟5秒上传本地缓存的血压数据
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000);
            } else {
                Log.e(TAG, "失去网络");
            }
        }
    }

    /**
     * Upload callback bound to one reading, so a success can delete exactly that local row.
     */
    private class CustomSCResultInterface implements SCResultInterface {

        private SCPressureModel pressureModel;

        public CustomSCResultInterface(SCPressureModel pressureModel) {
            this.pressureModel = pressureModel;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only a success code deletes the row; any other code keeps it for the next retry
            // pass.
            if (Constants.SUCCESS == scInformation.getSuccessCode()) {
                Log.e(TAG, "提交血压到服务器成功");
                // 成功后删除本地缓存数据
                Log.e(TAG, "删除本地缓存血压数据点：" + pressureModel.getMeasureTime());
                if (deleteCachedPressure(pressureModel)) {
                    Log.e(TAG, "删除本地缓存血压数据点成功");
                }

                Log.e(TAG, "发送通知告诉血压图刷新");
                // refreshBGChartBroadcastReceiver listens for this action, so the chart reloads
                // after each upload.
                Intent intent = new Intent("com.valredor.broadcast.updatebp");
                sendBroadcast(intent);
            } else {
                Log.e(TAG, "提交血压到服务器失败：" + scInformation.getSuccessCode());
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // A failed upload keeps the local row. The chart is redrawn after one second, and the
            // row is retried on the next network-resume pass.
            try {
                SCLog.i("上传血压数据失败", "上传血压数据失败");
                Thread.sleep(1000);

                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();
                if (mRadioBtnMonth.isChecked()) {
                    startTime = Utils.lastMonth(1);
                    endTime = Utils.getCurrentTime();
                }
                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBGData();
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SCLog.e("提交血压到服务器失败", scError.getStrErrorReason());
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }

    }

    /**
     * Runnable wrapper around checkData. An exception only sets the current thread's interrupt
     * flag.
     */
    class GetDataThread implements Runnable {

        @Override
        public void run() {
            getBPData();
        }

        public void getBPData() {
            try {
                checkData();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Page start here pairs with page end in onPause, because automatic activity tracking was
    	// turned off in setContenView.
    	MobclickAgent.onPageStart("血压档案");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("血压档案");
        MobclickAgent.onPause(this);
    }
}

/*
 * Builds a single-choice list of Bluetooth devices keyed by address. setContentView fills the
 * adapter from the intent (the current device first, then the passed scan results), and initWidget
 * binds the adapter and checks the current device. startInvoke starts listening for
 * SCANDEVICE_ACTION broadcasts that add more rows, and onDestroy stops listening. A tap returns
 * the row's name and address to the caller and closes the page.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.common.Constants;

import java.util.ArrayList;

/**
 * 类功能描述：选择蓝牙设备
 * 列出调用者传来的设备（当前设备被选中标出）和 SCANDEVICE_ACTION 广播报来的设备；
 * 点击一个设备后以 SCANDEVICE_RESULTCODE 返回它的名称和地址。
 */
public class ScanDeviceActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    /** 扫描到设备的广播，带 SCANDEVICE_ACTION_DATANAME、SCANDEVICE_ACTION_DATAADDRESS */
    public static final String SCANDEVICE_ACTION = "com.valredor.broadcast.scandevice";
    public static final String SCANDEVICE_ACTION_DATANAME = "scandevice_name";
    public static final String SCANDEVICE_ACTION_DATAADDRESS = "scandevice_address";
    public static final int SCANDEVICE_RESULTCODE = 2002;
    /** 当前设备的名称和地址 */
    public static final String CURRENT_DEVICENAME = "current_devicename";
    public static final String CURRENT_DEVICEADDRESS = "current_deviceaddress";
    /** 已扫描到的设备 ArrayList<BluetoothDevice> */
    public static final String CURRENT_LOCAL_SCAN_DEVICE = "current_local_scan_device";

    private ListView mDeviceListView;
    private ArrayAdapter<DeviceItem> mDeviceAdapter;
    /**
     * Non-null only when the caller passed a current device; that device then sits at row 0, which
     * initWidget marks as checked.
     */
    private String mCurrentDeviceAddress;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_scan_device);
        mDeviceAdapter = new ArrayAdapter<DeviceItem>(this, android.R.layout.simple_list_item_single_choice);
        Intent intent = getIntent();
        mCurrentDeviceAddress = intent.getStringExtra(CURRENT_DEVICEADDRESS);
        if (mCurrentDeviceAddress != null) {
            // Added before the scan results so it takes row 0; if the same address also appears
            // among them, the later copy is dropped.
            addDevice(intent.getStringExtra(CURRENT_DEVICENAME), mCurrentDeviceAddress);
        }
        ArrayList<BluetoothDevice> devices = intent.getParcelableArrayListExtra(CURRENT_LOCAL_SCAN_DEVICE);
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                addDevice(device.getName(), device.getAddress());
            }
        }
    }

    @Override
    protected void initWidget() throws Exception {
        mDeviceListView = (ListView) findViewById(R.id.scan_device_listview);
        // The adapter was created and filled in setContentView, so this step relies on that having
        // run first.
        mDeviceListView.setAdapter(mDeviceAdapter);
        if (mCurrentDeviceAddress != null) {
            mDeviceListView.setItemChecked(0, true);
        }
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.ble_scan_device_title);
    }

    @Override
    protected void startInvoke() throws Exception {
        mDeviceListView.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter(SCANDEVICE_ACTION);
        // From API 33, this overload with RECEIVER_NOT_EXPORTED limits the receiver to broadcasts
        // sent from within the app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mScanDeviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mScanDeviceReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in startInvoke.
        unregisterReceiver(mScanDeviceReceiver);
        super.onDestroy();
    }

    /** 同一地址只列一次 */
    private void addDevice(String name, String address) {
        if (address == null) {
            return;
        }
        for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
            // Addresses compare case-insensitively. Stored addresses are never null, because null
            // ones are rejected above, so equalsIgnoreCase is never called on null.
            if (mDeviceAdapter.getItem(i).address.equalsIgnoreCase(address)) {
                return;
            }
        }
        mDeviceAdapter.add(new DeviceItem(name, address));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceItem item = mDeviceAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra(SCANDEVICE_ACTION_DATANAME, item.name);
        data.putExtra(SCANDEVICE_ACTION_DATAADDRESS, item.address);
        // The result code is 2002, not RESULT_OK, so the caller must test for
        // SCANDEVICE_RESULTCODE.
        setResult(SCANDEVICE_RESULTCODE, data);
        finish();
    }

    private final BroadcastReceiver mScanDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // addDevice ignores a broadcast without an address and does not add a known address
            // twice.
            addDevice(intent.getStringExtra(SCANDEVICE_ACTION_DATANAME), intent.getStringExtra(SCANDEVICE_ACTION_DATAADDRESS));
        }
    };

    private static class DeviceItem {
        final String name;
        final String address;

        DeviceItem(String name, String address) {
            this.name = name;
            this.address = address;
        }

        @Override
        public String toString() {
            // The list row shows this text: the address alone when there is no name, otherwise the
            // name and address on two lines.
            return name == null ? address : name + "\n" + address;
        }
    }
}

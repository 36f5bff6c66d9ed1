/*
 * Wraps Android BLE access for glucose meters. The constructor binds BluetoothLeService and
 * registers a receiver for its GATT broadcasts. Scanning, connecting and notification setup then
 * go through the adapter or the bound service. Scan hits come back through mScanCallback and GATT
 * events through mGattUpdateReceiver, and both are forwarded to one SCBLEManagerCallBack. The
 * service reference is filled in asynchronously by the ServiceConnection, so connect and
 * notification calls only work once binding completes, and close must come last.
 */
package com.valredor.lejianbangstaff.blemanage;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.valredor.lejianbangstaff.activity.common.Constants;

import java.util.List;

/**
 * @class SCBLEManager
 * @abstract need to be inited first
 */
@SuppressLint("NewApi")
public class SCBLEManager {
    private static SCBLEManager instance = null;

    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Set only by connectToDevice while the service is bound. It is reused to connect again
     * whenever onServiceConnected runs.
     */
    private BluetoothDevice mDevice;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until onServiceConnected delivers the service, and null again after
     * onServiceDisconnected.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mScanning;

    private Context mContext;

    /**
     * Receives every forwarded scan result and GATT event.
     */
    private SCBLEManagerCallBack mBluetoothLeManagerCallBack;

    private final ServiceConnection mServiceConnection;

    /**
     * Creates the shared manager on the first call using double-checked locking. Later calls
     * return that instance and ignore their arguments, so the first caller's context and callback
     * stay in use.
     */
    public static SCBLEManager getInstance(Context context,
                                           SCBLEManagerCallBack bluetoothLeManagerCallBack) {
        if (instance == null) {
            synchronized (SCBLEManager.class) {
                if (instance == null) {
                    instance = new SCBLEManager(context,
                            bluetoothLeManagerCallBack);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the adapter, binds the service and registers the receiver. close undoes the binding
     * and the registration.
     */
    public SCBLEManager(Context context,
                        SCBLEManagerCallBack bluetoothLeManagerCallBack) {
        this.mContext = context;
        this.mBluetoothLeManagerCallBack = bluetoothLeManagerCallBack;

        BluetoothManager bluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mBluetoothLeService = null;
                Log.e("onServiceDisconnected", "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e("onServiceConnected", "onServiceConnected");
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                        .getService();
                // initialize must succeed before connect is used. If it fails, the service
                // reference is kept but no connection is attempted.
                if (!mBluetoothLeService.initialize()) {
                    Log.e("TAG", "Unable to initialize Bluetooth");
                } else {
                    // Connects to the device last given to connectToDevice, if there is one.
                    if (mDevice != null) {
                        mBluetoothLeService.connect(mDevice.getAddress());
                    }
                }
            }
        };

        // Glucose meters only; the blood-pressure archive leaves the shared type at BP.
        BluetoothLeService.bleAnalysisType = Constants.BLE_VALREDOR_TYPE_BG;
        // Binding is asynchronous. Until onServiceConnected runs, connectToDevice returns without
        // connecting.
        Intent gattServiceIntent = new Intent(mContext,
                BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);

        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out.
        // Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver,
                    makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver,
                    makeGattUpdateIntentFilter());
        }
    }

    /**
     * Checks only whether the hardware has the BLE feature, not whether Bluetooth is on. Scan,
     * stop, connect and disconnect are all gated on it.
     */
    public boolean isSupportBLE() {
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else {
            return true;
        }
    }

    public void scanLeDevice() {
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                // When Bluetooth is off, mContext must be an Activity. The enable prompt is
                // started for result with REQUEST_ENABLE_BT, and the reply goes to that Activity's
                // onActivityResult.
                if (!mBluetoothAdapter.isEnabled()) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
						((Activity) mContext).startActivityForResult(
								enableBtIntent, REQUEST_ENABLE_BT);
                    }
                }

                mScanning = true;
                // Results arrive on mScanCallback until stopLeDevice passes the same callback
                // object.
                mBluetoothAdapter.startLeScan(mScanCallback);
            }
        }
    }

    public void stopLeDevice() {
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mScanCallback);
            }
        }
    }

    /**
     * Forwards each advertisement unchanged. If no callback is set, results are dropped.
     */
    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            if (mBluetoothLeManagerCallBack != null) {
                mBluetoothLeManagerCallBack
                        .onLeScan(device, rssi, scanRecord);
            }
        }

    };

    /**
     * Does nothing unless the service is already bound. Calls made before onServiceConnected are
     * lost, not queued.
     */
    public void connectToDevice(BluetoothDevice device) {
        if (isSupportBLE()) {
            if (mContext == null || device == null
                    || mServiceConnection == null) {
                return;
            }

            if (mBluetoothLeService == null) {
                return;
            }
            mDevice = device;

            if (mDevice.getAddress() != null) {
                mBluetoothLeService.connect(mDevice.getAddress());
            }
        }
    }

    public void disconnectToDevice() {
        // Skipped silently when the service is not bound.
        if (isSupportBLE() && mContext != null && mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * These action names must exactly match the ones the broadcasting side puts in its intents, or
     * onReceive never sees them.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.valredor.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEREAD");
        intentFilter.addAction("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEWRITE");
        intentFilter
                .addAction("com.valredor.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE");
        intentFilter
                .addAction("com.valredor.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE");
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Read for every action, but only the four data actions pass it on to the callback.
            final SCBLEModel bleModel = (SCBLEModel) intent
                    .getSerializableExtra("com.valredor.bluetooth.le.EXTRA_DATA");

            Log.e("onReceive", action);
            if ("com.valredor.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                mBluetoothLeManagerCallBack.onConnected();
            } else if ("com.valredor.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                mBluetoothLeManagerCallBack.onDisconnected();
            } else if ("com.valredor.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                // The service list comes from the bound service, not from the intent.
                mBluetoothLeManagerCallBack
                        .onServicesDiscovered(mBluetoothLeService.getSupportedGattServices());
            } else if ("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEREAD"
                    .equals(action)) {
                mBluetoothLeManagerCallBack.onCharacteristicRead(bleModel);
            } else if ("com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEWRITE"
                    .equals(action)) {
                // The ACTION_DATA_AVAILABLEWRITE action is delivered as onCharacteristicReceive,
                // not as a write.
                mBluetoothLeManagerCallBack.onCharacteristicReceive(bleModel);
            } else if ("com.valredor.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE"
                    .equals(action)) {
                mBluetoothLeManagerCallBack.onDescriptorWrite(bleModel);
            } else if ("com.valredor.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE".equals(action)) {
                mBluetoothLeManagerCallBack.onCharacteristicWrite(bleModel);
            }
        }
    };

    /**
     * unbindService and unregisterReceiver throw IllegalArgumentException when the connection is
     * not bound or the receiver not registered, so a second close fails.
     */
    public void close() {
        // Skipped when there is no context. Otherwise both the binding and the receiver set up by
        // the constructor are released.
        if (mContext != null && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }

    }

    /**
     * Enables notifications for the blood glucose measurement and
     * measurement context characteristics among the given services.
     */
    public void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        // Used only to log each characteristic's UUID.
        String uuid = null;
        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();

            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                Log.e("uuid", uuid);
                // Compares UUID objects. Every matching characteristic in any service gets
                // notifications, and all others are left alone.
                if (gattCharacteristic.getUuid().equals(
                        SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID)
                        || gattCharacteristic
                        .getUuid()
                        .equals(SCUUID.BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID)) {
                    // Needs the bound service. The service list normally comes from the
                    // onServicesDiscovered callback, which only fires after a connection.
                    mBluetoothLeService.setCharacteristicNotification(
                            gattCharacteristic, true);

                }
            }
        }

    }


}

/*
 * Clients bind, take the instance from LocalBinder, call initialize and then connect. The callback
 * reports the connection and starts discovery; after ACTION_GATT_SERVICES_DISCOVERED, a client can
 * list services, enable notifications and queue command writes. Reads and notifications go through
 * SCBLEResultManager using the static bleAnalysisType current at that moment. The write queue and
 * its flag are touched both by callers and by GATT callbacks, so every method using them is
 * synchronized. Unbinding closes the connection and empties the queue.
 */
package com.valredor.lejianbangstaff.blemanage;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.valredor.lejianbangstaff.activity.common.Constants;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service that keeps the GATT connection to one meter. Each GATT event goes out as a
 * com.valredor.bluetooth.le.ACTION_* broadcast to this app alone; data and write events carry an
 * SCBLEModel as EXTRA_DATA, its record read by the parser that bleAnalysisType chooses.
 * GATT allows one write at a time, so descriptor and characteristic writes wait in a queue and
 * the next one starts when the previous one is answered.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

    private static final String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.valredor.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.valredor.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.valredor.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLEREAD = "com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEREAD";
    public final static String ACTION_DATA_AVAILABLEWRITE = "com.valredor.bluetooth.le.ACTION_DATA_AVAILABLEWRITE";
    public final static String ACTION_DATA_DESCRIPTORWRITE = "com.valredor.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE";
    public final static String ACTION_DATA_CHARACTERISTICWRITE = "com.valredor.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE";
    public final static String EXTRA_DATA = "com.valredor.bluetooth.le.EXTRA_DATA";

    /**
     * 数据解析类型：Constants.BLE_VALREDOR_TYPE_BG / BP / BMI，由使用本服务的界面在绑定前设置
     */
    public static int bleAnalysisType = Constants.BLE_VALREDOR_TYPE_BG;

    /**
     * Handed to every client; getService returns this same service instance.
     */
    private final IBinder mBinder = new LocalBinder();

    private final SCBLEResultManagerInterface mResultManager = new SCBLEResultManager();

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Address of the current GATT; connect uses it to tell a reconnect from a new device, and
     * close clears it together with the GATT.
     */
    private String mBluetoothDeviceAddress;

    private BluetoothGatt mBluetoothGatt;

    /**
     * First-in first-out list of pending writes, each holding its own value.
     */
    private final LinkedList<GattWrite> mWriteQueue = new LinkedList<GattWrite>();

    /**
     * True from the start of a write until a callback's nextWrite finds the queue empty;
     * queueWrite starts a write itself only while this is false.
     */
    private boolean mWriting = false;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind, the connection and pending writes are released here.
        close();
        return super.onUnbind(intent);
    }

    /**
     * @return false when the phone has no Bluetooth adapter
     */
    public boolean initialize() {
        // The adapter is looked up once and reused by later calls.
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Connects to the device of this address; the result comes as ACTION_GATT_CONNECTED, after
     * which the services are discovered. The same address again reconnects the kept connection.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Same device and a GATT still held: reconnect through it, with the result arriving in
        // onConnectionStateChange.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // Any old GATT is closed first; close also clears the address, which is why the address is
        // stored only after connectGatt.
        close();
        // autoConnect is false, so this is a direct connection attempt to the device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Keeps the GATT object so connect with the same address can reuse it; the queue is
            // cleared when the disconnected callback arrives.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        clearQueue();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mBluetoothDeviceAddress = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    /**
     * Turns notifications (indications, for a characteristic that only indicates) on or off, and
     * writes the client characteristic configuration descriptor through the queue.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        // Routes the device's updates to onCharacteristicChanged on this side only; the device
        // starts sending once the descriptor write below completes.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SCUUID.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            // Notification is chosen whenever the notify property is set, even if indicate is also
            // set; indication only when indicate is the sole one; disabling writes the disable
            // value either way.
            byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            if (!enabled) {
                value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            }
            // Without the configuration descriptor, only the local setting above is changed and
            // nothing is written.
            queueWrite(new GattWrite(null, descriptor, value));
        }
    }

    /**
     * Writes the characteristic's present value (set by the caller with setValue) through the queue.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null || characteristic.getValue() == null) {
            return;
        }
        // The value is cloned when queued, so the caller can set the next command on the same
        // characteristic before this one goes out; nextWrite puts it back just before writing.
        queueWrite(new GattWrite(characteristic, null, characteristic.getValue().clone()));
    }

    /**
     * Drops the writes still waiting (after a disconnect no answer comes for them).
     */
    public synchronized void clearQueue() {
        mWriteQueue.clear();
        // The flag is reset too, so the next queueWrite starts at once instead of waiting for a
        // callback that will not come.
        mWriting = false;
    }

    private synchronized void queueWrite(GattWrite write) {
        mWriteQueue.add(write);
        // With a write in flight, this one waits until that write's callback calls nextWrite.
        if (!mWriting) {
            nextWrite();
        }
    }

    /**
     * Starts the next queued write; one that cannot start is skipped.
     */
    private synchronized void nextWrite() {
        GattWrite write = mWriteQueue.poll();
        // An empty queue or closed connection ends the chain and clears the flag.
        if (write == null || mBluetoothGatt == null) {
            mWriting = false;
            return;
        }
        mWriting = true;
        boolean started;
        // Each queued write has either a descriptor or a characteristic; the descriptor is checked
        // first.
        if (write.descriptor != null) {
            write.descriptor.setValue(write.value);
            started = mBluetoothGatt.writeDescriptor(write.descriptor);
        } else {
            write.characteristic.setValue(write.value);
            started = mBluetoothGatt.writeCharacteristic(write.characteristic);
        }
        // A write the stack refuses gets no callback, so the chain moves on directly until a write
        // starts or the queue is empty.
        if (!started) {
            Log.w(TAG, "write not started");
            nextWrite();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                // Discovery is started on every connection; its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Pending writes are dropped because the link they were meant for is gone.
                clearQueue();
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                // On failure nothing is broadcast, so clients receive no services-discovered
                // event.
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Failed reads are not broadcast.
                broadcastData(ACTION_DATA_AVAILABLEREAD, gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications go out as ACTION_DATA_AVAILABLEWRITE, not as write
            // confirmations.
            broadcastData(ACTION_DATA_AVAILABLEWRITE, gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Broadcast and advance whatever the status, so one failed write does not stall the
            // queue.
            broadcastUpdate(ACTION_DATA_DESCRIPTORWRITE, actionModel(ACTION_DATA_DESCRIPTORWRITE));
            nextWrite();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            broadcastUpdate(ACTION_DATA_CHARACTERISTICWRITE, actionModel(ACTION_DATA_CHARACTERISTICWRITE));
            nextWrite();
        }
    };

    /**
     * A model carrying only the action: the whole extra for write confirmations, and the base that
     * broadcastData fills in.
     */
    private static SCBLEModel actionModel(String action) {
        SCBLEModel bleModel = new SCBLEModel();
        bleModel.setAction(action);
        return bleModel;
    }

    /**
     * Sends the record read from the characteristic; a packet no parser reads is not sent.
     */
    private void broadcastData(String action, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        SCBLEModel bleModel = actionModel(action);
        // The static type picks one parser per packet, so at most one record field is filled.
        if (bleAnalysisType == Constants.BLE_VALREDOR_TYPE_BG) {
            bleModel.setBgRecordModel(mResultManager.bgResultManage(characteristic));
        } else if (bleAnalysisType == Constants.BLE_VALREDOR_TYPE_BP) {
            bleModel.setBpRecordModel(mResultManager.bpResultManage(characteristic));
        } else if (bleAnalysisType == Constants.BLE_VALREDOR_TYPE_BMI) {
            bleModel.setBmiRecordModel(mResultManager.bmiResultManage(gatt, characteristic));
        }
        // A parser returns null for another characteristic or an unreadable packet, such as a
        // blood pressure frame of unknown kind, and then nothing is sent.
        if (bleModel.getBgRecordModel() != null || bleModel.getBpRecordModel() != null
                || bleModel.getBmiRecordModel() != null) {
            broadcastUpdate(action, bleModel);
        }
    }

    private void broadcastUpdate(String action, SCBLEModel bleModel) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        if (bleModel != null) {
            intent.putExtra(EXTRA_DATA, bleModel);
        }
        sendBroadcast(intent);
    }

    /**
     * One pending write: the target and the value bytes to write into it when its turn comes.
     */
    private static class GattWrite {
        final BluetoothGattCharacteristic characteristic;
        final BluetoothGattDescriptor descriptor;
        final byte[] value;

        GattWrite(BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor, byte[] value) {
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.value = value;
        }
    }
}

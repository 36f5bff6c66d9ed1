/*
 * Receives everything SCBLEManager forwards: scan results, connection changes, the discovered
 * service list and the SCBLEModel payloads of read, receive and write broadcasts.
 */
package com.valredor.lejianbangstaff.blemanage;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface SCBLEManagerCallBack {

	void onCharacteristicRead(SCBLEModel bleModel);

	/**
	 * Called for the ACTION_DATA_AVAILABLEWRITE broadcast.
	 */
	void onCharacteristicReceive(SCBLEModel bleModel);
	
	void onDescriptorWrite(SCBLEModel bleModel);
	
	void onCharacteristicWrite(SCBLEModel bleModel);

	void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

	void onConnected();

	void onDisconnected();

	void onServicesDiscovered(List<BluetoothGattService> gattServices);

}

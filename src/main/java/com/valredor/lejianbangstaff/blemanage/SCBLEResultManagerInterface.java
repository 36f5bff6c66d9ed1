/*
 * Declares parsers that turn a raw GATT characteristic into a typed record for each device kind:
 * glucose, blood pressure and BMI.
 */
package com.valredor.lejianbangstaff.blemanage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.valredor.lejianbangstaff.blemanage.bg.BGRecordModel;
import com.valredor.lejianbangstaff.blemanage.bmi.BMIRecordModel;
import com.valredor.lejianbangstaff.blemanage.bp.BPRecordModel;

public interface SCBLEResultManagerInterface {

    /**
     * @param characteristic
     * @abstract bg bluetoothgattcharacteristic manager
     */
    public BGRecordModel bgResultManage(BluetoothGattCharacteristic characteristic);

    /**
     * BMI has two overloads. This one also receives the BluetoothGatt connection, and the one
     * below takes only the characteristic.
     */
    public BMIRecordModel bmiResultManage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    /**
     * @param chara
     * @abstract bp bluetoothgattcharacteristic manager
     */
    public BPRecordModel bpResultManage(BluetoothGattCharacteristic chara);

    public BMIRecordModel bmiResultManage(BluetoothGattCharacteristic characteristic);
}

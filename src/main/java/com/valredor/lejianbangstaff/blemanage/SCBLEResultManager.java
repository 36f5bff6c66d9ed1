package com.valredor.lejianbangstaff.blemanage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.valredor.lejianbangstaff.blemanage.bg.BGRecordModel;
import com.valredor.lejianbangstaff.blemanage.bmi.BMIRecordModel;
import com.valredor.lejianbangstaff.blemanage.bp.BPRecordModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads the packets of the meters into record models; BluetoothLeService picks the method by
 * bleAnalysisType. Each method returns null for a characteristic or packet it does not read.
 *
 * Glucose Measurement 0x2A18 (standard, little-endian):
 *   [0] flags: bit0 time offset present, bit1 concentration and type/sample location present,
 *       bit2 concentration unit 0 = kg/L, 1 = mol/L
 *   [1..2] sequence number (uint16)
 *   [3..9] base time: year (uint16), month, day, hours, minutes, seconds
 *   [10..11] time offset in minutes (sint16), if bit0
 *   then the concentration (SFLOAT: 4-bit exponent, 12-bit mantissa) and the type/sample location
 *   byte, if bit1. The value is given in mmol/L: mol/L x 1000, kg/L x 10^6 / 180.16 (g/mol).
 *
 * Blood pressure meter, notifications of 0xFFF4, framed like the commands written to 0xFFF3:
 *   FF FD | len | kind | data, where len counts the bytes from len itself to the end
 *   (the start command is FF FD 02 01). Commands: 01 start, 02 stop, 03 Bluetooth off,
 *   04 meter off, 05 stop sending. The meter sends (pressures in mmHg, uint16 big-endian):
 *   FF FD 04 06 PH PL             cuff pressure while it measures
 *   FF FD 07 07 SH SL DH DL HR    result: systolic, diastolic, pulse (beats/min, uint8)
 *   FF FD 03 08 EC                error, EC is the meter's error code
 *
 * Scale, notifications of 0xFFE1: [0..1] weight in 0.1 kg (uint16 big-endian).
 */
public class SCBLEResultManager implements SCBLEResultManagerInterface {

    private static final double GLUCOSE_MOLAR_MASS = 180.16;

    private static final int BP_KIND_PRESSURE = 0x06;
    private static final int BP_KIND_RESULT = 0x07;
    private static final int BP_KIND_ERROR = 0x08;

    @Override
    public BGRecordModel bgResultManage(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null
                || !SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            return null;
        }
        byte[] data = characteristic.getValue();
        if (data == null || data.length < 10) {
            return null;
        }
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        BGRecordModel recordModel = new BGRecordModel();
        recordModel.setSequenceNumber(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1));

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3),
                data[5] - 1, data[6], data[7], data[8], data[9]);
        int offset = 10;
        if ((flags & 0x01) != 0 && data.length >= 12) {
            calendar.add(Calendar.MINUTE, characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, 10));
            offset = 12;
        }
        recordModel.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime()));

        if ((flags & 0x02) != 0 && data.length >= offset + 2) {
            double concentration = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
            double mmol = (flags & 0x04) != 0 ? concentration * 1000 : concentration * 1000000 / GLUCOSE_MOLAR_MASS;
            recordModel.setValue(String.format(Locale.US, "%.1f", mmol));
        }
        return recordModel;
    }

    /**
     * The scale's packets carry all that is read, so the gatt is not needed.
     */
    @Override
    public BMIRecordModel bmiResultManage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return bmiResultManage(characteristic);
    }

    @Override
    public BPRecordModel bpResultManage(BluetoothGattCharacteristic chara) {
        if (chara == null
                || !SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID.equals(chara.getUuid())) {
            return null;
        }
        byte[] data = chara.getValue();
        if (data == null || data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xFD
                || data.length < (data[2] & 0xFF) + 2) {
            return null;
        }
        int length = data[2] & 0xFF;
        BPRecordModel recordModel = new BPRecordModel();
        switch (data[3] & 0xFF) {
            case BP_KIND_PRESSURE:
                if (length != 4) {
                    return null;
                }
                recordModel.setDynamicTesting(true);
                recordModel.setDynamicData(String.valueOf(uint16(data, 4)));
                break;
            case BP_KIND_RESULT:
                if (length != 7) {
                    return null;
                }
                recordModel.setTestResult(true);
                recordModel.setSystolic(String.valueOf(uint16(data, 4)));
                recordModel.setDiastolic(String.valueOf(uint16(data, 6)));
                recordModel.setPulseRate(String.valueOf(data[8] & 0xFF));
                break;
            case BP_KIND_ERROR:
                recordModel.setError(true);
                break;
            default:
                return null;
        }
        return recordModel;
    }

    @Override
    public BMIRecordModel bmiResultManage(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null
                || !SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_NOTIFY_UUID.equals(characteristic.getUuid())) {
            return null;
        }
        byte[] data = characteristic.getValue();
        if (data == null || data.length < 2) {
            return null;
        }
        BMIRecordModel recordModel = new BMIRecordModel();
        recordModel.setWeight(String.format(Locale.US, "%.1f", uint16(data, 0) / 10.0));
        return recordModel;
    }

    /** uint16, big-endian */
    private static int uint16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
}

/*
 * Robolectric tests that drive the Bluetooth meter flows end to end, with a local StubServer
 * receiving uploads. openConnectAndTest walks the blood-pressure screen through device choice,
 * connection and the start command. meterConnects and meterSends stand in for the meter by firing
 * GATT callbacks directly, and idle then runs what the app posted to the main looper. Other tests
 * cover error packets, a retest across local midnight, glucose readings through SCBLEManager, and
 * the device list. setUp must bind the started BluetoothLeService before any screen connects, so
 * the app and the test share one service.
 */
package com.valredor.lejianbangstaff.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.myuser.manage.ScanDeviceActivity;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure.MyUserBPActivity;
import com.valredor.lejianbangstaff.blemanage.*;
import com.valredor.lejianbangstaff.blemanage.bg.BGRecordModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

/** The meters' side is played through Robolectric's Bluetooth shadows (the host's part). */
@RunWith(RobolectricTestRunner.class)
public class BleMeterTest {

    /**
     * Records uploaded rows per table name; the pressure rows are cleared in setUp so counts start
     * at zero.
     */
    private StubServer server;
    private Application app;
    private BluetoothAdapter adapter;
    /**
     * The same service instance the app binds to, so tests can call its write methods directly.
     */
    private BluetoothLeService leService;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private SCBLEManager manager;
    /**
     * Kept so a test can destroy the blood-pressure screen and check what it leaves behind.
     */
    private ActivityController<MyUserBPActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Started on the fixed port and stopped in tearDown, so the next test can bind the same
        // port again.
        server = StubServer.start(StubServer.PORT);
        server.rows("pressure").clear();
        app = RuntimeEnvironment.getApplication();
        // Declares BLE support and turns the adapter on, the state of a phone ready to scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        leService = Robolectric.setupService(BluetoothLeService.class);
        // From here on, binding BluetoothLeService returns this instance's binder, so leService
        // and the app's service are one object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), leService.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // GATT callbacks here are fired by hand; the app's reactions posted to the main looper run
        // only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] bytes(int... values) {
        // The cast lets packets be written as hex values above 0x7F: 0xFF is stored as byte -1.
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Each characteristic carries the client configuration descriptor, so the app can write to
        // it to enable notifications.
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(SCUUID.CLIENT_CHARACTERISTIC_CONFIG), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /** The meter in reach answers the connection with its service. */
    private void meterConnects(BluetoothDevice meter, BluetoothGattService service) {
        // Takes the first GATT the app opened on the device and uses it as the meter's end of the
        // link.
        gatt = shadowOf(meter).getBluetoothGatts().get(0);
        // The service becomes what discovery reports once the app asks for it after the connection
        // callback.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    private void meterSends(BluetoothGattCharacteristic c, int... packet) {
        c.setValue(bytes(packet));
        // The packet is both set on the characteristic and passed separately, so the app sees it
        // whichever one it reads.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, bytes(packet));
        idle();
    }

    /** Opens the archive, chooses the meter from the device list, and presses the test button. */
    private MyUserBPActivity openConnectAndTest() {
        BluetoothDevice meter = adapter.getRemoteDevice("0C:B2:B7:00:00:01");
        // The name set here is what the screen must show after connecting.
        shadowOf(meter).setName("eBlood-Pressure-01");
        SCUserModel user = new SCUserModel();
        user.setUserId("BLEU1");
        controller = Robolectric.buildActivity(MyUserBPActivity.class,
                new Intent(app, MyUserBPActivity.class).putExtra("userinfo", user)).setup();
        MyUserBPActivity bp = controller.get();
        idle();
        // Pressing change_device starts the device list; its intent is captured so the list's
        // result can be routed back.
        bp.findViewById(R.id.change_device).performClick();
        Intent listIntent = shadowOf(bp).getNextStartedActivity();
        ScanDeviceActivity list = Robolectric.buildActivity(ScanDeviceActivity.class, listIntent).setup().get();
        // The scan callback registered by the list screen reports the meter, which becomes the
        // list's first row.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -60, new byte[0]);
        idle();
        ((ListView) list.findViewById(R.id.scan_device_listview)).performItemClick(null, 0, 0);
        // Robolectric does not carry results between separately built activities, so the list's
        // result is fed back by hand.
        shadowOf(bp).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        BluetoothGattService service = new BluetoothGattService(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = characteristic(service, SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(service, SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE);
        // Connecting only after the service exists lets discovery find both the read and write
        // characteristics.
        meterConnects(meter, service);
        assertEquals("eBlood-Pressure-01", text(bp, R.id.device_name));
        // The last written bytes being the enable-notification value shows that the app subscribed
        // to meter notifications.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        bp.findViewById(R.id.bp_test).performClick();
        // The test button must send this four-byte command to the meter.
        assertArrayEquals(bytes(0xFF, 0xFD, 0x02, 0x01), shadowOf(gatt).getLatestWrittenBytes());
        return bp;
    }

    @Test
    public void bloodPressureResultIsShownStoredAndUploaded() throws Exception {
        MyUserBPActivity bp = openConnectAndTest();
        // An in-progress packet updates the running systolic reading and switches the button text
        // to the testing state.
        meterSends(notify, 0xFF, 0xFD, 0x04, 0x06, 0x00, 0x96);
        assertEquals("150", text(bp, R.id.sys));
        assertEquals(bp.getString(R.string.bp_testing), text(bp, R.id.bp_test));

        // The final packet carries systolic, diastolic and pulse; after it, the app must write the
        // stop command.
        meterSends(notify, 0xFF, 0xFD, 0x07, 0x07, 0x00, 0x76, 0x00, 0x4C, 0x48);
        assertEquals("118", text(bp, R.id.sys));
        assertEquals("76", text(bp, R.id.dia));
        assertEquals("72", text(bp, R.id.hr));
        assertEquals(bp.getString(R.string.bp_tested), text(bp, R.id.bp_test));
        assertArrayEquals(bytes(0xFF, 0xFD, 0x02, 0x05), shadowOf(gatt).getLatestWrittenBytes()); // stop sending

        SCPressureModelDao dao = SCDBHelper.getmInstance(app).getmDaoSession().getSCPressureModelDao();
        // The upload completes asynchronously, so the test polls up to 100 times at 20 ms (about
        // two seconds), idling each time, until the server holds a row and no local row still has
        // UploadStatus 0.
        for (int i = 0; i < 100 && (server.rows("pressure").isEmpty()
                || dao.queryBuilder().where(SCPressureModelDao.Properties.UploadStatus.eq(0)).count() > 0); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, server.rows("pressure").size());
        JSONObject row = server.rows("pressure").get(0);
        // The uploaded row must name the screen's user, the three readings and datasource 2.
        assertEquals("BLEU1 118 76 72 2", row.getString("userId") + " " + row.getString("systolic") + " "
                + row.getString("diastolic") + " " + row.getString("pluse") + " " + row.getString("datasource"));
        // The reading is stored once locally, even after its upload.
        assertEquals(1, dao.count());
        assertEquals("118", dao.loadAll().get(0).getSystolic());

        // leaving the screen leaves the phone's Bluetooth on, as it was found
        controller.destroy();
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void aNewTestAnHourLaterIsShownAgain() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // the first result comes at 23:xx, the next test at 00:xx of the same minute
            long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
            TimeZone.setDefault(new SimpleTimeZone((int) -(minuteOfDay / 60 + 1) * 3600000, "test"));
            MyUserBPActivity bp = openConnectAndTest();
            meterSends(notify, 0xFF, 0xFD, 0x07, 0x07, 0x00, 0x76, 0x00, 0x4C, 0x48);
            assertEquals("118", text(bp, R.id.sys));
            // Shifting the zone rather than the clock keeps the real timestamps seconds apart
            // while their local times cross midnight.
            TimeZone.setDefault(new SimpleTimeZone((int) -(minuteOfDay / 60) * 3600000, "test"));
            bp.findViewById(R.id.bp_test).performClick();
            meterSends(notify, 0xFF, 0xFD, 0x04, 0x06, 0x00, 0x96);
            meterSends(notify, 0xFF, 0xFD, 0x07, 0x07, 0x00, 0x7D, 0x00, 0x50, 0x46);
            // The new result must replace the earlier one on screen, even though its local time of
            // day is smaller.
            assertEquals("125", text(bp, R.id.sys));
            assertEquals(bp.getString(R.string.bp_tested), text(bp, R.id.bp_test));
        } finally {
            // Restoring the zone keeps the shift from leaking into later tests.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void errorPacketResetsTheValues() {
        MyUserBPActivity bp = openConnectAndTest();
        meterSends(notify, 0xFF, 0xFD, 0x04, 0x06, 0x00, 0x50);
        assertEquals("80", text(bp, R.id.sys));
        // An error packet returns the readings to their default text and offers a fresh start, and
        // nothing is uploaded.
        meterSends(notify, 0xFF, 0xFD, 0x03, 0x08, 0x01);
        assertEquals(bp.getString(R.string.bp_default_value), text(bp, R.id.sys));
        assertEquals(bp.getString(R.string.bp_start_test), text(bp, R.id.bp_test));
        assertTrue(server.rows("pressure").isEmpty());
    }

    @Test
    public void glucoseInMolAndKgPerLitreComesThroughSCBLEManagerInMmolPerLitre() {
        final List<String> events = new ArrayList<String>();
        final List<BGRecordModel> readings = new ArrayList<BGRecordModel>();
        // the blood-pressure archive's value, left behind when it was opened first
        BluetoothLeService.bleAnalysisType = Constants.BLE_VALREDOR_TYPE_BP;
        // The callback both records events and drives the manager: a scan result starts the
        // connection, and discovered services are handed back for setup.
        manager = new SCBLEManager(app, new SCBLEManagerCallBack() {
            public void onCharacteristicRead(SCBLEModel m) { }
            public void onCharacteristicReceive(SCBLEModel m) { readings.add(m.getBgRecordModel()); }
            public void onDescriptorWrite(SCBLEModel m) { events.add("descriptor"); }
            public void onCharacteristicWrite(SCBLEModel m) { events.add("characteristic"); }
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) { manager.connectToDevice(device); }
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { }
            public void onServicesDiscovered(List<BluetoothGattService> services) { manager.displayGattServices(services); }
        });
        idle();
        // Scanning registers the single scan callback that the test then fires with the meter.
        manager.scanLeDevice();
        BluetoothDevice meter = adapter.getRemoteDevice("0C:B2:B7:00:00:02");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -50, new byte[0]);
        BluetoothGattService glucose = new BluetoothGattService(SCUUID.BG_VALREDOR_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = characteristic(glucose, SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(glucose, SCUUID.BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic racp = characteristic(glucose, SCUUID.BLE_VALREDOR_BG_READ_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        meterConnects(meter, glucose);
        // On connect, only the two notify characteristics get a descriptor write; the
        // write-and-indicate characteristic gets none.
        assertEquals(Arrays.asList("connected", "descriptor", "descriptor"), events); // measurement and context

        // kg/L, time offset 30 min: 126e-5 kg/L = 7.0 mmol/L; then mol/L: 72e-4 mol/L = 7.2 mmol/L
        meterSends(measurement, 0x03, 0x01, 0x00, 0xE8, 0x07, 5, 1, 8, 0, 0, 0x1E, 0x00, 0x7E, 0xB0, 0x11);
        meterSends(measurement, 0x06, 0x02, 0x00, 0xE8, 0x07, 5, 1, 12, 0, 0, 0x48, 0xC0, 0x11);
        // Both packets arrive as readings; values keep one decimal even when whole, as 7.0 shows.
        assertEquals(2, readings.size());
        assertEquals("1 2024-05-01 08:30:00 7.0", readings.get(0).getSequenceNumber() + " "
                + readings.get(0).getMeasureTime() + " " + readings.get(0).getValue());
        assertEquals("2024-05-01 12:00:00 7.2", readings.get(1).getMeasureTime() + " " + readings.get(1).getValue());

        // a characteristic write is answered as one, not as a descriptor write
        racp.setValue(bytes(0x01, 0x01));
        leService.writeCharacteristic(racp);
        idle();
        assertEquals("characteristic", events.get(events.size() - 1));
        manager.close();
        // a closed manager hears nothing more
        meterSends(measurement, 0x06, 0x03, 0x00, 0xE8, 0x07, 5, 1, 13, 0, 0, 0x48, 0xC0, 0x11);
        assertEquals(2, readings.size());
    }

    @Test
    public void deviceListMarksTheCurrentMeterListsFoundOnesOnceAndReturnsTheTappedOne() {
        // The extras mark the meter currently in use, which the list shows and checks as its first
        // row.
        Intent intent = new Intent(app, ScanDeviceActivity.class).putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, "eBlood-Pressure-01")
                .putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, "0C:B2:B7:00:00:01");
        ScanDeviceActivity list = Robolectric.buildActivity(ScanDeviceActivity.class, intent).setup().get();
        // Three broadcasts arrive: a new meter, the current meter with its address in lower case,
        // and the new meter again. Each name is the shared prefix plus the last two characters of
        // the address.
        for (String address : new String[]{"0C:B2:B7:00:00:02", "0c:b2:b7:00:00:01", "0C:B2:B7:00:00:02"}) {
            app.sendBroadcast(new Intent(ScanDeviceActivity.SCANDEVICE_ACTION).putExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATANAME,
                    "eBlood-Pressure-" + address.substring(15)).putExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATAADDRESS, address));
        }
        idle();
        ListView devices = (ListView) list.findViewById(R.id.scan_device_listview);
        // Two rows remain: the repeat is dropped, and the lower-case address matches the current
        // meter, so address comparison ignores case.
        assertEquals(2, devices.getCount());
        assertEquals(0, devices.getCheckedItemPosition());
        // Tapping row 1 ends the screen with the result code and the tapped meter's name and
        // address as they were broadcast.
        devices.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(ScanDeviceActivity.SCANDEVICE_RESULTCODE, shadowOf(list).getResultCode());
        assertEquals("eBlood-Pressure-02", shadowOf(list).getResultIntent().getStringExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATANAME));
        assertEquals("0C:B2:B7:00:00:02", shadowOf(list).getResultIntent().getStringExtra(ScanDeviceActivity.SCANDEVICE_ACTION_DATAADDRESS));
    }
}

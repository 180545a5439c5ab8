/*
 * Follows adding a purifier by Bluetooth from the scan list through Wi-Fi set-up to a new home
 * tab. It also covers how the scan screen recovers after a declined request and Bluetooth being
 * switched off. Robolectric shadows stand in for the adapter, LE scanner, Wi-Fi manager and
 * devices. The static helpers grant Bluetooth, build named devices and feed results to the running
 * scan, and BLECommunicateActivityTest reuses them. The main looper is idled by hand so posted
 * work and delivered results run.
 */
package com.obsavan.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding a purifier by Bluetooth: find it, hand it the Wi-Fi, bind it by its MAC. */
public class BlueToothScanActivityTest extends AppTestCase {

    @Test
    public void foundPurifierGetsWifiAndIsBoundByMac() {
        login();
        MAppliction app = MAppliction.getApplication();
        // The phone's current SSID is set before set-up opens, so the screen can prefill the Wi-Fi
        // name from it.
        allowBluetooth();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("家里WiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ActivityController<HomeActivity> home = HomeActivityTest.startHome();
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        // Home shows three tabs before the bind and four after it, which is how the test sees the
        // purifier was added.
        waitFor(() -> tabs.getTabCount() == 3);

        ActivityController<BlueToothScanActivity> scanning = Robolectric.buildActivity(BlueToothScanActivity.class).setup();
        BlueToothScanActivity scan = scanning.get();
        BluetoothDevice purifier = device("A4:C1:38:00:00:04", "WYN-0004");
        // Five results arrive: two devices with other names, one with no name, and the purifier
        // twice. Only the two WYN devices are listed, once each, in the order they were first
        // seen.
        find(purifier, device("5C:02:14:00:00:01", "Mi Phone"), device("5C:02:14:00:00:02", null), purifier,
                device("A4:C1:38:00:00:06", "WYN-0006"));
        RecyclerView list = scan.findViewById(R.id.rv_devices);
        assertEquals(2, list.getChildCount());
        assertEquals("WYN-0004", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals("WYN-0006", ((TextView) list.getChildAt(1).findViewById(R.id.device_name)).getText().toString());

        // Tapping a row starts set-up with that device in the intent, which is reused further
        // down.
        tap(list.getChildAt(0));
        Intent intent = nextStarted(scan, BLECommunicateActivity.class);
        BLECommunicateActivity ble = Robolectric.buildActivity(BLECommunicateActivity.class, intent).setup().get();
        assertEquals("家里WiFi", ((EditText) ble.findViewById(R.id.et_wifi_name)).getText().toString());
        ((EditText) ble.findViewById(R.id.et_wifi_pwd)).setText("pw-123456");
        tap(ble.findViewById(R.id.btn_confirm));
        BluetoothGatt gatt = BLECommunicateActivityTest.answer(purifier, true);
        // The written bytes are the SSID and password joined by a newline, in UTF-8.
        assertEquals("家里WiFi\npw-123456", new String(shadowOf(gatt).getLatestWrittenBytes(), UTF_8));
        waitFor(ble::isFinishing);
        assertEquals("配网成功", toast());
        assertTrue(scan.isFinishing());
        waitFor(() -> tabs.getTabCount() == 4);

        // Reopening set-up for the same device shows the password typed before, so it was kept
        // after the successful set-up.
        BLECommunicateActivity again = Robolectric.buildActivity(BLECommunicateActivity.class, intent).setup().get();
        assertEquals("pw-123456", ((EditText) again.findViewById(R.id.et_wifi_pwd)).getText().toString());
        home.pause().stop().destroy(); // both leave EventBus for later tests
        scanning.pause().stop().destroy();
        // Bluetooth switched off and on after the screen closed: it does not scan again
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void deniedAtFirstThenAllowedStopsAndRetriesAfterBluetoothWentOff() {
        // Only the LE feature is present: no permissions and no enabled adapter, so setup has to
        // ask the user.
        shadowOf(MAppliction.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityController<BlueToothScanActivity> scanning = Robolectric.buildActivity(BlueToothScanActivity.class).setup();
        BlueToothScanActivity scan = scanning.get();
        // The screen's first request for a result is answered RESULT_CANCELED, as if the user
        // declined it.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        answerDialog(false); // denied, and the settings not opened
        allowBluetooth(); // in the app's settings
        Button button = scan.findViewById(R.id.btn_connect);
        // The first tap leaves the button reading connect, and the second starts a scan that the
        // lines below interrupt.
        tap(button);
        assertEquals(scan.getString(R.string.connect), button.getText().toString());
        tap(button);
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With scan-always-available and the adapter both off, the shadow adapter no longer
        // supports an LE scan.
        bluetooth.setBleScanAlwaysAvailable(false);
        bluetooth.setEnabled(false); // switched off while scanning
        // Fifteen seconds of main-looper time let any delayed work the screen posted during the
        // scan run, so a dialog is showing for the confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade_confirm));
        assertEquals(scan.getString(R.string.connect), button.getText().toString());
        scanning.pause().stop().destroy();
    }

    /** Bluetooth LE present and on, its permissions granted. */
    static void allowBluetooth() {
        MAppliction app = MAppliction.getApplication();
        // Both the location permissions and the newer Bluetooth runtime permissions are granted,
        // so checks pass under either permission model.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The running scan finds the devices, in this order. */
    static void find(BluetoothDevice... found) {
        // The first registered callback is used, so a scan must be running. With none, next()
        // throws NoSuchElementException.
        ScanCallback scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        for (BluetoothDevice device : found) {
            // The scan record is null, so anything the screen shows comes from the device's shadow
            // name and address.
            scanner.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
        }
        // Idling lets results that were posted to the main thread reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds a shadow device with the given MAC. A null name stays null, which stands for a device
     * that advertises no name.
     */
    static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }
}

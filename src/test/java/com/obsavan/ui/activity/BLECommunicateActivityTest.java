/*
 * Drives the Bluetooth Wi-Fi set-up screen under Robolectric and plays the device's side through
 * the shadow GATT objects that the screen's connect attempts leave on the device. Each test starts
 * the screen from a device extra, from a bare host activity or through the home and scan screens.
 * It then fails or answers the latest GATT connection and checks toasts, dialogs and which screens
 * finish. The static answer helper is shared with BlueToothScanActivityTest, which uses it to
 * complete a set-up after picking a found device.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.common.MConfig;
import com.obsavan.example.R;
import com.obsavan.ui.view.dialog.ConnectFailDialog;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth network set-up screen: its refusals and failures, and devices already bound. */
public class BLECommunicateActivityTest extends AppTestCase {

    @Test
    public void failedConnectionShowsConnectFailDialogAndRetries() {
        // Only BLUETOOTH_CONNECT is granted here: the screen is built straight from a device
        // extra, with no scan before it.
        login();
        BluetoothDevice device = BlueToothScanActivityTest.device("A4:C1:38:00:00:06", "WYN-0006");
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BLECommunicateActivity ble = Robolectric.buildActivity(BLECommunicateActivity.class,
                new Intent().putExtra("device", device)).setup().get();
        // An empty Wi-Fi name is refused before any connection is made. The device's shadow still
        // holds no GATT afterwards, which proves no connect was attempted.
        tap(ble.findViewById(R.id.btn_confirm));
        assertEquals("Wi-Fi名称不能为空", toast());
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());

        ((EditText) ble.findViewById(R.id.et_wifi_name)).setText("家里WiFi");
        tap(ble.findViewById(R.id.btn_confirm));
        // out of reach
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        // A disconnect reported while connecting raises a ConnectFailDialog.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof ConnectFailDialog && failed.isShowing());
        // get(0) is the only GATT so far, and it must be closed so the retry opens a fresh one.
        // answer later picks that newer GATT from the end of the same list.
        assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());

        // tried again: it connects but has no set-up characteristic
        failed.findViewById(R.id.btn_upgrade_confirm).performClick();
        // The retry's GATT connects, but its service lacks the writable characteristic, so there
        // is nothing to write the Wi-Fi to and the attempt fails again.
        answer(device, false);
        Dialog again = ShadowDialog.getLatestDialog();
        // A second, distinct dialog is shown for the second failure instead of the first being
        // reused. The screen stays open so the user can try once more.
        assertNotSame(failed, again);
        assertTrue(again instanceof ConnectFailDialog && again.isShowing());
        assertFalse(ble.isFinishing());
    }

    @Test
    public void connectFailDialogShowsWhatItsBuilderGivesAndClosesWithoutListeners() {
        // The dialog needs only an activity as its host, so a plain AppCompatActivity keeps this
        // test free of login and Bluetooth state.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConnectFailDialog bare = new ConnectFailDialog.Builder().setCancelAble(true)
                .setMessage(new SpannableStringBuilder("信号太弱")).build(host);
        bare.show();
        // No confirm text was given to the builder, so the button shows its default label, while
        // the message is exactly the one passed in.
        assertEquals("重新搜索", HomeActivityTest.text(bare.findViewById(R.id.btn_upgrade_confirm)));
        assertEquals("信号太弱", HomeActivityTest.text(bare.findViewById(R.id.tv_upgrade_message)));
        // With no listeners set, tapping cancel and then confirm each dismiss the dialog. It is
        // shown again between the taps so the second tap acts on a showing dialog.
        tap(bare.findViewById(R.id.btn_upgrade_cancel));
        bare.show();
        tap(bare.findViewById(R.id.btn_upgrade_confirm));
        assertFalse(bare.isShowing());
        // A cancel label passed together with a null listener is still put on the cancel button.
        ConnectFailDialog named = new ConnectFailDialog.Builder().setCancelAble(true).setCancelClickListener("稍后", null).build(host);
        named.show();
        assertEquals("稍后", HomeActivityTest.text(named.findViewById(R.id.btn_upgrade_cancel)));
    }

    @Test
    public void boundDeviceFromItsMenuGetsWifiWithoutBindingAgain() {
        // Reaches set-up the way a user does: home's second page, its more menu, the Wi-Fi item,
        // then the scan list.
        login();
        BlueToothScanActivityTest.allowBluetooth();
        ActivityController<HomeActivity> home = HomeActivityTest.startHome();
        ((ViewPager2) home.get().findViewById(R.id.vp_fragment_container)).setCurrentItem(1, false);
        tap(home.get().findViewById(R.id.iv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wifi));
        ActivityController<BlueToothScanActivity> scanning =
                Robolectric.buildActivity(BlueToothScanActivity.class, nextStarted(home.get(), BlueToothScanActivity.class)).setup();
        // device 2 is the user's already: binding it again would be refused
        BluetoothDevice device = BlueToothScanActivityTest.device("A4:C1:38:00:00:02", "WYN-0002");
        // find feeds results to the scan callback, so the scan screen must already be set up and
        // scanning.
        BlueToothScanActivityTest.find(device);
        tap(((RecyclerView) scanning.get().findViewById(R.id.rv_devices)).getChildAt(0));
        BLECommunicateActivity ble = Robolectric.buildActivity(BLECommunicateActivity.class,
                nextStarted(scanning.get(), BLECommunicateActivity.class)).setup().get();
        ((EditText) ble.findViewById(R.id.et_wifi_name)).setText("家里WiFi");
        tap(ble.findViewById(R.id.btn_confirm));
        // This time the characteristic is offered, so the write goes through. On success both the
        // set-up screen and the scan screen that started it finish.
        answer(device, true);
        waitFor(ble::isFinishing);
        assertEquals("配网成功", toast());
        assertTrue(scanning.get().isFinishing());
        home.pause().stop().destroy(); // both leave EventBus for later tests
        scanning.pause().stop().destroy();
    }

    /** The device accepts the app's latest GATT connection, offering the set-up characteristic or not. */
    static BluetoothGatt answer(BluetoothDevice device, boolean withSetup) {
        // Each connect attempt adds a GATT to the shadow's list and earlier ones stay there
        // closed, so the newest is the one the screen is waiting on.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // The service is offered either way. withSetup only decides whether it holds a writable
        // characteristic with MConfig.BLE_UUID.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000a000-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (withSetup) {
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MConfig.BLE_UUID),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        // The service is made discoverable before notifyConnection, so the service discovery that
        // follows the connection can find it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        return gatt;
    }
}

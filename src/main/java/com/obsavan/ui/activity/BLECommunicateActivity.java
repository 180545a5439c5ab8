/*
 * Configures a BLE device's Wi-Fi and then binds it. A confirm click checks the name, saves the
 * password, packs both into wifiData and calls connect; the GATT callback then moves through
 * connection, service discovery and one characteristic write. Every failure goes through
 * onConnectFail, and a successful write goes through closeGatt before either finishing or asking
 * the presenter to bind. isConnecting is set by connect and cleared by closeGatt, so only the
 * first of success or failure in an attempt acts and later callbacks are dropped.
 */
package com.obsavan.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.common.MConfig;
import com.obsavan.common.MConstants;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.SPUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.BLECommunicateContract;
import com.obsavan.mvp.model.BLECommunicateModel;
import com.obsavan.mvp.model.entities.event.FreshEvent;
import com.obsavan.mvp.model.entities.event.NetEvent;
import com.obsavan.mvp.presenter.BLECommunicatePresenter;
import com.obsavan.ui.view.dialog.ConnectFailDialog;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Bluetooth network set-up: sends the Wi-Fi name and password to the device over GATT, then binds
 * the device by its MAC unless it is already bound ("hasAdd").
 */
public class BLECommunicateActivity extends BaseActivity<BLECommunicateContract.Presenter> implements BLECommunicateContract.View {

    /**
     * Read from the intent in getIntentData; initView calls getName on it, so this screen needs a
     * "device" extra.
     */
    private BluetoothDevice device;
    //设备是否已绑定，已绑定只配网
    private boolean hasAdd;
    private EditText etWifiName;
    private EditText etWifiPwd;
    //写入设备的Wi-Fi信息，UTF-8 "名称\n密码"，一次写入
    private byte[] wifiData;
    private BluetoothGatt bluetoothGatt;
    //连接中；关闭后才到的回调不再处理
    private boolean isConnecting;

    @Override
    protected BLECommunicateContract.Presenter createPresenter() {
        return new BLECommunicatePresenter(this, new BLECommunicateModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.ble_net);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        device = getIntent().getParcelableExtra("device");
        hasAdd = getIntent().getBooleanExtra("hasAdd", false);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_device_name)).setText(device.getName());
        etWifiName = findViewById(R.id.et_wifi_name);
        etWifiName.setText(getWifiName());
        etWifiPwd = findViewById(R.id.et_wifi_pwd);
        // The last password entered is prefilled from shared preferences and saved again on each
        // confirm below.
        etWifiPwd.setText(SPUtil.getString(mContext, MConstants.SP_NAME_WIFI_PWD, MConstants.SP_KEY_WIFI_PWD, ""));
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(view -> {
            // 防止重复点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_confirm)) {
                return;
            }
            // Only the name is required; an empty password is still sent, giving for example
            // "Home\n" as the data.
            if (StringUtil.isEmpty(etWifiName.getText().toString())) {
                showToast(getString(R.string.wifi_name_null));
                return;
            }
            SPUtil.putString(mContext, MConstants.SP_NAME_WIFI_PWD, MConstants.SP_KEY_WIFI_PWD, etWifiPwd.getText().toString());
            wifiData = (etWifiName.getText().toString() + "\n" + etWifiPwd.getText().toString())
                    .getBytes(StandardCharsets.UTF_8);
            // wifiData is kept after the click, so the retry button in the failure dialog resends
            // the same name and password.
            connect();
        });
    }

    /**
     * The SSID of the current Wi-Fi; the system quotes a readable name, anything else gives "".
     */
    private String getWifiName() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Example: the 8-character value "\"Office\"" passes all checks and substring(1, 7) gives
        // Office.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return "";
    }

    private void connect() {
        // Loading stays shown through the whole GATT sequence and is hidden only by a failure,
        // onNetSuccess or bindDeviceFail.
        showLoading();
        isConnecting = true;
        // autoConnect false asks for a direct connection; progress arrives on gattCallback off the
        // main thread, which is why the UI work below goes through runOnUiThread.
        bluetoothGatt = device.connectGatt(mContext, false, gattCallback);
    }

    private void closeGatt(BluetoothGatt gatt) {
        // Cleared first so any callback still queued for this connection finds no attempt in
        // progress and returns.
        isConnecting = false;
        gatt.disconnect();
        gatt.close();
        bluetoothGatt = null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Intermediate states such as connecting, reported with success status, match neither
            // branch and are ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                onConnectFail(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic characteristic = null;
            // A failed discovery leaves characteristic null and takes the same failure path as a
            // missing characteristic.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The set-up characteristic may sit in any service.
                for (BluetoothGattService service : gatt.getServices()) {
                    characteristic = service.getCharacteristic(UUID.fromString(MConfig.BLE_UUID));
                    if (characteristic != null) {
                        break;
                    }
                }
            }
            if (characteristic == null) {
                onConnectFail(gatt);
                return;
            }
            // The whole name and password go in one write; writeCharacteristic returning false
            // means the write could not be started.
            characteristic.setValue(wifiData);
            if (!gatt.writeCharacteristic(characteristic)) {
                onConnectFail(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onConnectFail(gatt);
                return;
            }
            // The check and closeGatt run on the main thread, so they cannot interleave with
            // onConnectFail, which also switches there.
            runOnUiThread(() -> {
                if (!isConnecting) {
                    return;
                }
                // Closed before binding, so the device leaving Bluetooth for Wi-Fi is no failure.
                closeGatt(gatt);
                if (hasAdd) {
                    onNetSuccess();
                } else {
                    // type 2: bound by MAC
                    mPresenter.bindDevice(device.getAddress(), 2);
                }
            });
        }
    };

    private void onConnectFail(BluetoothGatt gatt) {
        // The isConnecting check lets only the first failure of an attempt close the connection
        // and show the dialog; a second error callback for the same gatt returns here.
        runOnUiThread(() -> {
            if (!isConnecting) {
                return;
            }
            closeGatt(gatt);
            hideLoading();
            // Cancel only dismisses; try again opens a new connection with the saved wifiData.
            new ConnectFailDialog.Builder()
                    .setCancelAble(true)
                    .setCancelClickListener(getString(R.string.cancel), v -> {
                    })
                    .setConfirmClickListener(getString(R.string.try_again), v -> connect())
                    .build(mContext)
                    .show();
        });
    }

    /**
     * Closes the scan screen through NetEvent and refreshes the home list.
     */
    private void onNetSuccess() {
        hideLoading();
        EventBus.getDefault().post(new NetEvent());
        // FreshEvent(1) is the same event BindDeviceActivity posts after a successful bind.
        EventBus.getDefault().post(new FreshEvent(1));
        showToast(getString(R.string.net_success));
        finish();
    }

    @Override
    public void bindDeviceSuccess() {
        onNetSuccess();
    }

    @Override
    public void bindDeviceFail(String msg) {
        // On a bind refusal the Bluetooth link is already closed, so confirming again repeats both
        // the Wi-Fi write and the bind.
        hideLoading();
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only while a connection opened by connect has not been closed, so leaving
        // mid-attempt releases it.
        if (bluetoothGatt != null) {
            closeGatt(bluetoothGatt);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_communicate;
    }
}

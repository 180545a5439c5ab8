/*
 * Scans for Bluetooth LE devices whose name starts with "WYN", lists each one once by address, and
 * opens BLECommunicateActivity for the tapped device. initData builds the views and starts a 15 s
 * no-result timer. On devices with BLE it then registers a state receiver before
 * initBlueToothAdapter requests permissions. Once all are granted, the scan starts at once, or the
 * adapter is switched on and the receiver starts the scan on STATE_ON. isConnecting ties the
 * button label, the timer, the spinning icon and the scan together, and scanCallback keeps the
 * callback that stopScan must be given.
 */
package com.obsavan.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.model.entities.event.NetEvent;
import com.obsavan.mvp.presenter.EmptyPresenter;
import com.obsavan.receiver.BluetoothMonitorReceiver;
import com.obsavan.ui.adapter.BLEAdapter;
import com.obsavan.ui.view.dialog.ConnectFailDialog;
import com.obsavan.ui.view.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlueToothScanActivity extends BaseActivity<IEmptyContract.Presenter> implements IEmptyContract.View {
    
    private BLEAdapter adapter;
    private RecyclerView bleList;
    private ImageView ivScanning;
    private Button btnConnect;
    /**
     * True while the screen is in the scanning state; initView sets it true, the button and the
     * timeout dialog flip it, and the receiver reads it.
     */
    private boolean isConnecting;
    private Animation animation;
    private BroadcastReceiver bluetoothReceiver;
    private CountDownTimer timer;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds the callback of the latest startScan call; stopScan needs this same instance to stop
     * that scan.
     */
    private ScanCallback scanCallback;
    /**
     * Backing list shared with BLEAdapter, so adding or clearing here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    /**
     * Rebuilt by each initBlueToothAdapter call; the button's permission check reuses the array
     * that was last built.
     */
    private static String[] permissions;
    /**
     * Read from the launching intent, false when the extra is absent, and passed on unchanged to
     * BLECommunicateActivity.
     */
    private boolean hasAdd = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_scan;
    }

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        return new EmptyPresenter(this, new EmptyModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.add_device);
        // initView must run before initBlueToothAdapter, which clears the list and notifies the
        // adapter created in initView.
        initView();
        getIntentData();
        // Without BLE the screen keeps its views and running timer but never registers the
        // receiver or asks for permissions.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast(getString(R.string.no_ble));
            return;
        }
        mContext.registerReceiver(mReceiver, makeFilter());
        initBlueToothAdapter();

    }

    private void getIntentData(){
        hasAdd = getIntent().getBooleanExtra("hasAdd", false);
    }

    private void initBlueToothAdapter() {
        // Each start begins with an empty list, so a device found in an earlier run shows again
        // only if it is seen again.
        bluetoothDevices.clear();
        adapter.notifyDataSetChanged();
        // API level 31 adds the runtime scan and connect permissions; older levels need only the
        // two location permissions.
        if(Build.VERSION.SDK_INT >= 31){
            permissions = new String[]{
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.BLUETOOTH_SCAN,
                    Permission.BLUETOOTH_CONNECT
            };
        }else{
            permissions = new String[]{
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION,
            };
        }
        checkPermissions(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Nothing happens when only some of the permissions are granted.
                if (all) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        showToast(getString(R.string.no_support_bluetooth));
                        return;
                    }
                    // enable() returns before the adapter is on, so the scan is not started here;
                    // the receiver starts it when STATE_ON arrives.
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    } else {
                        startScan();
                    }
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // This permissions parameter shadows the field, so the settings screen is
                        // opened with the denied list passed to onDenied.
                        XXPermissions.startPermissionActivity(BlueToothScanActivity.this, permissions);
                    }
                }, null);
            }
        }, permissions);
    }

    private IntentFilter makeFilter() {
        final IntentFilter filter = new IntentFilter();
        // Only adapter state changes are wanted; the receiver still checks the action itself.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    private void startScan() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                final BluetoothDevice device = result.getDevice();
                // Results with no name, or with a name not starting with "WYN", are dropped.
                if(!StringUtil.isEmpty(device.getName()) && device.getName().startsWith("WYN")){
                    // The list change is posted through a Handler bound to the looper of the
                    // thread delivering the result, and the duplicate check runs inside the posted
                    // task.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRepeat(bluetoothDevices, device)){
                                bluetoothDevices.add(device);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        // With no adapter, as when the permissions were never all granted, the callback is built
        // but no scan starts.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    /**
     * Matches by MAC address, so a device reported many times during one scan gets a single row;
     * the check walks the whole list each time.
     */
    private boolean isRepeat(List<BluetoothDevice> bluetoothDevices, BluetoothDevice device) {
        for (BluetoothDevice bd:bluetoothDevices){
            if(StringUtil.equals(bd.getAddress(), device.getAddress())){
                return true;
            }
        }
        return false;
    }

    private void checkBLE() {
        // Fires once after 15000 ms; the 1000 ms ticks do nothing. Calling start() again restarts
        // the full 15 s, so each start from the button gets a new window.
        timer = new CountDownTimer(15000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // The failure dialog appears only if no matching device turned up in that window;
                // with one or more devices the timer ends silently.
                if (bluetoothDevices.size() == 0) {
                    new ConnectFailDialog.Builder()
                        .setCancelAble(false)
                        .setConfirmClickListener(getString(R.string.try_again), v -> {
                            btnConnect.setText(getString(R.string.connect));
                            // The timer runs only in the scanning state, so the flag goes from
                            // true to false here, matching the Connect label, and the next button
                            // press starts a new scan.
                            isConnecting = !isConnecting;
                            // The scan runs on the LE scanner at every API level. Without granted
                            // permissions, or with the adapter off, there is no scan to stop.
                            if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                            }
                            animation.cancel();
                        })
                        .build(mContext)
                        .show();
                }
            }
        };
    }

    /**
     * 初始化按钮点击事件及各个View
     */
    private void initView() {
        // The screen opens in the scanning state, and the timer starts before any view is looked
        // up.
        isConnecting = true;
        checkBLE();
        timer.start();
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        ivScanning = (ImageView) findViewById(R.id.iv_scanning);
        bleList = (RecyclerView) findViewById(R.id.rv_devices);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        bleList.setLayoutManager(manager);
        // The adapter shares bluetoothDevices, so getDatas() at a position returns the device
        // shown in that row.
        adapter = new BLEAdapter(this, R.layout.ble_item, bluetoothDevices);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BluetoothDevice device = adapter.getDatas().get(position);
                Intent intent = new Intent(BlueToothScanActivity.this, BLECommunicateActivity.class);
                // BluetoothDevice is Parcelable, so it travels as an intent extra.
                intent.putExtra("device", device);
                intent.putExtra("hasAdd", hasAdd);
                startActivity(intent);
            }
        });
        bleList.setAdapter(adapter);
        btnConnect = (Button) findViewById(R.id.btn_connect);
        btnConnect.setText(getString(R.string.stop_connect));
        // Spins the icon around its own center once per 1.5 s without end; setFillAfter keeps the
        // last frame after cancel.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);//设置动画持续时间
        animation.setFillAfter(true);
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        ivScanning.startAnimation(animation);
        btnConnect.setOnClickListener(v -> {
            
            // Rapid repeat taps are dropped, so one press cannot both start and stop a run.
            if (ButtonUtils.isFastDoubleClick(R.id.btn_connect)) {
                return;
            }
            
            checkPermissions(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // The flag flips on each granted press: from false to true starts a run, and
                    // from true to false stops it.
                    isConnecting = !isConnecting;
                    if (isConnecting){
                        // Starting redoes the whole setup: the timeout restarts, and
                        // initBlueToothAdapter clears the list and checks the permissions again
                        // before scanning.
                        timer.start();
                        btnConnect.setText(getString(R.string.stop_connect));
                        initBlueToothAdapter();
                        animation.start();
                    }else{
                        timer.cancel();
                        btnConnect.setText(getString(R.string.connect));
                        // The adapter is null until permissions were granted at a start, and
                        // getBluetoothLeScanner() returns null while the adapter is off.
                        if(mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null){
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                        }
                        animation.cancel();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                    showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            XXPermissions.startPermissionActivity(BlueToothScanActivity.this, permissions);
                        }
                    }, null);
                }
            }, permissions);
            
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so it checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is never null here, since initView always creates it.
        timer.cancel();
        if(mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        // initData registers the receiver only on devices with BLE.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mContext.unregisterReceiver(mReceiver);
        }
        // Balances the registration made in onStart.
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(NetEvent event) {
        // Any NetEvent closes this screen.
        finish();
    }

    /**
     * Created with the activity, so the same instance is registered in initData and unregistered
     * in onDestroy.
     */
    private BluetoothMonitorReceiver mReceiver = new BluetoothMonitorReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // The fallback 0 matches none of the adapter state constants, so a missing extra falls
            // through the switch.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                // Only STATE_ON acts; the other states are just logged.
                case BluetoothAdapter.STATE_OFF:
                    Log.e("TAG", "STATE_OFF");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.e("TAG", "STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.e("TAG", "STATE_ON");
                    // A screen in the stopped state stays stopped until the button starts it.
                    if (isConnecting) {
                        startScan();
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.e("TAG", "TURNING_ON");
                    break;
            }
        }
    };

}

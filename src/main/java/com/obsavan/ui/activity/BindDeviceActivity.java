/*
 * Binds one device identifier taken from the intent. Confirm clicks, after double-click filtering,
 * pass macOrImei and type unchanged to the presenter, and its answer arrives through
 * bindDeviceSuccess or bindDeviceFail.
 */
package com.obsavan.ui.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.contract.BindDeviceContract;
import com.obsavan.mvp.model.BindDeviceModel;
import com.obsavan.mvp.model.entities.event.FreshEvent;
import com.obsavan.mvp.presenter.BindDevicePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the scanned device code and binds it on confirm. Success refreshes the home list and
 * closes this screen; a refusal shows the server's message.
 */
public class BindDeviceActivity extends BaseActivity<BindDeviceContract.Presenter> implements BindDeviceContract.View {

    //设备标识（IMEI或MAC）
    private String macOrImei;
    //标识类型 1 IMEI 2 MAC
    private int type;

    @Override
    protected BindDeviceContract.Presenter createPresenter() {
        return new BindDevicePresenter(this, new BindDeviceModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.add_device);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        macOrImei = getIntent().getStringExtra("macOrImei");
        // Without a "type" extra the code is treated as an IMEI (1); BLECommunicateActivity binds
        // the same way with type 2 for a MAC.
        type = getIntent().getIntExtra("type", 1);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_device_code)).setText(macOrImei);
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(view -> {
            // 防止重复点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_confirm)) {
                return;
            }
            mPresenter.bindDevice(macOrImei, type);
        });
    }

    @Override
    public void bindDeviceSuccess() {
        // HomeActivity reloads its device list on this event.
        EventBus.getDefault().post(new FreshEvent(1));
        // The toast is shown before finish; a toast outlives the activity, so the message still
        // appears.
        showToast(getString(R.string.bind_success));
        finish();
    }

    @Override
    public void bindDeviceFail(String msg) {
        // On refusal the screen stays open with the same code, so confirming again repeats the
        // same request.
        showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }
}

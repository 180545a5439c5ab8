/*
 * Shows the page for adding a device, offering three ways to start. The add button opens
 * InstallActivity, the scan icon opens ScanActivity and the Bluetooth icon opens
 * BlueToothScanActivity. The presenter is an EmptyPresenter, so nothing here loads data. The base
 * class calls initData, which only wires the three click listeners.
 */
package com.obsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseFragment;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.presenter.EmptyPresenter;
import com.obsavan.ui.activity.BlueToothScanActivity;
import com.obsavan.ui.activity.InstallActivity;
import com.obsavan.ui.activity.ScanActivity;
import com.obsavan.ui.adapter.HomePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddFragment extends BaseFragment<IEmptyContract.Presenter> implements IEmptyContract.View, LifecycleOwner {

    private ViewPager2 fragmentPager;
    private List<Fragment> fragments;
    private HomePageAdapter homePageAdapter;

    private List<Device> deviceList = new ArrayList<>();

    public static AddFragment newInstance() {
        final Bundle args = new Bundle();
        AddFragment fragment = new AddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        // This screen has no data to fetch, so it is given an empty presenter and model.
        return new EmptyPresenter(this, new EmptyModel());
    }

    @Override
    protected void initData() {
        initView();
    }

    private void initView() {
        Button btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(v -> {
            // A click opens InstallActivity only when ButtonUtils.isFastDoubleClick, keyed by this
            // view's id, returns false. It uses the base class's startActivity(Class) overload,
            // not an Intent.
            if(!ButtonUtils.isFastDoubleClick(R.id.btn_add)) {
                startActivity(InstallActivity.class);
            }
        });

        findViewById(R.id.iv_scan_add).setOnClickListener(v -> startActivity(new Intent(getActivity(), ScanActivity.class)));

        findViewById(R.id.iv_bt_add).setOnClickListener(v -> startActivity(new Intent(getActivity(), BlueToothScanActivity.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add;
    }
}

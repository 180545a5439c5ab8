/*
 * Lists Bluetooth devices and shows a device's name only when the name is non-empty and starts
 * with "WYN"; for any other device the name view is hidden.
 */
package com.obsavan.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.framework.utils.StringUtil;

import java.util.List;

/**
 * @description：蓝牙列表适配器
 */
public class BLEAdapter extends BaseAdapter<BluetoothDevice, BaseViewHolder> {
    private Context mContext;
    private OnItemConnectListener mListener;  //回调接口

    public BLEAdapter(Context context, int layoutResourceId, List<BluetoothDevice> data) {
        super(context, layoutResourceId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        // Both branches set the visibility because recycled holders can carry an earlier device's
        // state; the empty check runs first, so startsWith is reached only when isEmpty returned
        // false.
        if (StringUtil.isEmpty(item.getName()) || !item.getName().startsWith("WYN")) {
            helper.getTextView(R.id.device_name).setVisibility(View.GONE);
        } else {
            helper.getTextView(R.id.device_name).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.device_name).setText(item.getName());
        }
    }

    public interface OnItemConnectListener {

    }
}

/*
 * Shows a positioned popup of device actions, where each tapped action reports a fixed code from 0
 * to 4 to the listener and dismisses. The isWifi flag decides whether the action reporting 3 is
 * offered at all.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.obsavan.example.R;

public class DeviceOptionPopup extends PositionPopupView {
    private ClickListener mListener;
    /**
     * Fixed at construction and read only in initView, so changing visibility needs a new popup.
     */
    private boolean isWifi;
    public DeviceOptionPopup(@NonNull Context context,ClickListener listener,boolean isWifi) {
        super(context);
        this.mListener = listener;
        this.isWifi = isWifi;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView(){
        TextView tvScan = findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(v -> {
            // Codes by view: tv_scan 0, tv_wifi 1, tv_install 2, tv_empty 3, tv_unbind 4. The
            // listener is called before dismiss.
            mListener.click(0);
            dismiss();
        });
        TextView tvWifi = findViewById(R.id.tv_wifi);
        tvWifi.setOnClickListener(v -> {
            mListener.click(1);
            dismiss();
        });
        TextView tvInstall = findViewById(R.id.tv_install);
        tvInstall.setOnClickListener(v -> {
            mListener.click(2);
            dismiss();
        });
        TextView tvEmpty = findViewById(R.id.tv_empty);
        // When isWifi is false, tv_empty is GONE and gets no click handler, so code 3 is never
        // reported.
        if(isWifi){
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setOnClickListener(v -> {
                mListener.click(3);
                dismiss();
            });
        }else {
            tvEmpty.setVisibility(View.GONE);
        }

        TextView tvUnbind = findViewById(R.id.tv_unbind);
        tvUnbind.setOnClickListener(v -> {
            mListener.click(4);
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_option_popup;
    }

    public interface ClickListener{
        void click(int option);
    }
}

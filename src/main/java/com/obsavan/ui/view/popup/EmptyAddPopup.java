/*
 * Shows a positioned popup with scan and Wi-Fi actions, which report 0 and 1 to the listener and
 * then dismiss. These match the codes DeviceOptionPopup uses for its own scan and Wi-Fi actions.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.obsavan.example.R;

public class EmptyAddPopup extends PositionPopupView {
    private ClickListener mListener;
    public EmptyAddPopup(@NonNull Context context,ClickListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView(){
        TextView tvScan = findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(v -> {
            // The listener is called before dismiss and must be non-null.
            mListener.click(0);
            dismiss();
        });
        TextView tvWifi = findViewById(R.id.tv_wifi);
        tvWifi.setOnClickListener(v -> {
            mListener.click(1);
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_add_popup;
    }

    public interface ClickListener{
        void click(int option);
    }
}

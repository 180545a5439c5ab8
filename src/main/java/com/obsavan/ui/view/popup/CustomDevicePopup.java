/*
 * Shows a bottom sheet with scan and Bluetooth choices. Each choice passes its numeric code to the
 * listener and then dismisses, while cancel dismisses without a callback.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obsavan.example.R;

public class CustomDevicePopup extends BottomPopupView {
    private TextView tvScan;
    private TextView tvBlueTooth;
    private TextView tvCancel;
    private ClickListener mListener;
    /**
     * These are the only values click receives. They are private, so no public constant names 1
     * and 2 for callers.
     */
    private static final int SCAN = 1;
    private static final int BLUETOOTH = 2;

    public CustomDevicePopup(@NonNull Context context, ClickListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        tvScan = findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(v -> {
            // The listener is called before dismiss and must be non-null.
            mListener.click(SCAN);
            dismiss();
        });

        tvBlueTooth = findViewById(R.id.tv_bluetooth);
        tvBlueTooth.setOnClickListener(v -> {
            mListener.click(BLUETOOTH);
            dismiss();
        });
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the app height.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.75);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_device_popup;
    }

    public interface ClickListener {
        void click(int option);
    }
}

/*
 * Shows a popup attached to an anchor with two repair types. Each tap reports a numeric type and a
 * label from string resources to the listener and then closes through smartDismiss.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.obsavan.example.R;

public class RepairTypePopup extends AttachPopupView {
    private OnSelectListener mListener;
    public RepairTypePopup(@NonNull Context context,OnSelectListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvDailyRepair = findViewById(R.id.tv_daily_repair);
        tvDailyRepair.setOnClickListener(v -> {
            // Daily repair reports type 3 and machine fault reports type 2, so no other type value
            // is ever sent. The label is read from resources at tap time.
            mListener.onSelect(3, getContext().getString(R.string.daily_repair));
            smartDismiss();
        });
        TextView tvMachineDefault = findViewById(R.id.tv_machine_default);
        tvMachineDefault.setOnClickListener(v -> {
            mListener.onSelect(2, getContext().getString(R.string.machine_fault));
            smartDismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_repair_type;
    }

    public interface OnSelectListener {
        /**
         * Receives the numeric repair type together with its display label.
         */
        void onSelect(int type, String label);
    }
}

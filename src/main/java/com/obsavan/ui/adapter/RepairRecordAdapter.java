/*
 * Binds repair work orders with appointment time, address, and the order's content, then chooses a
 * status label from the status code. Only status 4 with an evalId of 0 shows the commit action,
 * and every other listed status hides it. Commit and delete taps both report
 * WorkOrder.getOrderId() to the constructor's listener. That listener is invoked without a null
 * check, so it must be non-null.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import java.util.List;

/**
 * @description：维修工单列表适配器
 */
public class RepairRecordAdapter extends BaseAdapter<WorkOrder, BaseViewHolder> {

    private onClickListener mListener;

    public RepairRecordAdapter(Context context, int layoutResourceId, List<WorkOrder> data, onClickListener mCommitListener) {
        super(context, layoutResourceId, data);
        this.mListener = mCommitListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOrder item) {
        helper.getTextView(R.id.tv_time).setText(item.getAppointmentTime());
        helper.getTextView(R.id.tv_location).setText(item.getAddress());
        // The device-name view is filled from getContent, not from a name field.
        helper.getTextView(R.id.tv_device_name).setText(item.getContent());
        TextView commitTextView = helper.getTextView(R.id.tv_commit);
        commitTextView.setOnClickListener(v -> {
            mListener.commitRecord(item.getOrderId());
        });
        TextView statusTextView = helper.getTextView(R.id.tv_status);
        // Each code from 1 to 9 sets a label and the commit visibility; a code outside that range
        // sets neither, so both keep whatever the reused view last showed.
        switch (item.getStatus()) {
            case 8:
                statusTextView.setText(context.getString(R.string.work_order_status_settlement));
                commitTextView.setVisibility(View.GONE);
                break;
            case 5:
                statusTextView.setText(context.getString(R.string.work_order_status_timeout));
                commitTextView.setVisibility(View.GONE);
                break;
            case 1:
                statusTextView.setText(context.getString(R.string.work_order_status_unassigned));
                commitTextView.setVisibility(View.GONE);
                break;
            case 9:
                statusTextView.setText(context.getString(R.string.work_order_status_unsuccessful));
                commitTextView.setVisibility(View.GONE);
                break;
            // Status 4 splits on evalId: 0 means not yet rated and shows the commit view, while
            // any other value shows the complete label with commit hidden.
            case 4:
                if (item.getEvalId() == 0) {
                    statusTextView.setText(context.getString(R.string.work_order_status_unrated));
                    commitTextView.setVisibility(View.VISIBLE);
                } else {
                    statusTextView.setText(context.getString(R.string.complete));
                    commitTextView.setVisibility(View.GONE);
                }
                break;
            case 3:
                statusTextView.setText(context.getString(R.string.work_order_status_continue));
                commitTextView.setVisibility(View.GONE);
                break;
            case 2:
                statusTextView.setText(context.getString(R.string.work_order_status_assigned));
                commitTextView.setVisibility(View.GONE);
                break;
            case 6:
                statusTextView.setText(context.getString(R.string.work_order_status_void));
                commitTextView.setVisibility(View.GONE);
                break;
            case 7:
                statusTextView.setText(context.getString(R.string.work_order_status_warn));
                commitTextView.setVisibility(View.GONE);
                break;
        }
        // getView's result is assigned to a TextView, so the view with id ll_delete in the row
        // layout must be a TextView.
        TextView deleteTextView = helper.getView(R.id.ll_delete);
        deleteTextView.setOnClickListener(v -> {
            mListener.deleteRecord(item.getOrderId());
        });
    }

    public interface onClickListener {
        void commitRecord(long recordId);

        void deleteRecord(long recordId);
    }
}

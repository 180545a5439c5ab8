/*
 * Binds combo purchase orders: buy time, a title and content line picked by order type, the price
 * with two decimals, and a payment-method label. A tap on the delete view passes the order's id to
 * the listener from the constructor. That listener is called without a null check, so it must be
 * non-null.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.order.Order;

import java.util.List;

/**
 * @description：套餐订单列表适配器
 */
public class OrderAdapter extends BaseAdapter<Order, BaseViewHolder> {

    private onClickListener mListener;
    /**
     * These view fields are overwritten on every convert call, so between binds they refer only to
     * the views of the last bound row.
     */
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvDelete;

    public OrderAdapter(Context context, int layoutResourceId, List<Order> data, onClickListener mCommitListener) {
        super(context, layoutResourceId, data);
        this.mListener = mCommitListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        int type = item.getType();
        tvTime = helper.getTextView(R.id.tv_time);
        tvTime.setText(item.getBuyTime());
        tvContent = helper.getTextView(R.id.tv_combo_content);
        tvName = helper.getTextView(R.id.tv_combo_name);
        // Same mapping as the combo list, with remaining flow in place of litres: type 1 uses
        // flow, type 0 uses days, type 4 uses flow then days, and any other type sets neither
        // view.
        switch (type) {
            case 1:
                tvName.setText(context.getString(R.string.combo_type_1));
                tvContent.setText(String.format(context.getString(R.string.combo_content_1), item.getRemainFlow()));
                break;
            case 0:
                tvName.setText(context.getString(R.string.combo_type_2));
                tvContent.setText(String.format(context.getString(R.string.combo_content_2), item.getRemainDays()));
                break;
            case 4:
                tvName.setText(context.getString(R.string.combo_type_3));
                tvContent.setText(String.format(context.getString(R.string.combo_content_3),
                        item.getRemainFlow(), item.getRemainDays()));
                break;
        }
        tvPrice = helper.getTextView(R.id.tv_combo_price);
        tvPrice.setText(String.format("%.2f", item.getPrice()));
        tvDelete = helper.getTextView(R.id.tv_delete);
        tvDelete.setOnClickListener(v -> mListener.deleteOrder(item.getid()));
        TextView statusTextView = helper.getTextView(R.id.tv_status);
        // The status view shows how the order was paid: a payWay of 1 selects one payment label,
        // and every other value, including 0, selects the other.
        if (item.getPayWay() == 1) {
            statusTextView.setText(context.getString(R.string.pay_wechat));
        } else {
            statusTextView.setText(context.getString(R.string.pay_ali));
        }
    }

    public interface onClickListener {
        void deleteOrder(long orderId);
    }
}

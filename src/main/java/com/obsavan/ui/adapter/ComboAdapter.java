/*
 * Binds purchasable combo rows. The combo type chooses the title and the content template, and a
 * tap on a row's card is passed to the listener given at construction, together with the item and
 * its holder.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.order.Combo;

import java.util.List;

/**
 * @description：套餐列表
 */
public class ComboAdapter extends BaseAdapter<Combo, BaseViewHolder> {

    /**
     * Called on every card tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    private OnComboClickListener mListener;

    public ComboAdapter(Context context, int layoutResourceId, List<Combo> data, OnComboClickListener listener) {
        super(context, layoutResourceId, data);
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Combo item) {
        TextView tvType = helper.getTextView(R.id.tv_combo_name);
        TextView tvContent = helper.getTextView(R.id.tv_combo_content);
        int type = item.getType();
        // Type 1 fills its template with remaining litres, type 0 with remaining days, and type 4
        // with both, litres first; any other type sets neither view.
        switch (type) {
            case 1:
                tvType.setText(context.getString(R.string.combo_type_1));
                tvContent.setText(String.format(context.getString(R.string.combo_content_1), item.getRemainLitre()));
                break;
            case 0:
                tvType.setText(context.getString(R.string.combo_type_2));
                tvContent.setText(String.format(context.getString(R.string.combo_content_2), item.getRemainDays()));
                break;
            case 4:
                tvType.setText(context.getString(R.string.combo_type_3));
                tvContent.setText(String.format(context.getString(R.string.combo_content_3), item.getRemainLitre(), item.getRemainDays()));
                break;
        }
        // Shows the price with two decimals, so 12.5 becomes "12.50"; String.format uses the
        // default locale, so the decimal separator can differ.
        helper.getTextView(R.id.tv_combo_price).setText(String.format("%.2f", item.getShowPrice()));
        helper.getTextView(R.id.tv_combo_summary).setText(item.getRemark());
        LinearLayout comboLayout = helper.getView(R.id.cv_combo);
        comboLayout.setOnClickListener(v -> {
            mListener.onComboSelect(item, helper);
        });
    }

    public interface OnComboClickListener {
        void onComboSelect(Combo combo, BaseViewHolder holder);
    }
}

/*
 * Shows each evaluation level's summary text and passes a tap on that text to the listener from
 * the constructor, with the level and its holder.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.eval.Level;

import java.util.List;

/**
 * @description：评价等级列表
 */
public class EvalAdapter extends BaseAdapter<Level, BaseViewHolder> {

    /**
     * Used on every tap with no null check, so it must be non-null.
     */
    private onSelectListener mListener;

    public EvalAdapter(Context context, int layoutResourceId, List<Level> data, onSelectListener listener) {
        super(context, layoutResourceId, data);
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Level item) {
        TextView textView = helper.getTextView(R.id.tv_level);
        textView.setText(item.getSummary());
        textView.setOnClickListener(v -> {
            mListener.onSelect(item, helper);
        });
    }

    public interface onSelectListener {
        void onSelect(Level level, BaseViewHolder holder);
    }
}

/*
 * Binds device model rows with the model name and an image that Glide loads from getImgUrl. When
 * loading fails, the device_demo mipmap is shown; unlike the brand list, no crop transform is
 * applied.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.device.Model;

import java.util.List;

public class ModelAdapter extends BaseAdapter<Model, BaseViewHolder> {

    public ModelAdapter(Context context, int layoutResourceId, List<Model> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Model item) {
        helper.getTextView(R.id.tv_model_name).setText(item.getName());
        ImageView ivLogo = helper.getImageView(R.id.iv_model_logo);
        Glide.with(context)
                .load(item.getImgUrl())
                .error(R.mipmap.device_demo)
                .into(ivLogo);
    }
}

/*
 * Binds brand rows: the brand name goes to the text view, and Glide loads the logo URL into the
 * image view.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.device.Brand;

import java.util.List;

/**
 * @description：品牌列表
 */
public class BrandAdapter extends BaseAdapter<Brand, BaseViewHolder> {

    public BrandAdapter(Context context, int layoutResourceId, List<Brand> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Brand item) {
        helper.getTextView(R.id.tv_brand_name).setText(item.getName());
        ImageView ivLogo = helper.getImageView(R.id.iv_brand_logo);
        // The logo is cropped to a circle, and the device_demo mipmap is shown instead when the
        // load fails.
        Glide.with(context)
                .load(item.getLogo())
                .apply(RequestOptions.circleCropTransform())
                .error(R.mipmap.device_demo)
                .into(ivLogo);
    }
}

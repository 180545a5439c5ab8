/*
 * Row holder for RecyclerView lists. It looks up child views by id once and caches them, and it
 * offers chained setters for text and Glide-loaded images. It forwards taps and long presses on
 * the whole row to the adapter's listeners, together with the row's layout position.
 */
package com.obsavan.framework.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsavan.example.R;

/**
 * RecyclerView公共ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    public BaseAdapter.OnItemClickListener mOnItemClickListener;
    private SparseArray<View> views;
    public BaseAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public BaseViewHolder(View view, BaseAdapter.OnItemClickListener mOnItemClickListener, BaseAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.mOnItemClickListener = mOnItemClickListener;
        this.mOnItemLongClickListener = mOnItemLongClickListener;
        this.views = new SparseArray<>();
    }

    /**
     * Like the other constructor, this one makes the holder the click and long-click handler of
     * the row. It leaves the long-click listener null, so long presses go unhandled.
     */
    public BaseViewHolder(View view, BaseAdapter.OnItemClickListener mOnItemClickListener) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.mOnItemClickListener = mOnItemClickListener;
        this.views = new SparseArray<>();
    }

    /**
     * 获取TextView的实例
     */
    public TextView getTextView(int viewId) {
        return retrieveView(viewId);
    }

    public Button getButton(int viewId) {
        return retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return retrieveView(viewId);
    }

    public <T extends View> T getView(int viewId) {
        return retrieveView(viewId);
    }

    /**
     * Each id is searched in itemView on its first request, and the result is kept in the
     * SparseArray. A null result is stored as well, so a missing id is searched again on every
     * call. The cast is unchecked, so asking for the wrong type fails with ClassCastException
     * where the value is used.
     */
    protected <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置text
     */
    public BaseViewHolder setText(int viewId, String text) {
        TextView tv = retrieveView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置图片资源
     */
    public BaseViewHolder setImage(Context context, int viewId, String path) {
        ImageView iv = retrieveView(viewId);
        // Shows the launcher icon while the image at path loads.
        Glide.with(context).load(path).placeholder(R.mipmap.ic_launcher).into(iv);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * 模拟点击
     *
     */
    public void autoClick() {
        // Runs through the row's normal click handling, so onClick fires the item listener just as
        // a real tap would.
        itemView.performClick();
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed only when a listener exists; otherwise false reports it as
        // unhandled.
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            return true;
        }
        return false;
    }
}

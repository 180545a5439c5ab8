/*
 * RecyclerView adapter base that inflates one layout for every row, wraps it in a BaseViewHolder
 * carrying the item click listener, and hands each row's item to the subclass's convert. The list
 * is held by reference: refreshData swaps it and redraws every row, and getDatas returns that same
 * list.
 */
package com.obsavan.framework.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView公共适配器，子类在convert中绑定数据
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private int layoutId;
    private List<T> datas;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    protected abstract void convert(VH helper, T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return (VH) new BaseViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // 复用的holder也换成当前的点击监听
        holder.mOnItemClickListener = mOnItemClickListener;
        // convert runs on every bind, recycled holders included, so it must set every view state
        // itself rather than rely on what the previous row left behind.
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        // datas must be non-null; a null list given to the constructor or refreshData makes this
        // throw.
        return datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void refreshData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}

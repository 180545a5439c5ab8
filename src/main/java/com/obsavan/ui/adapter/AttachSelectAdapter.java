/*
 * Drives a grid of picked media that ends in an add tile while it holds fewer than nine items.
 * getItemCount reserves one position past the data. onBindViewHolder binds every position itself:
 * that last position becomes the upload tile, and every other position becomes a thumbnail with a
 * delete badge and a duration label. Taps become select, delete or preview calls on one optional
 * listener, which can be passed to the constructor or set later with setOnAttachListener.
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @description：附件选择适配器
 */
public class AttachSelectAdapter extends BaseAdapter<LocalMedia, BaseViewHolder> {

    /**
     * Optional receiver of all three callbacks; every click handler checks it for null, so with no
     * listener a tap does nothing.
     */
    private OnAttachClickListener attachClickListener;

    public AttachSelectAdapter(Context context, int layoutResourceId, List<LocalMedia> data, OnAttachClickListener listener) {
        super(context, layoutResourceId, data);
        this.attachClickListener = listener;
    }

    /**
     * Leaves the listener null until setOnAttachListener is called.
     */
    public AttachSelectAdapter(Context context, int layoutResourceId, List<LocalMedia> data) {
        super(context, layoutResourceId, data);
    }

    public void setOnAttachListener(OnAttachClickListener listener) {
        this.attachClickListener = listener;
    }

    /**
     * Empty because the onBindViewHolder override below binds each position directly and does not
     * call super.
     */
    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageView ivImage = holder.getImageView(R.id.iv_fiv);
        ImageView ivDelete = holder.getImageView(R.id.iv_del);
        TextView tvDuration = holder.getTextView(R.id.tv_duration);
        // 最后一格为添加按钮
        if (position == getDatas().size()) {
            Glide.with(context)
                    .load(R.mipmap.ic_upload)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(ivImage);
            // The badge and label are made INVISIBLE rather than GONE, so they still take their
            // space and the add tile keeps the layout of an item cell.
            ivDelete.setVisibility(View.INVISIBLE);
            tvDuration.setVisibility(View.INVISIBLE);
            ivImage.setOnClickListener(v -> {
                if (null != attachClickListener) {
                    attachClickListener.onAttachSelect();
                }
            });
        } else {
            LocalMedia media = getDatas().get(position);
            // A holder last bound as the add tile must not keep the picker on its image, so that a
            // tap reaches the item's preview listener below.
            ivImage.setOnClickListener(null);
            ivImage.setClickable(false);
            ivDelete.setVisibility(View.VISIBLE);
            // Audio items, found by comparing this value with SelectMimeType.ofAudio(), get an
            // audio icon on the duration label and a fixed placeholder image instead of a loaded
            // thumbnail.
            int mimeType = media.getChooseModel();
            String path = media.getAvailablePath();
            long duration = media.getDuration();
            // The label shows for video mime types and is forced on again in the audio branch; for
            // other media the text is still set but stays invisible.
            tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.INVISIBLE);
            if (mimeType == SelectMimeType.ofAudio()) {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_audio, 0, 0, 0);
            } else {
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_video, 0, 0, 0);
            }
            tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (mimeType == SelectMimeType.ofAudio()) {
                ivImage.setImageResource(R.drawable.ps_audio_placeholder);
            } else {
                // A content-scheme path of media that was neither cropped nor compressed is loaded
                // as a parsed Uri; any other path goes to Glide as a string.
                Glide.with(context)
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()
                                ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.background)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImage);
            }
            // The position is read at tap time, not at bind time, so it follows items shifted by
            // earlier deletions; it can be RecyclerView.NO_POSITION while the holder is being
            // removed.
            ivDelete.setOnClickListener(v -> {
                if (null != attachClickListener) {
                    attachClickListener.onAttachDelete(holder.getAbsoluteAdapterPosition());
                }
            });
            holder.itemView.setOnClickListener(v -> {
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (null != attachClickListener) {
                    attachClickListener.onAttachPreview(v, absoluteAdapterPosition);
                }
            });
        }
    }

    /**
     * Adds a slot for the add tile only while there are fewer than nine items: 3 items give 4
     * positions with the tile at position 3, while 9 items give 9 positions and no tile.
     */
    @Override
    public int getItemCount() {
        int itemCount = getDatas().size();
        return itemCount < 9 ? itemCount + 1 : itemCount;
    }

    public interface OnAttachClickListener {

        void onAttachSelect();

        void onAttachDelete(int index);

        void onAttachPreview(View view,int index);
    }
}

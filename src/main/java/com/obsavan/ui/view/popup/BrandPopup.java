/*
 * Shows a bottom sheet listing brands in a RecyclerView, where tapping a row highlights it and
 * stores its position in select. The adapter's bind override and the item click listener share
 * ivSelect, clBackground and select, so that only the tapped row carries the highlight while rows
 * are recycled. Confirm reports the id and name of the brand at select to the listener and
 * dismisses.
 */
package com.obsavan.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.ui.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandPopup extends BottomPopupView {

    /**
     * The constructor replaces this empty list with the caller's list, which both the adapter and
     * the confirm handler index by position.
     */
    private List<Brand> brandList = new ArrayList<>();
    private BrandAdapter adapter;
    private ClickListener mListener;
    /**
     * Views of the most recently tapped row. They are null until the first tap, which is how
     * binding tells that no row has been tapped yet.
     */
    private ImageView ivSelect;
    private ConstraintLayout clBackground;
    /**
     * Position of the last tapped row. It starts at 0, so confirming before any tap reports the
     * first brand.
     */
    private int select;


    public BrandPopup(@NonNull Context context, List<Brand> brandList, ClickListener listener) {
        super(context);
        this.brandList = brandList;
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        ImageView ivCancel = this.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.rv_brand);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new BrandAdapter(getContext(), R.layout.item_brand, brandList) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // A recycled row is highlighted only while it shows the tapped brand; that row is
                // then the one the next tap resets.
                boolean tapped = ivSelect != null && position == select;
                // Both states are set explicitly because a recycled holder may still show the
                // highlight of the row it displayed before.
                holder.getImageView(R.id.iv_select).setVisibility(tapped ? View.VISIBLE : View.INVISIBLE);
                holder.getView(R.id.cl_background).setBackground(getContext().getDrawable(
                        tapped ? R.drawable.shape_combo_card : R.drawable.shape_combo_card_unselected));
                if (tapped) {
                    ivSelect = holder.getImageView(R.id.iv_select);
                    clBackground = holder.getView(R.id.cl_background);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the previously tapped row is un-highlighted, using the views remembered
                // for it.
                if(ivSelect!=null&&clBackground!=null){
                    ivSelect.setVisibility(View.INVISIBLE);
                    clBackground.setBackground(getContext().getDrawable(R.drawable.shape_combo_card_unselected));
                }
                // The clicked row's own views become the remembered ones, so the next tap can
                // reset them.
                ivSelect = view.findViewById(R.id.iv_select);
                clBackground = view.findViewById(R.id.cl_background);

                ivSelect.setVisibility(View.VISIBLE);
                clBackground.setBackground(getContext().getDrawable(R.drawable.shape_combo_card));

                // Example: tapping row 2 and then row 5 resets row 2's icon and background,
                // highlights row 5, and leaves select at 5.
                select = position;
            }
        });
        recyclerView.setAdapter(adapter);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            // The listener runs before dismiss. With an empty list, get(0) throws
            // IndexOutOfBoundsException.
            mListener.click(brandList.get(select).getBrandId(),brandList.get(select).getName());
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the app height, for example 1500 pixels when the
        // height is 2000.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.75);
    }


    @Override
    protected int getImplLayoutId() {
        // This layout must provide iv_cancel, rv_brand and tv_confirm, and item_brand rows must
        // provide iv_select and cl_background.
        return R.layout.popup_brand;
    }

    public interface ClickListener {
        void click(long id, String name);
    }
}

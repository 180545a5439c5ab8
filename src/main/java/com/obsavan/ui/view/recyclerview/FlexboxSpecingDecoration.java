package com.obsavan.ui.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space to the right of and below every item, so wrapped items sit that far apart.
 */
public class FlexboxSpecingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FlexboxSpecingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}

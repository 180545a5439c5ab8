// Stand-in for XPopup (com.lxj.xpopup): a popup that opens just below the builder's watchView anchor,
// shifted by offsetX/offsetY and kept inside the window's width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(FrameLayout root, FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
        View anchor = popupInfo.atView;
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int[] at = new int[2];
            int[] origin = new int[2];
            anchor.getLocationOnScreen(at);
            root.getLocationOnScreen(origin);
            int x = Math.min(at[0] - origin[0] + popupInfo.offsetX, root.getWidth() - getWidth());
            setTranslationX(Math.max(0, x));
            setTranslationY(at[1] - origin[1] + anchor.getHeight() + popupInfo.offsetY);
        });
    }
}

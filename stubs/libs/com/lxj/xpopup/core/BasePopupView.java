// Stand-in for XPopup (com.lxj.xpopup): a popup view that inflates getImplLayoutId() into itself and
// shows it in a full-screen transparent Dialog over a dimmed background; subclasses decide where it sits.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // taps inside the popup do not reach the dimmed background, which dismisses
        setClickable(true);
    }

    protected abstract int getImplLayoutId();

    /** Largest height in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Places the popup in the full-screen root: centred, or at the bottom for PopupPosition.Bottom. */
    protected void place(FrameLayout root, FrameLayout.LayoutParams params) {
        params.gravity = popupInfo.popupPosition == PopupPosition.Bottom
                ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
    }

    public BasePopupView show() {
        if (dialog != null) {
            return this;
        }
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(SHADOW_COLOR);
        root.setOnClickListener(v -> dismiss());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        place(root, params);
        root.addView(this, params);

        Dialog shown = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog = shown;
        shown.setContentView(root);
        shown.getWindow().setSoftInputMode(popupInfo.autoOpenSoftInput
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        shown.setOnDismissListener(d -> {
            root.removeView(this);
            if (dialog == shown) {
                dialog = null;
            }
            if (popupInfo.isDestroyOnDismiss) {
                removeAllViews();
                created = false;
            }
            onDismiss();
        });
        if (!popupInfo.autoFocusEditText) {
            // the popup holds the focus itself, so no EditText takes it
            setFocusableInTouchMode(true);
            requestFocus();
        }
        shown.show();
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            setScaleX(0.85f);
            setScaleY(0.85f);
            setAlpha(0f);
            animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Closes the soft keyboard, then the popup. */
    public void smartDismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Shows a centered, non-cancelable upgrade prompt whose texts, listeners and cancel-button
 * visibility come from a Builder. The Builder setters only store values, and build hands the
 * builder to the constructor, which copies each field once, so later builder calls do not reach an
 * already built dialog. onCreate sizes the window and then initViews binds the layout's title,
 * message and two buttons. Each text is applied only when it is non-empty, so otherwise the
 * layout's own text remains.
 */
package com.obsavan.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsavan.example.R;
import com.obsavan.framework.utils.ScreenUtil;
import com.obsavan.framework.utils.StringUtil;

/**
 * Upgrade prompt built through Builder. Only the Builder constructor copies texts and listeners;
 * the other constructors leave them null.
 */
public class UpgradeDialog extends Dialog {
    private Button confirmBtn;
    private TextView cancelBtn;
    private String titleStr;
    private String messageStr;
    private String confirmStr;
    private String cancelStr;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private TextView messageView;
    /**
     * Only decides whether the cancel button is shown, because onCreate makes the dialog itself
     * non-cancelable either way. With the non-Builder constructors it stays false, so the cancel
     * button is hidden.
     */
    private boolean cancelAble;
    /**
     * Applied after messageStr in initViews, so when both are set the spannable message replaces
     * the plain one.
     */
    private SpannableStringBuilder messageSpannableStr;

    public UpgradeDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.TextDialog);
        titleStr = builder.titleStr;
        messageStr = builder.messageStr;
        confirmStr = builder.confirmStr;
        cancelStr = builder.cancelStr;
        cancelListener = builder.cancelListener;
        confirmListener = builder.confirmListener;
        cancelAble = builder.cancelAble;
        messageSpannableStr = builder.messageSpannableStr;
    }

    public UpgradeDialog(@NonNull Context context) {
        super(context);
    }

    public UpgradeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpgradeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Height and width are fractions of the screen size from ScreenUtil, truncated by the int
        // cast: a 1920-pixel height gives 1152, and a 1080-pixel width gives 810.
        attributes.height = (int) (ScreenUtil.getScreenShowHeight(getContext()) * 0.6); //重新设置对话框的高宽
        attributes.width = (int) (ScreenUtil.getScreenShowWidth(getContext()) * 0.75);
        attributes.alpha = 1f;
        window.setAttributes(attributes);
        // Must follow setContentView, since its findViewById calls need the inflated layout.
        initViews();
        // Back presses and outside touches cannot close the dialog, which leaves the cancel
        // button, when shown, as the only built-in way to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmBtn = findViewById(R.id.btn_upgrade_confirm);
        // The confirm button does not dismiss on its own.
        confirmBtn.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        if (!StringUtil.isEmpty(confirmStr)) {
            confirmBtn.setText(confirmStr);
        }
        cancelBtn = findViewById(R.id.btn_upgrade_cancel);
        // A hidden cancel button still gets the click handler below, but it cannot be tapped while
        // GONE.
        if (!cancelAble) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isEmpty(cancelStr)) {
                cancelBtn.setText(cancelStr);
            }
        }
        // Dismiss runs before the callback, so the listener sees an already closed dialog.
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_upgrade_title);
        if (!StringUtil.isEmpty(titleStr)) {
            tvTitle.setText(titleStr);
        }

        messageView = findViewById(R.id.tv_upgrade_message);
        if (!StringUtil.isEmpty(messageStr)) {
            messageView.setText(messageStr);
        }
        if (!StringUtil.isEmpty(messageSpannableStr)) {
            messageView.setText(messageSpannableStr);
        }
    }

    /**
     * Collects texts, listeners and the cancel flag.
     */
    public static class Builder {
        /**
         * Mirrors the dialog's configurable fields. Unset values stay null or false, and the
         * dialog then keeps the layout's defaults.
         */
        private String titleStr;
        private String messageStr;
        private String confirmStr;
        private String cancelStr;
        private boolean cancelAble;
        private SpannableStringBuilder messageSpannableStr;
        private View.OnClickListener cancelListener;
        private View.OnClickListener confirmListener;

        public Builder setTitle(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder setMessage(String messageStr) {
            this.messageStr = messageStr;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * Stored apart from the plain message, so calling both setMessage overloads keeps both
         * values and the spannable one is displayed.
         */
        public Builder setMessage(SpannableStringBuilder messageSpannableStr) {
            this.messageSpannableStr = messageSpannableStr;
            return this;
        }

        /**
         * Text and listener are set together. Null or empty text keeps the layout's button label
         * but still installs the listener.
         */
        public Builder setConfirmClickListener(String confirmStr, View.OnClickListener confirmListener) {
            this.confirmStr = confirmStr;
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelClickListener(String cancelStr, View.OnClickListener cancelListener) {
            this.cancelStr = cancelStr;
            this.cancelListener = cancelListener;
            return this;
        }


        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public UpgradeDialog build(Context context) {
            return new UpgradeDialog(context, this);
        }
    }
}

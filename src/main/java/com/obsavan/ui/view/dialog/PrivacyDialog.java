/*
 * Shows a privacy-consent dialog. The nested Builder collects the title, message, button texts,
 * cancel visibility and listeners, and the Builder constructor copies them into the dialog.
 * onCreate runs on first show, inflates the layout, sizes the window and binds the values in
 * initViews. The back key and outside taps are disabled. The cancel button dismisses before
 * calling its listener, but the confirm button only calls its listener, so the dialog stays open
 * until that listener or other code dismisses it.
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

import com.obsavan.example.R;
import com.obsavan.framework.utils.ScreenUtil;
import com.obsavan.framework.utils.StringUtil;

public class PrivacyDialog extends Dialog {

    private String titleStr;
    private String messageStr;
    private String cancelStr;
    private String confirmStr;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private boolean cancelAble;
    /**
     * Shown instead of messageStr when both are set, because initViews applies it second.
     */
    private SpannableStringBuilder messageSpannableStr;

    private Button confirmBtn;
    private TextView cancelBtn;
    private TextView messageView;

    /**
     * Copies every Builder field once, so later Builder changes do not reach this dialog; the
     * window uses the TextDialog style.
     */
    public PrivacyDialog(Context context, Builder builder) {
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

    /**
     * Without a Builder, all texts and listeners stay null and cancelAble stays false, so the
     * cancel button is hidden and the layout texts remain.
     */
    public PrivacyDialog(Context context) {
        super(context);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the reported height is 2000 and width 1000 pixels, the window becomes 1200 high and
        // 900 wide; the int cast truncates any fraction.
        lp.height = (int) (ScreenUtil.getScreenShowHeight(getContext())*0.6);
        lp.width = (int) (ScreenUtil.getScreenShowWidth(getContext())*0.9);
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        initViews();
        // Runs after initViews and overrides the cancelable flag of the three-argument
        // constructor; cancelAble only decides whether the cancel button shows.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmBtn = findViewById(R.id.btn_confirm);
        // No dismiss here: with a null listener a confirm click does nothing, and with a listener
        // the dialog closes only if that listener closes it.
        confirmBtn.setOnClickListener(view -> {
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        });
        if (!StringUtil.isEmpty(confirmStr)) {
            confirmBtn.setText(confirmStr);
        }
        cancelBtn = findViewById(R.id.btn_cancel);
        // When cancelAble is false the button is hidden, though its click handler is still
        // attached below.
        if (cancelAble) {
            if (!StringUtil.isEmpty(cancelStr)) {
                cancelBtn.setText(cancelStr);
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        cancelBtn.setOnClickListener(view -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
        });
        TextView titleView = findViewById(R.id.tv_title);
        if (!StringUtil.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
        messageView = findViewById(R.id.tv_message);
        if (!StringUtil.isEmpty(messageStr)) {
            messageView.setText(messageStr);
        }
        if (!StringUtil.isEmpty(messageSpannableStr)) {
            messageView.setText(messageSpannableStr);
        }
    }

    public static class Builder {
        private String titleStr;
        private String messageStr;
        private String cancelStr;
        private String confirmStr;
        /**
         * Defaults to false, which hides the cancel button.
         */
        private boolean cancelAble;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        private SpannableStringBuilder messageSpannableStr;

        public Builder setTitle(String title) {
            titleStr = title;
            return this;
        }

        public Builder setMessage(String message) {
            messageStr = message;
            return this;
        }
        public Builder setCancelAble(boolean cancelAble){
            this.cancelAble=cancelAble;
            return this;
        }

        public Builder setMessage(SpannableStringBuilder message) {
            messageSpannableStr = message;
            return this;
        }

        public Builder setConfirmClickListener(String text, View.OnClickListener listener) {
            confirmStr = text;
            confirmListener = listener;
            return this;
        }

        /**
         * Text and listener are stored together; a null listener gives a cancel button that only
         * dismisses.
         */
        public Builder setCancelClickListener(String text, View.OnClickListener listener) {
            cancelStr = text;
            cancelListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values, so one Builder can produce
         * several dialogs.
         */
        public PrivacyDialog build(Context context){
            return new PrivacyDialog(context,this);
        }
    }
}

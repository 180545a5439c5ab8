/*
 * Shows a modal connection-failure dialog. The nested Builder collects the title, message, button
 * texts, cancel-button visibility and click listeners, and the Builder constructor copies them
 * into the dialog. Dialog runs onCreate the first time the dialog is shown or created. onCreate
 * inflates the layout, sizes the window relative to the screen and calls initViews, which binds
 * the copied values to the views. Both button clicks dismiss first and then forward to their
 * optional listener, and the back key and outside taps are turned off, so the buttons are the only
 * way to close it.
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

public class ConnectFailDialog extends Dialog {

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
     * Copies every Builder field once, so changing the Builder afterwards does not reach this
     * dialog; the window uses the TextDialog style.
     */
    public ConnectFailDialog(Context context, Builder builder) {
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
     * Constructors without a Builder leave all texts and listeners null and cancelAble false, so
     * the cancel button is hidden and the layout's own texts stay.
     */
    public ConnectFailDialog(Context context) {
        super(context);
    }

    public ConnectFailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConnectFailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_fail);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the reported height is 1920 and width 1080 pixels, the window becomes 1152 high and
        // 972 wide; the int cast truncates any fraction.
        lp.height = (int) (ScreenUtil.getScreenShowHeight(getContext())*0.6);
        lp.width = (int) (ScreenUtil.getScreenShowWidth(getContext())*0.9);
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        initViews();
        // Runs after initViews and overrides any cancelable flag passed to the three-argument
        // constructor; the cancelAble field only controls the cancel button's visibility.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmBtn = (Button) findViewById(R.id.btn_upgrade_confirm);
        // Dismisses before calling the listener, so the callback runs with the dialog already
        // closing and receives the clicked button as its view.
        confirmBtn.setOnClickListener(view -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        });
        // Missing or empty text leaves the layout's default label.
        if (!StringUtil.isEmpty(confirmStr)) {
            confirmBtn.setText(confirmStr);
        }
        cancelBtn = (TextView) findViewById(R.id.btn_upgrade_cancel);
        // When cancelAble is false the button is hidden, but its click handler is still attached
        // below.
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
        TextView titleView = (TextView) findViewById(R.id.tv_upgrade_title);
        if (!StringUtil.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
        messageView = (TextView) findViewById(R.id.tv_upgrade_message);
        if (!StringUtil.isEmpty(messageStr)) {
            messageView.setText(messageStr);
        }
        if (!StringUtil.isEmpty(messageSpannableStr)) {
            messageView.setText(messageSpannableStr);
        }
    }

    //build模式建造自己的对象
    public static class Builder {
        private String titleStr;
        private String messageStr;
        private String cancelStr;
        private String confirmStr;
        /**
         * Defaults to false, which hides the cancel button unless setCancelAble(true) is called.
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

        //设置是能否能点击取消
        public Builder setCancelAble(boolean cancelAble){
            this.cancelAble=cancelAble;
            return this;
        }

        public Builder setMessage(SpannableStringBuilder message) {
            messageSpannableStr = message;
            return this;
        }

        /**
         * Text and listener are stored together; a null listener gives a button that only
         * dismisses, and empty text keeps the layout label.
         */
        public Builder setConfirmClickListener(String text, View.OnClickListener listener) {
            confirmStr = text;
            confirmListener = listener;
            return this;
        }

        public Builder setCancelClickListener(String text, View.OnClickListener listener) {
            cancelStr = text;
            cancelListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values, so one Builder can produce
         * several dialogs.
         */
        public ConnectFailDialog build(Context context){
            return new ConnectFailDialog(context,this);
        }
    }
}

/*
 * Shows a confirm/cancel dialog with a title and a plain or spannable message, configured through
 * setters that only store values. onCreate runs on first show, inflates the layout and then calls
 * initView, initData and initEvent in that order, since the later steps use the views found by
 * initView. Values set after the first show do not reach the screen. Each button dismisses and
 * then calls its own callback interface.
 */
package com.obsavan.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.example.R;

public class TextDialog extends Dialog {

    private Button yes;//确定按钮
    private Button no;//取消按钮
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private int yesVisibility = View.VISIBLE;
    private int noVisibility = View.VISIBLE;

    private String yesStr;
    private String noStr;

    private TextView titleTV;
    private TextView message;
    private String titleStr;//从外界设置的标题文字
    private String messageStr;
    private SpannableStringBuilder messageSpannableStr;

    /**
     * 设置取消按钮的显示内容和监听
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if(str != null) {
            noStr = str;
        }
        // The listener is always replaced, even by null, while the label above changes only for
        // non-null text.
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if(str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    public interface onNoOnclickListener{
        void onNoClick();
    }
    public interface onYesOnclickListener{
        void onYesOnclick();
    }

    /**
     * theme is the style resource; all display values come later from the setters.
     */
    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_text_dialog);

        // Outside taps do not cancel, but the back key still can, and cancelling that way calls
        // neither button listener.
        setCanceledOnTouchOutside(false);//外部点击不取消

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }


    public void setConfirmAble(boolean isAble){
        // Only stores the value; initData applies it, so it must be called before the first show.
        yesVisibility=isAble? View.VISIBLE:View.GONE;
    }

    public void setCancleAble(boolean isAble){
        noVisibility=isAble?View.VISIBLE:View.GONE;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.text_yes);
        no = (Button) findViewById(R.id.text_no);
        titleTV = (TextView) findViewById(R.id.text_title);
        message = (TextView) findViewById(R.id.text_message);
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }

        if (messageStr != null) {
            message.setText(messageStr);
        }

        // Applied after messageStr, so a spannable message replaces a plain one;
        // LinkMovementMethod makes its clickable spans respond to taps.
        if (messageSpannableStr != null) {
            message.setText(messageSpannableStr);
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        // Applies the visibility from setConfirmAble and setCancleAble, once, during onCreate.
        if (yes != null) {
            yes.setVisibility(yesVisibility);
        }
        if (no != null) {
            no.setVisibility(noVisibility);
        }
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the callback, if one is set.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // A String argument resolves to this overload rather than Dialog.setTitle(CharSequence),
        // so the text is only stored for initData and is not the window title.
        this.titleStr = title;
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     * @param message
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }
    /**
     * 从外界Activity为Dialog设置dialog的message
     * @param message
     */
    public void setMessage(SpannableStringBuilder message) {
        this.messageSpannableStr = message;
    }
}

/*
 * Builds a small loading dialog through a Builder that collects the context and message; build()
 * creates the dialog but does not show it.
 */
package com.obsavan.ui.view.progress.spots;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsavan.framework.utils.MeasureUtil;

/**
 * Loading dialog: a small spinning progress bar beside the message.
 */
public class SpotsDialog extends AlertDialog {

    /**
     * Private, so dialogs come only from Builder.build().
     */
    private SpotsDialog(Context context, String message) {
        super(context);
        int padding = MeasureUtil.dpToPx(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tvMessage = new TextView(context);
        tvMessage.setPadding(padding / 2, 0, 0, 0);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        // setView hands the layout to AlertDialog, which places it when the dialog is created.
        setView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each setter returns this, so calls chain; fields left unset stay null and are passed on as
     * they are.
     */
    public static class Builder {
        private Context context;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message);
        }
    }
}

/*
 * Builds a progress dialog in code: a vertical layout with a 240 dp bar and a text line, which
 * setProgress updates together.
 */
package com.obsavan.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsavan.framework.utils.MeasureUtil;

/**
 * Upload progress: a horizontal bar from 0 to 100 with the percentage under it.
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView tvPercent;

    public ProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = MeasureUtil.dpToPx(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the value passed to setProgress reads as a percent.
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(MeasureUtil.dpToPx(context, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
        tvPercent = new TextView(context);
        layout.addView(tvPercent);
        setContentView(layout);
        // Touching outside does not close it; the back key still can, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
        setProgress(0);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tvPercent.setText(progress + "%");
    }
}

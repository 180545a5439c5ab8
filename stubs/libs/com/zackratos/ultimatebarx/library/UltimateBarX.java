// Stand-in for UltimateBarX (com.zackratos.ultimatebarx.library): sets the status bar colour and light
// (dark icons) mode of an activity's window; the content is drawn behind the status bar unless fitWindow.
package com.zackratos.ultimatebarx.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class UltimateBarX {

    private UltimateBarX() {
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity, null);
    }

    /** The fragment's view gets the fitWindow setting; the bar itself is its activity's. */
    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    public static final class Builder {
        private final FragmentActivity activity;
        private final Fragment fragment;
        private boolean fitWindow;
        private boolean light;
        /** null leaves the window's colour as it is */
        private Integer color;

        private Builder(FragmentActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        private Context context() {
            return fragment != null ? fragment.requireContext() : activity;
        }

        /** true: the content starts below the status bar; false: it is drawn behind it. */
        public Builder fitWindow(boolean fitWindow) {
            this.fitWindow = fitWindow;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** 0 is no resource: the colour stays as it was. */
        public Builder colorRes(int colorRes) {
            if (colorRes != 0) {
                color = ContextCompat.getColor(context(), colorRes);
            }
            return this;
        }

        /** A plain colour drawable gives its colour; other drawables leave the colour as it was. */
        public Builder drawableRes(int drawableRes) {
            Drawable drawable = ContextCompat.getDrawable(context(), drawableRes);
            if (drawable instanceof ColorDrawable) {
                color = ((ColorDrawable) drawable).getColor();
            }
            return this;
        }

        /** true: dark status bar icons, for a light bar. */
        public Builder light(boolean light) {
            this.light = light;
            return this;
        }

        public void applyStatusBar() {
            FragmentActivity host = fragment != null ? fragment.requireActivity() : activity;
            Window window = host.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (color != null) {
                window.setStatusBarColor(color);
            }
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            View content = fragment != null ? fragment.getView()
                    : ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(fitWindow);
                content.requestApplyInsets();
            }
        }
    }
}

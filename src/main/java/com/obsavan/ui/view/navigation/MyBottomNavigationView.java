/*
 * A BottomNavigationView whose padding cannot be changed through either padding setter.
 */
package com.obsavan.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MyBottomNavigationView extends BottomNavigationView {
    public MyBottomNavigationView(Context context) {
        super(context);
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overridden calls are dispatched here even when the superclass makes them, so no call through
     * this method changes the padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // padding requests are ignored
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // padding requests are ignored
    }
}

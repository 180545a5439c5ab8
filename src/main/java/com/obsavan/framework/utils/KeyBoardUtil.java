/*
 * Two ways to hide the soft keyboard: through the focused view's window token, or through the
 * decor view's token.
 */
package com.obsavan.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBoardUtil {

    // 强制隐藏当前焦点的软键盘
    public static void hideInputForce(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view holds focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 关闭软键盘
    public static void closeKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0, unlike HIDE_NOT_ALWAYS, also hides a keyboard shown with SHOW_FORCED, and no
        // focused view is needed.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}

/*
 * Callbacks a presenter uses to drive a screen: error text, a loading dialog, a two-button dialog
 * and a progress display; BaseActivity and BaseFragment implement them.
 */
package com.obsavan.framework.mvp;

import com.obsavan.ui.view.dialog.TextDialog;

public interface IBaseView {
    //加载错误
    void showError(String msg);

    //隐藏加载Dialog
    void hideLoading();

    //显示加载Dialog
    void showLoading();

    //显示指定对话框
    void showDialog(String title, String content, String sure, String cancle, TextDialog.onYesOnclickListener sureListener, TextDialog.onNoOnclickListener cancelListener);

    void showProgress(int progress);

    void closeProgress();
}

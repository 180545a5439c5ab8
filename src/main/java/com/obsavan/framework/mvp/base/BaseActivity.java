/*
 * Base activity for the MVP screens. onCreate locks the screen to portrait, sets the layout from
 * getLayoutId(), builds mPresenter via createPresenter() and then calls initData(), so subclasses
 * can use both views and the presenter inside initData. The IBaseView methods keep at most one
 * loading dialog and one progress dialog in fields; these are created lazily and set back to null
 * when hidden, and onDestroy detaches the presenter and dismisses both dialogs. dispatchTouchEvent
 * handles ACTION_DOWN: it hides the keyboard and clears focus for the EditText ids a subclass
 * returns from hideSoftByEditViewIds, unless the touch falls on a view from filterViewByIds. Other
 * helpers cover status-bar styling, dialogs, navigation and runtime permissions.
 */
package com.obsavan.framework.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.framework.utils.KeyBoardUtil;
import com.obsavan.framework.utils.SPUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.progress.ProgressDialog;
import com.obsavan.ui.view.progress.spots.SpotsDialog;
import com.zackratos.ultimatebarx.library.UltimateBarX;

public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    /**
     * log tag
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 上下文
     */
    public Context mContext;

    protected P mPresenter;

    /**
     * @param savedInstanceState 保存数据
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before the layout is set, so every subclass screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId()); // 填充界面
        // The order matters: the presenter is built after setContentView and before initData, so
        // initData may use both the views and mPresenter.
        mPresenter = createPresenter();
        initData();
    }

    // 沉浸式状态栏
    protected void setImmersionBar() {
        // Default style: a white status bar with light mode on and fitWindow(true).
        UltimateBarX.with(this)
                .fitWindow(true)
                .color(Color.WHITE)
                .light(true)
                .applyStatusBar();
    }

    // 沉浸式状态栏
    protected void setImmersionBar(boolean fitWindow, int color, boolean light) {
        // Unlike the no-argument variant, color here is a color resource id passed to colorRes,
        // not an ARGB value such as Color.WHITE.
        UltimateBarX.with(this)
                .fitWindow(fitWindow)
                .colorRes(color)
                .light(light)
                .applyStatusBar();
    }

    protected void setImmersionBarTransparent() {
        // Transparent bar with fitWindow(false), for screens whose content is meant to reach under
        // the status bar.
        UltimateBarX.with(this)
                .fitWindow(false)
                .color(Color.TRANSPARENT)
                .light(false)
                .applyStatusBar();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局文件ID
     */
    protected abstract int getLayoutId();


    protected abstract P createPresenter();

    /**
     * 显示Toast
     *
     * @param msg 文本
     */
    public void showToast(final String msg) {
        ToastUtils.show(msg);
    }
    /**
     * 显示Toast
     *
     * @param msg 文本
     */
    public void showLongToast(final String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 显示错误信息
     *
     * @param msg    错误信息
     */
    @Override
    public void showError(final String msg) {
        // Errors are shown as a plain toast, not as a dialog.
        showToast(msg);
    }

    /**
     * 隐藏加载条
     */
    private SpotsDialog loadingDialog;

    @Override
    public void hideLoading() {
        // Setting the field to null after dismissing lets the next showLoading build a fresh
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        // While a dialog is held, repeated calls do nothing, so three showLoading calls still give
        // one dialog; it stays until hideLoading clears the field.
        if (loadingDialog == null) {
            loadingDialog = (SpotsDialog) new SpotsDialog.Builder()
                    .setContext(this)
                    .setMessage(getString(R.string.loading))
                    .build();
            loadingDialog.show();
        }
    }

    public boolean checkPermission() {
        // Reads the stored "privacy" agreement flag and returns false when it was never saved; no
        // runtime permission is checked here.
        return SPUtil.getBoolean(mContext, "privacy", "privacy", false);// 是否同意隐私协议
    }

    @Override
    public void showDialog(String title, String content, String sure, String cancle, TextDialog.onYesOnclickListener sureListener, TextDialog.onNoOnclickListener cancelListener) {
        TextDialog dialog = new TextDialog(mContext, R.style.TextDialog);
        // An empty title, confirm text or cancel text falls back to a string resource.
        dialog.setTitle(StringUtil.isEmpty(title) ? getString(R.string.notice) : title);
        dialog.setMessage(content);
        dialog.setYesOnclickListener(StringUtil.isEmpty(sure) ? getString(R.string.confirm) : sure, sureListener);
        dialog.setNoOnclickListener(StringUtil.isEmpty(cancle) ? getString(R.string.cancel) : cancle, cancelListener);
        // Each flag is true only when its listener is non-null; for example, passing only
        // sureListener gives setCancleAble(false).
        dialog.setConfirmAble(sureListener != null);
        dialog.setCancleAble(cancelListener != null);
        dialog.show();
    }

    public void showDialog(String content, TextDialog.onYesOnclickListener sureListener, TextDialog.onNoOnclickListener cancelListener) {
        // Null title and button texts make the full overload use the default resources.
        showDialog(null,content,null,null,sureListener,cancelListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // The dialogs are dismissed here so they do not outlive the destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        // A null bundle means the intent carries no extras.
        startActivity(cls, null);
    }

    /**
     * 跳转页面
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转页面并等待返回结果
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    //设置不想获取焦点的EditTextId
    public int[] hideSoftByEditViewIds() {
        // The default null turns off the keyboard-hiding branch in dispatchTouchEvent; subclasses
        // override it to return EditText ids.
        return null;
    }

    //比如只想获取到editText的焦点，因为editText 有时候点击会出现一些偏移。
    public View[] filterViewByIds() {
        // The default null means no view is exempt from the keyboard handling in
        // dispatchTouchEvent.
        return null;
    }

    public void clearViewFocus(View v, int... hideSoftByEditViewIds) {
        // Focus is cleared only when v's id is in the list; a null view or an empty list does
        // nothing.
        if (null != v && null != hideSoftByEditViewIds && hideSoftByEditViewIds.length > 0) {
            for (int id : hideSoftByEditViewIds) {
                if (v.getId() == id) {
                    v.clearFocus();
                    break;
                }
            }
        }
    }

    public boolean isFocusEditText(View v, int... hideSoftByEditViewIds) {

        // A non-EditText v, including a null one, gives false. The ids array must be non-null,
        // which dispatchTouchEvent checks before calling.
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            for (int id : hideSoftByEditViewIds) {
                if (et.getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 指定的view ，是否获取触摸位置
     *
     * @param views
     * @param ev
     * @return
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {

        if (views == null || views.length == 0) {
            return false;
        }

        // One buffer is reused for every view's screen position.
        int[] location = new int[2];

        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // The bounds are strict: a view at (0,100) of size 200x50 matches only x in (0,200)
            // and y in (100,150), with edges excluded; ev.getX()/getY() are compared directly with
            // screen coordinates.
            if (ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight())) {

                return true;
            }
        }

        return false;
    }

    @Override
    public void setTitle(int titleId) {
        // The layout must contain a TextView with id tv_title; the title goes to that view.
        TextView toolbarTitle = findViewById(R.id.tv_title);
        toolbarTitle.setText(getString(titleId));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is handled; other actions go straight to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            //过滤点View的事件
            if (isTouchView(filterViewByIds(), ev)) {
                return super.dispatchTouchEvent(ev);
            }

            //可将特定的defaultIds过滤掉
            if (hideSoftByEditViewIds() == null || hideSoftByEditViewIds().length == 0) {
                return super.dispatchTouchEvent(ev);
            }

            View v = getCurrentFocus();

            // getCurrentFocus may be null, which isFocusEditText treats as no match.
            if (isFocusEditText(v, hideSoftByEditViewIds())) {

                // The keyboard is hidden before focus is cleared; either way the event is still
                // dispatched at the end.
                KeyBoardUtil.hideInputForce(this);
                clearViewFocus(v, hideSoftByEditViewIds());
            }

        }
        return super.dispatchTouchEvent(ev);
    }
    private ProgressDialog progressDialog;

    @Override
    public void showProgress(int progress) {
        // The first call creates and shows the dialog, and later calls only update it; for
        // example, 10, 50 and 100 all reuse one dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
    }

    @Override
    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Setting the field to null even when the dialog is not showing means the next
        // showProgress creates a new one.
        progressDialog = null;
    }

    /**
     * 检查权限
     */
    public void checkPermissions(OnPermissionCallback callback, String... permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .unchecked()   // 不检查权限有无在 Manifest 中注册，仅于动态申请权限（此方法用于有时候判断未精准，导致动态权限无法申请，而强制执行）
                .request(callback);  // true.代表获取了所有权限，false.代表有权限没有通过
    }

    /**
     * 判断权限是否通过
     */
    public boolean isHasPermission(String... permissions) {
        // Checks against mContext without requesting anything, unlike checkPermissions.
        return XXPermissions.isGranted(mContext, permissions);
    }

}

/*
 * Base fragment for the MVP screens, built the same way as BaseActivity. onCreateView inflates
 * getLayoutId() without attaching it, keeps the root in a private field, takes the host activity
 * as mContext, builds mPresenter and then calls initData, so findViewById and initData can rely on
 * the root, the context and the presenter. The loading and progress dialogs are single lazily
 * created fields that are set back to null when hidden, and they use mContext. onDestroy detaches
 * the presenter and dismisses the loading dialog. Permission requests go through the project's own
 * XXPermissions on API 23 and above; on older APIs the callback is reported as granted at once.
 */
package com.obsavan.framework.mvp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.framework.permission.OnPermission;
import com.obsavan.framework.permission.XXPermissions;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.progress.ProgressDialog;
import com.obsavan.ui.view.progress.spots.SpotsDialog;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.ArrayList;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {
    /**
     * log tag
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * 上下文
     */
    public Activity mContext;
    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the view field, and findViewById searches only this root.
        view = inflater.inflate(getLayoutId(), container, false); // 填充界面
        // mContext is set before createPresenter and initData so both can use the host activity.
        mContext = getActivity();
        mPresenter = createPresenter();
        initData();
        return view;
    }

    /**
     * 获取布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract P createPresenter();


    private View view;

    protected <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set view; it searches the fragment's own layout, not
        // the activity's.
        return view.findViewById(id);
    }

    // 沉浸式状态栏
    protected void setImmersionBar(int color) {
        // color is a color resource id, used with fitWindow(true) and light mode off.
        UltimateBarX.with(this)
                .fitWindow(true)
                .colorRes(color)
                .light(false)
                .applyStatusBar();
    }

    /**
     * 显示Toast
     *  @param msg 文本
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
        // Errors are shown as a plain toast, as in BaseActivity.
        showToast(msg);
    }

    /**
     * 隐藏加载条
     */
    private SpotsDialog loadingDialog;

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Setting the field to null lets the next showLoading build a new dialog.
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        // At most one loading dialog is held; further calls are ignored until hideLoading.
        if (loadingDialog == null) {
            loadingDialog = (SpotsDialog) new SpotsDialog.Builder()
                    .setContext(mContext)
                    .setMessage(getString(R.string.loading))
                    .build();
            loadingDialog.show();
        }
    }

    @Override
    public void showDialog(String title, String content, String sure, String cancle, TextDialog.onYesOnclickListener sureListener, TextDialog.onNoOnclickListener cancelListener) {
        // Built on mContext, the host activity, with the same empty-text defaults and
        // listener-based flags as BaseActivity.
        TextDialog dialog = new TextDialog(mContext, R.style.TextDialog);
        dialog.setTitle(StringUtil.isEmpty(title)?getString(R.string.notice):title);
        dialog.setMessage(content);
        dialog.setYesOnclickListener(StringUtil.isEmpty(sure)?getString(R.string.confirm):sure, sureListener);
        dialog.setNoOnclickListener(StringUtil.isEmpty(cancle)?getString(R.string.cancel):cancle, cancelListener);
        dialog.setConfirmAble(sureListener!=null);
        dialog.setCancleAble(cancelListener!=null);
        dialog.show();
    }

    public void showDialog(String content, TextDialog.onYesOnclickListener sureListener, TextDialog.onNoOnclickListener cancelListener) {
        // Null title and button texts fall back to the notice, confirm and cancel resources.
        showDialog(null,content,null,null,sureListener,cancelListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 跳转页面
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // Uses mContext as the package context for the intent.
        intent.setClass(mContext, cls);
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
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    //设置不想获取焦点的EditTextId
    public int[] hideSoftByEditViewIds() {
        // The default null means no EditText ids are listed.
        return null;
    }

    //比如只想获取到editText的焦点，因为editText 有时候点击会出现一些偏移。
    public View[] filterViewByIds() {
        // The default null means no view is exempt.
        return null;
    }

    public void clearViewFocus(View v, int... hideSoftByEditViewIds) {
        // A null view or an empty id list leaves focus unchanged.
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

        // The caller must pass a non-null array; a non-EditText v gives false.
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

        int[] location = new int[2];

        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            // The same strict screen-coordinate bounds test as in BaseActivity: a view at (0,100)
            // of size 200x50 matches only 0<x<200 and 100<y<150.
            if (ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    private ProgressDialog progressDialog;

    @Override
    public void showProgress(int progress) {
        if (progressDialog == null) {
            // The first call creates and shows the dialog; later calls only set progress.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
    }

    @Override
    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Setting the field to null makes the next showProgress create a new dialog.
        progressDialog = null;
    }

    /**
     * 检查权限
     */
    public void checkPermissions(Activity activity, OnPermission onPermission, String... permissions) {
        // Runtime requests exist only from API 23 (M); constantRequest is set on the request
        // builder before the permissions are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(activity)
                    .constantRequest()
                    .permission(permissions)
                    .request(onPermission);  // true.代表获取了所有权限，false.代表有权限没有通过
        } else {
            //低版本无需动态申请，直接视为已授权
            onPermission.hasPermission(new ArrayList<>(), true);
        }
    }


    /**
     * 判断权限是否通过
     */
    public boolean isHasPermission(String... permissions) {
        // Checks the permissions against mContext, the host activity.
        return XXPermissions.isHasPermission(mContext, permissions);
    }

}

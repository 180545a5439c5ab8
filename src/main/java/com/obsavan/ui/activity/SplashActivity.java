/*
 * Routes the user from the splash screen by login state. If logged in, it asks the presenter for
 * the user; on success it stores the user globally and opens home after SPLASH_COST_MILLIS.
 * Otherwise it opens phone login after the same delay. A failed fetch goes to login at once.
 * mRunnable holds the pending navigation so that failure and onDestroy can cancel it.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.ISplashContract;
import com.obsavan.mvp.model.SplashModel;
import com.obsavan.mvp.model.entities.user.UserInfo;
import com.obsavan.mvp.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity<ISplashContract.Presenter> implements ISplashContract.View {
    /**
     * In milliseconds: 2000 gives a two-second delay.
     */
    private static int SPLASH_COST_MILLIS = 2000;
    /**
     * Created without an explicit Looper, so it posts to the thread that constructs the activity.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;

    @Override
    protected ISplashContract.Presenter createPresenter() {
        return new SplashPresenter(this,new SplashModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBarTransparent();
    }

    @Override
    protected void initData() {
        //已登录则先获取用户信息，否则延时跳转登录页
        if (UserGlobalInfo.get().getLogin()) {
            mPresenter.getUser(mContext);
        } else {
            mRunnable = () -> {
                Intent intent = new Intent(SplashActivity.this, LoginByPhoneActivity.class);
                startActivity(intent);
                finish();
            };
            mHandler.postDelayed(mRunnable, SPLASH_COST_MILLIS);
        }

    }





    @Override
    public void getUserSuccess(UserInfo userInfo) {
        UserGlobalInfo.get().setUserInfo(userInfo);
        // The user is stored at once, but the move to home waits the full delay so the splash
        // always shows for that time.
        mRunnable = () -> HomeActivity.go(SplashActivity.this);
        mHandler.postDelayed(mRunnable, SPLASH_COST_MILLIS);
    }

    @Override
    public void getUserFail(String message) {
        showToast(message);
        Intent intent = new Intent(SplashActivity.this, LoginByPhoneActivity.class);
        startActivity(intent);
        // Cancels any navigation still pending so that a delayed home or login jump cannot fire
        // after this redirect.
        mHandler.removeCallbacks(mRunnable);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during its delay opens nothing afterwards.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}

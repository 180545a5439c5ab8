/*
 * Process-wide application object: it stores itself in a static field in onCreate, then
 * initializes the toast library and the Baidu map SDK.
 */
package com.obsavan.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.hjq.toast.ToastUtils;

public class MAppliction extends Application {

    private static MAppliction application;

    /**
     * Returns null until onCreate has run.
     */
    public static MAppliction getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // 初始化Toast
        ToastUtils.init(this);
        // 初始化地图与检索
        SDKInitializer.initialize(this);
    }
}

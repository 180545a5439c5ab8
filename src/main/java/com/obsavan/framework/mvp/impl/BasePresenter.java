/*
 * Base presenter holding a view and a model; detachView drops the view and disposes the model's
 * pending requests.
 */
package com.obsavan.framework.mvp.impl;

import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public class BasePresenter<V extends IBaseView, M extends IBaseModel> implements IBasePresenter {

    protected V baseView;

    protected M baseMode;

    public BasePresenter(V baseView, M baseMode) {
        this.baseView = baseView;
        this.baseMode = baseMode;
    }

    @Override
    public V getBaseView() {
        return baseView;
    }

    // 解除View并取消未完成的请求
    @Override
    public void detachView() {
        // After this getBaseView returns null, so subclasses must check it before use.
        baseView = null;
        baseMode.removeDisposable();
    }
}

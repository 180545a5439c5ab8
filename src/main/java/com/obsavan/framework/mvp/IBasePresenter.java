/*
 * Presenter contract; BaseActivity and BaseFragment call detachView from onDestroy.
 */
package com.obsavan.framework.mvp;

import com.obsavan.framework.mvp.impl.BaseModel;

public interface IBasePresenter<V extends IBaseView,T extends BaseModel> {
    V getBaseView();
    void detachView();
}

/*
 * Declares empty Model, View and Presenter interfaces that extend the framework base types and add
 * no methods of their own.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

/**
 * copy模板
 */
public interface IEmptyContract {

    interface Model extends IBaseModel {

    }

    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter {

    }
}

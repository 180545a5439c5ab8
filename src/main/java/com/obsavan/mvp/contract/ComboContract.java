/*
 * Declares how combo lists are fetched per device. The Presenter takes a deviceId, the Model adds
 * an observer of a Combo list, and the View receives that list or an error message.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.order.Combo;

import java.util.List;

public interface ComboContract {

    interface Model extends IBaseModel {
        void getComboList(long deviceId, BaseObserver<List<Combo>> observer);
    }

    interface View extends IBaseView {
        void onGetComboListSuccess(List<Combo> dataList);

        void onGetComboListFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getComboList(long deviceId);
    }
}

/*
 * Declares the same bind-device shape as the BLE communicate contract. The Presenter takes MAC or
 * IMEI and type, the Model adds a String observer, and the View gets success or an error.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public interface BindDeviceContract {

    interface Model extends IBaseModel {
        void bindDevice(String macOrImei,int type,BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void bindDeviceSuccess();

        void bindDeviceFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void bindDevice(String macOrImei,int type);
    }
}

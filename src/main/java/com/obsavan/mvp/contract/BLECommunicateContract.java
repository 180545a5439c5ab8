/*
 * Declares the roles for binding a device by MAC or IMEI and an int type. The Model reports
 * through a String observer, and the View receives success without data or an error message.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public interface BLECommunicateContract {

    interface Model extends IBaseModel {
        void bindDevice(String macOrImei, int type, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void bindDeviceSuccess();

        void bindDeviceFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void bindDevice(String macOrImei, int type);
    }
}

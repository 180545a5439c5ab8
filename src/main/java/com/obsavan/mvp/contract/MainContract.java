/*
 * Declares the main screen's user info, device list and unbind requests; each Model method is its
 * Presenter counterpart with a BaseObserver added.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public interface MainContract {

    interface Model extends IBaseModel {
        void getUserInfo(BaseObserver<UserInfo> observer);

        void getDeviceList(BaseObserver<List<Device>> observer);

        void unbindDevice(long id, BaseObserver<String> observer);
    }

    /**
     * Declares no callback for getUserInfo, so user info results have no View method here.
     */
    interface View extends IBaseView {
        void getDeviceListSuccess(List<Device> dataList);

        void getDeviceListFail(String errorMessage);

        /**
         * Unbind success carries no data, although the Model's observer yields a String.
         */
        void unbindDeviceSuccess();

        void unbindDeviceFail(String errorMessage);

    }

    interface Presenter extends IBasePresenter {
        void getUserInfo();

        void getDeviceList();

        void unbindDevice(long id);
    }
}

/*
 * Declares the home screen's user info, device list, version check, unbind and evacuate requests;
 * each Model method is its Presenter counterpart plus a BaseObserver. The View has success and
 * fail callbacks for every request except getUserInfo, which has neither. Unbind success carries
 * no data, while evacuate success passes the String result.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public interface HomeContract {

    interface Model extends IBaseModel {
        void getUserInfo(BaseObserver<UserInfo> observer);

        void getDeviceList(BaseObserver<List<Device>> observer);

        /**
         * The VersionInfo passed through the observer is the type updateVersionSuccess takes.
         */
        void updateVersion(String version, int os, BaseObserver<VersionInfo> observer);

        void unbindDevice(long id, BaseObserver<String> observer);

        void evacuateDevice(long id, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getDeviceListSuccess(List<Device> dataList);

        void getDeviceListFail(String errorMessage);

        void updateVersionSuccess(VersionInfo dataInfo);

        void updateVersionFail(String errorMessage);

        void unbindDeviceSuccess();

        void unbindDeviceFail(String errorMessage);

        /**
         * These two callbacks use an on prefix and a Failed suffix, unlike the others in this
         * View.
         */
        void onEvacuateSuccess(String data);

        void onEvacuateFailed(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getUserInfo();
        void getDeviceList();

        void updateVersion(String version, int os);

        void unbindDevice(long id);

        void evacuateDevice(long id);
    }
}

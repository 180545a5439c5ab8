/*
 * Home presenter issuing five independent model requests: a version check, the device list, user
 * info, and unbind and evacuate for a device id. Most forward getDatas() or a failure message to a
 * matching view callback. getUserInfo instead stores its result in the shared UserGlobalInfo
 * instance and never touches the view.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.HomeContract;
import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model>
        implements HomeContract.Presenter {

    public HomePresenter(HomeContract.View baseView, HomeContract.Model baseMode) {
        super(baseView, baseMode);
    }

    /**
     * Sends the app's version name and OS; the view decides what to do with the returned version
     * info.
     */
    @Override
    public void updateVersion(String version, int os) {
        baseMode.updateVersion(version, os, new BaseObserver<VersionInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<VersionInfo> entities) {
                baseView.updateVersionSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.updateVersionFail(message);
            }
        });
    }

    @Override
    public void getDeviceList() {
        baseMode.getDeviceList(new BaseObserver<List<Device>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Device>> entities) {
                // The device list is passed without null or empty checks.
                baseView.getDeviceListSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.getDeviceListFail(message);
            }
        });
    }

    @Override
    public void getUserInfo() {
        baseMode.getUserInfo(new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> entities) {
                UserInfo userInfo = entities.getDatas();
                // The result goes to global state rather than to the view, so code reading
                // UserGlobalInfo sees it only after this callback runs.
                UserGlobalInfo.get().setUserInfo(userInfo);
            }

            // Errors end here: any previously stored user info stays in place and the view is not
            // told.
            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void unbindDevice(long deviceId) {
        baseMode.unbindDevice(deviceId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                // Unbinding drops its String payload, while evacuateDevice below passes its String
                // payload on to the view.
                baseView.unbindDeviceSuccess();
            }

            @Override
            public void onError(String message) {
                baseView.unbindDeviceFail(message);
            }
        });
    }

    @Override
    public void evacuateDevice(long deviceId) {
        baseMode.evacuateDevice(deviceId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                baseView.onEvacuateSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.onEvacuateFailed(message);
            }
        });
    }
}

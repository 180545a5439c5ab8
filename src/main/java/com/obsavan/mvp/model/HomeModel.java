/*
 * Groups the requests the home screen needs: a version update check, the device list, the user's
 * info, and two device actions, unbind and evacuate, that take a device id. Each one forwards its
 * arguments unchanged to the API server and delivers the response to the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.HomeContract;
import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public class HomeModel extends BaseModel implements HomeContract.Model {
    /**
     * version and os go to the API's getUpdate in that order, and a VersionInfo comes back.
     */
    @Override
    public void updateVersion(String version, int os, BaseObserver<VersionInfo> observer) {
        addDisposable(getApiServer().getUpdate(version, os), observer);
    }

    @Override
    public void getDeviceList(BaseObserver<List<Device>> observer) {
        addDisposable(getApiServer().getDeviceList(), observer);
    }

    @Override
    public void getUserInfo(BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().getUserInfo(), observer);
    }

    @Override
    public void unbindDevice(long deviceId, BaseObserver<String> observer) {
        addDisposable(getApiServer().unbindDevice(deviceId), observer);
    }

    @Override
    public void evacuateDevice(long deviceId, BaseObserver<String> observer) {
        addDisposable(getApiServer().evacuateDevice(deviceId),observer);
    }
}

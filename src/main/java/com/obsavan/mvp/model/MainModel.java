/*
 * Requests the device list, the user info and a device unbind, the same three API calls HomeModel
 * makes, and sends each result to the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.MainContract;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public class MainModel extends BaseModel implements MainContract.Model{
    @Override
    public void getDeviceList(BaseObserver<List<Device>> observer) {
        addDisposable(getApiServer().getDeviceList(), observer);
    }

    @Override
    public void getUserInfo(BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().getUserInfo(), observer);
    }

    /**
     * deviceId is forwarded unchanged to the server's unbind request.
     */
    @Override
    public void unbindDevice(long deviceId, BaseObserver<String> observer) {
        addDisposable(getApiServer().unbindDevice(deviceId), observer);
    }
}

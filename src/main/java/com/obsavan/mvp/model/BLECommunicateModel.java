package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.BLECommunicateContract;

public class BLECommunicateModel extends BaseModel implements BLECommunicateContract.Model {
    @Override
    public void bindDevice(String deviceId, int type, BaseObserver<String> observer) {
        // Same request as BindDeviceModel; the device id here is a String, not a long.
        addDisposable(getApiServer().bindDevice(deviceId,type),observer);
    }
}

package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.BindDeviceContract;

public class BindDeviceModel extends BaseModel implements BindDeviceContract.Model {
    @Override
    public void bindDevice(String macOrImei, int type, BaseObserver<String> observer) {
        // The result arrives only through the observer; macOrImei and type go to the server
        // unchanged.
        addDisposable(getApiServer().bindDevice(macOrImei,type),observer);
    }
}

/*
 * Sends the device bind request with a MAC or IMEI and a type, and reports the server's reply to
 * the given observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.BLECommunicateContract;

public class BLECommunicateModel extends BaseModel implements BLECommunicateContract.Model {
    @Override
    public void bindDevice(String macOrImei, int type, BaseObserver<String> observer) {
        // Same request as BindDeviceModel.
        addDisposable(getApiServer().bindDevice(macOrImei,type),observer);
    }
}

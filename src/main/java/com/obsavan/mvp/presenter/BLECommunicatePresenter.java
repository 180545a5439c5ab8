/*
 * Forwards a device-binding request to the model and relays the outcome to the view. On success it
 * calls bindDeviceSuccess with no data, and on failure it passes the error message to
 * bindDeviceFail.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.BLECommunicateContract;

public class BLECommunicatePresenter extends BasePresenter<BLECommunicateContract.View, BLECommunicateContract.Model> implements BLECommunicateContract.Presenter{
    public BLECommunicatePresenter(BLECommunicateContract.View baseView, BLECommunicateContract.Model baseMode) {
        super(baseView, baseMode);
    }


    @Override
    public void bindDevice(String macOrImei, int type) {
        // The String payload of the response is ignored; only whether the call succeeded reaches
        // the view.
        baseMode.bindDevice(macOrImei, type, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                baseView.bindDeviceSuccess();
            }

            @Override
            public void onError(String message) {
                baseView.bindDeviceFail(message);
            }
        });
    }
}

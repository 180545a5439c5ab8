/*
 * Forwards a bind request, with a MAC or IMEI string and a type code, to the model. It then
 * reports success, or the failure message, to the view; the String payload returned on success is
 * dropped.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.BindDeviceContract;

public class BindDevicePresenter extends BasePresenter<BindDeviceContract.View, BindDeviceContract.Model> implements BindDeviceContract.Presenter {


    public BindDevicePresenter(BindDeviceContract.View baseView, BindDeviceContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void bindDevice(String macOrImei, int type) {
        // Same flow as BLECommunicatePresenter.bindDevice, so changes to the binding callbacks may
        // need to be applied in both places.
        baseMode.bindDevice(macOrImei, type,new BaseObserver<String>(null) {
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

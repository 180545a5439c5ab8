/*
 * Serves the device detail screen with three independent requests: unbinding the device, loading
 * its data records, and loading the list of info entries. The payload of each reply, or the error
 * text, goes to the view's matching success or fail method. No results are cached, so each call
 * starts a new request.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.WaterInfoContract;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.mvp.model.entities.device.InfoShow;

import java.util.List;

public class WaterInfoPresenter extends BasePresenter<WaterInfoContract.View, WaterInfoContract.Model> implements WaterInfoContract.Presenter {
    public WaterInfoPresenter(WaterInfoContract.View baseView, WaterInfoContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void unbindDevice(long deviceId) {
        // Same unbind request as in MainPresenter, reported to this view instead.
        baseMode.unbindDevice(deviceId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.unbindDeviceSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.unbindDeviceFail(error);
            }
        });
    }

    @Override
    public void getDataRecord(long deviceId) {
        // The record list is handed to the view as received, with no sorting or filtering here.
        baseMode.getDataRecord(deviceId, new BaseObserver<List<DataRecord>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<DataRecord>> baseEntities) {
                baseView.getDataRecordSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getDataRecordFail(error);
            }
        });
    }

    @Override
    public void getInfoShow() {
        // Takes no device id, unlike the other two requests.
        baseMode.getInfoShow(new BaseObserver<List<InfoShow>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<InfoShow>> baseEntities) {
                baseView.getInfoShowSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getInfoShowFail(error);
            }
        });
    }
}

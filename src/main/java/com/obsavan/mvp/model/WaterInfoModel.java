/*
 * Serves the water info screen: unbinding a device, fetching a device's data records, and the
 * info-show list that DeviceModel also requests.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.WaterInfoContract;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.mvp.model.entities.device.InfoShow;

import java.util.List;

public class WaterInfoModel extends BaseModel implements WaterInfoContract.Model {
    /**
     * Same unbind request as HomeModel and MainModel.
     */
    @Override
    public void unbindDevice(long deviceId, BaseObserver<String> observer) {
        addDisposable(getApiServer().unbindDevice(deviceId),observer);
    }

    /**
     * deviceId is forwarded unchanged, and the list of records arrives through the observer.
     */
    @Override
    public void getDataRecord(long deviceId, BaseObserver<List<DataRecord>> observer) {
        addDisposable(getApiServer().getDataRecord(deviceId),observer);
    }

    @Override
    public void getInfoShow(BaseObserver<List<InfoShow>> observer) {
        addDisposable(getApiServer().getInfoShow(),observer);
    }
}

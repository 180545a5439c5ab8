/*
 * Wraps four device requests: the info-show list, which needs no device, and filter repair, water
 * query and filter info, each keyed by a device id. Each method only forwards its arguments to the
 * API server and hands the request with its observer to addDisposable, so results reach the caller
 * only through that observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.DeviceContract;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.device.WaterInfo;

import java.util.List;

public class DeviceModel extends BaseModel implements DeviceContract.Model{
    @Override
    public void getInfoShow(BaseObserver<List<InfoShow>> observer) {
        addDisposable(getApiServer().getInfoShow(),observer);
    }

    @Override
    public void repairFilter(long deviceId, int index, BaseObserver<String> observer) {
        // deviceId and index are both sent as given; neither is checked here.
        addDisposable(getApiServer().repairFilter(deviceId,index),observer);
    }

    @Override
    public void getWaterQuery(long deviceId, BaseObserver<WaterInfo> observer) {
        addDisposable(getApiServer().getWaterQuery(deviceId),observer);
    }

    @Override
    public void getFilterInfo(long deviceId, BaseObserver<Filter> observer) {
        addDisposable(getApiServer().getFilterInfo(deviceId),observer);
    }
}

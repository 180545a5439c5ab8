package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.RepairContract;

public class RepairModel extends BaseModel implements RepairContract.Model {
    @Override
    public void createWorkOrder(long userId, int deviceId, String name, String phone, String province, String address, String expect, double latitude, double longitude, BaseObserver<String> observer) {
        // Nine values passed by position; unlike createOrder, only province is sent, without city
        // or area.
        addDisposable(getApiServer().createWorkOrder(userId, deviceId, name, phone, province, address, expect, latitude, longitude),observer);
    }
}

package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.RepairContract;

public class RepairModel extends BaseModel implements RepairContract.Model {
    @Override
    public void createWorkOrder(long deviceId, int orderType, String phoneNumber, String contact, String content, String appointmentTime, String address, double longitude, double latitude, BaseObserver<String> observer) {
        // Nine values passed by position; unlike createOrder, no province, city or area is sent.
        addDisposable(getApiServer().createWorkOrder(deviceId, orderType, phoneNumber, contact, content, appointmentTime, address, longitude, latitude),observer);
    }
}

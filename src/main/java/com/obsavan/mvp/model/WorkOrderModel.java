package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.WorkOrderContract;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import java.util.List;

public class WorkOrderModel extends BaseModel implements WorkOrderContract.Model{
    @Override
    public void getWorkOrder(int page, int pageSize, BaseObserver<List<WorkOrder>> observer) {
        // page and pageSize are forwarded unchanged; no range check is done here.
        addDisposable(getApiServer().getWorkOrders(page, pageSize),observer);
    }

    @Override
    public void deleteWorkOrder(long workOrderId, BaseObserver<String> observer) {
        // Only the work order id is sent with the delete.
        addDisposable(getApiServer().deleteWorkOrder(workOrderId),observer);
    }
}

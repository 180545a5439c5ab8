/*
 * Fetches one page of work orders of a given type and deletes a work order by id, forwarding each
 * request to the API server.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.WorkOrderContract;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import java.util.List;

public class WorkOrderModel extends BaseModel implements WorkOrderContract.Model{
    @Override
    public void getWorkOrder(int orderType, int pageNum, BaseObserver<List<WorkOrder>> observer) {
        // orderType and pageNum are forwarded unchanged; no range check is done here.
        addDisposable(getApiServer().getWorkOrders(orderType, pageNum),observer);
    }

    /**
     * workOrderId goes out unchanged; the server's reply reaches the observer as a String.
     */
    @Override
    public void deleteWorkOrder(long workOrderId, BaseObserver<String> observer) {
        addDisposable(getApiServer().deleteWorkOrder(workOrderId),observer);
    }
}

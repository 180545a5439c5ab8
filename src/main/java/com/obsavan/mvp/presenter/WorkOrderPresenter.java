/*
 * Connects the work order view and model with no state of its own. Each method starts one model
 * request and gives it an observer that routes the reply to the view's matching success or fail
 * callback, so pages and deletions can be requested in any order.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.WorkOrderContract;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import java.util.List;

/**
 * Loads one page of work orders and deletes single work orders by id.
 */
public class WorkOrderPresenter extends BasePresenter<WorkOrderContract.View, WorkOrderContract.Model> implements WorkOrderContract.Presenter {
    public WorkOrderPresenter(WorkOrderContract.View baseView, WorkOrderContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void getWorkOrder(int orderType, int pageNum) {
        baseMode.getWorkOrder(orderType, pageNum, new BaseObserver<List<WorkOrder>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<WorkOrder>> baseEntities) {
                // The list is passed on as received, with no null check or merging, so the view
                // decides whether a page replaces or extends what it shows.
                baseView.getWorkOrderSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getWorkOrderFail(error);
            }
        });
    }

    @Override
    public void deleteWorkOrder(long id) {
        baseMode.deleteWorkOrder(id, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                // The string payload of the reply is ignored; only the fact of success is
                // reported.
                baseView.deleteWorkOrderSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.deleteWorkOrderFail(error);
            }
        });
    }
}

package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.order.WorkOrder;

import java.util.List;

public interface WorkOrderContract {

    interface Model extends IBaseModel {
        /**
         * The only paged list call among these contracts; orderType and pageNum are ints passed
         * alongside the observer.
         */
        void getWorkOrder(int orderType, int pageNum, BaseObserver<List<WorkOrder>> observer);

        void deleteWorkOrder(long id, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getWorkOrderSuccess(List<WorkOrder> dataList);

        void getWorkOrderFail(String errorMessage);

        void deleteWorkOrderSuccess();

        void deleteWorkOrderFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Takes the same orderType and pageNum as the Model without the observer.
         */
        void getWorkOrder(int orderType, int pageNum);

        void deleteWorkOrder(long id);
    }
}

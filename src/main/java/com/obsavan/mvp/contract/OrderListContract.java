/*
 * Declares loading the order list and deleting an order by id. The Presenter's methods mirror the
 * Model's without the observer. The View gets the Order list on load success, no data on delete
 * success, and an error message on each failure.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.order.Order;

import java.util.List;

public interface OrderListContract {

    interface Model extends IBaseModel {
        void getOrderList(BaseObserver<List<Order>> observer);

        void deleteOrder(long id, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getOrderListSuccess(List<Order> dataList);

        void getOrderListFail(String errorMessage);

        void deleteOrderSuccess();

        void deleteOrderFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getOrderList();

        void deleteOrder(long id);
    }
}

/*
 * Loads the order list and deletes single orders, passing each reply to the matching view method.
 * The two calls share no state. A delete does not reload the list here, so the shown list changes
 * only if the view calls getOrderList again.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.OrderListContract;
import com.obsavan.mvp.model.entities.order.Order;

import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListContract.View, OrderListContract.Model> implements OrderListContract.Presenter {
    public OrderListPresenter(OrderListContract.View baseView, OrderListContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void getOrderList() {
        baseMode.getOrderList(new BaseObserver<List<Order>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Order>> baseEntities) {
                baseView.getOrderListSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getOrderListFail(error);
            }
        });
    }

    @Override
    public void deleteOrder(long orderId) {
        // The String payload of the reply is ignored; only success or the error text reaches the
        // view.
        baseMode.deleteOrder(orderId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.deleteOrderSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.deleteOrderFail(error);
            }
        });
    }
}

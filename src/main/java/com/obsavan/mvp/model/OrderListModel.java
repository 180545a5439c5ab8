/*
 * Lists orders and deletes one by id, forwarding each request to the API server and reporting
 * through the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.OrderListContract;
import com.obsavan.mvp.model.entities.order.Order;

import java.util.List;

public class OrderListModel extends BaseModel implements OrderListContract.Model {
    @Override
    public void getOrderList(BaseObserver<List<Order>> observer) {
        addDisposable(getApiServer().getOrderList(), observer);
    }

    /**
     * orderId goes to the server unchanged; the reply is a String.
     */
    @Override
    public void deleteOrder(long orderId, BaseObserver<String> observer) {
        addDisposable(getApiServer().deleteOrder(orderId),observer);
    }
}

/*
 * Supplies the requests behind the evaluation flow: the level list, an order's details, submitting
 * an evaluation and fetching its callback. Each call passes its arguments straight to the API
 * server and reports through the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.EvalContract;
import com.obsavan.mvp.model.entities.callback.EvalCallback;
import com.obsavan.mvp.model.entities.eval.Level;
import com.obsavan.mvp.model.entities.order.OrderDetail;

import java.util.List;

/**
 * @描述： 评价
 */
public class EvalModel extends BaseModel implements EvalContract.Model {

    /**
     * Takes no arguments; the whole level list comes back to the observer.
     */
    @Override
    public void getLevelList(BaseObserver<List<Level>> observer) {
        addDisposable(getApiServer().getLevelList(),observer);
    }

    @Override
    public void getOrderDetail(long orderId, BaseObserver<OrderDetail> observer) {
        addDisposable(getApiServer().getOrderDetail(orderId),observer);
    }

    @Override
    public void addEval(long evalId, long orderId, long levelId, String content, BaseObserver<String> observer) {
        // Argument order is evalId, orderId, levelId; getEvalCallback below takes orderId first.
        addDisposable(getApiServer().addEval(evalId,orderId,levelId,content),observer);
    }

    /**
     * num is forwarded as given; its range and meaning are left to the server.
     */
    @Override
    public void getEvalCallback(long orderId, int num, BaseObserver<EvalCallback> observer) {
        addDisposable(getApiServer().getEvalCallback(orderId,num),observer);
    }
}

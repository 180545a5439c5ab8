package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.PayContract;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;

public class PayModel extends BaseModel implements PayContract.Model {
    @Override
    public void getWeChatPrepay(int deviceId, long userId, long orderId, BaseObserver<WeChatResult> observer) {
        // Argument order is deviceId, userId, orderId; testPay swaps the last two.
        addDisposable(getApiServer().getWechatSign(deviceId,userId,orderId),observer);
    }

    @Override
    public void getAliPay(long orderId, long deviceId, BaseObserver<AliPayConfig> observer) {
        // Here orderId comes first and deviceId is a long, not an int.
        addDisposable(getApiServer().getAlipaySign(orderId,deviceId),observer);
    }

    @Override
    public void testPay(int deviceId, long orderId, long userId, BaseObserver<String> observer) {
        addDisposable(getApiServer().testPay(deviceId,orderId,userId),observer);
    }
}

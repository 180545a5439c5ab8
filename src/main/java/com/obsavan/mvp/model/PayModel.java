/*
 * Fetches WeChat and Alipay payment data and runs a test payment, each keyed by a plan id and a
 * device id and reported through the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.PayContract;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;

public class PayModel extends BaseModel implements PayContract.Model {
    @Override
    public void getWeChatPrepay(int deviceType, long planId, long deviceId, BaseObserver<WeChatResult> observer) {
        // Argument order is deviceType, planId, deviceId, as in testPay.
        addDisposable(getApiServer().getWechatSign(deviceType,planId,deviceId),observer);
    }

    @Override
    public void getAliPay(long planId, long deviceId, BaseObserver<AliPayConfig> observer) {
        // Here planId comes first and there is no deviceType.
        addDisposable(getApiServer().getAlipaySign(planId,deviceId),observer);
    }

    /**
     * Only the observer type differs from getWeChatPrepay: a plain String arrives instead of a
     * WeChatResult.
     */
    @Override
    public void testPay(int deviceType, long planId, long deviceId, BaseObserver<String> observer) {
        addDisposable(getApiServer().testPay(deviceType,planId,deviceId),observer);
    }
}

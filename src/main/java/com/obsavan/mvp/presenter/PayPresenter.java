/*
 * Requests payment data for a plan and device from the model: WeChat prepay details, Alipay
 * configuration, or a test payment. The payload of each reply, or the error text, is forwarded to
 * the view's matching method. The WeChat and test requests take a device type besides the plan and
 * device ids, while the Alipay request takes only the two ids.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.PayContract;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;

public class PayPresenter extends BasePresenter<PayContract.View, PayContract.Model> implements PayContract.Presenter {
    public PayPresenter(PayContract.View baseView, PayContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void getWeChatPrepay(int deviceType, long planId, long deviceId) {
        // deviceType, planId and deviceId go to the model in this order, with no checks here.
        baseMode.getWeChatPrepay(deviceType, planId, deviceId, new BaseObserver<WeChatResult>(null) {
            @Override
            public void onSuccess(BaseEntities<WeChatResult> baseEntities) {
                baseView.getWeChatPrepaySuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getWeChatPrepayFail(error);
            }
        });
    }

    @Override
    public void getAliPay(long planId, long deviceId) {
        // The AliPayConfig payload is handed to the view unchanged.
        baseMode.getAliPay(planId, deviceId, new BaseObserver<AliPayConfig>(null) {
            @Override
            public void onSuccess(BaseEntities<AliPayConfig> baseEntities) {
                baseView.getAliPaySuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getAliPayFail(error);
            }
        });
    }

    @Override
    public void testPay(int deviceType, long planId, long deviceId) {
        UserGlobalInfo.get().getUserInfo().getUserId();
        // Only success is reported for the test payment, and the String payload is dropped.
        baseMode.testPay(deviceType, planId, deviceId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.testPaySuccess();
            }

            @Override
            public void onError(String error) {
                baseView.testPayFail(error);
            }
        });
    }
}

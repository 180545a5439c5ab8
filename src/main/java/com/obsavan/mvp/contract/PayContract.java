/*
 * Declares three payment requests for a plan on a device: an Alipay configuration, a WeChat prepay
 * result, and a test payment. The Presenter's methods carry the Model's arguments without the
 * observer. Each View success callback takes the type that request's observer yields.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;

public interface PayContract {

    interface Model extends IBaseModel {
        void getAliPay(long planId,long deviceId,BaseObserver<AliPayConfig> observer);

        /**
         * Only the WeChat prepay call takes a deviceType; the Alipay call takes just planId and
         * deviceId.
         */
        void getWeChatPrepay(int deviceType,long planId,long deviceId, BaseObserver<WeChatResult> observer);

        /**
         * Success passes the View no data.
         */
        void testPay(int deviceType,long planId,long deviceId,BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getAliPaySuccess(AliPayConfig data);

        void getAliPayFail(String errorMessage);

        void getWeChatPrepaySuccess(WeChatResult data);

        void getWeChatPrepayFail(String errorMessage);

        void testPaySuccess();

        void testPayFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getAliPay(long planId,long deviceId);

        /**
         * deviceType comes first, ahead of planId and deviceId, in both the prepay and test pay
         * calls.
         */
        void getWeChatPrepay(int deviceType,long planId,long deviceId);

        void testPay(int deviceType,long planId,long deviceId);
    }
}

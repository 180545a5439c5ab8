package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;

public interface PayContract {

    interface Model extends IBaseModel {
        void getAliPay(long id,long userId,BaseObserver<AliPayConfig> observer);

        /**
         * Only the WeChat prepay call takes a serviceVersion; the Alipay call takes just id and
         * userId.
         */
        void getWeChatPrepay(int serviceVersion,long id,long userId, BaseObserver<WeChatResult> observer);

        /**
         * testPay names the order orderId where the other calls say id; success passes the View no
         * data.
         */
        void testPay(int payType,long orderId,long userId,BaseObserver<String> observer);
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
        void getAliPay(long id,long userId);

        void getWeChatPrepay(int serviceVersion,long id,long userId);

        void testPay(int payType,long orderId,long userId);
    }
}

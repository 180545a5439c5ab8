/*
 * Declares four calls: one-tap token login, phone plus verification code login, WeChat code login,
 * and a request for a verification code. Each Model login method takes the device fields imei, os,
 * osVer, model, brand and version plus a signStr, where the Presenter takes only a Context.
 * getSign returns a SignResult from those same device fields through its observer.
 */
package com.obsavan.mvp.contract;

import android.content.Context;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.user.SignResult;
import com.obsavan.mvp.model.entities.user.UserInfo;

public interface LoginByPhoneContract {

    interface Model extends IBaseModel {
        /**
         * Only the Model sees getSign; Presenter.getVerify takes just the phone, yet
         * Model.getVerify also needs a channel.
         */
        void getSign(String imei, String os, String osVer, String model,
                     String brand, String version, BaseObserver<SignResult> observer);

        void getVerify(String phone, String channel, BaseObserver<String> observer);

        /**
         * Device fields are all Strings, the signature included.
         */
        void fastLogin(String token, String imei, String os, String osVer, String model,
                       String brand, String version, String signStr, BaseObserver<UserInfo> observer);

        /**
         * The only login here that also takes a channel, the same parameter getVerify takes.
         */
        void phoneLogin(String phone, String code, String imei, String os, String osVer,
                        String model, String brand, String version, String channel,
                        String signStr, BaseObserver<UserInfo> observer);

        void wechatLogin(String code, String imei, String os, String osVer, String model,
                         String brand, String version, String signStr, BaseObserver<UserInfo> observer);
    }

    interface View extends IBaseView {
        void getVerifySuccess();

        void getVerifyFail(String errorMessage);

        /**
         * Each login success callback receives the UserInfo that its Model observer carries, while
         * getVerifySuccess gets nothing.
         */
        void fastLoginSuccess(UserInfo userInfo);

        void fastLoginFail(String errorMessage);

        void phoneLoginSuccess(UserInfo userInfo);

        void phoneLoginFail(String errorMessage);

        void wechatLoginSuccess(UserInfo userInfo);

        void wechatLoginFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getVerify(String phone);

        void fastLogin(String token, Context context);

        /**
         * Names the code parameter verify, while the Model calls it code.
         */
        void phoneLogin(String phone, String verify, Context context);

        void wechatLogin(String code, Context context);
    }
}

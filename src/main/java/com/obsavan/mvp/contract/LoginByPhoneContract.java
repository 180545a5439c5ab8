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
         * Model.getVerify also needs a sign.
         */
        void getSign(String phone, String ad_id, String brand, String model,
                     String systemVersion, String language, BaseObserver<SignResult> observer);

        void getVerify(String phone, String sign, BaseObserver<String> observer);

        /**
         * Location and device fields are all Strings, longitude and latitude included, unlike the
         * doubles in InstallContract.
         */
        void fastLogin(String phone, String verify, String aliasId, String address, String longitude,
                       String latitude, String loginSource, String macAddr, BaseObserver<UserInfo> observer);

        void phoneLogin(String phone, String password, String uniqueId, String address, String longitude,
                        String latitude, String loginSource, String macAddr, String deviceBrand,
                        String deviceModel, BaseObserver<UserInfo> observer);

        void wechatLogin(String phone, String wechatToken, String aliasId, String address, String longitude,
                         String latitude, String loginSource, String macAddr, BaseObserver<UserInfo> observer);
    }

    interface View extends IBaseView {
        void getVerifySuccess();

        void getVerifyFail(String errorMessage);

        void fastLoginSuccess(UserInfo userInfo);

        void fastLoginFail(String errorMessage);

        void phoneLoginSuccess(UserInfo userInfo);

        void phoneLoginFail(String errorMessage);

        void wechatLoginSuccess(UserInfo userInfo);

        void wechatLoginFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getVerify(String phone);

        /**
         * Presenter methods take a Context and fewer fields than the Model; fastLogin gets no
         * phone, wechatLogin a code instead of a token.
         */
        void fastLogin(String verify, Context context);

        void phoneLogin(String phone, String password, Context context);

        void wechatLogin(String code, Context context);
    }
}

package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.LoginByPhoneContract;
import com.obsavan.mvp.model.entities.user.SignResult;
import com.obsavan.mvp.model.entities.user.UserInfo;

/**
 * Login and signing requests; results reach the observer, never a return value.
 */
public class LoginByPhoneModel extends BaseModel implements LoginByPhoneContract.Model {
    @Override
    public void phoneLogin(String phoneNumber, String code, String language, String os,
                           String appVersion, String brand, String mac, String model, String os2
            , String timezone, BaseObserver<UserInfo> observer) {
        // Ten Strings passed by position; os and os2 are separate parameters in separate slots and
        // must not be swapped.
        addDisposable(getApiServer().login(phoneNumber, code, language,os, appVersion, brand, mac, model,
                os2,timezone), observer);
    }

    @Override
    public void getSign(String deviceId, String appVersion, String platform, String channel,
                        String nonce, String timestamp, BaseObserver<SignResult> observer) {
        // nonce and timestamp come from the caller; this method neither creates nor checks them.
        addDisposable(getApiServer().getSign(deviceId,appVersion,platform,channel,nonce,timestamp),observer);
    }

    @Override
    public void getVerify(String phone, String type, BaseObserver<String> observer) {
        addDisposable(getApiServer().getVerify(phone,type),observer);
    }

    @Override
    public void wechatLogin(String code, String type, String token, String scope, String state,
                            String language, String os, String appVersion,
                            BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().wechatLogin(code,type,token,scope,state,language,os,appVersion),observer);
    }

    @Override
    public void fastLogin(String token, String language, String os, String deviceId,
                          String version, String brand, String mac, String model,
                          BaseObserver<UserInfo> observer) {
        // Like phoneLogin but with deviceId inserted after os; all are Strings, so order matters.
        addDisposable(getApiServer().fastLogin(token,language,os,deviceId,version,brand,mac,model),observer);
    }
}

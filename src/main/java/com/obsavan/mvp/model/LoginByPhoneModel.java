/*
 * Provides the requests for logging in by phone code, by WeChat code or by token, plus the sign
 * and verify requests that go with them. getSign sends the device and app fields and returns a
 * SignResult; each login method sends those same fields together with a signStr that the caller
 * supplies, and none of the methods here chain one request into another. Every result comes back
 * through the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.LoginByPhoneContract;
import com.obsavan.mvp.model.entities.user.SignResult;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class LoginByPhoneModel extends BaseModel implements LoginByPhoneContract.Model {
    @Override
    public void phoneLogin(String phone, String code, String imei, String os,
                           String osVer, String model, String brand, String version, String channel
            , String signStr, BaseObserver<UserInfo> observer) {
        // Ten Strings passed by position, so a swapped pair still compiles.
        addDisposable(getApiServer().login(phone, code, imei,os, osVer, model, brand, version,
                channel,signStr), observer);
    }

    /**
     * Takes the same six device fields, in the same order, that each login method sends after its
     * own leading arguments.
     */
    @Override
    public void getSign(String imei, String os, String osVer, String model,
                        String brand, String version, BaseObserver<SignResult> observer) {
        addDisposable(getApiServer().getSign(imei,os,osVer,model,brand,version),observer);
    }

    /**
     * Sends only the phone and the channel; the reply is a plain String.
     */
    @Override
    public void getVerify(String phone, String channel, BaseObserver<String> observer) {
        addDisposable(getApiServer().getVerify(phone,channel),observer);
    }

    @Override
    public void wechatLogin(String code, String imei, String os, String osVer, String model,
                            String brand, String version, String signStr,
                            BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().wechatLogin(code,imei,os,osVer,model,brand,version,signStr),observer);
    }

    @Override
    public void fastLogin(String token, String imei, String os, String osVer,
                          String model, String brand, String version, String signStr,
                          BaseObserver<UserInfo> observer) {
        // Like phoneLogin but with a token instead of phone and code, and no channel; all are
        // Strings, so order matters.
        addDisposable(getApiServer().fastLogin(token,imei,os,osVer,model,brand,version,signStr),observer);
    }
}

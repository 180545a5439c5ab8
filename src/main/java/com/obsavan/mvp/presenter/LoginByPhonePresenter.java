/*
 * Runs the phone-code, WeChat and token logins, each as a chain of two network calls. The first is
 * a sign request built from device and app details; the second is the login request carrying the
 * returned sign string. The same six device values gathered at the start go into both calls, so
 * the login describes the same device the sign was issued for. A failure at either step reaches
 * the same fail method on the view, so the view cannot tell which step failed. getVerify is a
 * separate single call that requests the code used by phoneLogin.
 */
package com.obsavan.mvp.presenter;

import android.content.Context;
import android.os.Build;

import com.obsavan.application.MAppliction;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.framework.utils.DeviceUtil;
import com.obsavan.framework.utils.PackageUtil;
import com.obsavan.mvp.contract.LoginByPhoneContract;
import com.obsavan.mvp.model.entities.user.SignResult;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class LoginByPhonePresenter extends BasePresenter<LoginByPhoneContract.View, LoginByPhoneContract.Model> implements LoginByPhoneContract.Presenter {

    public LoginByPhonePresenter(LoginByPhoneContract.View view, LoginByPhoneContract.Model model) {
        super(view, model);
    }

    @Override
    public void phoneLogin(String phone, String verify, Context context) {
        // The context is used only here, to read the device identifier; the app version is read
        // from the application object instead.
        String imei = DeviceUtil.getIMEI(context);
        String osType = "android";
        String osVer = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String appVer = PackageUtil.getVersionName(MAppliction.getApplication());
        // channel goes only to phoneLogin, not to getSign.
        String channel = "app";
        // Observers in the login chains are built with the view, while the one in getVerify is
        // built with null.
        baseMode.getSign(imei, osType, osVer, deviceModel, deviceBrand, appVer, new BaseObserver<SignResult>(baseView) {
            @Override
            public void onSuccess(BaseEntities<SignResult> baseEntities) {
                // Nested inside the sign success so the login starts only once a sign string
                // exists; it reuses the enclosing method's locals, which must stay effectively
                // final for the inner class to read them.
                baseMode.phoneLogin(phone, verify, imei, osType, osVer, deviceModel, deviceBrand, appVer, channel, baseEntities.getDatas().getSignStr(), new BaseObserver<UserInfo>(baseView) {
                    @Override
                    public void onSuccess(BaseEntities<UserInfo> baseEntities) {
                        baseView.phoneLoginSuccess(baseEntities.getDatas());
                    }

                    @Override
                    public void onError(String error) {
                        baseView.phoneLoginFail(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A sign failure ends the flow here, and the login request is never sent.
                baseView.phoneLoginFail(error);
            }
        });
    }

    @Override
    public void getVerify(String phone) {
        // Sends the same "app" channel literal that phoneLogin uses.
        String channel = "app";
        // No data reaches the view on success, only the fact that the code request was accepted.
        baseMode.getVerify(phone, channel, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.getVerifySuccess();
            }

            @Override
            public void onError(String error) {
                baseView.getVerifyFail(error);
            }
        });
    }

    @Override
    public void wechatLogin(String code, Context context) {
        String imei = DeviceUtil.getIMEI(context);
        String osType = "android";
        String osVer = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String appVer = PackageUtil.getVersionName(MAppliction.getApplication());
        // Same sign step as phoneLogin, but neither request here carries a channel value.
        baseMode.getSign(imei, osType, osVer, deviceModel, deviceBrand, appVer, new BaseObserver<SignResult>(baseView) {
            @Override
            public void onSuccess(BaseEntities<SignResult> baseEntities) {
                // The WeChat code takes the place of phone and verify code; the remaining
                // arguments keep phoneLogin's order, without channel.
                baseMode.wechatLogin(code, imei, osType, osVer, deviceModel, deviceBrand, appVer, baseEntities.getDatas().getSignStr(), new BaseObserver<UserInfo>(baseView) {
                    @Override
                    public void onSuccess(BaseEntities<UserInfo> baseEntities) {
                        baseView.wechatLoginSuccess(baseEntities.getDatas());
                    }

                    @Override
                    public void onError(String error) {
                        baseView.wechatLoginFail(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                baseView.wechatLoginFail(error);
            }
        });

    }

    @Override
    public void fastLogin(String token, Context context) {
        String imei = DeviceUtil.getIMEI(context);
        String osType = "android";
        String osVer = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String appVer = PackageUtil.getVersionName(MAppliction.getApplication());
        // Same two-step chain again, with the token sent in place of the WeChat code.
        baseMode.getSign(imei, osType, osVer, deviceModel, deviceBrand, appVer, new BaseObserver<SignResult>(baseView) {
            @Override
            public void onSuccess(BaseEntities<SignResult> baseEntities) {
                baseMode.fastLogin(token, imei, osType, osVer, deviceModel, deviceBrand, appVer, baseEntities.getDatas().getSignStr(), new BaseObserver<UserInfo>(baseView) {
                    @Override
                    public void onSuccess(BaseEntities<UserInfo> baseEntities) {
                        baseView.fastLoginSuccess(baseEntities.getDatas());
                    }

                    @Override
                    public void onError(String error) {
                        baseView.fastLoginFail(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                baseView.fastLoginFail(error);
            }
        });
    }
}

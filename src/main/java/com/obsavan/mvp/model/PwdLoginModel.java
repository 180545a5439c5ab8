/*
 * Logs in with phone and password by first requesting a signature built from device and app
 * details, then sending the login with that signature, all as one chained request reported to a
 * single observer.
 */
package com.obsavan.mvp.model;

import android.os.Build;

import com.obsavan.application.MAppliction;
import com.obsavan.common.MConfig;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.framework.utils.DeviceUtil;
import com.obsavan.framework.utils.PackageUtil;
import com.obsavan.mvp.contract.PwdLoginContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class PwdLoginModel extends BaseModel implements PwdLoginContract.Model {
    @Override
    public void pwdLogin(String phone, String password, BaseObserver<UserInfo> observer) {
        // The imei and the app version are read once and used in both requests, so the sign and
        // the login carry the same values.
        String imei = DeviceUtil.getIMEI(MAppliction.getApplication());
        String appVer = PackageUtil.getVersionName(MAppliction.getApplication());
        // The server checks the signature as for the code login, so the sign request goes first.
        addDisposable(getApiServer().getSign(imei, MConfig.OS, Build.VERSION.RELEASE, Build.MODEL, Build.BRAND, appVer)
                .flatMap(sign -> getApiServer().pwdLogin(phone, password, imei, MConfig.OS, Build.VERSION.RELEASE,
                        Build.MODEL, Build.BRAND, appVer, MConfig.CHANNEL, sign.getDatas().getSignStr())), observer);
    }
}

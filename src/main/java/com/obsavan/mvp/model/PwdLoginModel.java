package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.PwdLoginContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

/**
 * Model behind the password login contract, built on BaseModel.
 */
public class PwdLoginModel extends BaseModel implements PwdLoginContract.Model {
    @Override
    public void pwdLogin(String phone, String password, BaseObserver<UserInfo> observer) {

    }
}

/*
 * Sends phone and password to the model in one request and passes either the resulting user or the
 * error text to the view.
 */
package com.obsavan.mvp.presenter;

import android.content.Context;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.PwdLoginContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

/**
 * Password login done in a single model call; unlike LoginByPhonePresenter, the model runs the
 * getSign step itself.
 */
public class PwdLoginPresenter extends BasePresenter<PwdLoginContract.View,PwdLoginContract.Model> implements PwdLoginContract.Presenter {
    public PwdLoginPresenter(PwdLoginContract.View baseView, PwdLoginContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void pwdLogin(String phone, String password, Context context) {
        // As in the phone login chain, the observer gets the view rather than null.
        baseMode.pwdLogin(phone, password, new BaseObserver<UserInfo>(baseView) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> baseEntities) {
                baseView.pwdLoginSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.pwdLoginFail(error);
            }
        });
    }
}

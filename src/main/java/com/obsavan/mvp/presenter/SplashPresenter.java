/*
 * Fetches the current user for the splash screen and passes either the result or the error text to
 * the view. Unlike MainPresenter, it does not store the user in UserGlobalInfo, so the view
 * receives it directly.
 */
package com.obsavan.mvp.presenter;

import android.content.Context;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.ISplashContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class SplashPresenter extends BasePresenter<ISplashContract.View,ISplashContract.Model> implements ISplashContract.Presenter {
    public SplashPresenter(ISplashContract.View baseView, ISplashContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void getUser(Context context) {
        // The request sends no arguments, and the UserInfo payload goes to the view unchanged.
        baseMode.getUserInfo(new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> baseEntities) {
                baseView.getUserSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getUserFail(error);
            }
        });
    }

    @Override
    public void bindUserTag(String uniqueId) {

    }
}

/*
 * Declares the splash screen's roles. The Model can bind a push alias, bind a user tag and fetch
 * user info, while the Presenter exposes only tag binding and a getUser that takes a Context.
 */
package com.obsavan.mvp.contract;

import android.content.Context;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.user.UserInfo;

public interface ISplashContract {

    interface Model extends IBaseModel {
        /**
         * Has no Presenter counterpart in this contract.
         */
        void bindAlias(String aliasId, BaseObserver<String> observer);

        void getUserInfo(BaseObserver<UserInfo> observer);

        void bindUserTag(String uniqueId, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getUserSuccess(UserInfo userInfo);

        void getUserFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void bindUserTag(String uniqueId);

        void getUser(Context context);
    }
}

/*
 * Declares password login. The Presenter takes phone, password and a Context, the Model takes
 * phone and password with a UserInfo observer, and the View receives that UserInfo or an error
 * message.
 */
package com.obsavan.mvp.contract;

import android.content.Context;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.user.UserInfo;

public interface PwdLoginContract {

    interface Model extends IBaseModel {
        void pwdLogin(String phone, String password, BaseObserver<UserInfo> observer);
    }

    interface View extends IBaseView {
        void pwdLoginSuccess(UserInfo userInfo);

        void pwdLoginFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void pwdLogin(String phone, String password, Context context);
    }
}

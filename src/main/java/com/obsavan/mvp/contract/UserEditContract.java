/*
 * Declares loading user info and editing the nickname; the Presenter's methods mirror the Model's
 * without the observer.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.user.UserInfo;

public interface UserEditContract {

    interface Model extends IBaseModel {
        void getUserInfo(BaseObserver<UserInfo> observer);

        void editNickName(String nickName, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        /**
         * Takes no UserInfo although the Model's observer yields one, and no fail callback is
         * declared for this request.
         */
        void onGetUserInfoSuccess();

        void onEditNickNameSuccess();

        void onEditNickNameFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getUserInfo();

        void editNickName(String nickName);
    }
}

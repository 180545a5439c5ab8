/*
 * Declares account actions: logging out by IMEI and banning the account, with each Model call
 * reporting through a String observer.
 */
package com.obsavan.mvp.contract;

import android.content.Context;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public interface PersonContract {

    interface Model extends IBaseModel {
        void logout(String imei, BaseObserver<String> observer);

        void banAccount(BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void logout();

        /**
         * Ban success carries no data and failure gets the error message; these names take an on
         * prefix, unlike logout.
         */
        void onBanAccountSucceed();

        void onBanAccountFailed(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        /**
         * logout takes a Context while Model.logout needs the IMEI; the View's logout has no
         * failure counterpart.
         */
        void logout(Context context);

        void banAccount();
    }
}

/*
 * Declares avatar upload roles: the Presenter uploads a file path with a Context, and the View
 * hears success or an error message.
 */
package com.obsavan.mvp.contract;

import android.content.Context;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.callback.AvatarCallback;

public interface ClipAvatarContract {

    interface Model extends IBaseModel {
        /**
         * Unlike the Presenter's upload, this takes no path; its only result is the AvatarCallback
         * passed through the observer.
         */
        void getAvatarCallback(BaseObserver<AvatarCallback> observer);
    }

    interface View extends IBaseView {
        void uploadSuccess();

        void uploadFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void upload(String path,Context context);
    }
}

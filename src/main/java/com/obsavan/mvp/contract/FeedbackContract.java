/*
 * Declares feedback submission: the Presenter takes content and contact info, the Model adds a
 * String observer, and the View hears success without data or an error message.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public interface FeedbackContract {

    interface Model extends IBaseModel {
        void addFeedback(String content, String contactInfo, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void addFeedbackSuccess();

        void addFeedbackFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void addFeedback(String content, String contactInfo);
    }
}

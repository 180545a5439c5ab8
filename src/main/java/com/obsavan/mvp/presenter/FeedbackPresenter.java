/*
 * Submits feedback text and a contact string through the model and tells the view only whether it
 * succeeded. The String payload of a successful response is ignored, while a failure forwards the
 * error message.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.FeedbackContract;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View, FeedbackContract.Model>
        implements FeedbackContract.Presenter {

    public FeedbackPresenter(FeedbackContract.View baseView, FeedbackContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void addFeedback(String content, String contact) {
        baseMode.addFeedback(content, contact, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                baseView.addFeedbackSuccess();
            }

            @Override
            public void onError(String message) {
                baseView.addFeedbackFail(message);
            }
        });
    }
}

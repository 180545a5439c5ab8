/*
 * Sends feedback text and a contact string to the server in that order; the reply arrives at the
 * observer as a String.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.FeedbackContract;

public class FeedbackModel extends BaseModel implements FeedbackContract.Model {
    @Override
    public void addFeedback(String content, String contact, BaseObserver<String> observer) {
        addDisposable(getApiServer().addFeedback(content,contact),observer);
    }
}

/*
 * Requests the combo list for one device id from the model. It passes the resulting list of Combo
 * objects straight to the view, or passes the error message on failure.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.ComboContract;
import com.obsavan.mvp.model.entities.order.Combo;

import java.util.List;

public class ComboPresenter extends BasePresenter<ComboContract.View, ComboContract.Model> implements ComboContract.Presenter {

    public ComboPresenter(ComboContract.View baseView, ComboContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void getComboList(long deviceId) {
        baseMode.getComboList(deviceId, new BaseObserver<List<Combo>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Combo>> entities) {
                // The list is passed exactly as getDatas returns it, without filtering or null
                // checks.
                baseView.onGetComboListSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.onGetComboListFail(message);
            }
        });
    }
}

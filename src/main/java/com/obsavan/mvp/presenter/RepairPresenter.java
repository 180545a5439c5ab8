/*
 * Creates a work order for a device. All nine values go to the model unchanged, and the view
 * learns only whether creation succeeded, with the error text on failure.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.RepairContract;

public class RepairPresenter extends BasePresenter<RepairContract.View, RepairContract.Model> implements RepairContract.Presenter {
    public RepairPresenter(RepairContract.View baseView, RepairContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void createWorkOrder(long deviceId, int orderType, String phoneNumber, String contact, String content, String appointmentTime, String address, double longitude, double latitude) {
        // Unlike InstallPresenter.createOrder, this request has no brand, model or province fields
        // and uses a single address string; the String reply is ignored.
        baseMode.createWorkOrder(deviceId, orderType, phoneNumber, contact, content, appointmentTime, address, longitude, latitude, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.onCreateSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.onCreateFail(error);
            }
        });
    }
}

/*
 * Bridges the install screen to its model. Each of the three calls forwards its arguments to the
 * matching model method with a callback. That callback hands either the payload of a successful
 * reply or the error text to a success or fail method on the view. Brand and model lists reach the
 * view as delivered, while order creation drops the returned String and only signals success. No
 * state is kept beyond the view and model given to the constructor, and the calls do not depend on
 * each other's order.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.InstallContract;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.mvp.model.entities.device.Model;

import java.util.List;

public class InstallPresenter extends BasePresenter<InstallContract.View, InstallContract.Model> implements InstallContract.Presenter {
    public InstallPresenter(InstallContract.View baseView, InstallContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void getBrandList() {
        // The observer is built with null rather than the view, unlike the login presenters.
        baseMode.getBrandList(new BaseObserver<List<Brand>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Brand>> baseEntities) {
                baseView.getBrandListSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getBrandListFail(error);
            }
        });
    }

    @Override
    public void getModelList(long brandId) {
        // brandId is passed straight through; nothing here checks that it came from an earlier
        // getBrandList result.
        baseMode.getModelList(brandId, new BaseObserver<List<Model>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Model>> baseEntities) {
                baseView.getModelListSuccess(baseEntities.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getModelListFail(error);
            }
        });
    }

    @Override
    public void createOrder(long brandId, long modelId, String phoneNumber, String contact, String content, String appointmentTime, String province, String city, String area, String address, double longitude, double latitude) {
        // All twelve request values reach the model unchanged and in the same order, and the
        // String payload of the reply is ignored.
        baseMode.createOrder(brandId, modelId, phoneNumber, contact, content, appointmentTime, province, city, area, address, longitude, latitude, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.createOrderSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.createOrderFail(error);
            }
        });
    }
}

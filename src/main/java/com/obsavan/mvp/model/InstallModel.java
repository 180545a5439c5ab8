/*
 * Backs the install order flow: the brand list, the model list for one id, and order creation.
 * createOrder forwards all twelve values by position to the API server, so a swapped pair of
 * Strings or of the two doubles would still compile.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.InstallContract;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.mvp.model.entities.device.Model;

import java.util.List;

public class InstallModel extends BaseModel implements InstallContract.Model {
    @Override
    public void getBrandList(BaseObserver<List<Brand>> observer) {
        addDisposable(getApiServer().getBrandList(),observer);
    }

    /**
     * The id is forwarded unchanged; the model list for it arrives through the observer.
     */
    @Override
    public void getModelList(long id, BaseObserver<List<Model>> observer) {
        addDisposable(getApiServer().getModelList(id),observer);
    }

    @Override
    public void createOrder(long brandId, long modelId, String phoneNumber, String contact, String content, String appointmentTime, String province, String city, String area, String address, double longitude, double latitude, BaseObserver<String> observer) {
        addDisposable(getApiServer().createOrder(brandId, modelId, phoneNumber, contact, content, appointmentTime, province, city, area, address, longitude, latitude),observer);
    }
}

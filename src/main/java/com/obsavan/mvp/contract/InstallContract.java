/*
 * Declares the install order flow: loading brands, then the models for a chosen brandId, then
 * creating an order from brand, model, contact and address details with coordinates. The
 * Presenter's methods match the Model's with the observer removed. The View pairs success and fail
 * callbacks with each request.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.device.Brand;

import java.util.List;

public interface InstallContract {

    interface Model extends IBaseModel {
        void getBrandList(BaseObserver<List<Brand>> observer);

        /**
         * Model here is the device entity, written fully qualified because the nested Model
         * interface shadows the simple name.
         */
        void getModelList(long brandId, BaseObserver<List<com.obsavan.mvp.model.entities.device.Model>> observer);

        /**
         * Location goes in twice: as province, city, area and address text, and as longitude and
         * latitude doubles.
         */
        void createOrder(long brandId, long modelId, String phoneNumber, String contact, String content,
                         String appointmentTime, String province, String city, String area,
                         String address, double longitude, double latitude, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getBrandListSuccess(List<Brand> dataList);

        void getBrandListFail(String errorMessage);

        void getModelListSuccess(List<com.obsavan.mvp.model.entities.device.Model> dataList);

        void getModelListFail(String errorMessage);

        void createOrderSuccess();

        void createOrderFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getBrandList();

        void getModelList(long brandId);

        void createOrder(long brandId, long modelId, String phoneNumber, String contact, String content,
                         String appointmentTime, String province, String city, String area,
                         String address,double longitude,double latitude);
    }
}

/*
 * Declares creation of a work order for a device, typed by an int orderType, with contact,
 * appointment and address details plus coordinates. The Presenter takes the Model's arguments
 * minus the String observer. The View hears success without data or an error message.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;

public interface RepairContract {

    interface Model extends IBaseModel {
        void createWorkOrder(long deviceId, int orderType, String phoneNumber, String contact, String content,
                             String appointmentTime, String address, double longitude, double latitude, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void onCreateSuccess();

        void onCreateFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void createWorkOrder(long deviceId, int orderType, String phoneNumber, String contact, String content,
                             String appointmentTime, String address, double longitude, double latitude);
    }
}

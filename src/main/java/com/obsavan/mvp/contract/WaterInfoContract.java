/*
 * Declares the water info screen's requests: an info-show list with no argument, data records for
 * a device id, and unbinding that device. Each Model method is its Presenter counterpart plus a
 * BaseObserver. The View pairs success and fail callbacks with each request, and unbind success
 * carries no data.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.mvp.model.entities.device.InfoShow;

import java.util.List;

public interface WaterInfoContract {

    interface Model extends IBaseModel {
        void getInfoShow(BaseObserver<List<InfoShow>> observer);

        void getDataRecord(long id, BaseObserver<List<DataRecord>> observer);

        void unbindDevice(long id, BaseObserver<String> observer);
    }

    interface View extends IBaseView {
        void getInfoShowSuccess(List<InfoShow> dataList);

        void getInfoShowFail(String errorMessage);

        void getDataRecordSuccess(List<DataRecord> dataList);

        void getDataRecordFail(String errorMessage);

        void unbindDeviceSuccess();

        void unbindDeviceFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getInfoShow();

        void getDataRecord(long id);

        void unbindDevice(long id);
    }
}

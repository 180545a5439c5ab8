/*
 * Declares the device screen's four requests: water query and filter info by id, filter repair by
 * device and index, and an info-show list that needs no argument. Each Model method mirrors a
 * Presenter method with a BaseObserver appended. The View pairs a success and a fail callback with
 * each request; each success takes the observer's data type except repair's, which takes none.
 */
package com.obsavan.mvp.contract;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.device.WaterInfo;

import java.util.List;

public interface DeviceContract {

    interface Model extends IBaseModel {
        void getWaterQuery(long id, BaseObserver<WaterInfo> observer);

        void getFilterInfo(long id,BaseObserver<Filter> observer);

        /**
         * Presenter.repairFilter takes the same deviceId and index without the observer.
         */
        void repairFilter(long deviceId,int index,BaseObserver<String> observer);

        void getInfoShow(BaseObserver<List<InfoShow>> observer);
    }

    interface View extends IBaseView {
        void getWaterQuerySuccess(WaterInfo data);

        void getWaterQueryFail(String errorMessage);

        void getFilterInfoSuccess(Filter filter);

        /**
         * Ends in Failed, unlike the other fail callbacks here, which end in Fail.
         */
        void getFilterInfoFailed(String errorMessage);

        void repairFilterSuccess();

        void repairFilterFail(String errorMessage);

        void getInfoShowSuccess(List<InfoShow> data);

        void getInfoShowFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void getWaterQuery(long id);

        void getFilterInfo(long id);

        void repairFilter(long deviceId,int index);

        void getInfoShow();
    }
}

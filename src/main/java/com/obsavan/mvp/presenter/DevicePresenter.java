/*
 * Device presenter with four independent requests: info display entries, filter repair by index, a
 * water query and filter info for a device id. Each method calls the matching model method with a
 * BaseObserver. That observer forwards getDatas() to a view success callback, or the error string
 * to a failure callback. The methods share no state, so they can be called in any order.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.DeviceContract;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.device.WaterInfo;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.View, DeviceContract.Model>
        implements DeviceContract.Presenter {

    public DevicePresenter(DeviceContract.View baseView, DeviceContract.Model baseMode) {
        super(baseView, baseMode);
    }

    @Override
    public void getInfoShow() {
        baseMode.getInfoShow(new BaseObserver<List<InfoShow>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<InfoShow>> entities) {
                // The view receives the list without any null or empty check.
                baseView.getInfoShowSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.getInfoShowFail(message);
            }
        });
    }

    /**
     * Sends the device id and filter index to the model; success carries no data for the view.
     */
    @Override
    public void repairFilter(long deviceId, int index) {
        baseMode.repairFilter(deviceId, index, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> entities) {
                baseView.repairFilterSuccess();
            }

            @Override
            public void onError(String message) {
                baseView.repairFilterFail(message);
            }
        });
    }

    @Override
    public void getWaterQuery(long deviceId) {
        baseMode.getWaterQuery(deviceId, new BaseObserver<WaterInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<WaterInfo> entities) {
                // A single WaterInfo, not a list, is handed over; a null from getDatas reaches the
                // view unchanged.
                baseView.getWaterQuerySuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                baseView.getWaterQueryFail(message);
            }
        });
    }

    @Override
    public void getFilterInfo( long deviceId) {
        baseMode.getFilterInfo(deviceId, new BaseObserver<Filter>(null) {
            @Override
            public void onSuccess(BaseEntities<Filter> entities) {
                baseView.getFilterInfoSuccess(entities.getDatas());
            }

            @Override
            public void onError(String message) {
                // This failure callback is named getFilterInfoFailed, unlike the Fail suffix used
                // by the other three methods.
                baseView.getFilterInfoFailed(message);
            }
        });
    }
}

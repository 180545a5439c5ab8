/*
 * Serves the main screen with three independent requests: the device list, the current user, and
 * unbinding a device. Device list and unbind results go to the view's success or fail methods. The
 * user info is never handed to the view; it is stored in the shared UserGlobalInfo holder, where
 * other code reads it. Errors from the user request use the view's generic showError.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.MainContract;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.user.UserInfo;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.View,MainContract.Model> implements MainContract.Presenter{
    public MainPresenter(MainContract.View view, MainContract.Model model) {
        super(view, model);
    }

    @Override
    public void getDeviceList() {
        baseMode.getDeviceList(new BaseObserver<List<Device>>(null) {
            @Override
            public void onSuccess(BaseEntities<List<Device>> result) {
                baseView.getDeviceListSuccess(result.getDatas());
            }

            @Override
            public void onError(String error) {
                baseView.getDeviceListFail(error);
            }
        });
    }

    @Override
    public void getUserInfo(){
        baseMode.getUserInfo(new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> result) {
                UserInfo user=result.getDatas();
                // Success updates only global state and the view is not told, so it must read
                // UserGlobalInfo itself to see the new user.
                UserGlobalInfo.get().setUserInfo(user);
            }

            @Override
            public void onError(String error) {
                baseView.showError(error);
            }
        });
    }

    @Override
    public void unbindDevice(long deviceId) {
        baseMode.unbindDevice(deviceId, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> result) {
                // Only success is reported, and no device list reload is started here.
                baseView.unbindDeviceSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.unbindDeviceFail(error);
            }
        });
    }

}

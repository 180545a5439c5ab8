/*
 * Handles the personal page's logout and account ban requests. Logout reads the device identifier
 * from the given context and sends it with the request; on success the view's logout method is
 * called, and failures use the generic showError. The ban request sends no arguments and reports
 * through its own success and fail methods.
 */
package com.obsavan.mvp.presenter;

import android.content.Context;

import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.framework.utils.DeviceUtil;
import com.obsavan.mvp.contract.PersonContract;

public class PersonPresenter extends BasePresenter<PersonContract.View, PersonContract.Model> implements PersonContract.Presenter {
    public PersonPresenter(PersonContract.View baseView, PersonContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void logout(Context context) {
        // The identifier is read before the request starts, so the context is needed only during
        // this call.
        String imei = DeviceUtil.getIMEI(context);
        baseMode.logout(imei,new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.logout();
            }

            @Override
            public void onError(String error) {
                baseView.showError(error);
            }
        });
    }

    @Override
    public void banAccount() {
        baseMode.banAccount(new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> baseEntities) {
                baseView.onBanAccountSucceed();
            }

            @Override
            public void onError(String error) {
                baseView.onBanAccountFailed(error);
            }
        });
    }
}

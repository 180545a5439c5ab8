/*
 * Edits the user's nickname and fetches the user. editNickName only reports success or failure.
 * getUserInfo saves the fetched user in the shared UserGlobalInfo holder and then notifies the
 * view, which reads the fresh data from that holder. Nothing here calls getUserInfo after an edit,
 * so the caller has to.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.UserEditContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class UserEditPresenter extends BasePresenter<UserEditContract.View, UserEditContract.Model> implements UserEditContract.Presenter {
    public UserEditPresenter(UserEditContract.View baseView, UserEditContract.Model baseModel) {
        super(baseView, baseModel);
    }

    @Override
    public void editNickName(String name) {
        baseMode.editNickName(name, new BaseObserver<String>(null) {
            @Override
            public void onSuccess(BaseEntities<String> result) {
                baseView.onEditNickNameSuccess();
            }

            @Override
            public void onError(String error) {
                baseView.onEditNickNameFail(error);
            }
        });
    }

    @Override
    public void getUserInfo(){
        baseMode.getUserInfo(new BaseObserver<UserInfo>(null) {
            @Override
            public void onSuccess(BaseEntities<UserInfo> result) {
                UserInfo userInfo = result.getDatas();
                // Stored before the view is notified, so onGetUserInfoSuccess already finds the
                // new user in the global holder.
                UserGlobalInfo.get().setUserInfo(userInfo);
                baseView.onGetUserInfoSuccess();
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}

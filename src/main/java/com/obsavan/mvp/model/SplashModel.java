/*
 * Fetches the user info for the splash contract from the API server and delivers it to the
 * observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.ISplashContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class SplashModel extends BaseModel implements ISplashContract.Model {
    /**
     * This is the same user-info request that HomeModel, MainModel and UserEditModel make.
     */
    @Override
    public void getUserInfo(BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().getUserInfo(), observer);
    }

    @Override
    public void bindAlias(String aliasId, BaseObserver<String> observer) {

    }

    @Override
    public void bindUserTag(String uniqueId, BaseObserver<String> observer) {

    }
}

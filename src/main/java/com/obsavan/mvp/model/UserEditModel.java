/*
 * Changes the nickname and reloads the user info, each through one API request whose reply goes to
 * the observer.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.UserEditContract;
import com.obsavan.mvp.model.entities.user.UserInfo;

public class UserEditModel extends BaseModel implements UserEditContract.Model {
    /**
     * The nickname is sent unchanged; the reply is a String.
     */
    @Override
    public void editNickName(String nickName, BaseObserver<String> observer) {
        addDisposable(getApiServer().editNickName(nickName),observer);
    }

    @Override
    public void getUserInfo(BaseObserver<UserInfo> observer) {
        addDisposable(getApiServer().getUserInfo(),observer);
    }
}

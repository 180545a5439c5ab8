/*
 * Sends the logout request with an imei; banAccount's request goes through the API's delete call
 * and sends no arguments.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.PersonContract;

public class PersonModel extends BaseModel implements PersonContract.Model {
    @Override
    public void logout(String imei, BaseObserver<String> observer) {
        addDisposable(getApiServer().logout(imei),observer);
    }

    @Override
    public void banAccount(BaseObserver<String> observer) {
        addDisposable(getApiServer().delete(),observer);
    }
}

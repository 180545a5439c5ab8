package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.ComboContract;
import com.obsavan.mvp.model.entities.order.Combo;

import java.util.List;

public class ComboModel extends BaseModel implements ComboContract.Model {
    @Override
    public void getComboList(long deviceId, BaseObserver<List<Combo>> observer) {
        // The device id is the only filter sent; the API method is named getCombo.
        addDisposable(getApiServer().getCombo(deviceId),observer);
    }
}

/*
 * Connects the location settings view and model through the base presenter; it declares no
 * requests of its own, so the class only fixes the two types.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.ILocationSettingsContact;

public class LocationSettingsPresenter extends BasePresenter<ILocationSettingsContact.View,ILocationSettingsContact.Model> implements ILocationSettingsContact.Presenter {
    public LocationSettingsPresenter(ILocationSettingsContact.View baseView, ILocationSettingsContact.Model baseModel) {
        super(baseView, baseModel);
    }
}

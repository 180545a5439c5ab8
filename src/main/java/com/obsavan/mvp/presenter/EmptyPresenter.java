/*
 * Presenter that passes its view and model to BasePresenter and adds no methods of its own.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.IEmptyContract;

public class EmptyPresenter extends BasePresenter<IEmptyContract.View, IEmptyContract.Model>
        implements IEmptyContract.Presenter {


    public EmptyPresenter(IEmptyContract.View baseView, IEmptyContract.Model emptyModel) {
        super(baseView, emptyModel);
    }
}

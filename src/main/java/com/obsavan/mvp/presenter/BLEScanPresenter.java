/*
 * Presenter that only wires its view and model into BasePresenter and adds no methods of its own.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.BLEScanContract;

public class BLEScanPresenter extends BasePresenter<BLEScanContract.View, BLEScanContract.Model> implements BLEScanContract.Presenter{
    public BLEScanPresenter(BLEScanContract.View baseView, BLEScanContract.Model baseMode) {
        super(baseView, baseMode);
    }
}

/*
 * Pairs the scan view with its model through the base presenter; it declares no requests, so it
 * only fixes the two types.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.ScanContract;

public class ScanPresenter extends BasePresenter<ScanContract.View, ScanContract.Model> implements ScanContract.Presenter {
    public ScanPresenter(ScanContract.View baseView, ScanContract.Model baseModel) {
        super(baseView, baseModel);
    }
}

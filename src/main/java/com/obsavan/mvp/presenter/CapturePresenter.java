/*
 * Binds a capture view and model through BasePresenter and defines no behaviour beyond the
 * inherited constructor wiring.
 */
package com.obsavan.mvp.presenter;

import com.obsavan.framework.mvp.impl.BasePresenter;
import com.obsavan.mvp.contract.CaptureContract;

public class CapturePresenter extends BasePresenter<CaptureContract.View, CaptureContract.Model> implements CaptureContract.Presenter {

    public CapturePresenter(CaptureContract.View baseView, CaptureContract.Model baseMode) {
        super(baseView, baseMode);
    }
}

/*
 * Shows the payment result screen with a title, a back arrow and a back-home button; initData
 * wires both buttons, and the layout and presenter are fixed.
 */
package com.obsavan.ui.activity;

import android.widget.Button;
import android.widget.ImageView;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.presenter.EmptyPresenter;

/**
 * Shown after a paid combo. ComboActivity has already finished, so closing this returns to home.
 */
public class PaySuccessActivity extends BaseActivity<IEmptyContract.Presenter> implements IEmptyContract.View {

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        return new EmptyPresenter(this, new EmptyModel());
    }

    /**
     * Both buttons call finish() and nothing else, so the back arrow and the back-home button
     * behave the same; sending the user somewhere else would need its own intent here.
     */
    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.pay_result);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        //返回首页
        ((Button) findViewById(R.id.btn_back_home)).setOnClickListener(view -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }
}

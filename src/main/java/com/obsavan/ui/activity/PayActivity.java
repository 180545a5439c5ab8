/*
 * Starts a payment for one plan and device. initView reads planId, deviceId, content and price
 * from the intent and tracks the chosen pay way; the pay click asks the presenter for either an
 * Alipay trade string or WeChat prepay data. The Alipay path waits for the SDK result in the
 * background and reports it through onPayResult, while the WeChat path only launches the WeChat
 * app.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obsavan.common.MConfig;
import com.obsavan.example.R;
import com.obsavan.framework.async.MBThreadPoolExecutor;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.contract.PayContract;
import com.obsavan.mvp.model.PayModel;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;
import com.obsavan.mvp.presenter.PayPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays for the combo chosen in ComboActivity by Alipay or WeChat. It returns RESULT_OK with
 * "payResult" 1 only when the payment call reports paid; otherwise it stays open.
 */
public class PayActivity extends BaseActivity<PayContract.Presenter> implements PayContract.View {

    //套餐id
    private long planId;
    //设备id
    private long deviceId;
    //支付方式 0 支付宝 1 微信（同OrderAdapter）
    private int payWay = 0;

    @Override
    protected PayContract.Presenter createPresenter() {
        return new PayPresenter(this, new PayModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.pay);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // Missing extras give 0 for both ids, which are sent to the presenter unchanged.
        planId = intent.getLongExtra("planId", 0);
        deviceId = intent.getLongExtra("deviceId", 0);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_pay_content)).setText(intent.getStringExtra("content"));
        ((TextView) findViewById(R.id.tv_pay_price)).setText(
                String.format(getString(R.string.pay_price), intent.getDoubleExtra("price", 0)));
        ((RadioGroup) findViewById(R.id.rg_pay_way)).setOnCheckedChangeListener(
                (group, checkedId) -> payWay = checkedId == R.id.rb_wechat ? 1 : 0);
        ((Button) findViewById(R.id.btn_pay)).setOnClickListener(view -> {
            // 防止重复点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_pay)) {
                return;
            }
            // payWay starts at 0, and the radio listener above sets 0 for any checked button other
            // than rb_wechat, so without choosing WeChat the Alipay request is made.
            if (payWay == 1) {
                // deviceType 1: the Android client, as HomeActivity sends os 1.
                mPresenter.getWeChatPrepay(1, planId, deviceId);
            } else {
                // The reply arrives as getAliPaySuccess or getAliPayFail.
                mPresenter.getAliPay(planId, deviceId);
            }
        });
    }

    /**
     * Only a paid result is handed back to ComboActivity; anything else leaves the screen open.
     */
    private void onPayResult(boolean paid) {
        if (paid) {
            Intent intent = new Intent();
            intent.putExtra("payResult", 1);
            // setResult has to come before finish for the caller to receive the result.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(getString(R.string.pay_not_paid));
        }
    }

    @Override
    public void getAliPaySuccess(AliPayConfig data) {
        // payV2 blocks until the payment ends, so it runs off the main thread.
        MBThreadPoolExecutor.runInBackground(() -> {
            // The second argument true lets the Alipay SDK show its own loading view;
            // "9000".equals on the next line treats a missing resultStatus as not paid, and
            // onPayResult runs back on the main thread because it touches the UI and may finish
            // the activity.
            Map<String, String> result = new PayTask(PayActivity.this).payV2(data.getTradeStr(), true);
            // resultStatus 9000 means paid.
            MBThreadPoolExecutor.runOnMainThread(() -> onPayResult("9000".equals(result.get("resultStatus"))));
        });
    }

    @Override
    public void getAliPayFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getWeChatPrepaySuccess(WeChatResult data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, MConfig.WX_APP_ID);
        // Checked before registering or building the request; without WeChat nothing is sent and
        // the screen stays open.
        if (!api.isWXAppInstalled()) {
            showToast(getString(R.string.wechat_not_installed));
            return;
        }
        api.registerApp(MConfig.WX_APP_ID);
        // Every field is copied from the server reply; none is computed or signed on the device.
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        // Sending only opens WeChat; nothing counts as paid here.
        if (!api.sendReq(req)) {
            // A rejected send shows the not-paid toast; an accepted one leaves this screen open,
            // as no WeChat result is handled in this class.
            onPayResult(false);
        }
    }

    @Override
    public void getWeChatPrepayFail(String msg) {
        showToast(msg);
    }

    @Override
    public void testPaySuccess() {
        // The test order buys nothing.
        onPayResult(false);
    }

    @Override
    public void testPayFail(String msg) {
        showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }
}

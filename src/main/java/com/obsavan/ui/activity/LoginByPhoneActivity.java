/*
 * Logs in with a phone number and SMS code. Two text watchers and the checkbox keep phoneStatus,
 * isCode and isAgree current and each calls checkLoginBtn, which derives isClickable and the
 * button colour from them; the login click either calls the presenter or explains the first unmet
 * condition. The get-code link uses the same phoneStatus checks, and a successful send starts a
 * sixty-second countdown that disables it. The fast, phone and WeChat success callbacks all go
 * through loginSuccess, which stores the user and opens HomeActivity.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.common.MConfig;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.LoginByPhoneContract;
import com.obsavan.mvp.model.LoginByPhoneModel;
import com.obsavan.mvp.model.entities.user.UserInfo;
import com.obsavan.mvp.presenter.LoginByPhonePresenter;
import com.obsavan.ui.view.span.CustomClickableSpan;

/**
 * Phone and verification code login. Like the password login, the button stays grey until a
 * full-length phone number, a code and agreement to the terms are all present.
 */
public class LoginByPhoneActivity extends BaseActivity<LoginByPhoneContract.Presenter> implements LoginByPhoneContract.View {

    //微信登录
    private ImageView imWechat;
    //密码登录
    private ImageView imPwd;
    //手机号输入框
    private EditText etPhone;
    //验证码输入框
    private EditText etCode;
    //获取验证码
    private TextView tvGetCode;
    //登录按钮
    private Button btLogin;
    //同意协议
    private CheckBox cbAgree;
    //验证码倒计时
    private CountDownTimer countDownTimer;

    //验证码是否已输入
    private boolean isCode = false;
    //手机号状态0-未输入、-1未输入正确、1-正确
    private int phoneStatus = 0;
    //是否同意协议
    private boolean isAgree = false;
    //是否可点击
    private boolean isClickable = false;

    @Override
    protected LoginByPhoneContract.Presenter createPresenter() {
        return new LoginByPhonePresenter(this, new LoginByPhoneModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        initView();
    }

    private void initView() {
        //登录
        initLogin();
        //其他登录方式
        initOtherLogin();
        //同意用户协议
        initContract();
    }

    private void initLogin() {
        //手机号
        etPhone = findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "" gives 0, "1381234" (7 characters) gives -1, and any 11 or more
                // characters give 1; only length is checked, not digits or format.
                if (s.toString().equals("")) {
                    phoneStatus = 0;
                } else if (s.toString().length() < 11) {
                    phoneStatus = -1;
                } else {
                    phoneStatus = 1;
                }
                // Rechecked on every edit, so deleting one digit from a full number turns the
                // button grey again.
                checkLoginBtn();
            }
        });
        //验证码
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts; its length is left to the server.
                isCode = !s.toString().equals("");
                checkLoginBtn();
            }
        });
        //获取验证码，手机号不完整时只提示
        tvGetCode = findViewById(R.id.tv_get_code);
        // The link stays tappable while the phone is incomplete so it can explain why, rather than
        // being disabled.
        tvGetCode.setOnClickListener(v -> {
            if (phoneStatus == 0) {
                showToast(getString(R.string.warn_phone_null));
            } else if (phoneStatus == -1) {
                showToast(getString(R.string.warn_phone_length));
            } else {
                // The number is sent as typed; no request is made while phoneStatus is 0 or -1.
                mPresenter.getVerify(etPhone.getText().toString());
            }
        });

        //登录按钮
        btLogin = findViewById(R.id.btn_login);
        // Set grey up front because checkLoginBtn runs only after the first change to an input or
        // the checkbox.
        btLogin.setBackgroundColor(getColor(R.color.grey_secondary));
        // Not ready: the first unmet condition is shown, in the order phone, code, agreement.
        btLogin.setOnClickListener(v -> {
            if (isClickable) {
                // mContext is passed along with the phone and code; the reply comes back as
                // phoneLoginSuccess or phoneLoginFail.
                mPresenter.phoneLogin(etPhone.getText().toString(), etCode.getText().toString(), mContext);
            } else {
                // isClickable false means at least one of the three conditions fails, so one of
                // these branches always shows a toast.
                if (phoneStatus == 0) {
                    showToast(getString(R.string.warn_phone_null));
                } else if (phoneStatus == -1) {
                    showToast(getString(R.string.warn_phone_length));
                } else if (!isCode) {
                    showToast(getString(R.string.warn_code_null));
                } else if (!isAgree) {
                    showToast(getString(R.string.warn_agree));
                }
            }
        });
    }

    private void initOtherLogin() {
        //微信登录
        imWechat = findViewById(R.id.im_weixin);
        imWechat.setOnClickListener(v -> {
            showToast("Wechat Login");
        });
        //密码登录，替换当前页面
        imPwd = findViewById(R.id.im_pwd);
        imPwd.setOnClickListener(v -> {
            // finish removes this screen, so going back from the password login does not return
            // here.
            startActivity(PwdLoginActivity.class);
            finish();
        });
    }

    private void initContract() {
        cbAgree = findViewById(R.id.cb_agree);
        // Each change re-runs checkLoginBtn, so ticking the box alone can turn the button on once
        // phone and code are valid.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAgree = isChecked;
            checkLoginBtn();
        });
        //协议文字，《服务协议》《隐私政策》可点击
        TextView tvAgree = findViewById(R.id.tv_agree);
        String text = getString(R.string.login_agreement);
        String service = getString(R.string.service_agreement);
        String privacy = getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(text);
        // Spans cover the first place each name occurs in the agreement sentence, so the three
        // strings must stay consistent in every translation.
        int serviceStart = text.indexOf(service);
        spannableString.setSpan(new CustomClickableSpan(mContext, mContext.getColor(R.color.themePrimary), false) {
            @Override
            public void onClick(View widget) {
                // super.onClick runs first, then the page opens with the link text as its title.
                super.onClick(widget);
                openWeb(MConfig.SERVICE_AGREEMENT_URL, service);
            }
        }, serviceStart, serviceStart + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = text.indexOf(privacy);
        spannableString.setSpan(new CustomClickableSpan(mContext, mContext.getColor(R.color.themePrimary), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                openWeb(MConfig.PRIVACY_POLICY_URL, privacy);
            }
        }, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.setText(spannableString);
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the text
        // would only be coloured.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openWeb(String url, String title) {
        Intent intent = new Intent(LoginByPhoneActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Call after changing phoneStatus, isCode or isAgree.
     */
    private void checkLoginBtn() {
        // Example: phone "13812345678", code "1234" and the box ticked give true and a blue
        // button; clearing the code alone makes it grey.
        isClickable = isCode && isAgree && phoneStatus == 1;
        if (!isClickable) {
            btLogin.setBackgroundColor(getColor(R.color.grey_secondary));
        } else {
            btLogin.setBackgroundColor(getColor(R.color.blue_primary));
        }
    }

    private void loginSuccess(UserInfo userInfo) {
        // The user is stored globally before HomeActivity starts, so it is already set when the
        // home screen opens.
        UserGlobalInfo.get().setUserInfo(userInfo);
        HomeActivity.go(this);
    }

    @Override
    public void getVerifySuccess() {
        // Only a successful send starts the countdown; a failure leaves the link enabled for
        // another try.
        showToast(getString(R.string.verify_send_success));
        // 60秒内不可再次获取
        tvGetCode.setEnabled(false);
        // Sixty seconds in one-second ticks; the label shows whole seconds, so 45800 ms left
        // displays 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.format(getString(R.string.verify_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(R.string.get_verify));
            }
        }.start();
    }

    @Override
    public void getVerifyFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void fastLoginSuccess(UserInfo userInfo) {
        loginSuccess(userInfo);
    }

    @Override
    public void fastLoginFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void phoneLoginSuccess(UserInfo userInfo) {
        loginSuccess(userInfo);
    }

    @Override
    public void phoneLoginFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void wechatLoginSuccess(UserInfo userInfo) {
        loginSuccess(userInfo);
    }

    @Override
    public void wechatLoginFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null until a code was sent; cancelling stops ticks from touching views
        // after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }
}

/*
 * Runs a phone-and-password login screen. Three listeners, for phone text, password text and the
 * agreement checkbox, each update one flag and then call checkLoginBtn. That method recomputes
 * whether login may proceed and recolours the button to match. Tapping the button either passes
 * both field values to the presenter or, when input is incomplete, shows the warning for the first
 * unmet condition. The presenter answers through pwdLoginSuccess, which stores the user globally
 * and opens the home screen, or through pwdLoginFail, which shows the message.
 */
package com.obsavan.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.PwdLoginContract;
import com.obsavan.mvp.model.PwdLoginModel;
import com.obsavan.mvp.model.entities.user.UserInfo;
import com.obsavan.mvp.presenter.PwdLoginPresenter;

public class PwdLoginActivity extends BaseActivity<PwdLoginContract.Presenter> implements PwdLoginContract.View {

    //微信登录
    private ImageView imWechat;
    //手机号登录
    private ImageView imPhone;
    //手机号输入框
    private EditText etPhone;
    //忘记密码txt
    private TextView tvForget;
    //密码输入框
    private EditText etPwd;
    //登录按钮
    private Button btLogin;
    //同意协议
    private CheckBox cbAgree;

    //密码是否已输入
    private boolean isPwd = false;
    //手机号状态0-未输入、-1未输入正确、1-正确
    private int phoneStatus = 0;
    //是否同意协议
    private boolean isAgree = false;
    //是否可点击
    private boolean isClickable = false;

    UserInfo userInfo;

    @Override
    protected PwdLoginContract.Presenter createPresenter() {
        return new PwdLoginPresenter(this,new PwdLoginModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        initView();
    }

    @Override
    public void pwdLoginSuccess(UserInfo userInfo) {
        UserGlobalInfo.get().setUserInfo(userInfo);
        HomeActivity.go(this);
    }

    @Override
    public void pwdLoginFail(String message) {
        showToast(message);
    }


    /**
     * Order matters: initLogin assigns btLogin before initContract registers the checkbox
     * listener, because every flag listener calls checkLoginBtn, which recolours btLogin.
     */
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
                // Only length is checked. Empty text gives 0, fewer than 11 characters gives -1,
                // and 11 or more gives 1. For example, a 10-digit entry stays at -1 and keeps
                // login disabled.
                if (s.toString().equals("")) {
                    phoneStatus = 0;
                } else if (s.toString().length() < 11) {
                    phoneStatus = -1;
                } else {
                    phoneStatus = 1;
                }
                // Recomputed on every keystroke so the button colour always reflects the current
                // phone, password and agreement state together.
                checkLoginBtn();
            }
        });
        //忘记密码
        tvForget = findViewById(R.id.tv_forget);
        //密码
        etPwd = findViewById(R.id.et_pwd);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password counts; its length and content are not checked here.
                isPwd = !s.toString().equals("");
                checkLoginBtn();
            }
        });

        //登录按钮
        btLogin = findViewById(R.id.btn_login);
        // Starts grey because isPwd, isAgree and phoneStatus all begin in their unmet states.
        btLogin.setBackgroundColor(getColor(R.color.grey_secondary));
        btLogin.setOnClickListener(v -> {
            if (isClickable){
                // The raw field text is sent unchanged; the presenter reports back through
                // pwdLoginSuccess or pwdLoginFail.
                mPresenter.pwdLogin(etPhone.getText().toString(), etPwd.getText().toString(), mContext);
            }else {
                // Only the first unmet condition is reported, in this order: phone empty, phone
                // too short, password empty, agreement unchecked. For example, a short phone with
                // no password shows only the length warning.
                if (phoneStatus==0){
                    showToast(getString(R.string.warn_phone_null));
                }else if (phoneStatus==-1){
                    showToast(getString(R.string.warn_phone_length));
                }else if (!isPwd){
                    showToast(getString(R.string.warn_pwd_null));
                }else if (!isAgree){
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
        //手机号登录
        imPhone = findViewById(R.id.im_phone);
        imPhone.setOnClickListener(v -> {
            startActivity(LoginByPhoneActivity.class);
            // Finishing removes this screen, so Back from the phone login screen does not return
            // here.
            finish();
        });
    }
    private void initContract() {
        cbAgree = findViewById(R.id.cb_agree);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
                checkLoginBtn();
            }
        });
    }

    private void checkLoginBtn() {
        // All three conditions must hold. For example, an 11-digit phone and a password without
        // the agreement box still gives false and a grey button.
        isClickable = isPwd && isAgree && phoneStatus == 1;
        if (!isClickable){
            btLogin.setBackgroundColor(getColor(R.color.grey_secondary));
        }else {
            btLogin.setBackgroundColor(getColor(R.color.blue_primary));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_login;
    }
}

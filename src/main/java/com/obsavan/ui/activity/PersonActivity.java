/*
 * Builds the personal centre from UserGlobalInfo and the device count passed in the intent, then
 * sends each row tap to another screen or to the presenter. Every tap first passes
 * ButtonUtils.isFastDoubleClick. Logout and account deletion both end in logout(), which clears
 * the stored user, posts LogoutEvent and opens the login screen. The activity stays registered on
 * EventBus while it lives, so a PersonEvent redraws the avatar and name.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsavan.common.MConfig;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.PersonContract;
import com.obsavan.mvp.model.PersonModel;
import com.obsavan.mvp.model.entities.event.LogoutEvent;
import com.obsavan.mvp.model.entities.event.PersonEvent;
import com.obsavan.mvp.model.entities.user.UserInfo;
import com.obsavan.mvp.presenter.PersonPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal centre: the user's avatar, name, phone and device count, with entries to editing,
 * orders, records, feedback, the agreements, logout and account deletion.
 */
public class PersonActivity extends BaseActivity<PersonContract.Presenter> implements PersonContract.View {

    //头像
    private ImageView ivAvatar;
    //昵称
    private TextView tvName;
    //设备数量，由首页传入
    private int deviceCount;

    @Override
    protected PersonContract.Presenter createPresenter() {
        return new PersonPresenter(this, new PersonModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.person_center);
        // Defaults to 0 when the caller sets no deviceCount extra, so the count line then reads
        // zero.
        deviceCount = getIntent().getIntExtra("deviceCount", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        // showUser writes into ivAvatar and tvName, so both must be looked up before this call.
        showUser();
        ((TextView) findViewById(R.id.tv_phone)).setText(UserGlobalInfo.get().getUserInfo().getPhoneNum());
        ((TextView) findViewById(R.id.tv_device_count)).setText(String.format(getString(R.string.device_count), deviceCount));
        //编辑资料
        findViewById(R.id.ll_user).setOnClickListener(v -> {
            // A repeat tap that ButtonUtils judges too quick is dropped, so one tap opens the
            // editor only once; the other rows use the same guard with their own view id.
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_user)) {
                Intent intent = new Intent(PersonActivity.this, UserEditActivity.class);
                intent.putExtra("url", UserGlobalInfo.get().getUserInfo().getAvatar());
                // Passes the name as shown, which is the nickname or, when that is empty, the user
                // name.
                intent.putExtra("nickName", tvName.getText().toString());
                startActivity(intent);
            }
        });
        //我的订单
        findViewById(R.id.ll_order).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_order)) {
                startActivity(OrderListActivity.class);
            }
        });
        //维修记录
        findViewById(R.id.ll_record).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_record)) {
                startActivity(RecordActivity.class);
            }
        });
        //意见反馈
        findViewById(R.id.ll_feedback).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_feedback)) {
                startActivity(FeedBackActivity.class);
            }
        });
        //服务协议
        findViewById(R.id.ll_service).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_service)) {
                openWeb(MConfig.SERVICE_AGREEMENT_URL, getString(R.string.service_agreement));
            }
        });
        //隐私政策
        findViewById(R.id.ll_privacy).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_privacy)) {
                openWeb(MConfig.PRIVACY_POLICY_URL, getString(R.string.privacy_policy));
            }
        });
        //退出登录
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.btn_logout)) {
                mPresenter.logout(mContext);
            }
        });
        //注销账号，确认后提交
        findViewById(R.id.tv_ban_account).setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.tv_ban_account)) {
                // The first runnable runs on confirm and asks the presenter to delete the account;
                // the cancel runnable does nothing, so dismissing leaves the account as it is. The
                // outcome comes back through onBanAccountSucceed or onBanAccountFailed below.
                showDialog(getString(R.string.ban_account_hint), () -> mPresenter.banAccount(), () -> {
                });
            }
        });
    }

    /**
     * Avatar and name from UserGlobalInfo; the nickname wins over the user name when set.
     */
    private void showUser() {
        UserInfo userInfo = UserGlobalInfo.get().getUserInfo();
        // The stored avatar value gets .jpg appended before loading; the image is cropped to a
        // circle, and default_avatar shows when the load fails.
        Glide.with(mContext).load(userInfo.getAvatar() + ".jpg").apply(RequestOptions.circleCropTransform()).error(R.mipmap.default_avatar).into(ivAvatar);
        if (StringUtil.isEmpty(userInfo.getNick())) {
            tvName.setText(userInfo.getUserName());
        } else {
            tvName.setText(userInfo.getNick());
        }
    }

    private void openWeb(String url, String title) {
        Intent intent = new Intent(PersonActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * UserGlobalInfo is cleared first, so by the time LogoutEvent is handled and the login screen
     * opens, no user is stored.
     */
    @Override
    public void logout() {
        // Home closes on LogoutEvent, so only the login screen is left.
        UserGlobalInfo.get().clear(mContext);
        EventBus.getDefault().post(new LogoutEvent());
        startActivity(LoginByPhoneActivity.class);
        finish();
    }

    @Override
    public void onBanAccountSucceed() {
        // Deletion success reuses the logout path, so the same clearing, event and switch to login
        // follow.
        logout();
    }

    @Override
    public void onBanAccountFailed(String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Runs on the main thread because showUser touches views; it re-reads UserGlobalInfo rather
     * than the event, so an edit must be stored there before PersonEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(PersonEvent event) {
        showUser();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again; the isRegistered check keeps
        // EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(PersonActivity.this)) {
            EventBus.getDefault().register(PersonActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events arriving while the activity is stopped, for example
        // under UserEditActivity, so an edit made there already shows on return.
        EventBus.getDefault().unregister(PersonActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }
}

/*
 * Shows the signed-in user's avatar and nickname and lets the user change them with a two-press
 * flow on the confirm button. The first press unlocks the nickname field and the avatar, and the
 * second sends the nickname to the presenter. Tapping the avatar opens the system gallery for one
 * image and passes its path to ClipAvatarActivity. A successful nickname edit, or an AvatarEvent
 * from EventBus, reloads the user info, and that success handler redraws the avatar from
 * UserGlobalInfo and posts a PersonEvent. EventBus registration is tied to onStart and onDestroy.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.KeyBoardUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.image.CircleImageView;
import com.obsavan.mvp.contract.UserEditContract;
import com.obsavan.mvp.model.UserEditModel;
import com.obsavan.mvp.model.entities.event.AvatarEvent;
import com.obsavan.mvp.model.entities.event.PersonEvent;
import com.obsavan.mvp.presenter.UserEditPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserEditActivity extends BaseActivity<UserEditContract.Presenter> implements UserEditContract.View {

    private String url;
    private String nickName;
    /**
     * Edit-mode flag flipped by the confirm button; false means the fields are locked and the next
     * press unlocks them, true means the next press submits the nickname.
     */
    private boolean isModify = false;

    private Button btnConfirm;
    private ImageView ivBack;
    private CircleImageView ivAvatar;
    private EditText tvNick;

    private static final int REQ_CROP_AVATAR = 2;


    @Override
    protected UserEditContract.Presenter createPresenter() {
        return new UserEditPresenter(this, new UserEditModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.edit);
        getIntentData();
        initVIew();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        nickName = intent.getStringExtra("nickName");
    }

    private void initVIew() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());

        LinearLayout layout = findViewById(R.id.root);
        layout.setOnClickListener(view -> KeyBoardUtil.closeKeyBoard(this));

        ivAvatar = findViewById(R.id.iv_avatar);
        // Loads the stored avatar path with a ".jpg" suffix, circle-cropped, and falls back to the
        // default_avatar mipmap if the load fails.
        Glide.with(mContext)
                .load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg")
                .apply(RequestOptions.circleCropTransform())
                .error(R.mipmap.default_avatar)
                .into(ivAvatar);
        ivAvatar.setOnClickListener(v -> {
            // Rapid repeated taps are ignored so the gallery is not opened twice.
            if (!ButtonUtils.isFastDoubleClick(R.id.iv_avatar)) {
                PictureSelector.create(UserEditActivity.this)
                        .openSystemGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                //跳转裁剪页面
                                Intent intent = new Intent(UserEditActivity.this, ClipAvatarActivity.class);
                                // Selection mode is single, so the first result is the chosen
                                // image; its path becomes the Intent data for the crop screen.
                                intent.setData(Uri.parse(result.get(0).getPath()));
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; the avatar
        // ignores taps until edit mode is entered.
        ivAvatar.setClickable(false);

        tvNick = findViewById(R.id.tv_nick);
        tvNick.setText(nickName);
        // A one-space hint while text is present; when the field is emptied, the watcher below
        // swaps in the address_example string.
        tvNick.setHint(" ");
        tvNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(editable.toString())) {
                    tvNick.setHint(getString(R.string.address_example));
                } else {
                    tvNick.setHint(" ");
                }
            }
        });
        // The nickname is read-only until the first confirm press enables it.
        tvNick.setEnabled(false);

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.btn_confirm)) {
                // Flipping before the branch means a submit leaves isModify false, so a successful
                // edit returns to the locked state; onEditNickNameFail sets it back to true.
                isModify = !isModify;
                if (isModify) {
                    btnConfirm.setText(getString(R.string.confirm));
                    tvNick.setEnabled(true);
                    ivAvatar.setClickable(true);
                } else {
                    // Sends the field text as typed; the fields are locked again only when
                    // onEditNickNameSuccess runs.
                    mPresenter.editNickName(tvNick.getText().toString());
                }
            }
        });
    }

    @Override
    public void onEditNickNameSuccess() {
        // Reloads the user info so onGetUserInfoSuccess can redraw the avatar and post a
        // PersonEvent.
        mPresenter.getUserInfo();
        showToast(getString(R.string.edit_success));
        btnConfirm.setText(getString(R.string.modify));
        tvNick.setEnabled(false);
        ivAvatar.setClickable(false);
    }

    @Override
    public void onEditNickNameFail(String msg) {
        showToast(msg);
        // Still editing: the next press submits again.
        isModify = true;
    }

    @Override
    public void onGetUserInfoSuccess() {
        Glide.with(mContext)
                .load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg")
                .apply(RequestOptions.circleCropTransform())
                .error(R.mipmap.default_avatar)
                .into(ivAvatar);
        // Posted after each successful user-info reload so other subscribers can react.
        EventBus.getDefault().post(new PersonEvent());
    }

    /**
     * Delivered on the main thread, so the reload and the later redraw run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarEvent(AvatarEvent event ) {
        //getUserInfo
        mPresenter.getUserInfo();
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // onStart can run several times for one instance, and EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Collects an installation order: the user picks a brand and then a model from popups filled by
 * the presenter, types a name and phone number, picks an address from a location screen, picks a
 * time from a calendar popup and ticks the agreement box. Picks and typed text are copied into
 * fields as they change, and the confirm button checks those fields, except the address detail and
 * remark, which it reads from their views at submit time. Models can only be requested once a
 * brand is chosen, and choosing a different brand clears the model. The presenter's callbacks
 * answer with popups, toasts or a closing dialog.
 */
package com.obsavan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.InstallContract;
import com.obsavan.mvp.model.InstallModel;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.mvp.model.entities.device.Model;
import com.obsavan.mvp.presenter.InstallPresenter;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.popup.BrandPopup;
import com.obsavan.ui.view.popup.CustomCalenderPopup;
import com.obsavan.ui.view.popup.ModelPopup;
import com.obsavan.ui.view.span.CustomClickableSpan;

import java.util.List;

/**
 * Description: 设备安装下单页面
 */
public class InstallActivity extends BaseActivity<InstallContract.Presenter> implements InstallContract.View {

    private TextView tvTime;
    private TextView tvModel;
    private EditText tvName;
    private EditText tvPhone;
    private TextView tvAddress;
    private EditText tvAddressDetail;
    private EditText tvRemark;
    private CheckBox cbAgree;
    private Button btnConfirm;
    private TextView tvBrand;
    private LinearLayout llBrand;
    private LinearLayout llModel;

    /**
     * Coordinates of the chosen address, sent with the order; only a successful location result
     * overwrites them.
     */
    private double longitude = 1d;      //地址经度
    private double latitude = 1d;       //地址纬度
    /**
     * -1 means no brand has been picked; the model row checks for this value before asking the
     * presenter for models.
     */
    private long mBrandId = -1L;        //品牌ID
    /**
     * -1 means no model has been picked; it is reset to -1 whenever a different brand is chosen.
     */
    private long mModelId = -1L;        //型号ID
    /**
     * Province, city, district and street joined with spaces; the typed detail is appended to it
     * only at submit.
     */
    private String address;   //详细地址
    /**
     * Text from the calendar popup, shown in tvTime and required at submit.
     */
    private String time;
    private String brand;
    private String model;
    /**
     * The text watchers below update name and phoneNumber after every edit, so the confirm check
     * never reads those views.
     */
    private String name;
    private String phoneNumber;
    /**
     * Parts of the location result, passed to createOrder apart from the joined address.
     */
    private String province;
    private String city;
    private String district;
    private String remark;

    /**
     * Requested before the location picker opens; they are also the permissions passed to the
     * permission check.
     */
    private static String[] permissions = new String[]{  //定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION,  //获取粗略位置
            Manifest.permission.ACCESS_FINE_LOCATION     //获取精确位置
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install;
    }

    @Override
    protected InstallContract.Presenter createPresenter() {
        // The presenter gets this activity as its view; its results arrive in the get*Success/Fail
        // and createOrder* methods below.
        return new InstallPresenter(this, new InstallModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.install_device);
        getIntentData();
        initView();
    }

    private void initView() {
        ImageView ivBackBtn = findViewById(R.id.iv_back);
        ivBackBtn.setOnClickListener(view -> finish());
        tvBrand = findViewById(R.id.tv_brand);
        llBrand = findViewById(R.id.ll_brand);
        llBrand.setOnClickListener(view -> {
            // isFastDoubleClick, keyed by the view id, drops quick repeat taps so each tap makes
            // one request and one popup.
            if (ButtonUtils.isFastDoubleClick(R.id.ll_brand)) return;
            // The answer arrives later in getBrandListSuccess or getBrandListFail.
            mPresenter.getBrandList();
        });
        tvModel = findViewById(R.id.tv_model);
        llModel = findViewById(R.id.ll_model);
        llModel.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(R.id.ll_model)) return;
            // Models belong to a brand, so with no brand id only a hint is shown and no request is
            // made.
            if (mBrandId == -1) {
                this.showToast(getString(R.string.without_brand_hint));
            } else {
                mPresenter.getModelList(mBrandId);
            }
        });
        tvName = findViewById(R.id.tv_name);
        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps name current so the confirm check sees what was typed.
                name = editable.toString();
            }
        });
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same for the phone number; its content is not validated here, only required to
                // be non-empty.
                phoneNumber = editable.toString();
            }
        });
        tvAddress = findViewById(R.id.tv_address);
        tvAddressDetail = findViewById(R.id.tv_address_detail);
        // 注册 ResultLauncher，处理结果
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 在这里处理返回的结果
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Only RESULT_OK with a data intent changes anything; a cancelled picker
                        // leaves the earlier address and coordinates as they were.
                        Intent data = result.getData();
                        if (data != null) {
                            province = data.getStringExtra("province");
                            city = data.getStringExtra("city");
                            district = data.getStringExtra("district");
                            // Missing coordinate extras fall back to 0.
                            longitude = data.getDoubleExtra("longitude", 0d);
                            latitude = data.getDoubleExtra("latitude", 0d);
                            String province = data.getStringExtra("province");
                            String city = data.getStringExtra("city");
                            String area = data.getStringExtra("district");
                            String addressInfo = data.getStringExtra("street");
                            // Parts are joined with single spaces; for example province A, city B,
                            // district C and street D give "A B C D". This text is shown and later
                            // prefixed to the detail.
                            address = province.concat(" ").concat(city).concat(" ").concat(area).concat(" ").concat(addressInfo);
                            tvAddress.setText(address);
                        }
                    }
                });
        tvAddress.setOnClickListener(view -> {
            // The picker opens only after location permission is granted; its result comes back
            // through the launcher callback above.
            checkPermissions(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // 打开位置选择页面
                    Intent intent = new Intent(mContext, LocationSettingsActivity.class);
                    launcher.launch(intent);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // On denial a dialog offers to open the permission settings for the
                    // permissions in the denied list, which is the callback's parameter and
                    // shadows the static field.
                    OnPermissionCallback.super.onDenied(permissions, never);
                    // 显示对话框
                    showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            // 打开权限设置界面
                            XXPermissions.startPermissionActivity(InstallActivity.this, permissions);
                        }
                    }, null);
                }
            }, permissions);
        });
        tvRemark = findViewById(R.id.tv_remark);
        tvTime = findViewById(R.id.tv_time);
        tvTime.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(R.id.tv_time)) return;
            // The popup is destroyed on dismiss, so each tap builds a new one; the picked string
            // is both displayed and stored in time.
            new XPopup.Builder(mContext)
                    .autoOpenSoftInput(false)    //界面弹开的时候，是否自动弹开软键盘
                    .autoFocusEditText(false)    //是否让弹窗内的EditText自动获取焦点
                    .isDestroyOnDismiss(true)    //对于 Dialog 和 BottomPopupView ，默认传true
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(new CustomCalenderPopup(mContext, calendar -> {
                        tvTime.setText(calendar);
                        time = calendar;
                    }))
                    .show();
        });
        cbAgree = findViewById(R.id.cb_agree);
        TextView tvPrivacyText = findViewById(R.id.tv_privacy);
        String text = getString(R.string.install_agreement);
        SpannableString spannableString = new SpannableString(text);
        // The span is drawn in the theme's primary color; a tap opens the agreement page in
        // WebViewActivity under the install service title.
        ClickableSpan clickableSpan = new CustomClickableSpan(mContext, mContext.getColor(R.color.themePrimary), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(InstallActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://app.service-host.example:8184/#/agreement");
                intent.putExtra("title", InstallActivity.this.getString(R.string.install_service));
                InstallActivity.this.startActivity(intent);
            }
        };
        // Characters from index 6 up to, but not including, 14 of the agreement string become
        // clickable; the range is fixed and does not follow the text of the string resource.
        spannableString.setSpan(clickableSpan, 6, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrivacyText.setText(spannableString);
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan.
        tvPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        btnConfirm = findViewById(R.id.btn_primary);
        btnConfirm.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(R.id.btn_primary)) return;
            // Checks run in form order and stop at the first missing item with its own toast, so
            // each tap shows one message. Brand and model are checked by name; the popups set the
            // names together with the ids that get sent.
            if (StringUtil.isEmpty(brand)) {
                showToast(getString(R.string.without_brand_hint));
                return;
            }
            if (StringUtil.isEmpty(model)) {
                showToast(getString(R.string.without_model_hint));
                return;
            }
            if (StringUtil.isEmpty(name)) {
                showToast(getString(R.string.name_null));
                return;
            }
            if (StringUtil.isEmpty(phoneNumber)) {
                showToast(getString(R.string.phone_null));
                return;
            }
            // The detail is read from the view here, and both it and the picked address must be
            // non-empty.
            String detailedAddress = tvAddressDetail.getText().toString();
            if (StringUtil.isEmpty(address) || StringUtil.isEmpty(detailedAddress)) {
                showToast(getString(R.string.address_null));
                return;
            }
            if (StringUtil.isEmpty(time)) {
                showToast(getString(R.string.time_null));
                return;
            }
            if (!cbAgree.isChecked()) {
                showToast(getString(R.string.install_agreement_null));
                return;
            }
            // The remark is optional and may be sent as an empty string.
            remark = tvRemark.getText().toString();
            // The detail is appended to the joined address with no separator and the result
            // trimmed; for example "A B C D" and "Room 5" give "A B C DRoom 5".
            mPresenter.createOrder(mBrandId, mModelId, phoneNumber, name, remark, time, province, city, district, address.concat(detailedAddress).trim(), longitude, latitude);
        });
    }

    /**
     * 处理获取到的品牌列表
     *
     * @param list 品牌列表
     */
    @Override
    public void getBrandListSuccess(List<Brand> list) {
        // Shows the brands in a bottom popup; the listener stores the picked id and name.
        new XPopup.Builder(mContext)
                .autoOpenSoftInput(false)   //界面弹开的时候，是否自动弹开软键盘
                .isDestroyOnDismiss(true)   //对于 Dialog 和 BottomPopupView ，默认传true
                .popupPosition(PopupPosition.Bottom)
                .asCustom(new BrandPopup(mContext, list, new BrandPopup.ClickListener() {
                    @Override
                    public void click(long brandId, String name) {
                        // The id is what gets sent with the order; the name is what the confirm
                        // check reads. A model of another brand no longer fits.
                        if (brandId != mBrandId) {
                            mModelId = -1L;
                            model = null;
                            tvModel.setText(null);
                        }
                        // Picking the same brand again keeps the model already chosen.
                        mBrandId = brandId;
                        tvBrand.setText(name);
                        brand = name;
                    }
                }))
                .show();
    }

    /**
     * 处理获取品牌失败
     *
     * @param message 失败信息
     */
    @Override
    public void getBrandListFail(String message) {
        // The presenter's message is shown as it is, and no brand state changes.
        this.showToast(message);
    }

    /**
     * 处理获取到的型号列表
     *
     * @param list 型号列表
     */
    @Override
    public void getModelListSuccess(List<Model> list) {
        // One pick sets the label, the name and the id together: the id is sent with the order,
        // and the confirm check reads the name.
        new XPopup.Builder(mContext)
                .autoOpenSoftInput(false)   //界面弹开的时候，是否自动弹开软键盘
                .isDestroyOnDismiss(true)   //对于 Dialog 和 BottomPopupView ，默认传true
                .popupPosition(PopupPosition.Bottom)
                .asCustom(new ModelPopup(mContext, list, new ModelPopup.ClickListener() {
                    @Override
                    public void click(long modelId, String name) {
                        tvModel.setText(name);
                        model = name;
                        mModelId = modelId;
                    }
                }))
                .show();
    }

    /**
     * 处理获取型号失败
     *
     * @param message 失败信息
     */
    @Override
    public void getModelListFail(String message) {
        // The model choice stays as it was.
        this.showToast(message);
    }

    /**
     * 处理下单成功
     */
    @Override
    public void createOrderSuccess() {
        // The dialog's confirm action is this::finish, so the form closes only when the user
        // accepts the success notice.
        showDialog(getString(R.string.notice),
                getString(R.string.create_install_success),
                getString(R.string.confirm),
                "",
                this::finish,
                null);
    }

    /**
     * 处理下单失败
     *
     * @param message 失败信息
     */
    @Override
    public void createOrderFail(String message) {
        // The form keeps its values, so the user can press confirm again.
        this.showToast(message);
    }

    private void getIntentData() {

    }

}
